/*
 * Starts the app from scratch through StartDriver and checks that the first screen on top is
 * LandingActivity, with its login button showing.
 */
package com.ixronex.ssp.landing;

import com.ixronex.ssp.start.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void firstLaunchShowsTheLoginTab() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();

        assertEquals(LandingActivity.class, app.top().getClass());
        assertTrue(app.find("btnLogin").isShown());
    }
}
