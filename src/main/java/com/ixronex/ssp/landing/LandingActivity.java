/*
 * Sets up the app's two-tab landing screen. Before the base class runs, it applies the locale
 * saved in shared preferences. It then reads the starting tab from the launching intent, creates
 * the notification channels and registers a login tab and a sync tab. The action bar is hidden on
 * the first tab. Back goes to the first tab or finishes the screen, and a result for request code
 * LOGIN rebuilds the tabs.
 */
package com.ixronex.ssp.landing;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFANotification;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.sync.SyncFragment;
import com.ixronex.ssp.user.UserLoginFragment;
import com.ixronex.ssp.util.Language;

public class LandingActivity extends SFATabsActivity {

    private SharedPrefService spService;

    private static final int LOGIN = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        spService = new SharedPrefService(this);
        // When no locale has been stored yet, English is used.
        String locale = spService.getString("Locale", Language.ENG.toString());

        // Runs before super.onCreate, so the resource configuration is already changed when the
        // base class setup runs.
        setLanguage(Language.getInstance(locale));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Intent i = getIntent();
        // Index of the tab to open, sent under LandingExtra.TAB; it defaults to 0, the home tab.
        dTabIndex = i.getIntExtra(LandingExtra.TAB, 0);
        SFANotification notif = new SFANotification(this);
        notif.initChannels();
    }

    @Override
    protected void setupTabsInfo() {
        // Tab indexes follow the order of addTab: home is 0 and sync is 1.
        addTab(R.string.home, R.mipmap.home, () -> new UserLoginFragment());
        addTab(R.string.sync, R.string.sync, R.mipmap.sync, () -> new SyncFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTheme();
    }

    private void setLanguage(Language language) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        conf.locale = language.getLocale();
        getResources().updateConfiguration(conf, dm);

        // Stores the applied choice so the next onCreate restores the same locale.
        spService.setString("Locale", language.toString());
    }

    @Override
    public void onBackPressed() {
        focusFirstTabOrFinish();
    }

    @Override
    protected void updateTabActionBar(int index) {
        // The action bar shows on every tab except index 0.
        showActionBar(index != 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case LOGIN:
                // Rebuilds the tabs whatever resultCode is; other request codes go to the base
                // class.
                resetTabs();
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
