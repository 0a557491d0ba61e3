/*
 * Points the API layer at a local HTTP server and checks how its failures surface. A request whose
 * query contains mobileLogin gets HTTP 200 with a FAILED status and a message; any other request
 * gets HTTP 500. The base URL comes from the sync settings in shared preferences, so the test
 * writes them for the selected database before building the SyncProfile and AuthService.
 */
package com.ixronex.ssp.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The API layer, pointed at the server URL the user set, turns the server's refusals into the app's exceptions. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort() to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean login = exchange.getRequestURI().getQuery().contains("mobileLogin");
            byte[] body = (login ? "{\"STATUS\":\"FAILED\",\"MESSAGE\":\"Wrong password\"}" : "down").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(login ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void serverRefusalsBecomeTheAppsExceptions() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The sync setting keys end with the selected database name, so DB_SELECTED must match
        // that suffix for SyncProfile to find them.
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db")
                .putString("WIFI_SYNC_URL_ssp.db", "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "bad").commit();
        SyncProfile profile = new SyncProfile(context);
        AuthService auth = new AuthService(new APIManager(profile.getBaseUrl()));

        try {
            auth.login(profile);
            fail("login must fail");
        } catch (ServerErrorException e) {
            // A 200 reply whose STATUS is FAILED becomes a ServerErrorException carrying the
            // server's MESSAGE.
            assertEquals("Wrong password", e.getMessage());
        }
        try {
            auth.logout();
            fail("logout must fail");
        } catch (HttpStatusException e) {
            // The 500 reply to logout becomes an HttpStatusException holding that status code.
            assertEquals(500, e.getCode());
        }
    }
}
