/*
 * Runs EPaymentActivity against BackOffice, which is stopped after each test. On the happy path
 * the screen loads a payment page in its WebView. The test then calls that page's URL with
 * action=pay, as the customer would, and expects the screen to finish with RESULT_OK and the
 * server to hold the reference's payment at status 2. The failing path points the sync URL at a
 * local HttpServer that answers 204 with no body. It expects an error dialog whose positive button
 * closes the screen.
 */
package com.ixronex.ssp.collection.epayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import ssp.server.BackOffice;

/**
 * E-payment: the collection's payment requested through the back office, paid by the customer, then assigned and
 * returned; a failed request is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EPaymentActivityTest {
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void requestedPaymentOncePaidIsAssignedAndReturned() throws Exception {
        EInvoicesActivityTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPaymentActivity.class)
                .putExtra("customer_id", "1").putExtra("amt", "50.00").putExtra("ref_code", "ORA1-00009");
        Activity screen = Robolectric.buildActivity(EPaymentActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        // The page URL is only known once the screen has loaded it, so the test polls the
        // WebView's shadow for it.
        EInvoicesActivityTest.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        // The loaded URL already carries a query string, so the pay action is added with an
        // ampersand.
        HttpURLConnection pay = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&action=pay").openConnection();
        assertEquals(200, pay.getResponseCode());
        EInvoicesActivityTest.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server's srv_payment row for this reference must reach status 2.
        assertTrue(BackOffice.rows("srv_payment").stream().anyMatch(p -> "ORA1-00009".equals(p.get("ref_code")) && "2".equals(p.get("status"))));
    }

    @Test
    public void requestThatFailsInAnUnforeseenWayIsShownAndClosesTheScreen() throws Exception {
        // A server at the sync address that answers every call with no content.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends 204 with no body, for every path under the root.
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        try {
            EInvoicesActivityTest.signIn();
            // Written after signIn, so the sync URL the screen reads points at the empty server;
            // port 0 above let the system pick a free port, which is read back here.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                    .putString("WIFI_SYNC_URL_ssp.db", "http://127.0.0.1:" + empty.getAddress().getPort() + "/index.php").commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPaymentActivity.class)
                    .putExtra("customer_id", "1").putExtra("amt", "50.00").putExtra("ref_code", "ORA1-00009");
            Activity screen = Robolectric.buildActivity(EPaymentActivity.class, intent).setup().get();
            EInvoicesActivityTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(error);
            // The click's work is posted, so the looper is idled before checking that the screen
            // is finishing.
            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
        } finally {
            // Stopped in finally so the server closes even when an assertion fails.
            empty.stop(0);
        }
    }
}
