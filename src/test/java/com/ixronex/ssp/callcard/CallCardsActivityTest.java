/*
 * Builds the pending and history call card screens against sample tables and checks what their
 * RecyclerView lists and what a tap starts. The pending list reads the division and flags from its
 * intent extras and shows only cards that have a CC row in mobile_sync. The history list gets no
 * extras and uses MyApplication.USER_ID and SELECTED_DIVISION. The open, docCode and tap helpers
 * serve both tests and rely on the list being settled first, so view holders exist.
 */
package com.ixronex.ssp.callcard;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.DMSCallCardHistoryTabViewV2;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.callcard.history.CallCardsHistActivity;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The call card lists: the cards waiting for upload of the picked division, opened for editing
 * on a tap, and the user's sent cards of the division, opened as history on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCardsActivityTest {
    /**
     * Both tests load sample tables and set static fields of MyApplication, so the app is reset
     * after each.
     */
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Builds the screen, finds a RecyclerView in its decor view and settles it so the adapter has
     * loaded and rows are laid out before anything reads them.
     */
    private static RecyclerView open(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        settle(list);
        return list;
    }

    /**
     * Reads the document code label of the row bound at that adapter position. The holder exists
     * only for a laid-out row, which open's settling provides.
     */
    private static String docCode(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.docCodeLbl)).getText().toString();
    }

    /**
     * Clicks the row's item view and returns the intent started by the activity that the list's
     * context is.
     */
    private static Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Shadows.shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void pendingListShowsTheDivisionsUnsentCardsAndOpensTheTappedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "call_card_hdr", "mobile_sync");
        // Cards 1 and 2 wait for upload; card 3 was sent, card 4 is of division 2.
        String[][] cards = {{"1", "CCA1-00001", "1", "1"}, {"2", "CCA1-00002", "2", "1"}, {"3", "CCA1-00003", "1", "1"}, {"4", "CCA2-00001", "1", "2"}};
        for (String[] c : cards) {
            // Each row binds id, doc_code, customer_id and division_id in that order. Every card
            // is an 'm' order with a net amount of 10.
            db.execSQL("INSERT INTO call_card_hdr (id, doc_code, customer_id, division_id, order_type, net_amt) VALUES (?, ?, ?, ?, 'm', 10)", c);
        }
        for (String id : new String[]{"1", "2", "4"}) {
            // Only cards 1, 2 and 4 get a CC sync row, so card 3 counts as sent.
            db.execSQL("INSERT INTO mobile_sync (doc_id, doc_type) VALUES (?, 'CC')", new String[]{id});
        }
        // SELECTED_DIVISION is set to the same division as the division_id extra below.
        MyApplication.SELECTED_DIVISION = "1";

        // As the pending sync screen's call card button starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCardsActivity.class)
                .putExtra("division_id", "1").putExtra("Unsync", true).putExtra("All", false);
        RecyclerView list = open(CallCardsActivity.class, intent);
        // Card 3 has no sync row and card 4 is in division 2, leaving cards 1 and 2, with
        // CCA1-00002 listed first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CCA1-00002", docCode(list, 0));
        assertEquals("CCA1-00001", docCode(list, 1));

        Intent opened = tap(list, 0);
        assertEquals(DMSCallCardActivity.class.getName(), opened.getComponent().getClassName());
        // The edit screen gets the card id under CallCardHdrModel.CONTENT_URI + "/id" and card 2's
        // customer id, 2, under the CustomerModel.CONTENT_URI key.
        assertEquals("2", opened.getStringExtra(CallCardHdrModel.CONTENT_URI + "/id"));
        assertEquals("2", opened.getStringExtra(com.ixronex.ssp.model.CustomerModel.CONTENT_URI.toString()));
    }

    @Test
    public void historyShowsTheUsersSentCardsOfTheDivisionAndOpensTheTappedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample("customer", "currency", "call_card_hdr_c");
        // The sample cards 1 and 2 are alice's in division 1, card 3 is bob's; card 8 is of division 2.
        db.execSQL("INSERT INTO call_card_hdr_c (id, doc_code, salesman_id, division_id, customer_id, doc_date, net_amt, status) VALUES (8, 'CCA2-00001', 1, 2, 1, '2026-12-01', 10, 0)");
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";

        // As the home screen's sales menu starts it.
        RecyclerView list = open(CallCardsHistActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallCardsHistActivity.class));
        // Only user 1's two division-1 cards are listed, with CCA1-00002 before CCA1-00001, so
        // position 1 is card 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CCA1-00002", docCode(list, 0));

        Intent opened = tap(list, 1);
        assertEquals(DMSCallCardHistoryTabViewV2.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra(CallCardHdrModel.CONTENT_URI + "/id"));
        // The history screen is told it shows history through the Type extra and gets the card id
        // under the same key the edit screen uses.
        assertEquals("History", opened.getStringExtra("Type"));
    }
}
