package com.ixronex.ssp.creditnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.creditnote.history.CNHistActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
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

/** Van credit notes: the division's synced credit notes listed, one opened on its header and product tabs. */
@RunWith(RobolectricTestRunner.class)
public class VanCreditNotesActivityTest {
    @After
    public void tearDown() throws Exception {
        MyApplication.DMS_MOBILE = null;
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listedCreditNoteOpensWithItsHeaderAndProducts() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The list holds the notes made on the device and waiting to sync, as saving one records.
        ContentValues pending = new ContentValues();
        pending.put("doc_type", "CN");
        pending.put("doc_id", 1);
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("mobile_sync", null, pending);
        Activity list = Robolectric.buildActivity(VanCreditNotesActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("CN-2026-0009"));
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(VanCNTabActivity.class.getName(), opened.getComponent().getClassName());

        VanCNTabActivity note = Robolectric.buildActivity(VanCNTabActivity.class, opened).setup().get();
        EInvoicesActivityTest.await(() -> InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("CN-2026-0009"));
        assertTrue(InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("Mini Market Siti"));

        PurchaseOrdersActivityTest.find(note.getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1);
        EInvoicesActivityTest.await(() -> InvoiceHistTest.texts(note.getWindow().getDecorView()).contains("SNK-002"));

        // Leaving a note that already existed is no new note's check-out step.
        MyApplication.DMS_MOBILE = new HashMap<>();
        note.onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        note.onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(note.isFinishing());
        assertNull(MyApplication.DMS_MOBILE.get("location_checkout"));
    }

    @Test
    public void historyListsTheDivisionsCreditNotesAndOpensOneReadOnly() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Activity history = Robolectric.buildActivity(CNHistActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(history.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("CN-2026-0009"));
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(VanCNTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra(RrCnHdrModel.CONTENT_URI.toString()));
        assertTrue(opened.getBooleanExtra("ViewOnly", false));
    }
}
