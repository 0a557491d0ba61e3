/*
 * Builds the user settings screen from the user_settings preference XML. It then gives each list
 * preference its labels, stored values and default, removes two entries when DMS_MOBILE is set,
 * and shows heap memory, screen size in dp and the OS version as summaries. androidx preferences
 * save choices to SharedPreferences, and the fragment listens for changes only between onResume
 * and onPause. Changing the theme or the locale sends the app back to LandingActivity, and a
 * locale change also updates the current Resources configuration first.
 */
package com.ixronex.ssp.settings.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.settings.Settings;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.AutoSyncImage;
import com.ixronex.ssp.util.CCCompact;
import com.ixronex.ssp.util.CallCardFilterSync;
import com.ixronex.ssp.util.CameraType;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.KeyboardType;
import com.ixronex.ssp.util.Language;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PDFReportDateRange;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * 1,048,576 bytes per megabyte, used to turn Runtime heap figures into MB.
     */
    private static final long BTYE_TO_MEGABYTE = (1024*1024);
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {        
        // The XML must be inflated before the setup calls, because each setup looks up its key
        // with findPreference and skips any key that is absent.
        addPreferencesFromResource(R.xml.user_settings);
        
        setupLocale();
        setupKeyboard();
        setupCamera();
        setupBarcode();
        setupCustSort();
        setupItemSort();
        setupItemInStock();
        setupTheme();
        setupItemListing();
        setupPdfRptDateRange();
        setupCCCompact();
        setupAutoSave();
        setupAutoSyncImage();
        setupFilterSync();
        setupLatestProductPeriod();
        setupMemoryRAM();
        setupDimension();
        setupOS();
    }
    
    /**
     * English always comes first. moLocale is split on commas, and each tag is trimmed and
     * matched, ignoring case, against Language.getTag(); unknown tags and repeats are dropped. An
     * empty moLocale splits to [""], which matches nothing, so only English is offered. A missing
     * moLocale adds BM_MY and ZH_CN instead.
     */
    private void setupLocale() {
        List<Language> languages = new ArrayList<>();
        languages.add(Language.ENG);
        
        String moLocale = MyApplication.SYSTEM_SETTINGS.get("moLocale");
        
        if (moLocale != null) {
            String[] languageList = moLocale.split(",");
            
            for (String language : languageList) {
                Language supportedLanguage = null;
                
                for (Language lang : Language.values()) {
                    if (lang.getTag().equalsIgnoreCase(language.trim())) {
                        supportedLanguage = lang;
                        break;
                    }
                }
                
                if (supportedLanguage != null && !languages.contains(supportedLanguage)) {
                    languages.add(supportedLanguage);
                }
            }
        } else {
            languages.add(Language.BM_MY);
            languages.add(Language.ZH_CN);
        }
        
        List<String> labels = new ArrayList<>();
        List<String> locales = new ArrayList<>();
        
        for (Language lang : languages) {
            labels.add(getString(lang.getLabelId()));
            // The stored value is Language.toString(), and onSharedPreferenceChanged turns it back
            // into a Language with Language.getInstance.
            locales.add(lang.toString());
        }
        
        setupListPref(
                Settings.LOCALE,
                labels.toArray(new String[labels.size()]),
                locales.toArray(new String[locales.size()]),
                Language.ENG.toString()
        );
    }
        
    /**
     * The sort names serve as both labels and stored values, so the saved string is the SortType
     * name.
     */
    private void setupCustSort() {
        String[] sortOpts = {SortType.Code.toString(), SortType.Description.toString()};
        
        setupListPref(
                Settings.CUST_SORT_PREF, sortOpts, sortOpts,
                SortType.Code.toString()
        );
    }
    
    /**
     * Labels and stored values are both the CameraType names, and the default is Default.
     */
    private void setupCamera() {
        String[] cams = {CameraType.Default.toString(), CameraType.Ssp.toString()};
        setupListPref(
                Settings.CAMERA_PREF, cams, cams,
                CameraType.Default.toString()
        );
    }
    
    private void setupBarcode() {
        // Labels come from translated resources, but the stored codes stay "C" and "L", so
        // changing the language does not alter saved values.
        String[] barcodeTypes = {getString(R.string.cam), getString(R.string.laser)};
        String[] barcodeValues = {"C", "L"};
        
        setupListPref(
                Settings.BARCODE_PREF, barcodeTypes, barcodeValues,
                "C"
        );
    }
    
    /**
     * Offers the two KeyboardType names, with Default chosen when nothing is stored.
     */
    private void setupKeyboard() {
        String[] keyboards = {KeyboardType.Default.toString(), KeyboardType.SFA.toString()};
        setupListPref(
                Settings.KEYBOARD_PREF, keyboards, keyboards,
                KeyboardType.Default.toString()
        );
    }
        
    private void setupItemSort() {
        String[] sortOpts = {SortType.Code.toString(), SortType.Description.toString()};
        
        setupListPref(
                Settings.ITEM_SORT_PREF, sortOpts,
                sortOpts, SortType.Code.toString()
        );
    }
    
    private void setupItemInStock() {
        // The array called values holds the labels, and options holds the stored DisplayModeType
        // names; they are passed as entries and entry values in that order.
        String[] values = {
                getString(R.string.all), getString(R.string.in_stock)
        };
        String[] options = {DisplayModeType.All.toString(), DisplayModeType.Stock.toString()};

        setupListPref(
                Settings.ITEM_DISPLAY_MODE_PREF,
                values,
                options,
                DisplayModeType.All.toString()
        );
    }
    
    /**
     * Any change here restarts the app through onSharedPreferenceChanged.
     */
    private void setupTheme() {
        String[] themes = {ThemeType.Light.toString(), ThemeType.Dark.toString()};
        setupListPref(
                Settings.THEME_PREF, themes, themes,
                ThemeType.Light.toString()
        );
    }
    
    /**
     * Three layouts are offered, and List is the default.
     */
    private void setupItemListing() {
        String[] values = {
                ItemListType.List.toString(),
                ItemListType.Grid.toString(),
                ItemListType.ListImage.toString()
        };
        
        setupListPref(
                Settings.ITEM_LISTING_PREF, values, values,
                ItemListType.List.toString()
        );
    }
    
    private void setupCCCompact() {
        String[] yesno = {CCCompact.Yes.toString(), CCCompact.No.toString()};
        
        // The last argument shows the entry only when DMS_MOBILE is null; otherwise the preference
        // is removed from the screen.
        setupListPref(
                Settings.CALLCARD_COMPACT_PREF, yesno, yesno,
                CCCompact.No.toString(),
                (MyApplication.DMS_MOBILE == null)
        );
    }

    private void setupAutoSave() {
        String[] yesno = {AutoSave.Yes.toString(), AutoSave.No.toString()};

        // This uses the same DMS_MOBILE rule as the call card compact setting, but the default
        // here is Yes.
        setupListPref(
                Settings.AUTO_SAVE_PREF, yesno, yesno,
                AutoSave.Yes.toString(),
                (MyApplication.DMS_MOBILE == null)
        );
    }
    
    /**
     * There are four report ranges, and Daily is the default.
     */
    private void setupPdfRptDateRange() {
        String[] range = {
                PDFReportDateRange.Daily.toString(), PDFReportDateRange.Weekly.toString(),
                PDFReportDateRange.Monthly.toString(), PDFReportDateRange.Quarterly.toString()
        };
        
        setupListPref(
                Settings.PDF_RPT_DATE_RANGE, range, range, 
                PDFReportDateRange.Daily.toString()
        );
    }
    
    private void setupAutoSyncImage() {
        // Off disables the weekly auto sync, and each other value names a weekday; the default is
        // Saturday.
        String[] days = {
                AutoSyncImage.Off.toString(), AutoSyncImage.Mon.toString(), AutoSyncImage.Tue.toString(), AutoSyncImage.Wed.toString(), 
                AutoSyncImage.Thu.toString(), AutoSyncImage.Fri.toString(), AutoSyncImage.Sat.toString(), AutoSyncImage.Sun.toString()
        };
        setupListPref(
                Settings.AUTO_SYNC_IMG_PREF, days, days,
                AutoSyncImage.Sat.toString()
        );
    }
        
    /**
     * The stored value is the CallCardFilterSync name, and No is the default.
     */
    private void setupFilterSync() {
        String[] yesno = {CallCardFilterSync.Yes.toString(), CallCardFilterSync.No.toString()};
        setupListPref(
                Settings.FILTER_SYNC, yesno, yesno,
                CallCardFilterSync.No.toString()
        );
    }
    
    private void setupLatestProductPeriod() {
        // Periods are stored as strings, so readers must parse them; the default "7" is one of the
        // listed options.
        String[] periods = {"1", "3", "7", "14", "21", "30"};
        
        setupListPref(
                Settings.LATEST_PROD_PERIOD,
                periods,
                periods,
                "7"
        );
    }
    
    /**
     * Heap in use is total minus free for this app's VM, and integer division rounds down. For
     * example, 64 MB total with 16.5 MB free gives 47, shown next to maxMemory in MB.
     */
    private void setupMemoryRAM() {
        Runtime runtime = Runtime.getRuntime();
        long mb = BTYE_TO_MEGABYTE;
        long allocatedMB = (runtime.totalMemory() - runtime.freeMemory()) / mb;
        long maxMB = runtime.maxMemory() / mb;
        
        setupPref(Settings.MEMORY_RAM, getString(R.string.memory_n, allocatedMB, maxMB), true);
    }

    /**
     * Pixel size is divided by density to give dp, with the fraction cut off; for example,
     * 1080x2280 px at density 2.75 shows 392x829. It needs an attached activity, because it calls
     * getActivity().
     */
    private void setupDimension() {
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        float dpi = getResources().getDisplayMetrics().density;

        int width = (int) (display.widthPixels / dpi);
        int height = (int) (display.heightPixels / dpi);
        setupPref(Settings.DIMENSION, getString(R.string.dimension_n, width, height), true);
    }

    /**
     * Shows the Android release string as a read-only summary.
     */
    private void setupOS() {
        setupPref(Settings.OS, Build.VERSION.RELEASE, true);
    }
        
    /**
     * Always shows the preference.
     */
    private void setupListPref(String key, String[] entries, String[] entryValues, String defValue) {
        setupListPref(key, entries, entryValues, defValue, true);
    }
    
    /**
     * The cast assumes the key belongs to a ListPreference.
     */
    private void setupListPref(String key, String[] entries, String[] entryValues, String defValue, boolean show) {
        ListPreference listPref = (ListPreference) findPreference(key);
        if (listPref != null) {
            if (show) {
                listPref.setEntries(entries);
                listPref.setEntryValues(entryValues);

                // Only a missing value gets the default, and a stored value is kept even if it is
                // not among the new entry values. setValue saves to SharedPreferences, but no
                // change listener is registered until onResume, so writing a default theme or
                // locale here does not trigger a restart.
                if (listPref.getValue() == null) {
                    listPref.setValue(defValue);
                }
            } else {
                listPref.getParent().removePreference(listPref);
            }
        }
    }
    
    /**
     * Sets only the summary text; the preference's stored value is not touched.
     */
    private void setupPref(String key, String val, boolean show) {
        Preference pref = findPreference(key);

        if (pref != null) {
            if (show) {
                pref.setSummary(val);
            } else {
                pref.getParent().removePreference(pref);
            }
        }
    }
    
    @Override
    public void onResume() {
        // Registering here rather than in onCreatePreferences means changes are handled only while
        // the screen is visible, after any defaults have been written.
        super.onResume();
        //Register listener
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onPause() {
        // Unregistering pairs with onResume, so a paused fragment does not react to preference
        // writes.
        super.onPause();
        //Remove listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared ignoring case, and all other keys are just saved with no immediate
        // effect.
        if (Settings.THEME_PREF.equalsIgnoreCase(key)) {
            restartApp();
        } else if (Settings.LOCALE.equalsIgnoreCase(key)) {
            // If no locale is stored, English is assumed, and the Resources locale is changed
            // before the restart so the new screens pick it up.
            setLocale(Language.getInstance(sharedPreferences.getString(key, Language.ENG.toString())).getLocale());
            restartApp();
        }
    }
    
    @SuppressWarnings("ConstantConditions")
    private void setLocale(Locale locale) {
        // Changes the configuration of the Resources that the fragment returns from its host, in
        // place.
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }
    
    private void restartApp() {
        // CLEAR_TOP finishes any activities above an existing LandingActivity in the task, and
        // NEW_TASK lets the launch start a task if needed, so the screens that follow are rebuilt
        // with the new theme or locale.
        Intent intent = new Intent(getActivity(), LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
