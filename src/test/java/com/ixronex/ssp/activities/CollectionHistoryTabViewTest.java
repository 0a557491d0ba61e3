package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A past collection opens for viewing only: shown, with no Save even where collections may be edited. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHistoryTabViewTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void showsAPastCollectionWithoutSave() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        db.delete("debtor_payment_hdr", null, null);
        ContentValues v = new ContentValues();
        v.put("customer_id", 1); v.put("division_id", 1); v.put("currency_id", 1); v.put("currency_rate", 1); v.put("doc_code", "RE-0007");
        v.put("doc_date", "2026-12-01 10:00:00"); v.put("payment_type", "c"); v.put("payment_amt", 80); v.put("balance_amt", 80); v.put("bank_charge_amt", 0); v.put("status", -1);
        long id = db.insert("debtor_payment_hdr", null, v);
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SYSTEM_SETTINGS.put("moColEdit", "1");

        CollectionHistoryTabView screen = Robolectric.buildActivity(CollectionHistoryTabView.class, new Intent()
                .putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), String.valueOf(id))
                .putExtra(CustomerModel.CONTENT_URI.toString(), "1")).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            TextView code = screen.findViewById(R.id.paymentCode);
            if (code != null && code.length() > 0) break;
        }
        assertEquals("RE-0007", ((TextView) screen.findViewById(R.id.paymentCode)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
    }
}
