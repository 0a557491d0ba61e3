/*
 * Opens a new call card activity for customer 1 over the sample database, with promotion 1 turned
 * into a free-goods promotion, and drives the legacy screens its tabs start. Each test finds a tab
 * fragment through tab, taps a row or button, and takes the started intent from the card's shadow.
 * It then builds the named activity itself from that intent, since Robolectric only records
 * started intents. Results come back through shared MyApplication lists and maps, or, for the term
 * list, through receiveResult on the card. tearDown resets the application after each test.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.callcard.order.CallCardHeaderFragment;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy screens a new call card's tabs open: a promotion from the promotions tab (a free-goods one, or a promotion's item group), the term list from the header. */
@RunWith(RobolectricTestRunner.class)
public class CallCardPickScreensTest {
    /**
     * The call card opened in openCard: its fragment manager holds the tabs, and its shadow
     * records the intents they start.
     */
    Activity card;

    @Before
    public void openCard() throws Exception {
        android.database.sqlite.SQLiteDatabase db = StockDbRulesTest.loadSample();
        // Cola's promotion as a free-goods (type f) promotion.
        db.execSQL("UPDATE promotion_hdr SET promotion_type = 'f' WHERE id = 1");
        MyApplication.USER_ID = "1";
        MyApplication.USERNAME = "alice";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.SELECTED_COMPANY = "1";
        MyApplication.DIVISION_LOCATION_ID = "1";
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        new SysSettings(RuntimeEnvironment.getApplication()).load();
        // As the customer screen's call card action opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMSCallCardActivity.class).putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        // visible() makes the card's window visible after setup, so its tab views can be tapped.
        card = Robolectric.buildActivity(DMSCallCardActivity.class, intent).setup().visible().get();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Returns the first fragment of the given class whose Type argument equals promoType, or the
     * first of the class if promoType is null. A fragment of that class with no arguments makes
     * getArguments() null here. If nothing matches, the test fails with an AssertionError.
     */
    private <T extends Fragment> T tab(Class<T> type, String promoType) {
        for (Fragment f : card.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && (promoType == null || promoType.equals(f.getArguments().getString("Type")))) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " missing");
    }

    /** Taps the promotions tab's row, listed by description: the chips' promotion, then the cola's. */
    Intent openPromotion(int row) throws InterruptedException {
        // The promotions tab is the instance whose Type argument is n.
        ListView promos = tab(CallCardDisplayPromoListViewV2.class, "n").getView().findViewById(android.R.id.list);
        idleUntil(() -> promos.getAdapter() != null && promos.getAdapter().getCount() > 0);
        // Exactly two rows are expected, so row 0 is the chips' promotion and row 1 is the cola's.
        assertEquals(2, promos.getAdapter().getCount());
        LegacyPickListsTest.tap(promos, row);
        // The shadow hands back the intent the tap started; nothing was launched, so the caller
        // builds that screen.
        return shadowOf(card).getNextStartedActivity();
    }

    /**
     * Checks that the tap opened the free-goods screen, builds it from the intent, and waits until
     * its list adapter is set.
     */
    private static PromoHeaderAdvViewV2 freeGoods(Intent opened) throws InterruptedException {
        assertEquals(PromoHeaderAdvViewV2.class.getName(), opened.getComponent().getClassName());
        PromoHeaderAdvViewV2 screen = Robolectric.buildActivity(PromoHeaderAdvViewV2.class, opened).setup().get();
        idleUntil(() -> screen.getListAdapter() != null);
        return screen;
    }

    @Test
    public void freeGoodsPromotionOpensFromThePromotionsTabWithItsLines() throws Exception {
        PromoHeaderAdvViewV2 screen = freeGoods(openPromotion(1));
        assertEquals("P-COLA10", ((TextView) screen.findViewById(R.id.promo_code_info)).getText().toString());
        // The promotion is shown, not chosen: the button that would choose another stays hidden.
        assertFalse(screen.findViewById(R.id.promo_code_btn).isShown());
        assertTrue(screen.findViewById(R.id.promo_code_info).isShown());
        // The free-goods promotion has a single line.
        assertEquals(1, screen.getListAdapter().getCount());

        // Saving closes the screen and adds one sales line: item 1 at an order quantity of 1.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, MyApplication.SALES_DETAIL_LIST.size());
        assertEquals("1", MyApplication.SALES_DETAIL_LIST.get(0).get("order_qty"));
        assertEquals("1", MyApplication.SALES_DETAIL_LIST.get(0).get("item_id"));
    }

    @Test
    public void freeGoodsPromotionBelowItsMinimumIsNotSaved() throws Exception {
        // This update goes through the card's own database after the card opened, so the screen
        // built next reads min_qty 2.
        com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(card).getWritableDatabase().execSQL("UPDATE promotion_hdr SET min_qty = 2 WHERE id = 1");
        PromoHeaderAdvViewV2 screen = freeGoods(openPromotion(1));
        // With min_qty 2, save shows a dialog instead: the screen stays open and no sales line is
        // added.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(0, MyApplication.SALES_DETAIL_LIST.size());
    }

