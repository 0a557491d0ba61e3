/*
 * Tests of CallCardPromoHeaderAdvView's quantity, discount, tax and free-goods rules, run on the
 * call card that CallCardPickScreensTest opens before each test and closes after it. Each test
 * first reshapes the promotion in the user database with raw SQL, because the screen reads its
 * promotion_hdr and promotion_dtl rows only when it opens. It then drives quantities through the
 * calculator result and reads the computed rows from MyApplication.PROMO_ITEM_ROW_LIST. Saving
 * either closes the screen and fills MyApplication.SALES_DETAIL_LIST or leaves a message dialog
 * open, which save() turns into a string. Every UPDATE therefore has to run before chips() opens
 * the screen.
 */
package com.ixronex.ssp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * The rules the promotion header (CallCardPromoHeaderAdvView, opened from a new call card's promotions tab) computes
 * from promotion_hdr/promotion_dtl when the user sets quantities and saves: the chips promotion (buy 10 at 3.20, tax 6% on top).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoHeaderRulesTest {
    /**
     * The card screen and its database come from this fixture, so openCard and tearDown here only
     * delegate to it.
     */
    private final CallCardPickScreensTest pick = new CallCardPickScreensTest();

    @Before
    public void openCard() throws Exception {
        pick.openCard();
    }

    @After
    public void tearDown() throws Exception {
        pick.tearDown();
    }

    private void sql(String s) {
        // This writes to the same database the card screen uses, so changes made before chips()
        // show up in the next screen opened.
        UserDatabaseFactory.getInstance(pick.card).getWritableDatabase().execSQL(s);
    }

    /** A second line of the chips promotion: crackers (item 5) at the given price and discount. */
    private void addLine(int id, int item, double qty, double price, double disc, String groupBy) {
        // Each added line belongs to header 2, uses its id as its line number, and has uom 1 at
        // rate 1 with only the first discount set. Its group maximum is '1' and is_lock is 0, so
        // it starts unlocked, and the group_by text is quoted as given.
        sql("INSERT INTO promotion_dtl (id, promotion_hdr_id, line_no, item_id, uom_id, uom_rate, qty, price, disc_percent_01, disc_percent_02, disc_percent_03, disc_percent_04, disc_amt, group_by, group_max, is_lock)"
                + " VALUES (" + id + ", 2, " + id + ", " + item + ", 1, 1, " + qty + ", " + price + ", " + disc + ", 0, 0, 0, 0, '" + groupBy + "', '1', 0)");
    }

    private CallCardPromoHeaderAdvView open(Intent opened) throws Exception {
        // The intent has to target the header screen, whether the card's tab produced it or a test
        // built it.
        assertEquals(CallCardPromoHeaderAdvView.class.getName(), opened.getComponent().getClassName());
        CallCardPromoHeaderAdvView screen = Robolectric.buildActivity(CallCardPromoHeaderAdvView.class, opened).setup().get();
        // This goes through LegacyPickListsTest.rows with a count of one before the screen is
        // handed back.
        LegacyPickListsTest.rows(screen, 1);
        return screen;
    }

    private CallCardPromoHeaderAdvView chips() throws Exception {
        // This opens the first promotion on the card's promotions tab, which the fixture's data
        // makes the chips promotion.
        return open(pick.openPromotion(0));
    }

    /** Taps a quantity field (the set count, or a row's line quantity) and types the value on the calculator. */
    private static void type(Activity screen, View field, String value) {
        field.performClick();
        // The field's click starts the calculator. The reply sends the same itemID back that the
        // request carried, so the screen can place the number on the right line, and idling lets
        // the recomputation run.
        Intent calc = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(calc, Activity.RESULT_OK, new Intent().putExtra("CALCULATOR", value).putExtra("itemID", calc.getStringExtra("itemID")));
        ShadowLooper.idleMainLooper();
    }

    private static void typeLine(Activity screen, int row, String value) throws Exception {
        ListView list = LegacyPickListsTest.rows(screen, row + 1);
        // A fresh row view comes from the adapter with no convertView, so its quantity field is
        // bound to that row's data.
        type(screen, list.getAdapter().getView(row, null, list).findViewById(R.id.txtPromoQty), value);
    }

    private static Map<String, String> line(int i) {
        // These rows are the screen's computed lines, which the asserts read after each change.
        return MyApplication.PROMO_ITEM_ROW_LIST.get(i);
    }

    /** Saves; returns the error shown, or null when the screen closed. */
    private static String save(Activity screen) {
        // Resetting first means the latest dialog can only be one that this save raised.
        ShadowDialog.reset();
        screen.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        // A closed screen means the save was accepted.
        if (screen.isFinishing()) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.messageLbl)).getText().toString();
    }

    @Test
    public void discountsCascadeAndTaxIsAddedOnTopOrBackedOut() throws Exception {
        // Two cascading discounts on the chips line, before the screen is opened.
        sql("UPDATE promotion_dtl SET disc_percent_01 = 10, disc_percent_02 = 5 WHERE id = 2");
        Activity screen = chips();
        // 32.00 less 10% (3.20) less 5% of 28.80 (1.44) leaves 27.36, and 6% tax on top.
        assertEquals("32.0", line(0).get("order_amt"));
        // The discount is 3.20 + 1.44 = 4.64. The tax is 6% of 27.36 = 1.6416, shown as 1.64, and
        // the net is 27.36 + 1.64 = 29.00.
        assertEquals("4.64", line(0).get("disc_amt"));
        assertEquals("1.64", line(0).get("tax_amt"));
        assertEquals("29.0", line(0).get("net_amt"));
        // The screen is closed so the next chips() opens it afresh with the changed tax group.
        screen.onBackPressed();

        sql("UPDATE tax_group SET inclusive = 1 WHERE id = 1");
        chips();
        // An inclusive tax is held in the 27.36.
        assertEquals("1.55", line(0).get("tax_amt"));
        assertEquals("27.36", line(0).get("net_amt"));
    }

    @Test
    public void setsMultiplyTheLinesAndAHandTypedLineKeepsItsMinimum() throws Exception {
        CallCardPromoHeaderAdvView screen = chips();
        // Only whole sets count: 2.7 is two sets of ten.
        type(screen, screen.findViewById(R.id.promo_qty), "2.7");
        // Two sets of 10 at 3.20 make 64.00, and 6% tax adds 3.84 for 67.84.
        assertEquals("20.0", line(0).get("qty"));
        assertEquals("67.84", line(0).get("net_amt"));

        ShadowDialog.reset();
        typeLine(screen, 0, "5");
        // Typing 5, below the item's minimum of 10, raises the message and sets the line back to
        // 10.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageLbl)).getText().toString().startsWith("Min qty for item : 10"));
        assertEquals("10", line(0).get("qty"));
        typeLine(screen, 0, "12");
        assertEquals("12", line(0).get("qty"));
        // 12 x 3.20 = 38.40 plus 2.30 tax is 40.70.
        assertEquals("40.7", line(0).get("net_amt"));
    }

    @Test
    public void quantityPromotionIsSavedOnlyBetweenItsMinimumAndMaximum() throws Exception {
        sql("UPDATE promotion_hdr SET min_qty = 15, max_qty = 20 WHERE id = 2");
        CallCardPromoHeaderAdvView screen = chips();
        // The default ten is under the header's minimum of 15.
        assertEquals("Select Min Qty : 15", save(screen));
        typeLine(screen, 0, "25");
        assertEquals("Exceeded max qty: 20", save(screen));
        // The refused saves stored nothing.
        assertEquals(0, MyApplication.SALES_DETAIL_LIST.size());
        typeLine(screen, 0, "18");
        assertEquals(null, save(screen));
        // 18 lies within 15..20, so the screen closes and the row carries the typed quantity.
        assertEquals("18", ((Map<String, String>) MyApplication.SALES_DETAIL_LIST.get(0)).get("order_qty"));
    }

    @Test
    public void freeLinesGrowWithTheSetsThePaidQuantityEarns() throws Exception {
        // Both added lines count as free goods (FOC), one by its zero price and one by its 100%
        // discount.
        addLine(3, 5, 1, 0, 0, "");   // free by its zero price
        addLine(4, 2, 2, 1, 100, ""); // free by its whole discount
        CallCardPromoHeaderAdvView screen = chips();
        assertEquals("FOC", line(1).get("FOC"));
        assertEquals("FOC", line(2).get("FOC"));
        assertEquals("1.0", line(1).get("qty"));
        // 25 paid at a minimum of 10 earn two sets.
        typeLine(screen, 0, "25");
        // 25 / 10 rounds down to 2 sets, so the free lines scale to 1 x 2 and 2 x 2.
        assertEquals("2.0", line(1).get("qty"));
        assertEquals("4.0", line(2).get("qty"));
        assertEquals("0.0", line(2).get("net_amt"));
        assertEquals(null, save(screen));
        // The paid line and both free lines are saved.
        assertEquals(3, MyApplication.SALES_DETAIL_LIST.size());
    }

    @Test
    public void valuePromotionCountsSetsByAmountAndAllowsTwentyCentsShort() throws Exception {
        addLine(3, 5, 1, 0, 0, "");
        // Value validation compares the amount instead of the quantity. The paid amount here is 10
        // x 3.20 x 1.06 = 33.92.
        sql("UPDATE promotion_hdr SET validation_type = 'v', min_amt = 34.15 WHERE id = 2");
        CallCardPromoHeaderAdvView screen = chips();
        // 33.92 is 0.23 short of 34.15.
        assertEquals("Select Min Value : 34.15", save(screen));
        screen.onBackPressed();

        sql("UPDATE promotion_hdr SET min_amt = 16 WHERE id = 2");
        screen = chips();
        // 33.92 / 16 = 2.12, which rounds down to two sets, so the free line doubles.
        assertEquals("2.0", line(1).get("qty"));
        assertEquals(null, save(screen));
    }

    @Test
    public void unlockPromotionCountsOnlyItsUnlockedLinesTowardTheMinimum() throws Exception {
        addLine(3, 5, 4, 4.8, 0, "");
        // The chips line is locked, and only the added crackers line at 4 stays unlocked.
        sql("UPDATE promotion_dtl SET is_lock = 1 WHERE id = 2");
        sql("UPDATE promotion_hdr SET promotion_type = 'w', min_qty = 5 WHERE id = 2");
        CallCardPromoHeaderAdvView screen = chips();
        // For this promotion type the screen shows the unlocked-minimum row.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.table_row_minimumUnlock).getVisibility());
        // 14 paid, but only the 4 crackers are unlocked.
        assertEquals("Select Min Qty : 5", save(screen));
        // Raising the unlocked crackers to 5 meets the minimum of 5.
        typeLine(screen, 1, "5");
        assertEquals(null, save(screen));
    }

    @Test
    public void groupMustBeChosenUpToItsMaximumBeforeTheSave() throws Exception {
        // Both lines join group 1, from which only one may be chosen, so the save is refused until
        // a choice is made.
        sql("UPDATE promotion_dtl SET group_by = 1, group_max = '1' WHERE id = 2");
        addLine(3, 5, 10, 4.8, 0, "1");
        CallCardPromoHeaderAdvView header = chips();
        assertEquals("Please select", save(header));

        // Tapping the group's row starts the group selection screen, which is built here from the
        // intent that was started.
        LegacyPickListsTest.tap(LegacyPickListsTest.rows(header, 1), 0);
        Intent choose = shadowOf(header).getNextStartedActivity();
        Activity group = Robolectric.buildActivity(PromoGroupSelectionView.class, choose).setup().get();
        ListView items = LegacyPickListsTest.rows(group, 2);
        items.getAdapter().getView(0, null, items).findViewById(R.id.checkBox).performClick();
        // A tick past the group's maximum is taken back.
        View second = items.getAdapter().getView(1, null, items).findViewById(R.id.checkBox);
        second.performClick();
        assertFalse(((android.widget.CheckBox) second).isChecked());
        group.findViewById(R.id.btnSave).performClick();
        // The reply to the header carries no data and a cancelled code. The save below succeeds
        // all the same.
        shadowOf(header).receiveResult(choose, Activity.RESULT_CANCELED, null);

        assertEquals(null, save(header));
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        Map<String, String> saved = (Map<String, String>) MyApplication.SALES_DETAIL_LIST.get(0);
        // Only the chips line, item 4, is saved, with its quantity and its tax group id.
        assertEquals("4", saved.get("item_id"));
        assertEquals("10.0", saved.get("order_qty"));
        assertEquals("1", saved.get("tax_id_04"));
    }

    @Test
    public void reopenedPromotionKeepsItsSetsAndReplacesItsSavedLines() throws Exception {
        CallCardPromoHeaderAdvView screen = chips();
        // Two sets are saved, so the saved line's promo_uuid identifies this use of the promotion.
        type(screen, screen.findViewById(R.id.promo_qty), "2");
        save(screen);
        String uuid = ((Map<String, String>) MyApplication.SALES_DETAIL_LIST.get(0)).get("promo_uuid");
        // As the order preview's promotion row opens it.
        Intent reopen = new Intent(pick.card, CallCardPromoHeaderAdvView.class)
                .putExtra(CallCardDtlModel.CONTENT_URI.toString(), uuid).putExtra("promotion_hdr_id", "2").putExtra("id", "2");
        // The extras give the saved uuid under the detail model's URI key, along with the header
        // id.
        screen = open(reopen);
        assertEquals("2", ((TextView) screen.findViewById(R.id.promo_qty)).getText().toString());
        assertEquals("20.0", line(0).get("qty"));
        assertEquals(null, save(screen));
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        String newUuid = ((Map<String, String>) MyApplication.SALES_DETAIL_LIST.get(0)).get("promo_uuid");
        // A second save gives the promotion a new uuid and does not add a second copy. Both
        // SALES_DETAIL_LIST and SELECTED_ITEM_PROMO for item 4 hold one entry.
        assertFalse(uuid.equals(newUuid));
        assertEquals(newUuid, MyApplication.SELECTED_ITEM_PROMO.get("4").get(0).get("promo_uuid"));
        assertEquals(1, MyApplication.SELECTED_ITEM_PROMO.get("4").size());
    }
}
