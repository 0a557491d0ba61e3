/*
 * Tests drive PromoDtlView with a one-line Vector placed in the static
 * MyApplication.PROMO_ITEM_LIST and read the screen's fields or the same map afterwards. Each test
 * builds the line, opens the screen with a UUID extra, and then idles the main looper until the
 * first discount field is filled, since the fields are filled after setup returns. The other tests
 * edit through the calculator's result and the date picker. The static list and the app are reset
 * after every test so that no line carries over.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** A promotion line's detail screen shows the line of the promotion list that its extras name. */
@RunWith(RobolectricTestRunner.class)
public class PromoDtlViewTest {
    @After
    public void tearDown() throws Exception {
        // The list is static and would otherwise be seen by the next test's screen.
        MyApplication.PROMO_ITEM_LIST = null;
        StockDbRulesTest.resetApp();
    }

    /**
     * The extra names the line as "LINE-1" while the list holds "line-1", so these asserts hold
     * only if the screen matches the UUID without regard to case.
     */
    @Test
    public void showsTheNamedPromotionLine() throws Exception {
        Map<String, String> line = new HashMap<>();
        line.put("UUID", "line-1"); line.put("ProductCode", "DRK-001"); line.put("ProductDesc", "Sunrise Cola 330ml");
        line.put("UOMCode", "PCS"); line.put("price", "2.50"); line.put("qty", "4"); line.put("order_amt", "10.00");
        line.put("disc_amt", "0.00"); line.put("net_amt", "10.00"); line.put("del_date", "2026-12-21");
        line.put("disc_percent_01", "5"); line.put("disc_percent_02", "0"); line.put("disc_percent_03", "0"); line.put("disc_percent_04", "0");
        Vector<Map<String, String>> lines = new Vector<>();
        lines.add(line);
        MyApplication.PROMO_ITEM_LIST = lines;
        MyApplication.SALES_TYPE = "S";

        // PROMOQTY and MinQty are given as "1" and IsEditable is left out, unlike open() below.
        Intent intent = new Intent().putExtra("UUID", "LINE-1").putExtra("PROMOQTY", "1").putExtra("MinQty", "1");
        ActivityController<PromoDtlView> controller = Robolectric.buildActivity(PromoDtlView.class, intent);
        // The screen is up before its loader reads the list, as when the load takes longer than the start.
        synchronized (lines) {
            // Vector's methods lock on the vector itself, so while this monitor is held any loader
            // call on the list waits until setup has returned.
            controller.setup();
        }
        PromoDtlView screen = controller.get();
        EditText disc1 = screen.findViewById(R.id.disc_1);
        // This polls for up to 100 rounds of 20 ms, about two seconds, and runs the main looper
        // each round so that posted UI updates land. It stops as soon as disc_1 holds text.
        for (int i = 0; i < 100 && disc1.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Quantity "4" and discount "5" come straight from the map's qty and disc_percent_01, and
        // the date "2026-12-21" is shown as the button's text.
        assertEquals("DRK-001", ((EditText) screen.findViewById(R.id.product_code)).getText().toString());
        assertEquals("4", ((EditText) screen.findViewById(R.id.prd_qty)).getText().toString());
        assertEquals("5", disc1.getText().toString());
        assertEquals("Mon, Dec 21, 2026", ((Button) screen.findViewById(R.id.delv_date_btn)).getText().toString());
    }

    /**
     * This builds the same line with amounts that agree with its 5% discount: 4 x 2.50 = 10.00,
     * less 0.50, net 9.50. It installs the given vector as the promotion list and returns the map
     * itself, so a test can read what the screen writes back into it.
     */
    private static Map<String, String> line(Vector<Map<String, String>> lines) {
        Map<String, String> line = new HashMap<>();
        line.put("UUID", "line-1"); line.put("ProductCode", "DRK-001"); line.put("ProductDesc", "Sunrise Cola 330ml");
        line.put("UOMCode", "PCS"); line.put("price", "2.50"); line.put("qty", "4"); line.put("order_amt", "10.00");
        line.put("disc_amt", "0.50"); line.put("net_amt", "9.50"); line.put("del_date", "2026-12-21");
        line.put("disc_percent_01", "5"); line.put("disc_percent_02", "0"); line.put("disc_percent_03", "0"); line.put("disc_percent_04", "0");
        lines.add(line);
        MyApplication.PROMO_ITEM_LIST = lines;
        MyApplication.SALES_TYPE = "S";
        return line;
    }

    private static PromoDtlView open(String uuid) throws InterruptedException {
        // IsEditable is true here, which the save and date tests rely on to edit the line.
        Intent intent = new Intent().putExtra("UUID", uuid).putExtra("PROMOQTY", "1").putExtra("MinQty", "1").putExtra("IsEditable", true);
        PromoDtlView screen = Robolectric.buildActivity(PromoDtlView.class, intent).setup().get();
        // This is the same bounded wait as in the first test, up to about two seconds for disc_1
        // to be filled.
        for (int i = 0; i < 100 && ((EditText) screen.findViewById(R.id.disc_1)).length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void savingANewQuantityStoresItsAmounts() throws Exception {
        Map<String, String> line = line(new Vector<>());
        PromoDtlView screen = open("LINE-1");
        EditText qty = screen.findViewById(R.id.prd_qty);
        // The click starts the calculator, and receiveResult then delivers "6" as if the
        // calculator had returned it for that request.
        qty.performClick();
        shadowOf(screen).receiveResult(new Intent(screen, Calculator.class), Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", "6"));
        // Saving writes into the very map that line() returned, so no reload is needed before the
        // asserts.
        screen.findViewById(R.id.btnSave).performClick();

        // 6 x 2.50 = 15.00, less 5% = 0.75, net 14.25: the line keeps the amounts of its new quantity.
        assertEquals("6", line.get("qty"));
        assertEquals(15.00, Double.parseDouble(line.get("order_amt")), 0.001);
        assertEquals(0.75, Double.parseDouble(line.get("disc_amt")), 0.001);
        assertEquals(14.25, Double.parseDouble(line.get("net_amt")), 0.001);
    }

    @Test
    public void pickingADateForNoMatchingLineShowsIt() throws Exception {
        line(new Vector<>());
        // "LINE-2" matches no line in the list, so the screen is open without a line to show.
        PromoDtlView screen = open("LINE-2");
        screen.findViewById(R.id.delv_date_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date set on the button is posted, so the looper must run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thu, Dec 24, 2026", ((Button) screen.findViewById(R.id.delv_date_btn)).getText().toString());
    }
}
