/*
 * Builds the settings screen from the user_settings preference XML. Each list preference gets its
 * labels, its stored values and a default. Three read-only entries are filled with heap use,
 * screen size in dp and the OS release. Every list goes through setupListPref, which either
 * configures the preference or removes it from its parent group, and the plain entries go through
 * setupPref the same way. While the fragment is resumed it listens to the shared preferences, and
 * a change to Theme or Locale relaunches LandingActivity, with Locale first applied to the current
 * Resources.
 */
package com.ixronex.ssp.activities;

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

import com.ixronex.ssp.landing.LandingActivity;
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

public class SettingViewFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Divisions by this truncate, so 1.9 MiB of heap shows as 1.
     */
    private static final long BTYE_TO_MEGABYTE = 1048576; //2^20
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences must be inflated before the setup calls, because each call looks its
        // preference up by key and skips it when absent.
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
     * English is always offered first. When present, moLocale is a comma-separated list of tags,
     * each trimmed and matched case-insensitively against each Language's tag. Unknown tags are
     * dropped, and a repeat, including ENG's own tag, is added once, so a setting of an unknown
     * tag then ENG's tag yields only ENG. With no setting the list is ENG, BM_MY, ZH_CN.
     */
    private void setupLocale() {
        List<Language> langs = new ArrayList();
        langs.add(Language.ENG);
        
        String moLocale = MyApplication.SYSTEM_SETTINGS.get("moLocale");
        if (moLocale != null) {
            String[] locales = moLocale.split(",");
            
            for (String locale : locales) {
                Language lang = null;
                
                for (Language language : Language.values()) {
                    if (language.getTag().equalsIgnoreCase(locale.trim())) {
                        lang = language;
                        break;
                    }
                }
                
                if (lang != null && !langs.contains(lang)) {
                    langs.add(lang);
                }
            }
        } else {
            langs.add(Language.BM_MY);
            langs.add(Language.ZH_CN);
        }
        
        List<String> tags = new ArrayList<>();
        List<String> localeTags = new ArrayList<>();

        // Labels come from each Language's string resource and stored values from the enum's
        // string form, added in step so both lists stay index-aligned.
        for (Language lang : langs) {
            tags.add(this.getString(lang.getLabelId()));
            localeTags.add(lang.toString());
        }
        
        setupListPref("Locale", tags.toArray(new String[tags.size()]), localeTags.toArray(new String[localeTags.size()]), Language.ENG.toString());
    }
    
    private void setupCustSort() {
        String[] arr = new String[] {SortType.Code.toString(), SortType.Description.toString()};
        setupListPref("CustSort", arr, arr, SortType.Code.toString());
    }
    
    private void setupCamera() {
        String[] arr = new String[] {CameraType.Default.toString(), CameraType.Ssp.toString()};
        setupListPref("CameraType", arr, arr, CameraType.Default.toString());
    }
    
    private void setupBarcode() {
        // Labels are localized strings, but the stored values are the fixed codes C and L.
        setupListPref("BarcodeScannerType", new String[]{getString(R.string.cam),getString(R.string.laser)} , new String[] {"C", "L"}, "C");
    }
    
    private void setupKeyboard() {
        String[] arr = new String[] {KeyboardType.Default.toString(), KeyboardType.SFA.toString()};
        setupListPref("KeyboardType", arr, arr, KeyboardType.Default.toString());
    }
    
    private void setupItemSort() {
        String[] arr = new String[] {SortType.Code.toString(), SortType.Description.toString()};
        setupListPref("ItemSort", arr, arr, SortType.Code.toString());
    }
    
    private void setupItemInStock() {
        setupListPref("ItemDisplayMode", new String[]{getString(R.string.all),getString(R.string.in_stock)} , new String[] {DisplayModeType.All.toString(), DisplayModeType.Stock.toString()}, DisplayModeType.All.toString());
    }
    
    private void setupTheme() {
        String[] arr = new String[] {ThemeType.Light.toString(), ThemeType.Dark.toString()};
        setupListPref("Theme", arr, arr, ThemeType.Light.toString());
    }
    
    private void setupItemListing() {
        String[] arr = new String[] {ItemListType.List.toString(), ItemListType.Grid.toString(), ItemListType.ListImage.toString()};
        setupListPref("ItemList", arr, arr, ItemListType.List.toString());
    }
    
    private void setupCCCompact() {
        String[] arr = new String[] {CCCompact.Yes.toString(), CCCompact.No.toString()};
        // Passing DMS_MOBILE == null as includeView shows this list only when
        // MyApplication.DMS_MOBILE is null; otherwise the preference is removed from the screen.
        setupListPref("CCCompact", arr, arr, CCCompact.No.toString(), MyApplication.DMS_MOBILE == null);
    }
    
    private void setupAutoSave() {
        String[] arr = new String[] {AutoSave.Yes.toString(), AutoSave.No.toString()};
        // Same visibility rule as CCCompact, but the default is Yes.
        setupListPref("AutoSave", arr, arr, AutoSave.Yes.toString(), MyApplication.DMS_MOBILE == null);
    }
    
    private void setupPdfRptDateRange() {
        String[] arr = new String[] { PDFReportDateRange.Daily.toString(), PDFReportDateRange.Weekly.toString(), PDFReportDateRange.Monthly.toString(), PDFReportDateRange.Quarterly.toString() };
        setupListPref("PDFRptDateRange", arr, arr, PDFReportDateRange.Daily.toString());
    }
    
    private void setupAutoSyncImage() {
        String[] arr = new String[] { AutoSyncImage.Off.toString(), AutoSyncImage.Mon.toString(), AutoSyncImage.Tue.toString(), AutoSyncImage.Wed.toString(), AutoSyncImage.Thu.toString(), AutoSyncImage.Fri.toString(), AutoSyncImage.Sat.toString(), AutoSyncImage.Sun.toString() };
        setupListPref("AutoSyncImage", arr, arr, AutoSyncImage.Sat.toString());
    }
    
    private void setupFilterSync() {
        String[] arr = new String[] { CallCardFilterSync.Yes.toString(), CallCardFilterSync.No.toString() };
        setupListPref("CallCardFilterSync", arr, arr, CallCardFilterSync.No.toString());
    }
    
    private void setupLatestProductPeriod() {
        // Labels and stored values are the same day counts as strings, with 7 as the default.
        String[] arr = new String[] { "1", "3", "7", "14", "21", "30" };
        setupListPref("LatestProductPeriod", arr, arr, "7");
    }
    
    private void setupMemoryRAM() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the allocated total minus its free part: 64 MiB total and 16 MiB free shows
        // 48, set against maxMemory's ceiling.
        long usedMB = (runtime.totalMemory() - runtime.freeMemory()) / BTYE_TO_MEGABYTE;
        long maxMB = runtime.maxMemory() / BTYE_TO_MEGABYTE;
        
        setupPref("MemoryRAM", getString(R.string.memory_n, usedMB, maxMB), true);
    }
    
    private void setupDimension() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density  = getResources().getDisplayMetrics().density;
        // Pixels over density give dp, truncated by the int cast: 1080 px at density 2.625 is
        // 411.43, shown as 411.
        int dpWidth  = (int) (displayMetrics.widthPixels / density);
        int dpHeight = (int) (displayMetrics.heightPixels / density);
        
        setupPref("Dimension", getString(R.string.dimension_n, dpWidth, dpHeight), true);
    }
    
    private void setupOS() {
        setupPref("OS", Build.VERSION.RELEASE, true);
    }
    
    /**
     * Shorthand that always keeps the preference on screen.
     */
    private void setupListPref(String prefKey, String[] entries, String[] values, String defaultVal) {
        setupListPref(prefKey, entries, values, defaultVal, true);
    }
    
    /**
     * Entries are the shown labels and values are the stored strings, matched by index. The
     * default is written only when nothing is stored yet, so an earlier choice survives. With
     * includeView false the preference is removed from its parent instead, and a key missing from
     * the XML is ignored.
     */
    private void setupListPref(String prefKey, String[] entries, String[] values, String defaultVal, boolean includeView) {
        ListPreference listPref = (ListPreference)  findPreference(prefKey);
        
        if (listPref != null) {
            if (includeView) {
                listPref.setEntries(entries);
                listPref.setEntryValues(values);
                
                if (listPref.getValue() == null) {
                    listPref.setValue(defaultVal);
                }
            } else {
               listPref.getParent().removePreference(listPref);
            }
        }
    }
    
    /**
     * Sets the summary of a non-list preference, or removes the preference when includeView is
     * false; an absent key is ignored.
     */
    private void setupPref(String prefKey, String summary, boolean includeView) {
        Preference pref = findPreference(prefKey);
        
        if (pref != null) {
            if (includeView) {
                pref.setSummary(summary);
            } else {
                pref.getParent().removePreference(pref);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means changes are handled only while this
        // screen is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onPause(){
        super.onPause();
        
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared ignoring case; any other key is stored with no immediate effect here.
        if ("Theme".equalsIgnoreCase(key)) {
            restartApp();
        } else if ("Locale".equalsIgnoreCase(key)) {
            // The stored value is read with ENG's string as fallback and turned into a Locale
            // through Language.getInstance(...).getLocale() before the restart.
            setLocale(Language.getInstance(sharedPreferences.getString(key, Language.ENG.toString())).getLocale());
            
            restartApp();
        }
    }
    
    /**
     * Changes the locale on the current Resources in place, so strings loaded through them
     * afterwards use the new language.
     */
    private void setLocale(Locale locale) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
       
        
        res.updateConfiguration(conf, dm);
    }
    
    /**
     * Used after a Theme or Locale change. CLEAR_TOP with NEW_TASK closes any activities above an
     * existing LandingActivity in the task, this screen among them.
     */
    private void restartApp() {
        Intent i = new Intent(getActivity(), LandingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
