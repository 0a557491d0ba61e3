package com.ixronex.ssp.collection.epayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.net.HttpURLConnection;
import java.net.URL;

import ssp.server.BackOffice;

/** E-payment: the collection's payment requested through the back office, paid by the customer, then assigned and returned. */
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
        EInvoicesActivityTest.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        HttpURLConnection pay = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&action=pay").openConnection();
        assertEquals(200, pay.getResponseCode());
        EInvoicesActivityTest.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(BackOffice.rows("srv_payment").stream().anyMatch(p -> "ORA1-00009".equals(p.get("ref_code")) && "2".equals(p.get("status"))));
    }
}
