/*
 * Checks invoice history over sample rows loaded into the app's database before each test and
 * reset after it. The history screen lists a customer's invoices, and a tapped row opens the
 * invoice screen. The invoice's detail tab hides the batch label for lines without one, and the
 * DAO's history query drops invoices still queued for upload and filters by customer. texts
 * flattens a row's text into one string and is reused by other test classes.
 */
package com.ixronex.ssp.invoice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.invoice.history.InvoiceHistActivity;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Invoice history: the customer's posted invoices from the synced rows, newest first, with the currency's symbol. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceHistTest {
    /**
     * Tests edit sample rows through this handle before opening a screen, so the screen reads the
     * edited rows.
     */
    private SQLiteDatabase db;

    @Before
    public void syncedInvoices() throws Exception {
        // Loads the sample rows of every table that the history query, the invoice screen and its
        // detail lines read.
        db = StockDbRulesTest.loadSample("do_inv_hdr", "customer", "customer_branch", "currency", "mobile_sync", "project", "do_inv_dtl", "item", "uom", "promotion_hdr", "tax_group");
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void historyListsTheCustomersPostedInvoices() throws Exception {
        // Gives invoice 2 project 1, whose code "GEN" the opened invoice is expected to show.
        db.execSQL("UPDATE do_inv_hdr SET project_id = 1 WHERE id = 2");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InvoiceHistActivity.class);
        intent.putExtra("division_id", "1");
        intent.putExtra("customer_id", "1");
        Activity activity = Robolectric.buildActivity(InvoiceHistActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // Customer 1 in division 1 has two invoices; adapter position 0 holds INV-2026-0150, the
        // newest.
        assertEquals(2, list.getAdapter().getItemCount());
        String row = texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(true, row.contains("INV-2026-0150"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shadow records the intent the row click started but does not launch it, so the
        // invoice screen is built from that intent here.
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // The invoice loads asynchronously; await polls until the code label is filled before
        // reading any field.
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(invoice, R.id.doc_code_lbl).isEmpty());
        assertEquals("INV-2026-0150", EInvoicesActivityTest.text(invoice, R.id.doc_code_lbl));
        assertEquals("GEN", EInvoicesActivityTest.text(invoice, R.id.project_txt));
        assertEquals("MYR Malaysian Ringgit", EInvoicesActivityTest.text(invoice, R.id.currency_txt));
    }

    @Test
    public void detailsListLinesThatHaveNoBatchNumber() throws Exception {
        // Clears the batch number on every line of invoice 2, so each detail row takes the
        // no-batch path.
        db.execSQL("UPDATE do_inv_dtl SET batch_no = NULL WHERE hdr_id = 2");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InvoiceActivity.class);
        intent.putExtra("id", "2");
        intent.putExtra("ViewOnly", true);
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
        // The tabs page through a RecyclerView of their own; the details tab is its second page.
        RecyclerView tabs = PurchaseOrdersActivityTest.find(invoice.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(tabs);
        // Adapter position 1 is the details page; its own RecyclerView is found inside that page's
        // view.
        RecyclerView details = PurchaseOrdersActivityTest.find(tabs.findViewHolderForAdapterPosition(1).itemView, RecyclerView.class);
        PurchaseOrdersActivityTest.settle(details);

        assertEquals(2, details.getAdapter().getItemCount());
        // A line without a batch number has its batch label set to GONE.
        assertEquals(android.view.View.GONE, details.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.batchLbl).getVisibility());
    }

    @Test
    public void historySkipsUnpostedAndUnsentInvoicesAndFiltersByCustomer() {
        // Queues invoice 2 as an unsent "IN" document; the history then skips it, leaving only
        // INV-2026-0101.
        ContentValues sync = new ContentValues();
        sync.put("doc_id", 2);
        sync.put("doc_type", "IN");
        db.insert("mobile_sync", null, sync);
        InvoiceDb invoiceDb = SFADatabase.getDao(InvoiceDb.class);

        // No criteria set, so no customer filter applies.
        InvoiceCriteria all = new InvoiceCriteria();
        assertEquals(List.of("INV-2026-0101"), codes(invoiceDb.getInvoiceHist(all)));
        InvoiceCriteria other = new InvoiceCriteria();
        other.setCustomerId("2");
        assertEquals(List.of(), codes(invoiceDb.getInvoiceHist(other)));
    }

    /**
     * Keeps the query's row order, so the assertions also check ordering.
     */
    private static List<String> codes(List<Map<String, String>> rows) {
        return rows.stream().map(r -> r.get("inv_code")).collect(Collectors.toList());
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text followed by "|", so
     * assertions can match exact cells such as "|120.00|". The loop only runs for a ViewGroup, so
     * a view that is neither a TextView nor a ViewGroup adds "".
     */
    public static String texts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
