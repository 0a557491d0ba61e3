/*
 * Runs ConsignmentRetsActivity under Robolectric against the sample data, with results between
 * screens handed back by hand. The first test inserts one return with a 300-unit line from
 * location 3 to 2 and its mobile_sync row, checks that the list opens it for editing, and then
 * voids it twice. The first void happens while location 2 is short and the second after its
 * balance is raised. The second test builds a return-all from location 5 through
 * ConsignmentRetActivity and ConsignmentQtyActivity, then checks the stock moved to location 2.
 * Both tests share the single user database that UserDatabaseFactory hands out.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.consignment.batch.ConsignmentQtyActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Consignment returns of a customer: the unsent return opens for editing, and voiding it takes the
 * returned stock back out of the van, refused with the item's quantities while the van lacks it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsignmentRetsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        // The second test sets this static, so it is cleared here to keep it from reaching later
        // tests.
        MyApplication.SELECTED_COMPANY = null;
    }

    /**
     * Returns the first column of the first row as a string, or null when the query yields no row;
     * the cursor is closed by the try-with-resources. A SUM over no matching rows still yields one
     * row, whose NULL comes back as null.
     */
    private static String scalar(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Always targets adapter position 0, so the list must be settled first. The positive button of
     * the latest alert confirms the void. Idling the main looper runs the work the confirmation
     * posts before the caller reads the database.
     */
    private static void voidRow(RecyclerView rows) {
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unsentReturnOpensAndVoidNeedsTheStockInTheVan() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        // Status 0 is the header state the successful void later turns into 1.
        db.execSQL("INSERT INTO stk_consignment_ret_hdr (id, doc_code, doc_date, customer_id, division_id, company_id, status)"
                + " VALUES (1, 'CXA1-00001', '2026-12-17 09:00:00', 1, 1, 1, 0)");
        // One line of item 1 from location 3 to location 2, 300 units of UOM 1 at rate 1, so qty
        // is 300 × 1 = 300.
        db.execSQL("INSERT INTO stk_consignment_ret_dtl (id, hdr_id, line_no, item_id, fr_location_id, to_location_id, fr_batch_no, uom_id, uom_qty, uom_rate, qty)"
                + " VALUES (1, 1, 1, 1, 3, 2, '', 1, 300, 1, 300)");
        // The return's row in mobile_sync, under doc_type 'IX'.
        db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (1, 'IX')");

        // The ids travel as string extras, not ints.
        Intent intent = new Intent(context, ConsignmentRetsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = show(Robolectric.buildActivity(ConsignmentRetsActivity.class, intent).setup().get());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Settling binds the rows, so that findViewHolderForAdapterPosition(0) has a holder.
        settle(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("1", started.getStringExtra("id"));
        // The default of true makes this fail when the ViewOnly extra is missing, not only when it
        // is true.
        assertFalse(started.getBooleanExtra("ViewOnly", true));

        // The van holds 240 of the 300 returned.
        voidRow(rows);
        // The refusal dialog names the item by its code.
        assertTrue(InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("DRK-001"));
        // Status is still 0, so the refused void changed nothing.
        assertEquals("0", scalar(db, "SELECT status FROM stk_consignment_ret_hdr"));

        // 300 at location 2 now covers the 300 the line returned.
        db.execSQL("UPDATE inventory SET balance_qty = 300 WHERE item_id = 1 AND location_id = 2");
        voidRow(rows);
        assertEquals("1", scalar(db, "SELECT status FROM stk_consignment_ret_hdr"));
        // The void takes the 300 back out: 300 − 300 = 0.
        assertEquals("0", scalar(db, "SELECT SUM(balance_qty) FROM inventory WHERE item_id = 1 AND location_id = 2"));
    }

    @Test
    public void returnAllTakesTheConsignmentStockBackToTheVan() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        // Stored before the screen is built, so the screen finds it during setup.
        SampleData.setting(context, "moCgnRetAll", "1");
        // The customer's screen, which opens its returns, has set the division's company.
        MyApplication.SELECTED_COMPANY = "1";
        // C0001's consignment store, location 5, holds 24 colas.
        Intent intent = new Intent(context, ConsignmentRetsActivity.class).putExtra("customer_id", "1").putExtra("division_id", "1");
        Activity list = show(Robolectric.buildActivity(ConsignmentRetsActivity.class, intent).setup().get());
        // The add button starts ConsignmentRetActivity for result, and its intent is used to build
        // that screen.
        list.findViewById(R.id.action_btn).performClick();
        Activity ret = show(Robolectric.buildActivity(ConsignmentRetActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get());
        ret.findViewById(R.id.from_location_btn).performClick();
        // The location picker never runs; its RESULT_OK with id "5" is delivered straight to the
        // return screen.
        shadowOf(ret).receiveResult(shadowOf(ret).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("id", "5"));
        ShadowLooper.idleMainLooper();

        ret.findViewById(R.id.btnReturnAll).performClick();
        ShadowActivity.IntentForResult all = shadowOf(ret).getNextStartedActivityForResult();
        Activity qtys = show(Robolectric.buildActivity(ConsignmentQtyActivity.class, all.intent).setup().get());
        qtys.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qtys.isFinishing());
        // The quantity screen's result code goes back to the return screen with no data intent.
        shadowOf(ret).receiveResult(all.intent, shadowOf(qtys).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        ret.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();

        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        assertEquals("24", scalar(db, "SELECT SUM(qty) FROM stk_consignment_ret_dtl WHERE item_id = 1 AND fr_location_id = 5 AND to_location_id = 2"));
        assertEquals("0", scalar(db, "SELECT SUM(balance_qty) FROM inventory WHERE item_id = 1 AND location_id = 5"));
        // The van had 240, so the 24 brought back make 240 + 24 = 264, while the store drops from
        // 24 to 0.
        assertEquals("264", scalar(db, "SELECT SUM(balance_qty) FROM inventory WHERE item_id = 1 AND location_id = 2"));
    }
}
