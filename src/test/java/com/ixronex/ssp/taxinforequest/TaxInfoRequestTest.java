/*
 * Runs a tax info request for customer 1 after clearing all of that customer's tax numbers and
 * emails. Saving with every field empty must show the at-least-one-field dialog and keep the
 * screen open. After a TIN is entered, saving must finish the screen with RESULT_OK and write a
 * confirm_customer row holding the customer id, the TIN and status 0.
 */
package com.ixronex.ssp.taxinforequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** A tax info request for a customer: refused with no tax detail at all, saved once one is given. */
@RunWith(RobolectricTestRunner.class)
public class TaxInfoRequestTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void requestNeedsOneTaxDetailAndIsSavedForTheCustomer() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        // Clearing tin_no, new_reg_no, sst_no and all three email columns leaves the form with no
        // value at all, so the first save hits the required-field rule.
        db.execSQL("UPDATE customer SET tin_no = NULL, new_reg_no = NULL, sst_no = NULL, email = NULL, email_01 = NULL, email_02 = NULL WHERE id = 1");
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.USER_ID = "1";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TaxInfoRequestActivity.class);
        // The customer id is passed under an extra whose key is CustomerModel.CONTENT_URI followed
        // by "/id".
        intent.putExtra(CustomerModel.CONTENT_URI + "/id", "1");
        Activity activity = Robolectric.buildActivity(TaxInfoRequestActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        // The text of the latest alert dialog is gathered from its decor view and checked for the
        // required-field message.
        String dialog = InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(dialog.contains(activity.getString(R.string.required_at_least_one_field)));
        // When the save is refused, the activity must keep running.
        assertFalse(activity.isFinishing());

        ((TextView) activity.findViewById(R.id.customer_tin_number)).setText("C2584563200");
        // A single TIN is enough for the save to go through.
        activity.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        try (Cursor c = db.rawQuery("SELECT customer_id, tin_no, status FROM confirm_customer", null)) {
            assertTrue(c.moveToFirst());
            // The customer id, TIN and status are joined with "|" so one comparison checks all
            // three: customer 1, TIN C2584563200, status 0.
            assertEquals("1|C2584563200|0", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
    }
}
