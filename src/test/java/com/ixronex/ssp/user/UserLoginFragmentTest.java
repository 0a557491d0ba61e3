/*
 * Drives the login screen through StartDriver after syncing alice from the BackOffice server and
 * tapping Home. A correct password must reach HomeActivity. An empty password must show the
 * required message, and a wrong one the login-failed message, with the landing screen still on
 * top. The server is stopped after each test.
 */
package com.ixronex.ssp.user;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.home.HomeActivity;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.start.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserLoginFragmentTest {
    private final StartDriver app = new StartDriver();

    /**
     * Each test gets its own sync, so alice's account comes from the server rather than from an
     * earlier test.
     */
    @Before
    public void syncAlice() throws Exception {
        app.startApp();
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
    }

    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void loginWithASampleUserOpensHome() throws Exception {
        app.login("alice", "alice123");

        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void anEmptyOrWrongPasswordShowsTheAppsMessage() throws Exception {
        // The empty password is tried first; back() is then called before the wrong password is
        // tried.
        app.login("alice", "");
        assertTrue(app.screen().contains(app.top().getString(R.string.username_password_required)));
        app.back();

        app.login("alice", "wrong");
        assertTrue(app.screen().contains(app.top().getString(R.string.login_failed)));
        // After the failed login the landing activity must still be on top.
        assertEquals(LandingActivity.class, app.top().getClass());
    }
}
