/*
 * Tests of the collection line screen against a debtor_trans table that holds one invoice: id 5,
 * amount 100, 30 paid. Each test sets the shared PAYMENT_LIST and currency rate, opens the screen
 * for customer 1 and plays back the document picker's and calculator's results through the
 * activity shadow. Saving writes its line into PAYMENT_LIST, which the test inspects. The second
 * test shows that a save for an invoice already in the list updates that line instead of adding a
 * second one.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorTransModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.Vector;

/** A payment line knocks off part of an invoice: it defaults to the balance, refuses more, and keeps what remains. */
@RunWith(RobolectricTestRunner.class)
public class DebtorPaymentDtlViewTest {
    @After
    public void tearDown() throws Exception {
        // PAYMENT_LIST and the currency rate are static, so the reset keeps them from leaking into
        // other tests.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void paysPartOfAnInvoiceAndKeepsTheRestOwing() throws Exception {
        ContentValues inv = new ContentValues();
        inv.put("id", 5); inv.put("doc_type", "IN"); inv.put("doc_no", "INV-5"); inv.put("customer_id", 1);
        inv.put("amt", 100); inv.put("paid_amt", 30); inv.put("local_amt", 100); inv.put("paid_local_amt", 30); inv.put("doc_date", "2026-12-01 00:00:00"); inv.put("due_date", "2026-12-31 00:00:00");
        // Only the debtor_trans table is created, and the invoice row is inserted into the
        // database createTables returns.
        StockDbRulesTest.createTables("debtor_trans").insert("debtor_trans", null, inv);
        MyApplication.PAYMENT_LIST = new Vector<>();
        // At rate 4 each local amount is four times the amount: a knock-off of 50 becomes 200.
        MyApplication.SELECTED_CURRENCY_RATE = 4;

        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        DebtorPaymentDtlView screen = Robolectric.buildActivity(DebtorPaymentDtlView.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);
        EditText amtToPay = screen.findViewById(R.id.amt_to_pay);

        screen.findViewById(R.id.doc_code_btn).performClick();
        Bundle picked = new Bundle();
        picked.putString("id", "5");
        picked.putString("doc_type", "IN");
        // Returns the pick as the picker would, with a Bundle of id and doc_type under the debtor
        // trans content URI key. The amount then defaults to the balance, 100 − 30 = 70.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(DebtorTransModel.CONTENT_URI.toString(), picked));
        assertEquals("70.00", amtToPay.getText().toString());

        amtToPay.performClick();
        Intent calculator = shadow.getNextStartedActivity();
        assertEquals(Calculator.class.getName(), calculator.getComponent().getClassName());
        // 80 is more than the 70 still owing, so it is refused and the field keeps 70.00.
        shadow.receiveResult(calculator, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", "80"));
        assertEquals("70.00", amtToPay.getText().toString());
        // 50 fits within the balance, and the saved line below shows it was taken.
        shadow.receiveResult(calculator, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", "50"));

        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(1, MyApplication.PAYMENT_LIST.size());
        Map<String, String> line = MyApplication.PAYMENT_LIST.get(0);
        assertEquals("INV-5", line.get("doc_no"));
        // Knock-off 50 in the invoice's currency.
        assertEquals(50, Double.parseDouble(line.get("ko_amt")), 0.001);
        // Local amount is 50 × 4 = 200 at the rate set above.
        assertEquals(200, Double.parseDouble(line.get("ko_local_amt")), 0.001);
        // Balance is what remains after this line: 70 − 50 = 20.
        assertEquals(20, Double.parseDouble(line.get("Balance")), 0.001);
        // The sign is "-1" on the saved line.
        assertEquals("-1", line.get("sign"));
    }
    @Test
    public void pickingAnInvoiceAlreadyPaidInThisCollectionKeepsItsLine() throws Exception {
        ContentValues inv = new ContentValues();
        inv.put("id", 5); inv.put("doc_type", "IN"); inv.put("doc_no", "INV-5"); inv.put("customer_id", 1);
        inv.put("amt", 100); inv.put("paid_amt", 30); inv.put("local_amt", 100); inv.put("paid_local_amt", 30); inv.put("doc_date", "2026-12-01 00:00:00"); inv.put("due_date", "2026-12-31 00:00:00");
        StockDbRulesTest.createTables("debtor_trans").insert("debtor_trans", null, inv);
        MyApplication.PAYMENT_LIST = new Vector<>();
        Map<String, String> saved = new java.util.HashMap<>();
        // An existing line of 50 against the same invoice, with its own UUID.
        saved.put("UUID", "line-1"); saved.put("doc_id", "5"); saved.put("doc_type", "IN"); saved.put("ko_amt", "50.0"); saved.put("sign", "-1");
        MyApplication.PAYMENT_LIST.add(saved);
        MyApplication.SELECTED_CURRENCY_RATE = 1;

        // A new line of the same collection picks the invoice that already has a line of 50.
        Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        DebtorPaymentDtlView screen = Robolectric.buildActivity(DebtorPaymentDtlView.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.doc_code_btn).performClick();
        Bundle picked = new Bundle();
        picked.putString("id", "5");
        picked.putString("doc_type", "IN");
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(DebtorTransModel.CONTENT_URI.toString(), picked));
        // The field takes the existing line's 50 instead of the 70 balance.
        assertEquals("50.00", ((EditText) screen.findViewById(R.id.amt_to_pay)).getText().toString());

        screen.findViewById(R.id.btnSave).performClick();
        // Still one line, with its UUID kept, so the save updated the existing map instead of
        // appending a new one.
        assertEquals(1, MyApplication.PAYMENT_LIST.size());
        assertEquals("line-1", MyApplication.PAYMENT_LIST.get(0).get("UUID"));
        assertEquals(50, Double.parseDouble(MyApplication.PAYMENT_LIST.get(0).get("ko_amt")), 0.001);
    }
}
