/*
 * Drives the return screens one by one, each built on its own with Robolectric instead of through
 * the tab host. The customer extra is shared by the tab, the header and the product list. The line
 * screen is started from the intent the list's new-item button sends for a result. The product
 * pick is answered by hand. The saved line is checked in MyApplication.SALES_DETAIL_LIST before
 * the header's save writes it to the database. waitFor is also used by the other screen tests to
 * poll for work done off the main thread.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trade return from the customer screen: the header takes the customer and the next SR number,
 * a line takes the product, its list price, a reason and a quantity, and saving stores the
 * return with its line and totals.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnTest {
    @Test
    public void savesAReturnWithItsLine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        // A reason row with id 9 is added. After saving, the line's reason_id must be 9, so this
        // row is the reason the line takes.
        ContentValues reason = new ContentValues();
        reason.put("id", 9);
        reason.put("code", "BRK");
        reason.put("description", "Broken");
        reason.put("type", "R");
        reason.put("status", 1);
        UserDatabaseFactory.getInstance(app).getWritableDatabase().insert("reason", null, reason);

        // Customer id 1 goes under CustomerModel.CONTENT_URI's string as the extra key. The same
        // intent starts the tab, the header and the product list.
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Robolectric.buildActivity(SalesReturnTabView.class, start).setup();
        SalesReturnHeaderView header = Robolectric.buildActivity(SalesReturnHeaderView.class, start).setup().get();
        EditText docCode = header.findViewById(R.id.sales_order_code);
        // The code is filled in later, not during setup, so the test polls until the field is no
        // longer empty.
        waitFor(() -> !docCode.getText().toString().isEmpty());
        // This is the first number of the series, since no return exists yet in the sample data.
        assertEquals("SRA1-00001", docCode.getText().toString());

        SalesReturnProductListView list = Robolectric.buildActivity(SalesReturnProductListView.class, start).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        // The list's new-item button starts the line screen for a result. Its intent is reused so
        // the line gets the same extras the real flow gives it.
        SalesReturnProductView line = Robolectric.buildActivity(SalesReturnProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        line.findViewById(R.id.product_code_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        // This answers the product picker the line opened, with item id 1 in a Bundle under
        // ItemModel.CONTENT_URI's string.
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        assertEquals("DRK-001", ((EditText) line.findViewById(R.id.product_code)).getText().toString());
        ((EditText) line.findViewById(R.id.prd_qty)).setText("4");
        line.findViewById(R.id.btnSave).performClick();

        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("10.0", MyApplication.SALES_DETAIL_LIST.get(0).get("order_amt"));
        assertEquals("9", MyApplication.SALES_DETAIL_LIST.get(0).get("reason_id"));

        // The lines are only written to the database by the header's save. Before that they live
        // in the static list alone.
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(app).getWritableDatabase().rawQuery(
                "SELECT h.doc_code, h.customer_id, d.qty, d.item_id FROM sales_ret_hdr h JOIN sales_ret_dtl d ON d.hdr_id = h.id WHERE h.doc_code = ?", new String[] {"SRA1-00001"})) {
            assertTrue(c.moveToFirst());
            assertEquals("SRA1-00001", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals(4, c.getInt(2));
            assertEquals(1, c.getInt(3));
            // With one line saved, the join gives exactly one row.
            assertEquals(1, c.getCount());
        }
    }

    /**
     * Polls for up to 30 seconds. Each pass runs 100 ms of queued main-looper work and sleeps 20
     * ms of real time so background threads can move on. The condition is checked before each
     * pass, and the final assert fails the test if it never came true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
