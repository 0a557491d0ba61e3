/*
 * Drives the van credit note screens under Robolectric against the sample data. The pending list
 * and the history list each open a note in VanCNTabActivity. A note opened by header id shows its
 * header, products and line dates. A note opened by customer id leads through its products tab to
 * VanCreditNoteProductView, where the item comes back as a picker result and values are entered.
 * Rule breaks are read from the latest alert dialog, and an empty MyApplication.SALES_DETAIL_LIST
 * shows that nothing was saved.
 */
package com.ixronex.ssp.creditnote;

import static com.ixronex.ssp.activities.SalesOrderRulesTest.calc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.creditnote.history.CNHistActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** Van credit notes: the division's synced credit notes listed, one opened on its header and product tabs; a new line's price, quantity, discount and reason rules. */
@RunWith(RobolectricTestRunner.class)
public class VanCreditNotesActivityTest {
    @After
    public void tearDown() throws Exception {
        // DMS_MOBILE is a static map, so a map set by one test would otherwise still be there for
        // the next test in the same run.
        MyApplication.DMS_MOBILE = null;
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listedCreditNoteOpensWithItsHeaderAndProducts() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The list holds the notes made on the device and waiting to sync, as saving one records.
        ContentValues pending = new ContentValues();
        // A CN row with doc_id 1 points the pending list at credit note header 1 of the sample
        // data, which is how CN-2026-0009 comes to be listed.
        pending.put("doc_type", "CN");
        pending.put("doc_id", 1);
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("mobile_sync", null, pending);
        Activity list = Robolectric.buildActivity(VanCreditNotesActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("CN-2026-0009"));
        // Tapping the row starts the note screen, and the started intent is replayed to build it,
        // so the note opens with the same extras the list sent.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(VanCNTabActivity.class.getName(), opened.getComponent().getClassName());

        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, opened).setup().get();
        // The header loads asynchronously, so the test waits for the note code before it checks
        // the customer name on the same header tab.
        EInvoicesActivityTest.await(() -> InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("CN-2026-0009"));
        assertTrue(InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("Mini Market Siti"));

        // Page 1 of the pager is the products tab, and the wait holds until a product code from
        // note 1's lines is drawn.
        PurchaseOrdersActivityTest.find(note.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1);
        EInvoicesActivityTest.await(() -> InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("SNK-002"));

