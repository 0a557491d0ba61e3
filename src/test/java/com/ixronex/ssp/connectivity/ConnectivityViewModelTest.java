package com.ixronex.ssp.connectivity;

import android.app.Application;
import android.content.Context;

import com.ixronex.ssp.sync.SyncConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import ssp.server.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The connection check against the back-office stand-in: the sync host through the system's DNS, then
 * the HTTP requests to the sync URL. The public resolvers it also asks are left out here, so that no
 * test calls a fixed address.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityViewModelTest {

    @After
    public void tearDown() {
        BackOffice.stop();
    }

    @Test
    public void checkReachesTheSyncServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db")
                .putString("CONNECTION_ssp.db", SyncConnection.CONN_WIFI)
                .putString("WIFI_SYNC_URL_ssp.db", BackOffice.start() + "index.php").commit();
        ConnectivityViewModel check = new ConnectivityViewModel(app) {
            @Override
            protected Map<String, String> getDNSMap() {
                return Map.of();
            }
        };
        check.init();
        check.test();
        String output = "";
        for (int i = 0; i < 300 && output.split("HTTP Re").length < 7; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            output = check.getOutput().getValue();
        }

        assertTrue(output, output.contains("System DNS: 127.0.0.1"));
        assertEquals(output, 5, output.split("HTTP Response: ").length - 1);
    }
}
