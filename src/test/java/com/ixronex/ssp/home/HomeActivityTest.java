package com.ixronex.ssp.home;

import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.bulletin.MobileBulletinsActivity;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.log.LogsActivity;
import com.ixronex.ssp.settings.app.AppSettingsActivity;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.sync.pending.PendingSyncActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start

        Object[][] entries = {
            {R.string.settings, AppSettingsActivity.class},
            {R.string.Bulletin, MobileBulletinsActivity.class},
            {R.string.log, LogsActivity.class},
        };
        for (Object[] entry : entries) {
            app.tap("menu_btn");
            app.tap(app.top().getString((Integer) entry[0]));
            assertEquals(entry[1], app.top().getClass());
            app.back();
        }

        app.tap("btnTransaction");
        assertEquals(PendingSyncActivity.class, app.top().getClass());
        app.back();

        app.tap("menu_btn");
        app.tap(app.top().getString(R.string.sync));
        assertEquals(LandingActivity.class, app.top().getClass());
    }

    @Test
    public void homeShowsTheMenuOfTheUsersType() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");

        Object[][] types = {{"moMerchTask", HomeMerchTaskFragment.class}, {"moStoreUser", HomeStoreFragment.class}};
        for (Object[] type : types) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.top().getDatabasePath("ssp.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("DELETE FROM system_settings WHERE code IN ('moMerchTask', 'moStoreUser')");
            db.execSQL("INSERT INTO system_settings (code, setting) VALUES (?, '1')", new Object[] {type[0]});
            db.close();
            app.login("alice", "alice123");

            assertTrue(((HomeActivity) app.top()).getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f.getClass() == type[1] && f.isVisible()));
            while (app.top() instanceof HomeActivity) {
                app.back();
            }
        }
    }
}