        // Leaving a note that already existed is no new note's check-out step.
        MyApplication.DMS_MOBILE = new HashMap<>();
        // The first back press is idled through and its dialogs reset, so the dialog whose
        // positive button is pressed below is the one the second press raises.
        note.onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        note.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Confirming finishes the screen, and the map, emptied just before, must still have no
        // location_checkout entry afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(note.isFinishing());
        assertNull(MyApplication.DMS_MOBILE.get("location_checkout"));
    }

    @Test
    public void historyListsTheDivisionsCreditNotesAndOpensOneReadOnly() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The history screen lists CN-2026-0009 from the sample data alone, with no mobile_sync
        // row inserted as the pending list needs.
        Activity history = Robolectric.buildActivity(CNHistActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(history.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("CN-2026-0009"));
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(VanCNTabActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries header id "1" as a string under the header content URI key,
        // along with ViewOnly set to true. It names the same VanCNTabActivity that the pending
        // list opens.
        assertEquals("1", opened.getStringExtra(RrCnHdrModel.CONTENT_URI.toString()));
        assertTrue(opened.getBooleanExtra("ViewOnly", false));
    }

    @Test
    public void aLinesPriceStaysAtMostTheListPriceAndItsQuantityMustBeAboveNothing() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Item 1 is given type 'I' before the note opens, so the price and quantity rules below
        // are checked for an item of that type.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE item SET type = 'I' WHERE id = 1");
        // A new line of item 1 from the products tab of a new van credit note for C0001, whom the customer screen selected.
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VanCNTabActivity.class).putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, open).setup().visible().get();
        // The note code is filled once the new header is ready, and the products tab and its
        // new-item button are used only after that.
        EInvoicesActivityTest.await(() -> ((EditText) note.findViewById(R.id.sales_order_code)).length() > 0);
        PurchaseOrdersActivityTest.find(note.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1);
        EInvoicesActivityTest.await(() -> note.findViewById(R.id.btnNewItem) != null);
        note.findViewById(R.id.btnNewItem).performClick();
        // The line screen is built from the for-result intent that the new-item button started, so
        // it gets the note's extras.
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class, shadowOf(note).getNextStartedActivityForResult().intent).setup().get();
        // The product button starts an item picker. Instead of running it, the test hands back a
        // result bundle with item id 1 under the item content URI key.
        line.findViewById(R.id.product_code_btn).performClick();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));

        // A price of 3 is above item 1's list price, so it is refused with an alert. The field
        // keeps 2.50, as the check two lines down shows.
        calc(line, R.id.sell_price, "3");
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Cannot edit the price above"));
        // A quantity of -2 is not kept: afterwards the quantity field reads 1 and the price still
        // reads 2.50.
        calc(line, R.id.prd_qty, "-2");
        assertEquals("2.50 1", text(line, R.id.sell_price) + " " + text(line, R.id.prd_qty));
        // Forty at 2.50 gives a gross of 100. Discount 1 at 10 takes 10, and discount 2 at 5 takes
        // 4.50 of the remaining 90, giving the 14.50 discount amount asserted.
        calc(line, R.id.prd_qty, "40");
        calc(line, R.id.disc_1, "10");
        calc(line, R.id.disc_2, "5");
        assertEquals("14.50 90.63", text(line, R.id.disc_amt) + " " + text(line, R.id.nett_amt));
        // Saving with a zero quantity raises the Invalid qty alert, and the empty
        // SALES_DETAIL_LIST shows that no line was added.
        calc(line, R.id.prd_qty, "0");
        line.findViewById(R.id.btnSave).performClick();
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Invalid qty"));
        assertTrue(MyApplication.SALES_DETAIL_LIST.isEmpty());
    }

    /** With the reason setting on and no return reason to pick, a new line is not saved: the reason is asked for. */
    @Test
    public void aLineSavedWithNoReasonToPickAsksForTheReason() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The reason setting is turned on and every reason row is deleted, so the line screen has
        // no return reason to offer.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moNeedReturnReason", "1");
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("DELETE FROM reason");
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VanCNTabActivity.class).putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, open).setup().visible().get();
        EInvoicesActivityTest.await(() -> ((EditText) note.findViewById(R.id.sales_order_code)).length() > 0);
        PurchaseOrdersActivityTest.find(note.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1);
        EInvoicesActivityTest.await(() -> note.findViewById(R.id.btnNewItem) != null);
        note.findViewById(R.id.btnNewItem).performClick();
        VanCreditNoteProductView line = Robolectric.buildActivity(VanCreditNoteProductView.class, shadowOf(note).getNextStartedActivityForResult().intent).setup().get();
        line.findViewById(R.id.product_code_btn).performClick();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(shadowOf(line).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));

        // A quantity of 2 is valid, so the only thing that stops the save is the missing reason.
        calc(line, R.id.prd_qty, "2");
        line.findViewById(R.id.btnSave).performClick();
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Reason req"));
        assertTrue(MyApplication.SALES_DETAIL_LIST.isEmpty());
    }

    /**
     * Casts the view to TextView, so every id read here must be a TextView or a subclass, as the
     * price fields and the date button are. An id not on the screen gives null, and getText then
     * throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void openedCreditNoteShowsTheReceivedDateOfItsLines() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Saving a note stamps its received date on every line.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE rr_cn_dtl SET del_date = '2026-11-20' WHERE hdr_id = 1");
        // The header id extra opens the existing note 1, whose lines were just given a received
        // date.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VanCNTabActivity.class).putExtra(RrCnHdrModel.CONTENT_URI.toString(), "1");
        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, open).setup().get();
        EInvoicesActivityTest.await(() -> InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("Mini Market Siti"));
        // The date button shows the lines' del_date as weekday, short month, day and year. It
        // fills in after the header, so it is awaited separately.
        EInvoicesActivityTest.await(() -> text(note, R.id.delv_date_btn).equals("Fri, Nov 20, 2026"));

        assertEquals("Fri, Nov 20, 2026", text(note, R.id.delv_date_btn));
    }
}
