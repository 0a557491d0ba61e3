/*
 * Tests CheckPickingActivity against a back office started once for the class, after signing in
 * through PickingsActivityTest.signIn. scan() answers the scanner the screen last started for a
 * result with a SCAN_RESULT extra, and until() polls a condition while idling the main looper
 * because the invoice fetch and the confirm do not finish within a single main-thread turn. The
 * test scans an invoice, confirms without a bin to get the storage-bin prompt, then scans a bin,
 * confirms again and reads the check row stored on the server.
 */
package com.ixronex.ssp.stock.picking.check;

import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.picking.PickingsActivityTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import ssp.server.BackOffice;

/**
 * Checking an invoice's picking through the back office: the scanned invoice is fetched, a confirm
 * without a storage bin asks for one, and a confirm with a scanned bin is recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPickingActivityTest {
    /**
     * Base address from BackOffice.start, handed to signIn.
     */
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        url = BackOffice.start();
    }

    @AfterClass
    public static void stopServer() {
        BackOffice.stop();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Up to 100 passes of 100 ms, about 10 seconds; it returns silently on timeout, so callers
     * assert afterwards.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void scan(Activity activity, String value) {
        // Takes the oldest pending start-for-result and removes it, so each scan answers exactly
        // one scanner launch; with none pending, reading .intent throws.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", value));
    }

    @Test
    public void scannedInvoiceIsConfirmedWithItsStorageBin() throws Exception {
        PickingsActivityTest.signIn(url);
        Activity activity = show(Robolectric.buildActivity(CheckPickingActivity.class).setup().get());
        scan(activity, "INV-2026-0101");
        TextView customer = activity.findViewById(R.id.custCodeLbl);
        // The customer label fills only when the fetched invoice arrives, so it marks the end of
        // the fetch.
        until(() -> customer.getText().length() > 0);
        assertEquals("INV-2026-0101", ((TextView) activity.findViewById(R.id.docCode)).getText().toString());

        activity.findViewById(R.id.confirmBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.storage_bin_req)));
        // Clearing the latest dialog makes the later wait see only a dialog shown after the second
        // confirm.
        ShadowAlertDialog.reset();

        // The storage bin button starts the scanner again, which the next scan answers.
        activity.findViewById(R.id.storageBinBtn).performClick();
        scan(activity, "BIN-07");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.confirmBtn).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Takes the first srv_picking_check row; next() throws if the server recorded none.
        Map<String, String> check = BackOffice.rows("srv_picking_check").iterator().next();
        assertEquals("BIN-07 alice", check.get("storage_bin") + " " + check.get("checker_username"));
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.chk_pck_success)));
    }
}
