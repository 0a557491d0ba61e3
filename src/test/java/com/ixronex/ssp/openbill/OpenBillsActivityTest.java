/*
 * Robolectric tests of OpenBillsActivity and of the reference pickers InvoiceRefActivity,
 * CreditRefActivity and DebitRefActivity, over a hand-built debtor_trans for customer 7. setUp
 * creates the tables the screens query and adds three invoices by salesman 4. It sets that
 * salesman's username as MyApplication.USERNAME and sets SYSTEM_SETTINGS to an empty map. Each
 * test passes the customer id under the CustomerModel content URI key, waits for the list with
 * settle, and checks the rows or the Ref the picker returns. tearDown resets the app and the
 * MyApplication statics.
 */
package com.ixronex.ssp.openbill;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/** A customer's open bills, and picking invoice references for a collection. */
@RunWith(RobolectricTestRunner.class)
public class OpenBillsActivityTest {
    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("debtor_trans", "user_ref", "do_inv_hdr", "rr_cn_hdr",
                "debtor_payment_hdr", "project", "mobile_sync", "user", "customer", "terms", "debtor_dn_hdr");
        // user_ref links id 4, the salesman_id on every debtor_trans row, to the username set as
        // MyApplication.USERNAME below.
        db.execSQL("INSERT INTO user_ref (id, username) VALUES (4, 'alice')");
        // Two unpaid invoices and one settled, as the sync writes debtor_trans.
        String sql = "INSERT INTO debtor_trans (id, customer_id, division_id, doc_type, doc_id, doc_no, doc_date, due_date, "
                + "amt, paid_amt, local_amt, paid_local_amt, sign, term_code, salesman_id) VALUES (?, 7, 1, 'IN', ?, ?, ?, ?, ?, ?, ?, ?, -1, 'C30', 4)";
        // The balance of each invoice is amt minus paid_amt. INV-001 has 100 − 30 = 70, INV-002
        // has 50 − 0 = 50 and INV-003 has 80 − 80 = 0, which is why the invoice lists show two
        // rows.
        db.execSQL(sql, new Object[]{1, 11, "INV-001", "2026-11-01 00:00:00", "2026-12-01 00:00:00", 100, 30, 100, 30});
        db.execSQL(sql, new Object[]{2, 12, "INV-002", "2026-11-05 00:00:00", "2026-12-05 00:00:00", 50, 0, 50, 0});
        db.execSQL(sql, new Object[]{3, 13, "INV-003", "2026-11-06 00:00:00", "2026-12-06 00:00:00", 80, 80, 80, 80});
        MyApplication.USERNAME = "alice";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = null;
        com.ixronex.ssp.util.MyApplication.USER_ID = null;
        com.ixronex.ssp.util.MyApplication.USERNAME = null;
        com.ixronex.ssp.util.MyApplication.SELECTED_CUSTOMER_ID = null;
        com.ixronex.ssp.util.MyApplication.CHECK_CREDIT = 0;
    }

    /**
     * Builds the given screen with the intent and waits for its recycler view to lay out, so
     * findViewHolderForAdapterPosition returns holders for the visible rows.
     */
    private Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(list(activity));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(com.ixronex.ssp.activities.R.id.recycler_view);
    }

    @Test
    public void listsTheCustomersUnpaidBillsWithTheirBalances() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OpenBillsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "7");
        Activity activity = open(OpenBillsActivity.class, intent);
        RecyclerView list = list(activity);

        // INV-001 comes first, and its balance of 70 is compared in the same convertPriceFormat
        // form the screen displays.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ixronex.ssp.activities.R.id.docCode);
        TextView balance = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ixronex.ssp.activities.R.id.balanceAmt);
        assertEquals("INV-001", first.getText().toString());
        assertEquals(MyApplication.convertPriceFormat(70d), balance.getText().toString());
    }

    @Test
    public void returnsTheCheckedInvoicesAsReferences() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InvoiceRefActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "7");
        intent.putExtra("MultiSelect", true);
        Activity activity = open(InvoiceRefActivity.class, intent);
        RecyclerView list = list(activity);

        // Position 1 holds INV-002, the second unpaid invoice. Checking it and pressing the action
        // button finishes the picker with RESULT_OK and "INV-002" as Ref.
        assertEquals(2, list.getAdapter().getItemCount());
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.ixronex.ssp.activities.R.id.checkBox)).setChecked(true);
        activity.findViewById(com.ixronex.ssp.activities.R.id.action_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("INV-002", Shadows.shadowOf(activity).getResultIntent().getStringExtra("Ref"));
    }

    @Test
    public void creditAndDebitReferencesListTheirOwnNotes() throws Exception {
        SQLiteDatabase db = com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(ApplicationProvider.getApplicationContext()).getWritableDatabase();
        // These rows add a credit note with sign 1 and a debit note with sign -1, each for 20 with
        // nothing paid. With DocType set, each picker lists only its own kind: one row, not the
        // invoices.
        String sql = "INSERT INTO debtor_trans (id, customer_id, division_id, doc_type, doc_id, doc_no, doc_date, due_date, "
                + "amt, paid_amt, local_amt, paid_local_amt, sign, salesman_id) VALUES (?, 7, 1, ?, ?, ?, '2026-11-10 00:00:00', '2026-12-10 00:00:00', 20, 0, 20, 0, ?, 4)";
        db.execSQL(sql, new Object[]{4, "CN", 14, "CN-001", 1});
        db.execSQL(sql, new Object[]{5, "DN", 15, "DN-001", -1});
        // Each entry pairs a picker class with its DocType extra and the document number it should
        // return. The cast is unchecked because the class is held in an Object array.
        for (Object[] ref : new Object[][]{{CreditRefActivity.class, "CN", "CN-001"}, {DebitRefActivity.class, "DN", "DN-001"}}) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) ref[0];
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), type);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), "7");
            intent.putExtra("MultiSelect", true);
            intent.putExtra("DocType", (String) ref[1]);
            Activity activity = open(type, intent);
            RecyclerView list = list(activity);

            assertEquals(1, list.getAdapter().getItemCount());
            ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ixronex.ssp.activities.R.id.checkBox)).setChecked(true);
            activity.findViewById(com.ixronex.ssp.activities.R.id.action_btn).performClick();
            assertEquals(ref[2], Shadows.shadowOf(activity).getResultIntent().getStringExtra("Ref"));
        }
    }
}