    @Test
    public void promotionsTabLeftBeforeItsLoadEndsDoesNotCrash() throws Exception {
        CallCardDisplayPromoListViewV2 promos = tab(CallCardDisplayPromoListViewV2.class, "n");
        // The tab shown again starts a new load; it is held until the tab is left.
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        // Started task runnables are collected instead of run, so the test decides when the load
        // happens.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Detaching and reattaching shows the tab again, which must queue exactly one load.
        card.getFragmentManager().beginTransaction().detach(promos).commitNow();
        card.getFragmentManager().beginTransaction().attach(promos).commitNow();
        assertEquals(1, loads.size());
        // Runs the queued load; its result waits on the main looper, which is not idled until the
        // fragment is removed.
        loads.get(0).run();
        card.getFragmentManager().beginTransaction().remove(promos).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The idle delivers the result to a fragment that no longer has an activity; reaching this
        // line means it did not crash.
        assertEquals(null, promos.getActivity());
    }

    @Test
    public void promotionsItemGroupIsChosenFromItsItems() throws Exception {
        // The chips' promotion lets the customer choose one of two items: its chips or crackers.
        android.database.sqlite.SQLiteDatabase db = com.ixronex.ssp.db.factory.UserDatabaseFactory.getInstance(card).getWritableDatabase();
        // Every line is ungrouped first, so only promotion 2's lines share group 1, which
        // group_max '1' limits to one item.
        db.execSQL("UPDATE promotion_dtl SET group_by = '', is_lock = 0");
        db.execSQL("UPDATE promotion_dtl SET group_by = 1, group_max = '1' WHERE promotion_hdr_id = 2");
        // Item 5 becomes a second line of promotion 2 in the same group, so the group offers two
        // items.
        db.execSQL("INSERT INTO promotion_dtl (id, promotion_hdr_id, line_no, item_id, uom_id, uom_rate, qty, price, disc_percent_01, disc_percent_02, disc_percent_03, disc_percent_04, disc_amt, group_by, group_max, is_lock)"
                + " VALUES (3, 2, 2, 5, 1, 1, 10, 4.8, 0, 0, 0, 0, 0, 1, '1', 0)");
        // Row 0 is the chips' promotion; with an item group it opens the call card promotion
        // header, not the free-goods screen.
        Intent opened = openPromotion(0);
        assertEquals(CallCardPromoHeaderAdvView.class.getName(), opened.getComponent().getClassName());

        Activity header = Robolectric.buildActivity(CallCardPromoHeaderAdvView.class, opened).setup().get();
        ListView lines = LegacyPickListsTest.rows(header, 1);
        // Both group 1 lines appear as a single row on the header.
        assertEquals(1, lines.getAdapter().getCount());
        // Tapping the group's row starts the group selection screen.
        LegacyPickListsTest.tap(lines, 0);
        Intent choose = shadowOf(header).getNextStartedActivity();
        assertEquals(PromoGroupSelectionView.class.getName(), choose.getComponent().getClassName());

        Activity group = Robolectric.buildActivity(PromoGroupSelectionView.class, choose).setup().get();
        ListView items = LegacyPickListsTest.rows(group, 2);
        // Both items of the group are listed. Ticking row 1, item 5, and saving stores it as the
        // only selected group item.
        assertEquals(2, items.getAdapter().getCount());
        items.getAdapter().getView(1, null, items).findViewById(R.id.checkBox).performClick();
        group.findViewById(R.id.btnSave).performClick();
        assertTrue(group.isFinishing());
        assertEquals(1, MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size());
        assertEquals("5", MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(0).get("item_id"));
        // The group counts as chosen once its one item is ticked.
        assertEquals("Y", MyApplication.PROMO_ITEM_ROW_LIST.get(0).get("Status"));
    }

    @Test
    public void termChosenFromTheHeaderIsShownOnIt() throws Exception {
        // No promoType is given, so the first CallCardHeaderFragment found is used.
        View header = tab(CallCardHeaderFragment.class, null).getView();
        header.findViewById(R.id.bill_term_btn).performClick();
        // The bill term button starts the term list.
        Intent pick = shadowOf(card).getNextStartedActivity();
        assertEquals(TermListView.class.getName(), pick.getComponent().getClassName());

        Activity terms = Robolectric.buildActivity(TermListView.class, pick).setup().get();
        // The term screen's RecyclerView is found in its view tree and settled before its items
        // are counted.
        RecyclerView list = PurchaseOrdersActivityTest.find(terms.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // Clicking position 1 of the three terms sets RESULT_OK with the chosen term.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());

        // The result is handed back to the card through its shadow. The header then shows term 30D
        // and stores term id 2 in CALLCARD_HEADER.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
        assertEquals("30D", ((TextView) header.findViewById(R.id.bill_term)).getText().toString());
        assertEquals("2", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
    }
}
