/*
 * Builds customer 7 with two open invoices in freshly created tables, turns on moCheckCredit and
 * selects the customer. The credit outcome is then checked two ways. One goes through
 * CreditCheckBillsActivity and its view model's info. The other uses a bare CreditCheckViewModel
 * subclass that records on which thread each bill's overdue check runs. tearDown resets the app
 * and clears the MyApplication statics the helper sets.
 */
package com.ixronex.ssp.creditcheck;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The credit check of a customer: its bills add up to the outstanding, the limit less that is the balance. */
@RunWith(RobolectricTestRunner.class)
public class CreditCheckBillsActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        // These statics outlive a test, so each one the helper sets is cleared, and CHECK_CREDIT
        // goes back to 0.
        com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS = null;
        com.ixronex.ssp.util.MyApplication.USER_ID = null;
        com.ixronex.ssp.util.MyApplication.USERNAME = null;
        com.ixronex.ssp.util.MyApplication.SELECTED_CUSTOMER_ID = null;
        com.ixronex.ssp.util.MyApplication.CHECK_CREDIT = 0;
    }

    /** Customer 7 with a limit of 1000 and bills of 300 and 250.50 open, checked against the credit limit. */
    private static void customerWithTwoBills() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("customer", "customer_category", "customer_category_1",
                "customer_category_2", "area", "customer_branch", "debtor_trans", "user_ref", "do_inv_hdr", "rr_cn_hdr",
                "debtor_payment_hdr", "project", "customer_division", "customer_field");
        // The credit limit of 1000 is what the balance is taken from.
        db.execSQL("INSERT INTO customer (id, code, company_name, credit_limit) VALUES (7, 'C001', 'Acme Trading', 1000)");
        // Both bills are invoices with sign -1, with the same values in the document and local
        // columns.
        String sql = "INSERT INTO debtor_trans (id, customer_id, doc_type, doc_no, doc_date, due_date, amt, paid_amt, "
                + "local_amt, paid_local_amt, sign) VALUES (?, 7, 'IN', ?, '2026-11-01 00:00:00', '2026-12-01 00:00:00', ?, ?, ?, ?, -1)";
        // INV-001 owes 400 - 100 = 300 and INV-002 owes 250.50, so 550.50 is outstanding.
        db.execSQL(sql, new Object[]{1, "INV-001", 400, 100, 400, 100});
        db.execSQL(sql, new Object[]{2, "INV-002", 250.5, 0, 250.5, 0});
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        // With moCheckCredit at 1, the check is expected to be of type CREDIT_LIMIT.
        MyApplication.SYSTEM_SETTINGS.put("moCheckCredit", "1");
        MyApplication.SELECTED_CUSTOMER_ID = "7";
        MyApplication.USERNAME = "alice";
    }

    @Test
    public void sumsTheBillsIntoOutstandingAndBalance() throws Exception {
        customerWithTwoBills();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreditCheckBillsActivity.class);
        intent.putExtra("CreditCheck", true);
        CreditCheckBillsActivity activity = Robolectric.buildActivity(CreditCheckBillsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        settle(list);

        assertEquals(2, list.getAdapter().getItemCount());
        CreditCheckInfo info = new ViewModelProvider(activity).get(CreditCheckViewModel.class).getInfo().getValue();
        assertEquals(CreditCheckType.CREDIT_LIMIT, info.getType());
        // 300 + 250.5 = 550.5 outstanding, and 1000 - 550.5 = 449.5 left as balance.
        assertEquals(550.5, info.getCreditOutstanding(), 0.001);
        assertEquals(449.5, info.getCreditBalance(), 0.001);
        // The balanceAmt label shows the outstanding 550.5, not the 449.5 balance, in
        // MyApplication's price format.
        assertEquals(MyApplication.convertPriceFormat(550.5), ((TextView) activity.findViewById(R.id.balanceAmt)).getText().toString());
    }

    @Test
    public void readsTheBillsOffTheMainThread() throws Exception {
        customerWithTwoBills();
        List<Boolean> onMainThread = new ArrayList<>();
        // The subclass records, for each bill, whether isOverdue runs on the main looper, then
        // defers to the real check so the totals are unchanged.
        CreditCheckViewModel vm = new CreditCheckViewModel(ApplicationProvider.<Application>getApplicationContext()) {
            @Override
            protected boolean isOverdue(Map<String, String> bill) {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                return super.isOverdue(bill);
            }
        };

        vm.load("7");
        // Waits up to five seconds for info, idling the main looper so the posted value is
        // delivered.
        for (int i = 0; i < 50 && vm.getInfo().getValue() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(550.5, vm.getInfo().getValue().getCreditOutstanding(), 0.001);
        // One entry per bill, both false: each overdue check ran away from the main thread.
        assertEquals(Arrays.asList(false, false), onMainThread);
    }
}
