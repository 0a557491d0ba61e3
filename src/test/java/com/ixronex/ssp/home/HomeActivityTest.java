/*
 * Walks the home screen through a StartDriver that syncs from a local back office server and logs
 * in. It checks that each side-menu entry, the transaction button and the sync entry open their
 * screens. It also checks that the bottom bar marks the tab shown. The home() helper syncs and
 * logs in as a given user, then checks that the home fragment of that user's type is visible. It
 * is used for the store user and the merchandiser, whose home buttons open pickings and customers.
 */
package com.ixronex.ssp.home;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.bulletin.MobileBulletinsActivity;
import com.ixronex.ssp.customer.CustomersActivity;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.log.LogsActivity;
import com.ixronex.ssp.settings.app.AppSettingsActivity;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.stock.picking.PickingsActivity;
import com.ixronex.ssp.sync.pending.PendingSyncActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every test starts the app afresh through a StartDriver, and the server is stopped after each
 * one.
 */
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

        // Each entry pairs a menu title's string resource with the activity class that title must
        // open.
        Object[][] entries = {
            {R.string.settings, AppSettingsActivity.class},
            {R.string.Bulletin, MobileBulletinsActivity.class},
            {R.string.log, LogsActivity.class},
        };
        for (Object[] entry : entries) {
            app.tap("menu_btn");
            // The title is resolved from the top activity's resources, so the tap matches the text
            // actually shown.
            app.tap(app.top().getString((Integer) entry[0]));
            assertEquals(entry[1], app.top().getClass());
            // Going back returns to home, so the next round can find menu_btn again.
            app.back();
        }

        app.tap("btnTransaction");
        assertEquals(PendingSyncActivity.class, app.top().getClass());
        app.back();

        app.tap("menu_btn");
        // The sync entry leaves home for the landing screen, so the test ends here instead of
        // going back.
        app.tap(app.top().getString(R.string.sync));
        assertEquals(LandingActivity.class, app.top().getClass());
    }

    /** The bottom bar marks the tab shown: the landing's Sync tab, the route plan's Summary. */
    @Test
    public void theBottomBarMarksTheTabShown() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        // Taps the landing's Sync tab before any sync or login, so it checks the bar on the start
        // screen.
        app.tap("Sync");
        assertEquals("Sync", marked(app));
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnRoutePlan");
        app.tap("Summary");
        assertEquals("Summary", marked(app));
    }

    private static String marked(StartDriver app) {
        BottomNavigationView bar = (BottomNavigationView) app.find("bottomNav");
        // Reads the selected item's title, so the test compares visible tab names rather than ids.
        return bar.getMenu().findItem(bar.getSelectedItemId()).getTitle().toString();
    }

    /** Syncs the user's data down and logs in: the home screen shows the home of the user's type. */
    private static void home(StartDriver app, String user, String password, Class<?> home) throws Exception {
        app.startApp();
        app.sync(BackOffice.start(), user, password);
        app.tap("Home");
        app.login(user, password);
        app.back(); // the release notes shown on the first start
        // Passes only if a fragment of exactly the expected class is attached and visible; a
        // subclass would not match.
        assertTrue(((HomeActivity) app.top()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass() == home && f.isVisible()));
    }

    @Test
    public void storeUsersHomeOpensTheirPickings() throws Exception {
        StartDriver app = new StartDriver();
        // kim signs in as a store user, whose home is the store fragment.
        home(app, "kim", "kim12345", HomeStoreFragment.class);
        app.tap("btnPicking");
        assertEquals(PickingsActivity.class, app.top().getClass());
    }

    @Test
    public void merchandisersHomeOpensTheirCustomers() throws Exception {
        StartDriver app = new StartDriver();
        // max signs in as a merchandiser, whose home is the merchandiser task fragment.
        home(app, "max", "max12345", HomeMerchTaskFragment.class);
        app.tap("btnCustomer");
        assertEquals(CustomersActivity.class, app.top().getClass());
    }
}
