/*
 * Fills a read-only preference screen with device diagnostics. onCreatePreferences loads the
 * dev_settings XML, creates the shared-preference reader, then runs one setup method per row. Each
 * setup method computes a text value and passes it to setupPref, which looks the row up by key and
 * writes the value as its summary. Two rows also get click handlers: the Google Play Services row
 * starts a security provider update and reports the outcome in a dialog, and the Connectivity row
 * opens ConnectivityActivity. The preference XML must be loaded first, since every setup method
 * finds its row by key in it.
 */
package com.ixronex.ssp.settings.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.connectivity.ConnectivityActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.security.SFASecurityProvider;
import com.ixronex.ssp.storage.SFAStorage;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;

public class DevSettingsFragment extends PreferenceFragmentCompat {
    private static final String TAG = DevSettingsFragment.class.getSimpleName();
    /**
     * Divisor for whole mebibytes: 1024 × 1024 = 1,048,576 bytes.
     */
    private static final long BTYE_TO_MEGABYTE = 1024l*1024l;

    /**
     * Created in initProperties and read by setupFCMToken, so initProperties has to run before
     * that setup step.
     */
    private SharedPrefService spService;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.dev_settings);

        initProperties(savedInstanceState);

        setupStorage();
        setupMemoryRAM();

        setupSSL();
        setupGPS();

        setupDimension();
        setupFCMToken();
        setupOS();

        setupConnectivity();
    }

    protected void initProperties(Bundle savedInstanceState) {
        this.spService = new SharedPrefService(this.getContext());
    }

    private void setupStorage() {
        long freeSpace = SFAStorage.getFreeSpace();
        setupPref("Storage", Formatter.formatShortFileSize(this.getContext(), freeSpace), true);
    }

    private void setupMemoryRAM() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the allocated heap minus its free part, and integer division truncates. For
        // example, 64 MiB allocated with 16 MiB free gives (67,108,864 − 16,777,216) / 1,048,576 =
        // 48.
        long memUsed = (runtime.totalMemory() - runtime.freeMemory()) / BTYE_TO_MEGABYTE;
        // The ceiling the heap may grow to, shown next to the used figure.
        long memMax = runtime.maxMemory() / BTYE_TO_MEGABYTE;

        setupPref("MemoryRAM", this.getString(R.string.memory_n, memUsed, memMax), true);
    }

    private void setupSSL() {
        List<String> protocols = new ArrayList<>();

        try {
            // Reads the protocols enabled by default on the platform's default TLS context, not
            // every protocol the context supports.
            SSLContext sslContext = SSLContext.getDefault();
            String[] sslProtocols = sslContext.getDefaultSSLParameters().getProtocols();

            protocols = Arrays.asList(sslProtocols);
        } catch (NoSuchAlgorithmException e) {
            //Do nothing here. list is initialized empty
        }

        // An empty list, whether left by the caught exception or produced by an empty protocol
        // array, shows the not-available text instead of a blank summary.
        setupPref("SSL", protocols.isEmpty() ? getString(R.string.not_available) : TextUtils.join(", ", protocols), true);
    }

    private void setupGPS() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();

        // The APK version is read only when Play Services reports SUCCESS; any other result code
        // shows the not-available text.
        String googlePlayVersion = gApi.isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS ? String.valueOf(gApi.getApkVersion(this.getContext())) : this.getString(R.string.not_available);

        Preference preference = setupPref("GooglePlayServices", googlePlayVersion, true);

        // Tapping the row asks SFASecurityProvider to update the security provider, and the
        // listener turns its two outcomes into a success dialog or an error dialog that includes
        // the returned code.
        preference.setOnPreferenceClickListener((pref) -> {
            SFASecurityProvider securityProvider = new SFASecurityProvider(this.getContext());
            securityProvider.updateProvider(new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    SimpleDialog.success(DevSettingsFragment.this.getContext())
                            .setMessage(R.string.sec_provider_up_to_date)
                            .show();
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    SimpleDialog.error(DevSettingsFragment.this.getContext())
                            .setMessage(DevSettingsFragment.this.getString(R.string.sec_provider_fail_n, errorCode))
                            .show();
                }
            });
            // Returning true marks the click as handled.
            return true;
        });
    }

    private void setupDimension() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = this.getActivity();

        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay().getMetrics(displayMetrics);

        // Converts physical pixels to density-independent pixels. For example, 1080 × 2340 pixels
        // at density 2.625 gives 411.43 × 891.43, shown as 411 × 891 because the int casts drop
        // the fraction.
        float factor = getResources().getDisplayMetrics().density;
        int width = (int)(displayMetrics.widthPixels / factor);
        int height = (int)(displayMetrics.heightPixels / factor);

        setupPref("Dimension", this.getString(R.string.dimension_n, width, height), true);
    }

    private void setupOS() {
        setupPref("OS", Build.VERSION.RELEASE, true);
    }

    private void setupFCMToken() {
        // Reads the token kept under the FCMToken key, with the not-available text passed as the
        // fallback argument.
        String fcmToken = spService.getString("FCMToken", getString(R.string.not_available));
        setupPref("FCMToken", fcmToken, true);
        Log.d(TAG, "FCM Token: " + fcmToken);
    }

    private void setupConnectivity() {
        List<String> connectivityTypes = getConnectivityTypes();
        // The list holds at most one entry, the active network's type name. With no connected
        // network the summary shows the no_value text instead.
        Preference preference = setupPref("Connectivity", connectivityTypes.isEmpty() ? getString(R.string.no_value) : String.join(", ", connectivityTypes), true);

        preference.setOnPreferenceClickListener((pref) -> {
            this.startActivity(new Intent(this.getContext(), ConnectivityActivity.class));
            return true;
        });
    }

    private List<String> getConnectivityTypes() {
        List<String> connectivityTypes = new ArrayList<>();

        // A null manager and a missing or unconnected active network both leave the list empty.
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only an active network that reports itself connected counts; one that is still
            // connecting is left out.
            if (networkInfo != null && networkInfo.isConnected()) {
                connectivityTypes.add(networkInfo.getTypeName());
            }
        }

        return connectivityTypes;
    }

    /**
     * Returns the preference found for prefId, or null when the loaded XML has no row with that
     * key, in which case nothing is changed. With isIncluded true the text becomes the summary;
     * with false the row is removed from its parent group and the returned object is detached.
     */
    private Preference setupPref(String prefId, String text, boolean isIncluded) {
        Preference preference = findPreference(prefId);

        if (preference != null) {
            if (isIncluded) {
                preference.setSummary(text);
            } else {
                PreferenceGroup parent = preference.getParent();
                parent.removePreference(preference);
            }
        }

        return preference;
    }

}
