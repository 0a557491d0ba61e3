/*
 * Drives the e-invoice screens against a local back office server. The first test picks a start
 * date and expects one listed e-invoice. Opening that row must show the detail's code, customer
 * and currency. The second test opens e-invoice 1 directly, taps print, and checks the network
 * printout for its number, total and tax summary line. The shared helpers sign the app in to the
 * server, read a view's text safely, and poll the main looper until a condition holds or a fixed
 * number of rounds runs out.
 */
package com.ixronex.ssp.einvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.printing.PrintJobsTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ssp.server.BackOffice;

/** The e-invoice list, fed by the back office's stand-in, filtered from a picked date, opens the chosen e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class EInvoicesActivityTest {
    @After
    public void stopServer() {
        // Stops the server that signIn() started, so the next test can start a fresh one.
        BackOffice.stop();
    }

    @Test
    public void listFromPickedDateShowsTheEInvoiceAndOpensIt() throws Exception {
        signIn();

        EInvoicesActivity list = Robolectric.buildActivity(EInvoicesActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // def_button opens a DatePickerDialog; idling the main looper lets the dialog show before
        // it is fetched.
        list.findViewById(R.id.def_button).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 9 picks October: the filter starts on
        // 2026-10-01.
        picker.updateDate(2026, 9, 1);
        // Confirming the date triggers the list's reload, which settle() then waits for.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PurchaseOrdersActivityTest.settle(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView docCode = rows.getChildAt(0).findViewById(R.id.docCode);
        // The list row shows a DO code while the detail below shows an INV code for the same
        // customer.
        assertEquals("DO-2026-0101", docCode.getText().toString());
        assertEquals("Kedai Runcit Ah Seng", ((TextView) rows.getChildAt(0).findViewById(R.id.custName)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(EInvoiceActivity.class.getName(), opened.getComponent().getClassName());
        // Starts the detail from the captured intent, since Robolectric records started activities
        // but does not launch them.
        EInvoiceActivity detail = Robolectric.buildActivity(EInvoiceActivity.class, opened).setup().get();
        // The detail loads in the background, so its code label stays empty (or unbuilt) until the
        // load posts.
        await(() -> !text(detail, R.id.doc_code_lbl).isEmpty());
        assertEquals("INV-2026-0101", text(detail, R.id.doc_code_lbl));
        assertEquals("Kedai Runcit Ah Seng", text(detail, R.id.cust_name_1_lbl));
        assertEquals("MYR Malaysian Ringgit", text(detail, R.id.currency_txt));
        assertEquals("1", text(detail, R.id.currency_rate_txt));
    }

    @Test
    public void validEInvoicePrintsFromItsHeaderToNetworkPrinter() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        signIn();
        // Opens e-invoice 1 read-only straight from an intent, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EInvoiceActivity.class).putExtra("id", "1").putExtra("ViewOnly", true);
        EInvoiceActivity header = Robolectric.buildActivity(EInvoiceActivity.class, intent).setup().get();
        // The print button may not exist yet or may still be hidden while the header loads.
        await(() -> header.findViewById(R.id.btnPrint) != null && header.findViewById(R.id.btnPrint).getVisibility() == View.VISIBLE);
        header.findViewById(R.id.btnPrint).performClick();
        Intent print = shadowOf(header).getNextStartedActivity();
        assertEquals(PrintEInvoiceActivity.class.getName(), print.getComponent().getClassName());

        // Runs the print screen with the header id taken from the print intent and returns the
        // text sent to the network printer.
        String text = PrintJobsTest.printToNetwork(PrintEInvoiceActivity.class, "doInvHdrId", print.getStringExtra("doInvHdrId"));
        assertTrue(text.contains("No.     : INV-2026-0101"));
        assertTrue(text.contains("Total                                     262.88"));
        // The tax summary: the amount taxed and its tax, as the back office gives them.
        assertTrue(text, text.contains("SST6                6        248.00        14.88"));
        // Waits for the progress dialog to close, so the print's background work ends within this
        // test.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the back office's stand-in and points the app's sync profile at it as alice, as the sync screen does. */
    public static void signIn() throws Exception {
        String url = BackOffice.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        // Replaces the cached settings with an empty map, so settings cached by an earlier test in
        // the same run are reloaded.
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
    }

    /** The text a view of the screen shows; "" while its tab is not built yet. */
    public static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Lets the screen's background load end, on the main looper's clock, so no poll runs meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Caps the wait at 300 rounds (about 15 s of sleep); each round moves the looper's clock
        // by only 20 ms, and the loop stops as soon as done holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
