/*
 * Checks that a sales return's screen shows a panel of document fields with their labels and
 * stored values. It loads the sample data and writes three things straight into the user database:
 * a setting whose description becomes a label, the list of fields the settings enable, and the
 * field values stored for return 1. It then opens the return's tab screen and pumps the main
 * looper so the background load can post its views. Finally it reads the panel's texts in order.
 */
package com.ixronex.ssp.docfield;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The document fields that the settings enable, labelled and filled from a sales return's stored fields. */
@RunWith(RobolectricTestRunner.class)
public class DocFieldsViewTest {
    @After
    public void tearDown() throws Exception {
        // Resets the app after each test, so the database rows and settings written here do not
        // reach the next test.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void aSalesReturnShowsItsEnabledFieldsWithTheirLabelsAndValues() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The setting row is created with an empty value, and its description is then set
        // directly, because the field's label is taken from that description.
        SampleData.setting(RuntimeEnvironment.getApplication(), "dhf_usertext_01", "");
        SQLiteDatabase db = UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE system_settings SET description = 'Driver' WHERE code = 'dhf_usertext_01'");
        // In the expected text, t_01 shows as usertext_01 labelled "Driver", and f_02 shows as
        // userfield_02 labelled by its setting code.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moDocFields", "t_01,f_02,x_03");
        ContentValues stored = new ContentValues();
        stored.put("table_name", "sales_ret_hdr");
        // doc_id 1 and table_name sales_ret_hdr tie these values to the return whose id "1" the
        // intent passes below.
        stored.put("doc_id", 1);
        stored.put("usertext_01", "Ali");
        stored.put("userfield_02", "WXY 1234");
        db.insert("doc_hdr_field", null, stored);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesReturnTabActivity.class)
                .putExtra(SalesRetHdrModel.CONTENT_URI.toString(), "1").putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        Activity activity = Robolectric.buildActivity(SalesReturnTabActivity.class, intent).setup().get();
        // Gives the screen's background load about three seconds of wall time (30 × 100 ms),
        // idling the main looper each round so posted work runs.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View fields = activity.findViewById(R.id.fieldsPanel);
        assertEquals(View.VISIBLE, fields.getVisibility());
        // An unknown kind of field is left out; a field without a label shows its setting's code.
        assertEquals("Driver|Ali|dhf_userfield_02|WXY 1234|", InvoiceHistTest.texts(fields));
    }
}
