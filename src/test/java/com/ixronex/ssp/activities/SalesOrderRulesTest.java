/*
 * Robolectric tests of the sales order screens. Within each test one order is shared through the
 * header and headerScreen fields, which newLine fills on its first call. newLine builds the order
 * tab view and header for customer 1, waits for the order number, pauses the header, then opens a
 * line through the line list and answers the item picker with item 1. Tests fill fields through
 * calc, which answers the calculator a field starts, and resume the header after saving a line so
 * it takes the lines from MyApplication.SALES_DETAIL_LIST. Static settings changed by a test are
 * set back after it.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static com.ixronex.ssp.activities.SalesReturnTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the order screens that ProposedSalesView and the customer screen open: a line's
 * discounts, tax, price and quantity checks, the line list's deletes and cap, and the header's
 * footer discounts, totals and save checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderRulesTest {
    /**
     * Set by newLine on its first call and reused, so every line in a test belongs to one order.
     * JUnit makes a new instance for each test, so each test starts with no header.
     */
    private SalesOrderHeaderView header;
    /**
     * The header's controller, kept so the test can pause and resume it as the tab host would.
     */
    private ActivityController<SalesOrderHeaderView> headerScreen;

    @After
    public void asBefore() {
        // The property and MAX_DTL_LINE are static, so the cap test's value would outlast it
        // without this reset.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        MyApplication.MAX_DTL_LINE = -1;
    }

    @Test
    public void discountsCompoundFromLineToFooterAndTaxIsAddedOnWhatIsLeft() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SalesProductView line = newLine();
        calc(line, R.id.prd_qty, "40.9"); // the calculator's quantity is cut to a whole number
        calc(line, R.id.disc_1, "10");
        calc(line, R.id.disc_2, "5");
        // 40 at 2.50 is 100.00. The 10% discount takes 10.00, then 5% of the 90.00 left takes
        // 4.50, 14.50 in all. 6% tax on the remaining 85.50 is 5.13, giving 90.63.
        assertEquals("100.00 14.50 5.13 90.63", amounts(line, R.id.total_amt, R.id.disc_amt, R.id.tax_amt, R.id.nett_amt));
        calc(line, R.id.prd_qty, "0.5");
        // 0.5 is refused with a dialog, and the quantity stays at 40.
        assertTrue(dialog(), dialog().contains("Invalid qty"));
        assertEquals("40", ((TextView) line.findViewById(R.id.prd_qty)).getText().toString());
        line.findViewById(R.id.btnSave).performClick();
        // The header takes in the saved line on resume.
        headerScreen.resume();

        // A 10% footer discount takes 10% of the 85.50 the line discounts left.
        calc(header, R.id.disc_1, "10");
        // 85.50 - 8.55 leaves 76.95; 6% of that is 4.617, shown as 4.62, and the net is 81.57.
        assertEquals("85.50 8.55 4.62 81.57", amounts(header, R.id.total_amt, R.id.disc_amt, R.id.tax_amt, R.id.nett_amt));
        // The line's disc_amt also takes the footer discount: 14.50 + 8.55 = 23.05.
        assertEquals("23.05", MyApplication.SALES_DETAIL_LIST.get(0).get("disc_amt"));
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(header.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(header).getWritableDatabase().rawQuery(
                "SELECT order_amt, disc_amt, tax_amt, net_amt FROM sales_odr_hdr WHERE doc_code = 'SOA1-00001'", null)) {
            assertTrue(c.moveToFirst());
            // The stored header holds the same amounts the screen showed.
            assertEquals("85.5 8.55 4.62 81.57", c.getDouble(0) + " " + c.getDouble(1) + " " + c.getDouble(2) + " " + c.getDouble(3));
        }
    }

    @Test
    public void inclusiveTaxStaysInTheLineWhenTheAdaptiveTaxRecountsIt() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // Tax group 1 becomes inclusive, so the line's price already holds its tax.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE tax_group SET inclusive = 1 WHERE id = 1");
        SampleData.setting(RuntimeEnvironment.getApplication(), "moAdaptiveGST", "2020-01-01");
        SalesProductView line = newLine();
        calc(line, R.id.prd_qty, "40");
        // 40 at 2.50 is 100.00 with the tax inside: 100 - 100 / 1.06 = 5.66, and the net stays
        // 100.00.
        assertEquals("5.66 100.00", amounts(line, R.id.tax_amt, R.id.nett_amt));
        line.findViewById(R.id.btnSave).performClick();
        headerScreen.resume(); // the header recounts the tax of every line

        // The recount must leave the tax inside the net, not add it on top, which would give
        // 106.00.
        assertEquals("5.66 100.00", amounts(header, R.id.tax_amt, R.id.nett_amt));
    }

    @Test
    public void priceIsRefusedAtZeroWithoutFreeGoodsAndBelowCostWhenBlocked() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // moEditPrice is stored as a setting row for user 1, letting the price be edited.
        SampleData.row(RuntimeEnvironment.getApplication(), "system_settings", "code", "moEditPrice", "setting", "1", "user_id", "1");
        // With moSOFOC at 0 a zero price is refused, and with moBlockBelowCost at 1 a price under
        // cost is refused.
        SampleData.setting(RuntimeEnvironment.getApplication(), "moSOFOC", "0");
        SampleData.setting(RuntimeEnvironment.getApplication(), "moBlockBelowCost", "1");
        SalesProductView line = newLine();
        calc(line, R.id.sell_price, "0");
        assertTrue(dialog(), dialog().contains("Price Cannot Be 0"));
        calc(line, R.id.sell_price, "1.50");
        // After the refusal the price goes back to the list price, 2.50.
        assertTrue(dialog(), dialog().contains("Price Cannot Less Than Cost : 1.75"));
        assertEquals("2.50", amounts(line, R.id.sell_price));
        calc(line, R.id.sell_price, "3");
        // 3 is above cost and is accepted, so the line's total becomes 3.00.
        assertEquals("3.00", amounts(line, R.id.total_amt));
    }

    @Test
    public void minimumQuantityCountsTheBaseUnitsOfTheChosenUom() throws Exception {
        // With real spinner selection the listener runs only when the selection changes, which the
        // UOM spinner's listener relies on.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        SampleData.load(RuntimeEnvironment.getApplication());
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE item SET min_odr_qty = 30 WHERE id = 1");
        SalesProductView line = newLine();
        ((Spinner) line.findViewById(R.id.uomSpinner)).setSelection(1); // CTN of 24
        // Idling lets the spinner's listener run and reprice the line for a carton: 24 × 2.50 =
        // 60.00.
        ShadowLooper.idleMainLooper();
        assertEquals("60.00", amounts(line, R.id.sell_price));
        line.findViewById(R.id.btnSave).performClick();
        // One carton is 24 pieces, under the 30-piece minimum, so saving is refused and no line is
        // added.
        assertTrue(dialog(), dialog().contains("Minimum selling unit is 30 PCS."));
        assertTrue(MyApplication.SALES_DETAIL_LIST.isEmpty());

        calc(line, R.id.prd_qty, "2");
        line.findViewById(R.id.btnSave).performClick();
        Map<String, String> saved = MyApplication.SALES_DETAIL_LIST.get(0);
        // Two cartons are 48 pieces, over the minimum. The line keeps UOM rate 24 and amount 2 ×
        // 60.00 = 120.0.
        assertEquals("24 120.0", saved.get("uom_rate") + " " + saved.get("order_amt"));
    }

    @Test
    public void headerSaveNeedsLinesADescriptionAndANetWithinTheConsolidatedLimit() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SampleData.setting(RuntimeEnvironment.getApplication(), "consolidate10K", "1");
        // consolidate10K with consolidateAmt 50 caps the net of customers marked
        // consolidated_einv, as customer 1 is marked below.
        SampleData.setting(RuntimeEnvironment.getApplication(), "consolidateAmt", "50");
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE customer SET consolidated_einv = 1 WHERE id = 1");
        SalesProductView line = newLine();
        // Closing the line unsaved leaves the order with no lines.
        line.finish();
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(dialog(), dialog().contains("No item selected"));

        line = newLine();
        calc(line, R.id.prd_qty, "40");
        // 40 at 2.50 plus 6% tax gives a net of 106.00, over the 50.00 cap.
        line.findViewById(R.id.btnSave).performClick();
        ((TextView) header.findViewById(R.id.desc)).setText("");
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(dialog(), dialog().contains("Desc Is required"));
        ((TextView) header.findViewById(R.id.desc)).setText("Weekly order");
        header.findViewById(R.id.btnSave).performClick();
        assertTrue(dialog(), dialog().contains("Max net amt 50.00"));
        // Each refused save keeps the header open.
        assertTrue(!header.isFinishing());
    }

    @Test
    public void deletingAPromotionLineTakesTheWholePromotionAndTheListCapsItsLines() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        SalesProductView line = newLine();
        line.findViewById(R.id.btnSave).performClick();
        // Two lines of one promotion, as the promotion screen adds them.
        for (String uuid : new String[] {"P-1", "P-2"}) {
            // A copy of the saved line, so the first line keeps no promo_uuid.
            Map<String, String> promo = new HashMap<>(MyApplication.SALES_DETAIL_LIST.get(0));
            promo.put("UUID", uuid);
            promo.put("promo_uuid", "PROMO-1");
            MyApplication.SALES_DETAIL_LIST.add(promo);
        }
        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, header.getIntent()).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // Three rows: the plain line and the two promotion lines.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        // Row 2 is a promotion line; its delete waits for the dialog's confirmation.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both promotion lines go, and the line left is the plain one, with no promo_uuid.
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals(null, MyApplication.SALES_DETAIL_LIST.get(0).get("promo_uuid"));

        // With the cap at 1 and one line already there, adding is refused before the line screen
        // starts.
        MyApplication.MAX_DTL_LINE = 1;
        list.findViewById(R.id.btnNewItem).performClick();
        assertTrue(dialog(), dialog().contains("Can only insert 1 detail lines."));
        // No screen was started for a result, so the line screen never opened.
        assertEquals(null, shadowOf(list).getNextStartedActivityForResult());
    }

    /** A new line of item 1 (priced by quantity) on the sample data's new order for the first customer, as the customer screen starts it. */
    private SalesProductView newLine() throws Exception {
        // Only the first call in a test builds the order; later calls add lines to it.
        if (header == null) {
            UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE item SET type = 'I' WHERE id = 1");
            MyApplication.SELECTED_CUSTOMER_ID = "1";
            Intent start = new Intent().putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra("Type", "SO");
            Robolectric.buildActivity(SalesOrderTabView.class, start).setup();
            headerScreen = Robolectric.buildActivity(SalesOrderHeaderView.class, start).setup();
            header = headerScreen.get();
            // The number appearing in SALES_HEADER shows the header has finished loading.
            waitFor(() -> "SOA1-00001".equals(MyApplication.SALES_HEADER.get("doc_code")));
            headerScreen.pause(); // the tab host leaves the header for the lines
        }
        // The line list is built from the header's intent, which carries customer 1 and type "SO".
        SalesProductListView list = Robolectric.buildActivity(SalesProductListView.class, header.getIntent()).setup().get();
        list.findViewById(R.id.btnNewItem).performClick();
        SalesProductView line = Robolectric.buildActivity(SalesProductView.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The line screen starts its item picker as it opens; answering that request with item 1
        // picks the item.
        ShadowActivity.IntentForResult pick = shadowOf(line).getNextStartedActivityForResult();
        Bundle item = new Bundle();
        item.putString("id", "1");
        shadowOf(line).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), item));
        return line;
    }

    /** Taps a field that the screen fills from its calculator, and gives the calculator's answer. */
    public static void calc(Activity screen, int field, String value) {
        screen.findViewById(field).performClick();
        // The field's click starts the calculator for a result; its intent is reused so the answer
        // goes back to the same request.
        Intent calculator = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(calculator, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", value));
    }

    private static String amounts(Activity screen, int... fields) {
        StringBuilder s = new StringBuilder();
        for (int f : fields) {
            // Joins the fields' texts with single spaces, in the order the fields are given.
            s.append(s.length() > 0 ? " " : "").append(((TextView) screen.findViewById(f)).getText());
        }
        return s.toString();
    }

    private static String dialog() {
        // Collects every text in the latest dialog's window, so tests can check a message with
        // contains.
        View shown = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        return InvoiceHistTest.texts(shown);
    }

    @Test
    public void editedOrderKeepsItsStoredRateForItsLocalAmounts() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        // The currency's rate has changed since order SO-2026-0044 was stored at rate 1.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE currency_rate SET rate = 4");
        MyApplication.SELECTED_CUSTOMER_ID = "2";
        // Passing header id 1 makes the header edit that stored order rather than start a new one.
        Intent start = new Intent().putExtra(com.ixronex.ssp.model.SalesOdrHdrModel.CONTENT_URI.toString(), "1")
                .putExtra(CustomerModel.CONTENT_URI.toString(), "2").putExtra("Type", "SO");
        Robolectric.buildActivity(SalesOrderTabView.class, start).setup();
        SalesOrderHeaderView edited = Robolectric.buildActivity(SalesOrderHeaderView.class, start).setup().get();
        // The stored net, 636.00, appearing shows the order has loaded.
        waitFor(() -> "636.00".equals(((TextView) edited.findViewById(R.id.nett_amt)).getText().toString()));
        edited.findViewById(R.id.btnSave).performClick();
        assertTrue(edited.isFinishing());
        try (Cursor c = UserDatabaseFactory.getInstance(edited).getWritableDatabase().rawQuery(
                "SELECT currency_rate, net_local_amt FROM sales_odr_hdr WHERE id = 1", null)) {
            assertTrue(c.moveToFirst());
            // The saved rate stays 1.0, and the local net equals the net, 636.0, rather than 4 ×
            // 636.
            assertEquals("1.0 636.0", c.getDouble(0) + " " + c.getDouble(1));
        }
    }
}
