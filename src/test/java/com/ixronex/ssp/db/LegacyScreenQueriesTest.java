/*
 * Tests the SQL behind older list and summary screens. Each test creates only the tables its query
 * reads in a fresh database and inserts a few rows, some placed just outside a filter. It then
 * checks the rows, order or totals that SspDb returns. openFreshDatabase runs before each test: it
 * resets the user database factory, initialises SFADatabase and sets the global division and user
 * that the queries filter on. Because each table is built per test, it holds only the columns that
 * test's query touches.
 */
package com.ixronex.ssp.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** The queries written for the legacy screens: collection summary, call card removal, product, currency and promotion lists. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreenQueriesTest {
    /**
     * Context of the test application, passed to every SspDb call.
     */
    private Context context;
    /**
     * Connection the tests use to create tables, insert rows and read the results back.
     */
    private SQLiteDatabase db;

    @Before
    public void openFreshDatabase() {
        context = ApplicationProvider.getApplicationContext();
        // The factory is reset before init and getDbConnection so the connection opened below is a
        // new one. The tests' plain CREATE TABLE statements would fail on a table left over from
        // an earlier test.
        UserDatabaseFactory.resetInstance();
        SFADatabase.init(true);
        db = new DbUtil().getDbConnection(context);
        // The queries read these globals. Division 1 and user 9 match the rows inserted by the
        // tests.
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.USER_ID = "9";
    }

    @Test
    public void collectionSummaryTotalsTheDaysPaymentsByTypeAndCustomer() {
        db.execSQL("CREATE TABLE currency (id INTEGER PRIMARY KEY, symbol TEXT)");
        db.execSQL("CREATE TABLE customer (id INTEGER PRIMARY KEY, code TEXT, company_name TEXT)");
        db.execSQL("CREATE TABLE debtor_payment_hdr (id INTEGER PRIMARY KEY, customer_id INTEGER, division_id INTEGER, salesman_id INTEGER, doc_date TEXT, status INTEGER, payment_type TEXT, payment_local_amt NUMERIC)");
        db.execSQL("INSERT INTO currency VALUES (1, 'RM')");
        db.execSQL("INSERT INTO customer VALUES (1, 'C1', 'Alpha'), (2, 'C2', 'Beta')");
        // Only rows 1, 2 and 3 should count. Row 4 has status -1, row 5 is the next day and row 6
        // is in division 2. Each excluded row carries 999, so a leak would show in the totals.
        db.execSQL("INSERT INTO debtor_payment_hdr VALUES (1, 1, 1, 9, '2025-03-04 10:00:00', 4, 'c', 100), (2, 2, 1, 9, '2025-03-04 11:00:00', 4, 'c', 50),"
                + " (3, 1, 1, 9, '2025-03-04 12:00:00', 4, 'q', 70), (4, 1, 1, 9, '2025-03-04 13:00:00', -1, 'c', 999),"
                + " (5, 1, 1, 9, '2025-03-05 10:00:00', 4, 'c', 999), (6, 1, 2, 9, '2025-03-04 10:00:00', 4, 'c', 999)");
        SspDb sspDb = new SspDb(context);

        // Month 2 selects the 2025-03-04 rows, so the month argument is zero-based, as in
        // Calendar.
        Vector<HashMap<String, String>> byType = sspDb.loadTotalCollectionByType(context, 2025, 2, 4);
        Vector<HashMap<String, String>> byCust = sspDb.loadTotalCollectionByCust(context, 2025, 2, 4);

        // By type: c is 100 + 50 = 150 and q is 70. By customer the rows are split by customer and
        // payment type (C1/c 100, C1/q 70, C2/c 50), which gives three rows with Beta's 50 last.
        assertEquals(2, byType.size());
        assertEquals("c", byType.get(0).get("PaymentType"));
        assertEquals(150, Double.parseDouble(byType.get(0).get("TotalAmt")), 0);
        assertEquals(70, Double.parseDouble(byType.get(1).get("TotalAmt")), 0);
        assertEquals("RM", byType.get(1).get("symbol"));
        assertEquals(3, byCust.size());
        assertEquals("C1", byCust.get(0).get("code"));
        assertEquals("Beta", byCust.get(2).get("company_name"));
        assertEquals(50, Double.parseDouble(byCust.get(2).get("TotalAmt")), 0);
    }

    @Test
    public void deletingACallCardRemovesItsLinesAndSyncEntryOnly() {
        db.execSQL("CREATE TABLE call_card_hdr (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE call_card_dtl (id INTEGER PRIMARY KEY, hdr_id INTEGER)");
        db.execSQL("CREATE TABLE mobile_sync (id INTEGER PRIMARY KEY, doc_type TEXT, doc_id INTEGER)");
        db.execSQL("INSERT INTO call_card_hdr VALUES (1), (2)");
        db.execSQL("INSERT INTO call_card_dtl VALUES (1, 1), (2, 1), (3, 2)");
        // Sync row 2 shares doc_id 1 with card 1 but is an SO entry. Only the CC entry for card 1
        // may be removed.
        db.execSQL("INSERT INTO mobile_sync VALUES (1, 'CC', 1), (2, 'SO', 1), (3, 'CC', 2)");

        assertEquals(true, new SspDb(context).deleteCallCard(context, "1"));

        // What remains is header 2, its single line, and sync rows 2 and 3.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "call_card_hdr"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "call_card_dtl", "hdr_id = 2"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "mobile_sync"));
    }

    @Test
    public void productListKeepsOrDropsServiceItemsAndCurrencySearchMatchesCodeOrName() {
        db.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, code TEXT, description TEXT, description1 TEXT, longdescription1 TEXT, longdescription2 TEXT,"
                + " dimension TEXT, barcode TEXT, ref_code TEXT, status TEXT, type TEXT, useryesno_03 INTEGER, item_group_id INTEGER, is_service_item INTEGER)");
        db.execSQL("CREATE TABLE item_division (item_id INTEGER, division_id INTEGER)");
        db.execSQL("CREATE TABLE inventory (item_id INTEGER, location_id INTEGER, balance_qty NUMERIC, ob_qty NUMERIC)");
        db.execSQL("CREATE TABLE currency (id INTEGER PRIMARY KEY, code TEXT, description TEXT, symbol TEXT)");
        // Both items are in division 1 and item group 5. Item 2 is the service item.
        db.execSQL("INSERT INTO item VALUES (1, 'P1', 'Soap', '', '', '', '', '', '', 'a', 's', 0, 5, 0), (2, 'S1', 'Delivery', '', '', '', '', '', '', 'a', 's', 0, 5, 1)");
        db.execSQL("INSERT INTO item_division VALUES (1, 1), (2, 1)");
        db.execSQL("INSERT INTO currency VALUES (1, 'MYR', 'Ringgit', 'RM'), (2, 'SGD', 'Singapore dollar', 'S$')");
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        SspDb sspDb = new SspDb(context);
        String byDesc = "com.ixronex.ssp.comparer.ProductListByDescComparer";

        // With all three flags false both items return. Setting the second flag returns only the
        // service item, and setting the third returns only the goods item.
        assertEquals(2, sspDb.searchProduct(context, "", "1", "5", byDesc, false, false, false, null).size());
        Vector<?> services = sspDb.searchProduct(context, "", "1", "5", byDesc, false, true, false, null);
        Vector<?> goods = sspDb.searchProduct(context, "", "1", "5", byDesc, false, false, true, null);
        assertEquals(1, services.size());
        assertEquals("2", ((HashMap<?, ?>) services.get(0)).get("id"));
        assertEquals(1, goods.size());
        assertEquals("1", ((HashMap<?, ?>) goods.get(0)).get("id"));
        // The keyword "singapore" finds SGD through its description despite the difference in
        // case. An empty keyword returns both currencies.
        assertEquals("SGD", sspDb.searchCurrency(context, "singapore").get(0).get("code"));
        assertEquals(2, sspDb.searchCurrency(context, "").size());
    }

    @Test
    public void promotionListsSplitNewProductPromotionsFromTheOthers() {
        db.execSQL("CREATE TABLE promotion_hdr (id INTEGER PRIMARY KEY, code TEXT, description TEXT, description_01 TEXT, description_02 TEXT, valid_from TEXT, valid_to TEXT, promotion_type TEXT)");
        db.execSQL("CREATE TABLE customer_promotion (promotion_hdr_id INTEGER, customer_id INTEGER, division_id INTEGER, userfield_01 TEXT, userfield_02 TEXT, userfield_03 TEXT)");
        db.execSQL("CREATE TABLE promotion_division (promotion_hdr_id INTEGER, division_id INTEGER)");
        db.execSQL("INSERT INTO promotion_hdr VALUES (1, 'NEW', 'New soap', '', '', '2000-01-01', '2999-12-31', 'd'), (2, 'FOC', 'Buy 2 get 1', '', '', '2000-01-01', '2999-12-31', 'f'),"
                + " (3, 'ONE', 'Single', '', '', '2000-01-01', '2999-12-31', 's'), (4, 'OLD', 'Expired', '', '', '2000-01-01', '2001-01-01', 'f')");
        // Customer 3 is linked to all four promotions. Promotion 4 ended in 2001, and none of the
        // three lists returns it.
        db.execSQL("INSERT INTO customer_promotion VALUES (1, 3, 1, '', '', ''), (2, 3, 1, '', '', ''), (3, 3, 1, '', '', ''), (4, 3, 1, '', '', '')");
        db.execSQL("INSERT INTO promotion_division VALUES (1, 1), (2, 1), (3, 1), (4, 1)");
        MyApplication.SELECTED_CUSTOMER_ID = "3";
        SspDb sspDb = new SspDb(context);
        String byDesc = "com.ixronex.ssp.comparer.ProductListByDescComparer";

        // Type d is the new-product list, which holds NEW only. The not-NPD list keeps FOC but not
        // the s-type ONE, and searchPromotion returns two.
        Vector<?> npd = sspDb.searchPromotionByType(context, "", "d", byDesc, "-", "-", "-");
        Vector<?> others = sspDb.searchPromotionNotNPD(context, "", byDesc, "-", "-", "-");

        assertEquals(1, npd.size());
        assertEquals("NEW", ((HashMap<?, ?>) npd.get(0)).get("code"));
        assertEquals(1, others.size());
        assertEquals("FOC", ((HashMap<?, ?>) others.get(0)).get("code"));
        assertEquals(2, sspDb.searchPromotion(context, "", byDesc, "-", "-", "-").size());
    }

    @Test
    public void customerSearchListsTheMatchesByName() {
        db.execSQL("CREATE TABLE customer (id INTEGER PRIMARY KEY, code TEXT, company_name TEXT, company_name_01 TEXT, ref_code TEXT, area_id INTEGER)");
        db.execSQL("CREATE TABLE customer_division (id INTEGER PRIMARY KEY, customer_id INTEGER, division_id INTEGER)");
        db.execSQL("CREATE TABLE user_customer (id INTEGER PRIMARY KEY, customer_id INTEGER, user_id INTEGER)");
        db.execSQL("CREATE TABLE system_settings (id INTEGER PRIMARY KEY, code TEXT, setting TEXT, user_id INTEGER)");
        db.execSQL("CREATE TABLE location_check_in (id INTEGER PRIMARY KEY, customer_id INTEGER, checkin_date TEXT)");
        db.execSQL("CREATE TABLE area (id INTEGER PRIMARY KEY, code TEXT)");
        db.execSQL("CREATE TABLE debtor_trans (id INTEGER PRIMARY KEY, customer_id INTEGER, doc_date TEXT, sign INTEGER)");
        // Only customer and customer_division hold data; the other tables are created empty for
        // the query to read. "Mart" matches two names, and sorting by description puts "Beta Mart"
        // before "mega Mart".
        db.execSQL("INSERT INTO customer VALUES (1, 'C1', 'mega Mart', '', '', 1), (2, 'C2', 'Alpha Store', '', '', 1), (3, 'C3', 'Beta Mart', '', '', 1)");
        db.execSQL("INSERT INTO customer_division (customer_id, division_id) VALUES (1, 1), (2, 1), (3, 1)");

        Vector<?> found = new SspDb(context).searchCustomer(context, "Mart", "1", SortType.Description);

        assertEquals(2, found.size());
        assertEquals("Beta Mart", ((HashMap<?, ?>) found.get(0)).get("company_name"));
        assertEquals("mega Mart", ((HashMap<?, ?>) found.get(1)).get("company_name"));
    }

    @Test
    public void savingAnAutoCallCardAgainRewritesItsOwnHeaderAndLines() throws Exception {
        db.execSQL("CREATE TABLE call_card_hdr (id INTEGER PRIMARY KEY, company_id, division_id, project_id, salesman_id, order_type, status, doc_code, doc_date, ref_code,"
                + " description, remark_01, remark_02, customer_id, term_id, term_code, term_day, branch_id, branch_code, area_id, area_code, del_address_01, del_address_02,"
                + " del_address_03, del_address_04, del_postcode, del_attention, del_phone_01, del_phone_02, del_fax_01, del_fax_02, currency_id, currency_rate, order_amt,"
                + " net_amt, disc_amt, tax_amt, order_local_amt, net_local_amt, disc_local_amt, tax_local_amt, disc_percent_01, disc_percent_02, disc_percent_03,"
                + " disc_percent_04, tax_group_id, tax_id_01, tax_id_02, tax_id_03, tax_id_04, tax_percent_01, tax_percent_02, tax_percent_03, tax_percent_04,"
                + " created, createdby, updated, updatedby)");
        db.execSQL("CREATE TABLE call_card_dtl (id INTEGER PRIMARY KEY, line_no, hdr_id, item_id, location_id, uom_id, uom_rate, price, del_date, balance_qty, order_qty,"
                + " order_amt, net_amt, disc_amt, order_local_amt, net_local_amt, disc_local_amt, disc_percent_01, disc_percent_02, disc_percent_03, disc_percent_04,"
                + " loose_balance_qty, loose_order_qty, loose_shelf_qty, loose_price, loose_uom_id, loose_uom_rate, case_balance_qty, case_order_qty, case_shelf_qty,"
                + " case_price, case_uom_id, case_uom_rate, usernumber_01, remark, foc_flag, promo_uuid, promo_qty, promotion_hdr_id, description, promotion_dtl_id,"
                + " tax_id_04, created, createdby, updated, updatedby)");
        db.execSQL("CREATE TABLE mobile_sync (id INTEGER PRIMARY KEY, doc_type TEXT, doc_id INTEGER)");
        db.execSQL("CREATE TABLE document_no (id INTEGER PRIMARY KEY, doc_type TEXT, division_id INTEGER, running_no INTEGER)");
        // Running number 41 for CC documents in division 1.
        db.execSQL("INSERT INTO document_no VALUES (1, 'CC', 1, 41)");
        // insertAutoCallCard takes its lines from SALES_DETAIL_LIST and leaves the saved header id
        // in SALES_HEADER, which the second call reads back.
        MyApplication.SALES_HEADER = new HashMap<>();
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new ArrayList<>();
        Map<String, String> line = new HashMap<>();
        line.put("item_id", "5");
        line.put("order_qty", "2");
        MyApplication.SALES_DETAIL_LIST.add(line);
        HashMap<String, String> hdr = new HashMap<>();
        hdr.put("doc_code", "CC-0041");
        hdr.put("remark_01", "first");
        SspDb sspDb = new SspDb(context);
        assertEquals(true, sspDb.insertAutoCallCard(context, hdr, DocumentType.CC, 41));

        // Passing the saved id makes the second call rewrite the same card. The line map is the
        // same object held in the list, so changing order_qty changes the line that is saved.
        hdr.put("id", MyApplication.SALES_HEADER.get("id"));
        hdr.put("remark_01", "second");
        line.put("order_qty", "3");
        assertEquals(true, sspDb.insertAutoCallCard(context, hdr, DocumentType.CC, 42));

        // group_concat over all rows exposes duplicates. A second header would read "first,second"
        // and a second line "2,3".
        assertEquals("second", DatabaseUtils.stringForQuery(db, "SELECT group_concat(remark_01) FROM call_card_hdr", null));
        assertEquals("3", DatabaseUtils.stringForQuery(db, "SELECT group_concat(order_qty) FROM call_card_dtl", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "mobile_sync"));
    }

    @Test
    public void locationSearchKeepsOnlyTheDivisionsAndUsersLocationsThatMatchTheKeyword() {
        db.execSQL("CREATE TABLE location (id INTEGER PRIMARY KEY, code TEXT, description TEXT, is_stock_location INTEGER)");
        db.execSQL("CREATE TABLE division_location (id INTEGER PRIMARY KEY, division_id INTEGER, location_id INTEGER)");
        db.execSQL("CREATE TABLE user_division (id INTEGER PRIMARY KEY, usernumber_01 INTEGER)");
        db.execSQL("INSERT INTO location VALUES (1, 'MAIN', 'Main store', 1), (2, 'VAN-A', 'Van A', 1), (3, 'VAN-B', 'Van B', 1)");
        db.execSQL("INSERT INTO division_location (division_id, location_id) VALUES (1, 1), (1, 2)");
        // Van B has no division_location row and is found through user_division's usernumber_01 =
        // 3. MAIN fails the keyword "van", which matches "VAN-A" and "Van A" because SQLite's LIKE
        // ignores ASCII case.
        db.execSQL("INSERT INTO user_division (usernumber_01) VALUES (3)");

        Vector<HashMap<String, String>> found = new SspDb(context).searchLocation(context, "1", "van");

        assertEquals(2, found.size());
        assertEquals("[VAN-A, VAN-B]", "[" + found.get(0).get("code") + ", " + found.get(1).get("code") + "]");
    }

    @Test
    public void debtorTransactionBalanceIsTheOpenAmountTimesItsSign() {
        db.execSQL("CREATE TABLE debtor_trans (id INTEGER PRIMARY KEY, customer_id INTEGER, customer_code TEXT, customer_name TEXT, term_day INTEGER, doc_type TEXT,"
                + " doc_id INTEGER, doc_no TEXT, doc_date TEXT, currency_code TEXT, currency_rate NUMERIC, amt NUMERIC, paid_amt NUMERIC, local_amt NUMERIC,"
                + " paid_local_amt NUMERIC, sign INTEGER, division_id INTEGER)");
        // Invoice: 100 - 40 paid leaves 60 open, and sign -1 gives a balance of -60. Credit note:
        // 25 - 0 with sign 1 gives 25.
        db.execSQL("INSERT INTO debtor_trans VALUES (1, 1, 'C1', 'Alpha', 30, 'IN', 1, 'INV-1', '2026-10-05', 'MYR', 1, 100, 40, 100, 40, -1, 1),"
                + " (2, 1, 'C1', 'Alpha', 0, 'CN', 2, 'CN-1', '2026-10-06', 'MYR', 1, 25, 0, 25, 0, 1, 1)");

        Vector<?> trans = new SspDb(context).searchDebtorTrans(context, "1", "1", "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");

        assertEquals(2, trans.size());
        assertEquals(-60.0, (Double) ((HashMap<?, ?>) trans.get(0)).get("Balance"), 0);
        assertEquals(25.0, (Double) ((HashMap<?, ?>) trans.get(1)).get("Balance"), 0);
    }
}
