/*
 * Builds legacy call card screens directly with Robolectric over seeded tables and checks what
 * they list or save. Each test loads sample tables through StockDbRulesTest, sets the
 * MyApplication statics the screen uses, and builds the screen. It then waits with waitForRows or
 * its own polling loop, since rows arrive after background work. saveState and restoreState
 * snapshot and restore every public static non-final MyApplication field around each test, so
 * statics set here do not leak into the next. line builds the key-value maps used as sales lines
 * and headers, and promoSetup prepares the promotion screens.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy call card screens that other screens start, each doing its job on a seeded database. */
@RunWith(RobolectricTestRunner.class)
public class CallCardScreensTest {
    /**
     * A field-to-value snapshot taken before each test. The values are references, so restoring
     * puts back the objects the fields held: reassignments are undone, but in-place changes to
     * those objects are not.
     */
    private final java.util.Map<java.lang.reflect.Field, Object> saved = new java.util.HashMap<>();

    /** The screens work on MyApplication's shared state: each test leaves it as it found it. */
    @org.junit.Before
    public void saveState() throws Exception {
        // getFields lists public fields only, so non-public statics are not saved; final ones are
        // skipped because they cannot be set back.
        for (java.lang.reflect.Field f : MyApplication.class.getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                saved.put(f, f.get(null));
            }
        }
    }

    @org.junit.After
    public void restoreState() throws Exception {
        for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : saved.entrySet()) {
            // A null target sets the static field.
            e.getKey().set(null, e.getValue());
        }
    }

    /** Idles the main looper until the list holds the given number of rows, as the screens load on worker threads. */
    static ListView waitForRows(Activity screen, int rows) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper until the
        // adapter holds at least the given number of rows. It returns the list even if that count
        // is never reached, so callers still assert it.
        ListView list = screen.findViewById(android.R.id.list);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle flushes anything posted by the final load.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * The view under the given id must be a TextView, or the cast throws.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryTotalsOpenCallCardsOverallAndPerCustomer() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("currency", "customer");
        StockDbRulesTest.createTables("call_card_hdr");
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        // Customer 1 has two open cards, customer 2 one; a sent card (status 1), a van order and another division's card are left out.
        String[][] cards = {{"1", "0", "m", "1", "100", "6"}, {"1", "0", "m", "1", "50", "3"}, {"2", "0", "m", "1", "20", "0"},
                {"2", "1", "m", "1", "999", "0"}, {"2", "0", "v", "1", "999", "0"}, {"1", "0", "m", "2", "999", "0"}};
        for (String[] c : cards) {
            db.execSQL("INSERT INTO call_card_hdr (customer_id, status, order_type, division_id, net_local_amt, tax_local_amt) VALUES (?,?,?,?,?,?)", c);
        }

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallCardSummaryListView.class).putExtra("type", "m");
        Activity screen = Robolectric.buildActivity(CallCardSummaryListView.class, intent).setup().get();
        // Three rows are expected: the total first, then one per customer.
        ListView list = waitForRows(screen, 3);
        assertEquals(3, list.getAdapter().getCount());
        View total = list.getAdapter().getView(0, null, list);
        assertTrue(text(total, R.id.txtTotalAmount), text(total, R.id.txtTotalAmount).contains("RM 170"));
        // The taxable total of 161 is the 170 net less the 9 of tax.
        assertTrue(text(total, R.id.txtTotalTaxableAmount), text(total, R.id.txtTotalTaxableAmount).contains("RM 161"));
        View first = list.getAdapter().getView(1, null, list);
        assertTrue(text(first, R.id.txtCustCode), text(first, R.id.txtCustCode).contains("C0001"));
        // Customer 1's row sums its two cards, 100+50.
        assertTrue(text(first, R.id.txtTotalAmount), text(first, R.id.txtTotalAmount).contains("150"));
    }
    @Test
    public void summaryGroupsByTheItemGroupWhoseLabelIsPicked() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("currency", "item", "item_group_1");
        StockDbRulesTest.createTables("call_card_hdr", "call_card_dtl");
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.USER_ID = "7";
        // With moLblItemGroup1 set to Brand, the group-by spinner's third entry reads Brand.
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>(java.util.Map.of("moLblItemGroup1", "Brand"));
        db.execSQL("INSERT INTO call_card_hdr (id, status, order_type, division_id, salesman_id) VALUES (1, 0, 'm', 1, 7)");
        // Items 1 and 4 are of brand SUN, item 5 of OTH.
        String[][] lines = {{"1", "10", "1"}, {"4", "5", "0"}, {"5", "7", "0"}};
        // Each line's columns are item, net and tax.
        for (String[] l : lines) {
            db.execSQL("INSERT INTO call_card_dtl (hdr_id, item_id, net_local_amt, tax_local_amt) VALUES (1,?,?,?)", l);
        }

        Activity screen = Robolectric.buildActivity(CallCardSummaryListView.class).setup().get();
        android.widget.Spinner groupBy = screen.findViewById(R.id.spinnerOrderBy);
        assertEquals("Brand", groupBy.getItemAtPosition(2));
        // Picking Brand reloads the list grouped by item group 1.
        groupBy.setSelection(2);
        ListView list = waitForRows(screen, 3);
        // The list may already hold three rows from its first load, so this waits until row 1
        // shows the OTH group.
        for (int i = 0; i < 100 && !text(list.getAdapter().getView(1, null, list), R.id.txtCustCode).contains("OTH"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The rows are the total, then OTH, then SUN.
        assertEquals(3, list.getAdapter().getCount());
        View oth = list.getAdapter().getView(1, null, list);
        assertTrue(text(oth, R.id.txtCustCode), text(oth, R.id.txtCustCode).contains("OTH"));
        assertEquals("Other brands", text(oth, R.id.txtCustName));
        View sun = list.getAdapter().getView(2, null, list);
        // SUN holds items 1 and 4: net 10+5 = 15, and 15 less item 1's tax of 1 gives the taxable
        // 14.
        assertTrue(text(sun, R.id.txtTotalAmount), text(sun, R.id.txtTotalAmount).contains("15"));
        assertTrue(text(sun, R.id.txtTotalTaxableAmount), text(sun, R.id.txtTotalTaxableAmount).contains("14"));
    }

    @Test
    public void syncedSummaryTotalsTheUsersSentCallCardsOfTheDay() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("currency", "customer");
        StockDbRulesTest.createTables("call_card_hdr_c");
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.USER_ID = "7";
        // A fixed 10:00 time on today's date keeps the cards inside today whatever time the test
        // runs.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd 10:00:00", java.util.Locale.US).format(new java.util.Date());
        // Today's cards of user 7: two for customer 2; another user's card and an older one are left out.
        String[][] cards = {{"2", "7", today, "40", "4"}, {"2", "7", today, "60", "6"}, {"1", "8", today, "999", "0"}, {"1", "7", "2020-01-01 10:00:00", "999", "0"}};
        // Each card's columns are customer, salesman, doc date, net and tax.
        for (String[] c : cards) {
            db.execSQL("INSERT INTO call_card_hdr_c (customer_id, salesman_id, doc_date, net_local_amt, tax_local_amt, status, order_type, division_id) VALUES (?,?,?,?,?,0,'m',1)", c);
        }

        Activity screen = Robolectric.buildActivity(CallCardSyncedSummaryListView.class).setup().get();
        // Two rows are expected: the total and customer 2's row.
        ListView list = waitForRows(screen, 2);
        assertEquals(2, list.getAdapter().getCount());
        View total = list.getAdapter().getView(0, null, list);
        // Net 40+60 = 100; less the tax of 4+6 it gives the taxable 90.
        assertTrue(text(total, R.id.txtTotalAmount), text(total, R.id.txtTotalAmount).contains("RM 100"));
        assertTrue(text(total, R.id.txtTotalTaxableAmount), text(total, R.id.txtTotalTaxableAmount).contains("RM 90"));
        View customer = list.getAdapter().getView(1, null, list);
        assertTrue(text(customer, R.id.txtCustCode), text(customer, R.id.txtCustCode).contains("C0002"));
    }
    /**
     * Builds a map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static java.util.HashMap<String, String> line(String... pairs) {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void previewPutsPromotionsFirstWithTheirSetsAndAmountsThenOrdersThenBalances() throws Exception {
        StockDbRulesTest.loadSample();
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        MyApplication.SELECTED_CURRENCY_SYMBOL = "RM";
        MyApplication.SALES_DETAIL_LIST = new java.util.Vector<>();
        // Two lines of one set of promotion 1 (counted once), one order line, one balance line.
        MyApplication.SALES_DETAIL_LIST.add(line("promotion_hdr_id", "1", "promo_uuid", "u1", "promo_qty", "2", "net_local_amt", "30.5"));
        MyApplication.SALES_DETAIL_LIST.add(line("promotion_hdr_id", "1", "promo_uuid", "u1", "promo_qty", "2", "net_local_amt", "19.5"));
        MyApplication.SALES_DETAIL_LIST.add(line("PRODUCT_CODE", "A1", "loose_order_qty", "3", "LooseUOMCode", "PCS", "loose_price", "2.0", "net_local_amt", "6.0"));
        MyApplication.SALES_DETAIL_LIST.add(line("PRODUCT_CODE", "B2", "loose_order_qty", "-1", "case_balance_qty", "4", "LooseUOMCode", "PCS"));

        Activity screen = Robolectric.buildActivity(CallCardProductListView.class).setup().get();
        ListView list = waitForRows(screen, 3);
        // Three rows are expected: the promotion set, the order line and the balance line.
        assertEquals(3, list.getAdapter().getCount());
        View promo = list.getAdapter().getView(0, null, list);
        assertTrue(text(promo, R.id.txtItemCode), text(promo, R.id.txtItemCode).contains("P-COLA10"));
        // The set shows its promo quantity of 2 once, not once per line.
        assertTrue(text(promo, R.id.txtOrderQuantity), text(promo, R.id.txtOrderQuantity).contains(": 2 "));
        // Its amount sums both of its lines: 30.5+19.5 = 50.0.
        assertTrue(text(promo, R.id.txtNettAmount), text(promo, R.id.txtNettAmount).endsWith("RM 50.0"));
        View order = list.getAdapter().getView(1, null, list);
        // The order line reads quantity, loose UOM and price: 3 PCS x 2.0.
        assertTrue(text(order, R.id.txtOrderQuantity), text(order, R.id.txtOrderQuantity).contains("3 PCS x 2.0"));
        View balance = list.getAdapter().getView(2, null, list);
        // The balance line shows its case balance of 4 in CTN.
        assertTrue(text(balance, R.id.txtBalanceQuantity), text(balance, R.id.txtBalanceQuantity).contains("4 CTN"));
    }
    @Test
    public void displayItemShowsTheProductAndItsPricePerUomForTheCustomersPriceGroup() throws Exception {
        StockDbRulesTest.loadSample();
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();

        // Opens item 1 through its id extra.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DMSDisplayItemView.class).putExtra("id", "1");
        Activity screen = Robolectric.buildActivity(DMSDisplayItemView.class, intent).setup().get();
        // Two price rows are expected, one per UOM, for the customer's price group.
        ListView list = waitForRows(screen, 2);
        assertEquals("DRK-001", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.prd_barcode)).getText().toString().startsWith("9555000000011"));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The first UOM's sell price is 2.50.
        assertTrue(text(first, R.id.txtSellPrice), text(first, R.id.txtSellPrice).contains("2.50"));
    }
    /** The sample promotions as the app reads them, and empty call card lists. */
    static void promoSetup() throws Exception {
        // Each call reloads the sample database and replaces the promotion lists and maps with
        // new, empty ones, so lines from earlier tests do not carry over.
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        // The app lists active items as status 'a' and promotions by validation type, with lines in no group and unlocked.
        db.execSQL("UPDATE item SET status = 'a'");
        db.execSQL("UPDATE promotion_hdr SET validation_type = 'q'");
        db.execSQL("UPDATE promotion_dtl SET group_by = '', is_lock = 0");
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        MyApplication.SALES_DETAIL_LIST = new java.util.Vector<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new java.util.Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new java.util.Vector<>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new java.util.Vector<>();
        MyApplication.SELECTED_ITEM_PROMO = new java.util.HashMap<>();
    }

    @Test
    public void promoHeaderSavesThePromotionsLinesIntoTheCallCard() throws Exception {
        promoSetup();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallCardPromoHeaderAdvView.class).putExtra("id", "1").putExtra("item_id", "1");
        // Opens promotion 1 for item 1 and lets its load finish before the code label is read.
        CallCardPromoHeaderAdvView screen = Robolectric.buildActivity(CallCardPromoHeaderAdvView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P-COLA10", screen.mBinding.promoCodeLbl.getText().toString());
        // Saving ends with RESULT_OK, one sales line for promotion 1 and item 1, and the promotion
        // recorded under item 1 in SELECTED_ITEM_PROMO.
        screen.mBinding.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        java.util.Map<String, String> saved = MyApplication.SALES_DETAIL_LIST.get(0);
        assertEquals("1", saved.get("promotion_hdr_id"));
        assertEquals("1", saved.get("item_id"));
        assertEquals("P-COLA10", MyApplication.SELECTED_ITEM_PROMO.get("1").get(0).get("code"));
    }
    @Test
    public void promoHeaderDeletesOnlyTheReopenedPromotionsLines() throws Exception {
        promoSetup();
        // Two sets of promotion 1 for item 1, U1 and U2, with one line each.
        MyApplication.SALES_DETAIL_LIST.add(line("promo_uuid", "U1", "promo_qty", "1", "item_id", "1", "promotion_hdr_id", "1"));
        MyApplication.SALES_DETAIL_LIST.add(line("promo_uuid", "U2", "promo_qty", "1", "item_id", "1", "promotion_hdr_id", "1"));
        // The chosen-promotion entry for item 1 names the first set in lower case, u1.
        MyApplication.SELECTED_ITEM_PROMO.put("1", new java.util.Vector<>(java.util.List.of(line("promo_uuid", "u1"), line("promo_uuid", "U2"))));

        // The set is reopened as u1 under the call card detail URI key, while its sales line holds
        // U1.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CallCardPromoHeaderAdvView.class)
                .putExtra(com.ixronex.ssp.model.CallCardDtlModel.CONTENT_URI.toString(), "u1").putExtra("promotion_hdr_id", "1").putExtra("item_id", "1");
        CallCardPromoHeaderAdvView screen = Robolectric.buildActivity(CallCardPromoHeaderAdvView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks for confirmation, and the dialog's positive button confirms it.
        screen.mBinding.btnDelete.performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // Only the first set's line and entry are removed; U2 stays in both lists.
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("U2", MyApplication.SALES_DETAIL_LIST.get(0).get("promo_uuid"));
        assertEquals("U2", MyApplication.SELECTED_ITEM_PROMO.get("1").get(0).get("promo_uuid"));
        assertEquals(1, MyApplication.SELECTED_ITEM_PROMO.get("1").size());
    }
    @Test
    public void stocksTabCountsTheCustomersStockPerItemAndUom() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        // Active items.
        db.execSQL("UPDATE item SET status = 'a'");
        // Background tasks now run inline as soon as they are started.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        MyApplication.CALLCARD_STOCKS = new java.util.ArrayList<>();
        // The call card header the stocks tab works from: customer, division, location, price
        // group 0 and company.
        MyApplication.CALLCARD_HEADER = line(com.ixronex.ssp.model.CustomerModel.CONTENT_URI + "/id", "1", com.ixronex.ssp.model.DivisionModel.CONTENT_URI + "/id", "1",
                com.ixronex.ssp.model.LocationModel.CONTENT_URI + "/id", "1", com.ixronex.ssp.model.PriceGroupModel.CONTENT_URI + "/id", "0",
                com.ixronex.ssp.model.CallCardHdrModel.CONTENT_URI + "/company_id", "1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Hosts the stocks tab as a plain fragment in a bare activity's content view.
        CallCardStocksFragment tab = new CallCardStocksFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.stock_list);
        // Polls for up to about five seconds until the stock list has rows.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        String code = text(row, R.id.txtProductCode);
        ((TextView) row.findViewById(R.id.order_qty_1)).setText("5");
        tab.getView().findViewById(R.id.btnSave).performClick();
        // Saving fills CALLCARD_STOCKS, so this polls until that list is non-empty.
        for (int i = 0; i < 500 && MyApplication.CALLCARD_STOCKS.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, MyApplication.CALLCARD_STOCKS.size());
        // A single entry is expected: the first row's item code with quantity 5.
        assertEquals(code, MyApplication.CALLCARD_STOCKS.get(0).get(com.ixronex.ssp.model.ItemModel.CONTENT_URI + "/code"));
        assertEquals("5", MyApplication.CALLCARD_STOCKS.get(0).get("qty"));
    }
    @Test
    public void productLineIsAddedWithItsUomAndQuantityAndTheScreenClearsForTheNext() throws Exception {
        StockDbRulesTest.loadSample();
        MyApplication.SALES_DETAIL_LIST = new java.util.Vector<>();
        // MAX_DTL_LINE is reset to -1 before the screen adds its first line.
        MyApplication.MAX_DTL_LINE = -1;
        CallCardProductView screen = Robolectric.buildActivity(CallCardProductView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.os.Bundle product = new android.os.Bundle();
        product.putString("id", "1");
        // Request 0 returns product 1 as its picked product bundle.
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(com.ixronex.ssp.model.ItemModel.CONTENT_URI.toString(), product));
        // The calculator's 3.7 counts as 3 whole units.
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", "3.7"));
        // Product 1's code is shown before saving.
        assertEquals("DRK-001", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
        // Saving adds one line holding item 1, UOM 1, the quantity 3 as balance_qty, and the
        // product code.
        screen.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        java.util.Map<String, String> saved = MyApplication.SALES_DETAIL_LIST.get(0);
        assertEquals("1", saved.get("item_id"));
        assertEquals("3", saved.get("balance_qty"));
        assertEquals("1", saved.get("uom_id"));
        assertEquals("DRK-001", saved.get("ProductCode"));
        // Afterwards the screen clears the product and resets the quantity to 1 for the next line.
        assertEquals("", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.prd_qty)).getText().toString());
    }
    @Test
    public void orderScreenOpensWithASavedLineWhoseItemHasNoPriceForTheCustomer() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        // Item 5 is not priced: no price list at all for the customer's price group.
        db.execSQL("DELETE FROM item_price WHERE item_id = 5");
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        MyApplication.SELECTED_ITEM_PROMO = new java.util.HashMap<>();
        MyApplication.SALES_DETAIL_LIST = new java.util.Vector<>();
        MyApplication.SALES_DETAIL_LIST.add(line("item_id", "1", "order_qty", "2", "uom_id", "1"));
        MyApplication.SALES_DETAIL_LIST.add(line("item_id", "5", "order_qty", "3", "uom_id", "1"));

        // The order screen loads the saved lines when it opens, and it must stay open even though
        // item 5 has no price.
        Activity screen = Robolectric.buildActivity(CallCardOrderView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing());
        // Both saved lines are tagged as order lines, the priced one in its smallest UOM.
        String small = com.ixronex.ssp.util.CallCardDtlType.ORDER_SMALL.toString(), big = com.ixronex.ssp.util.CallCardDtlType.ORDER_BIG.toString();
        // Item 1's line must carry the ORDER_SMALL key; item 5's line may carry either order key.
        assertTrue(MyApplication.SALES_DETAIL_LIST.get(0).containsKey(small));
        assertTrue(MyApplication.SALES_DETAIL_LIST.get(1).containsKey(small) || MyApplication.SALES_DETAIL_LIST.get(1).containsKey(big));
    }
}
