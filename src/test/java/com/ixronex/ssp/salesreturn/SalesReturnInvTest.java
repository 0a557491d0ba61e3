/*
 * Tests sales returns made against an invoice. Before every test the full sample is loaded,
 * settings are emptied and the user is set to 1. The first test drives SalesReturnInvActivity:
 * save is refused until an invoice is picked, the picker result is fed back in, and the
 * handed-back result is checked. The second uses SalesReturnViewModel to copy invoice lines into
 * SALES_DETAIL_LIST. The third saves and then updates a return header through the SalesReturnDb
 * DAO.
 */
package com.ixronex.ssp.salesreturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.invoice.history.InvoiceHistActivity;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A sales return against an invoice: picking the invoice, its location and reason, and copying its lines. */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnInvTest {
    @Before
    public void syncedInvoices() throws Exception {
        StockDbRulesTest.loadSample();
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.USER_ID = "1";
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void returnAgainstInvoiceHandsBackThePickedInvoiceLocationAndReason() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SalesReturnInvActivity.class);
        intent.putExtra("order_type", "m");
        intent.putExtra("division_id", "1");
        intent.putExtra("customer_id", "1");
        Activity activity = Robolectric.buildActivity(SalesReturnInvActivity.class, intent).setup().get();

        // With no invoice picked yet, save only shows an alert and leaves the screen open.
        activity.findViewById(R.id.saveBtn).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.searchBtn).performClick();
        // The search opens InvoiceHistActivity in select mode for customer 1.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceHistActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("Select", false));
        assertEquals("1", pick.getStringExtra("customer_id"));
        // Delivers the invoice pick as if InvoiceHistActivity returned it, and invoice id 1 shows
        // as INV-2026-0101.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "1"));
        assertEquals("INV-2026-0101", ((TextView) activity.findViewById(R.id.codeLbl)).getText().toString());

        // No location or reason was picked here, yet the result is expected to carry location 1
        // and reason 2.
        activity.findViewById(R.id.saveBtn).performClick();
        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("1", result.getStringExtra("id"));
        assertEquals("1", result.getStringExtra(LocationModel.CONTENT_URI + "/id"));
        assertEquals("2", result.getStringExtra(ReasonModel.CONTENT_URI + "/id"));
    }

    @Test
    public void copiedInvoiceLinesReturnTheInvoicedQuantitiesAtTheChosenOrVanBadLocation() throws Exception {
        SalesReturnViewModel vm = new SalesReturnViewModel((Application) ApplicationProvider.getApplicationContext());
        // The detail list is set before init because the view model works on MyApplication's
        // shared list.
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>(); // as SalesReturnTabActivity sets it on opening
        vm.init("1", "m");
        // Waits up to 50 passes of 100 ms for the view model to publish its header.
        for (int i = 0; i < 50 && vm.getHeader().getValue() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // A fresh list holding one old entry. The local settle waits for SALES_DETAIL_LIST to
        // become a different object, so the copy must replace the list, not fill it.
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>(List.of(Map.of("UUID", "old")));
        // The arguments give order type m, invoice 1, location 3 and reason 2, as the checks below
        // read back.
        vm.copyInvoice("m", "1", "3", "2");
        List<Map<String, String>> lines = settle();
        // The invoiced quantities are copied in line order: 2, then 40.
        assertEquals(List.of("2", "40"), lines.stream().map(l -> l.get("qty")).collect(Collectors.toList()));
        assertTrue(lines.stream().allMatch(l -> "3".equals(l.get("location_id")) && "2".equals(l.get("reason_id"))));
        assertEquals("1", lines.get(0).get("userfield_01"));

        MyApplication.USER_DIVISION_LOCATION_ID = "2";
        MyApplication.USER_DIVISION_BAD_LOCATION_ID = "0";
        // With order type v, the lines take USER_DIVISION_LOCATION_ID 2 instead of the passed
        // location 3.
        vm.copyInvoice("v", "1", "3", "2");
        assertTrue(settle().stream().allMatch(l -> "2".equals(l.get("location_id"))));
    }

    @Test
    public void editingASavedReturnStoresItsNewCreditNoteType() throws Exception {
        SalesReturnDb db = SFADatabase.getDao(SalesReturnDb.class);
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>();
        MyApplication.PHOTOS = new ArrayList<>();
        // Copied into a HashMap because Map.of is immutable and the test changes userfield_01
        // later.
        Map<String, String> header = new HashMap<>(Map.of("customer_id", "1", "doc_date", "2026-01-05", "userfield_01", "1"));
        assertTrue(db.insert(header, null, "0"));

        header.put("userfield_01", "2");
        assertTrue(db.update(header, null));
        // header.get("id") is only set if insert stored the new row's id in the map it was given.
        assertEquals("2", db.findById(header.get("id")).get("userfield_01"));
    }

    /**
     * Returns SALES_DETAIL_LIST once it is a different object from the one seen on entry, after at
     * most 50 passes of 100 ms.
     */
    private static List<Map<String, String>> settle() throws InterruptedException {
        List<Map<String, String>> before = MyApplication.SALES_DETAIL_LIST;
        for (int i = 0; i < 50 && MyApplication.SALES_DETAIL_LIST == before; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return MyApplication.SALES_DETAIL_LIST;
    }
}
