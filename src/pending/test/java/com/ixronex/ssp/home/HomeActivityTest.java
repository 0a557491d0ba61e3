package com.ixronex.ssp.home;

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
}
