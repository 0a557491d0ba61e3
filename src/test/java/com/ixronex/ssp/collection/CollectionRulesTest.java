/*
 * Checks the collection rules twice over: directly against CollectionDb on a sample database, and
 * through the collection screens run under Robolectric. setUp loads the sample tables and empties
 * the payment headers. It also sets the static division and user in MyApplication, which the
 * queries filter on. The payment and collections helpers then write rows into the shared db before
 * a query or screen reads them. Screen tests build an activity from an Intent and idle the main
 * looper until its background load has posted. They then read its views, the latest dialog or the
 * next activity it started.
 */
package com.ixronex.ssp.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.CollectionHistoryTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.collection.history.CollectionsHistoryActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.MyApplication;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The amounts collections rest on: the day's totals by payment type, and what the referred documents still owe. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {
    /**
     * The database the tests and helpers write into; the assertions rely on CollectionDb reading
     * these same rows.
     */
    private SQLiteDatabase db;
    private CollectionDb collectionDb;
    /**
     * Held in a field so the collections helper can build the screen and the calling test can
     * still ask its shadow for the next started activity.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        db = StockDbRulesTest.loadSample("customer", "debtor_payment_hdr", "debtor_trans", "do_inv_hdr", "mobile_sync", "user_ref", "rr_cn_hdr", "project", "currency");
        // Payment headers from the sample are dropped, so totals and lists count only the rows
        // each test inserts.
        db.delete("debtor_payment_hdr", null, null);
        // Division 1 and user 1 are the filters the queries run with; with SELECTED_DIVISION_ALL
        // off, rows of division 2 are expected to be left out below.
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        MyApplication.USER_ID = "1";
        collectionDb = SFADatabase.getDao(CollectionDb.class);
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * Inserts one payment header for customer 1 and salesman 1, with the given type, local amount,
     * document date and division; every other column keeps its table default.
     */
    private void payment(String type, double amt, String date, String division) {
        ContentValues v = new ContentValues();
        v.put("customer_id", 1);
        v.put("salesman_id", 1);
        v.put("division_id", division);
        v.put("payment_type", type);
        v.put("payment_local_amt", amt);
        v.put("doc_date", date);
        db.insert("debtor_payment_hdr", null, v);
    }

    @Test
    public void summaryTotalsTheDivisionsPaymentsByTypeWithinTheDates() {
        // Only the first three rows should count: the 999 row falls on the day before the range
        // and the 77 row is in division 2, so cash stays 200 rather than 200 + 999 + 77.
        payment("c", 200, "2026-12-01 10:00:00", "1");
        payment("Q", 100, "2026-12-02 11:00:00", "1");
        payment("o", 30, "2026-12-03 09:00:00", "1");
        payment("c", 999, "2026-11-30 10:00:00", "1");
        payment("c", 77, "2026-12-02 10:00:00", "2");

        // The range ends at midnight of its last day, yet the online payment at 09:00 that day is
        // still expected to count as 30.
        CollectionSummaryObject sum = collectionDb.getCollectionSummary(new DateTime(2026, 12, 1, 0, 0), new DateTime(2026, 12, 3, 0, 0), DebtorPaymentDate.DOC);

        assertEquals(200, sum.getTotalCash(), 0.001);
        assertEquals(100, sum.getTotalCheque(), 0.001);
        assertEquals(30, sum.getTotalOnline(), 0.001);
    }

    @Test
    public void referredInvoicesOweTheirAmountLessWhatWasPaid() {
        ContentValues a = new ContentValues();
        // INV-A owes 100 - 30 = 70 and INV-B owes 50 - 0 = 50.
        a.put("doc_type", "IN"); a.put("doc_no", "INV-A"); a.put("amt", 100); a.put("paid_amt", 30);
        db.insert("debtor_trans", null, a);
        ContentValues b = new ContentValues();
        b.put("doc_type", "IN"); b.put("doc_no", "INV-B"); b.put("amt", 50); b.put("paid_amt", 0);
        db.insert("debtor_trans", null, b);

        // 70 + 50 = 120; INV-MISSING has no row and adds nothing rather than failing the sum.
        assertEquals(120, collectionDb.getInvTotalAmt(new String[] {"INV-A", "INV-B", "INV-MISSING"}), 0.001);
        // INV-A is stored with doc_type IN, so the CN total over it comes to 0.
        assertEquals(0, collectionDb.getCNTotalAmt(new String[] {"INV-A"}), 0.001);
    }

    @Test
    public void outstandingDocumentsOweTheirUnpaidLocalAmountSignedForSettlement() {
        // Sample documents are cleared so only the four rows below can appear as outstanding.
        db.delete("debtor_trans", null, null);
        // Each row is doc_type, doc_no, amount, paid, sign, division; the amount and paid values
        // also fill the local columns.
        String[][] docs = {{"IN", "INV-A", "100", "30", "-1", "1"}, {"IN", "INV-PAID", "50", "50", "-1", "1"},
                {"CN", "CN-A", "20", "0", "1", "1"}, {"IN", "INV-HC", "40", "0", "-1", "2"}};
        for (String[] d : docs) {
            ContentValues v = new ContentValues();
            v.put("customer_id", 1); v.put("doc_type", d[0]); v.put("doc_no", d[1]); v.put("amt", d[2]); v.put("paid_amt", d[3]);
            v.put("local_amt", d[2]); v.put("paid_local_amt", d[3]); v.put("sign", d[4]); v.put("division_id", d[5]);
            db.insert("debtor_trans", null, v);
        }

        // Customer 1 in division 1, sorted by doc_no so the order asserted below is fixed.
        List<Map<String, Object>> open = collectionDb.loadOutstandingDebtorTrans("1", "1", null, Comparator.comparing(m -> (String) m.get("doc_no")));

        // INV-PAID drops out because 50 of 50 is paid, and INV-HC drops out because it is in
        // division 2.
        assertEquals(List.of("CN-A", "INV-A"), open.stream().map(m -> m.get("doc_no")).collect(Collectors.toList()));
        // Balance is the unpaid local amount times the negated sign: INV-A gives (100 - 30) × 1 =
        // 70 and CN-A gives 20 × -1 = -20. Both come back as strings with one decimal.
        assertEquals(List.of("-20.0", "70.0"), open.stream().map(m -> m.get("Balance")).collect(Collectors.toList()));
    }

    /**
     * Three headers in division 1: two for customer 1 with status 0 and -1, and one for customer
     * 2. Opened for customer 1, each screen must list exactly one of them, so the status decides
     * which. The single row is tapped before the list is returned.
     */
    private RecyclerView collections(Class<? extends Activity> screen) throws Exception {
        for (String[] c : new String[][] {{"ORA1-00101", "1", "0"}, {"ORA1-00102", "2", "0"}, {"ORA1-00103", "1", "-1"}}) {
            ContentValues v = new ContentValues();
            v.put("doc_code", c[0]); v.put("customer_id", c[1]); v.put("status", c[2]); v.put("division_id", "1");
            v.put("doc_date", "2026-12-01 10:00:00"); v.put("payment_type", "c"); v.put("payment_amt", 50); v.put("balance_amt", 0); v.put("currency_id", 1);
            db.insert("debtor_payment_hdr", null, v);
        }
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        intent.putExtra("division_id", "1");
        // The customer id travels under the string form of CustomerModel.CONTENT_URI as its key.
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Waits, through the purchase-order tests' helper, for the list to be filled before it is
        // counted.
        PurchaseOrdersActivityTest.settle(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return list;
    }

    @Test
    public void collectionsListTheCustomersLiveCollectionsAndOpenTheTappedOne() throws Exception {
        RecyclerView list = collections(CollectionsActivity.class);
        // The live list must show the status 0 row.
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("ORA1-00101"));
        assertEquals(CollectionTabActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectionsHistoryListsTheCustomersPostedCollectionsReadOnly() throws Exception {
        RecyclerView list = collections(CollectionsHistoryActivity.class);
        // The history list must show the status -1 row, and it opens that row with ViewOnly set.
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("ORA1-00103"));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionHistoryTabView.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("ViewOnly", false));
    }

    @Test
    public void collectionRefusesSettlementsBeyondThePaymentAndShowsTheBalance() throws Exception {
        StockDbRulesTest.loadSample();
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CollectionTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        activity = Robolectric.buildActivity(CollectionTabActivity.class, intent).setup().get();
        // Waits about three seconds (30 × 100 ms), idling the main looper each time so the
        // screen's background load can post its results.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Two settlements of 30 and 80 with sign -1, 110 in all, set against a payment of 100
        // typed below.
        MyApplication.PAYMENT_LIST.add(new HashMap<>(Map.of("ko_amt", "30", "sign", "-1")));
        MyApplication.PAYMENT_LIST.add(new HashMap<>(Map.of("ko_amt", "80", "sign", "-1")));
        ((TextView) activity.findViewById(R.id.paymentAmt)).setText("100");
        ((TextView) activity.findViewById(R.id.paymentCode)).setText("ORA1-09001");
        ((TextView) activity.findViewById(R.id.description)).setText("Cash for INV-A");

        activity.findViewById(R.id.btnSave).performClick();

        // 100 - 110 = -10, shown as -10.0.
        assertEquals("-10.0", ((TextView) activity.findViewById(R.id.balanceAmt)).getText().toString());
        String dialog = InvoiceHistTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // Saving is refused with the Payment_amount_less_than message, and the screen stays open
        // rather than finishing.
        assertTrue(dialog.contains(activity.getString(R.string.Payment_amount_less_than)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void collectionOpensFromATouchedScreenWithTheFirstPaymentType() throws Exception {
        // A tapped button leaves the screen in touch mode, where only a spinner keeps a selection.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        StockDbRulesTest.loadSample();
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CollectionTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        activity = Robolectric.buildActivity(CollectionTabActivity.class, intent).setup().get();

        // The selected item is a SpinnerItem whose value is the payment type code; c is expected
        // to be selected first.
        assertEquals("c", ((com.rallevia.frameworkui.spinner.SpinnerItem) ((android.widget.AdapterView<?>) activity.findViewById(R.id.spinnerPaymentType)).getSelectedItem()).getValue());
    }

    @Test
    public void editedCollectionKeepsItsStoredRateForTheLocalAmount() throws Exception {
        // Collection 1 (200.00) was saved at a rate of 1; the rate synced since is 4.2.
        SQLiteDatabase all = StockDbRulesTest.loadSample();
        // Every rate becomes 4.2, so recomputing would give 200 × 4.2 = 840 instead of 200.
        all.execSQL("UPDATE currency_rate SET rate = 4.2");
        // Status 0 is the state that the live collections list shows, as in the collections
        // helper.
        all.execSQL("UPDATE debtor_payment_hdr SET status = 0 WHERE id = 1");
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.SYSTEM_SETTINGS.put("moColEdit", "1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CollectionTabActivity.class);
        // The stored payment with id 1 is opened by passing its id under the DebtorPaymentHdrModel
        // URI key.
        intent.putExtra(com.ixronex.ssp.model.DebtorPaymentHdrModel.CONTENT_URI.toString(), "1");
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), "1");
        activity = Robolectric.buildActivity(CollectionTabActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Saved with no change typed in, so any difference in the row comes from the save itself.
        activity.findViewById(R.id.btnSave).performClick();

        try (android.database.Cursor c = all.rawQuery("SELECT currency_rate, payment_local_amt FROM debtor_payment_hdr WHERE id = 1", null)) {
            assertTrue(c.moveToFirst());
            // The rate stays the stored 1 and the local amount stays 200, not 840.
            assertEquals(1, c.getDouble(0), 0.001);
            assertEquals(200, c.getDouble(1), 0.001);
        }
    }
}
