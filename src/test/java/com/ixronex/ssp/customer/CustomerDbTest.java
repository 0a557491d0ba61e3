/*
 * Checks CustomerDb.findAll against a small set of tables made by createTables. There are four
 * customers: three in division 1 and one in division 2, spread over areas 3 and 4 and categories 8
 * and 9. Each query asks for division 1 sorted by code, and codes collects the code column in the
 * order the rows come back, so the asserts also check order.
 */
package com.ixronex.ssp.customer;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.SortType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The customer list's search: the division's customers, narrowed by keyword, area and category. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDbTest {
    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("customer", "customer_division", "area", "debtor_trans",
                "do_inv_hdr", "location_check_in", "user_customer");
        db.execSQL("INSERT INTO area (id, code) VALUES (3, 'NORTH'), (4, 'SOUTH')");
        // C004 matches the keyword acme and area 3 but belongs to division 2, so it must be left
        // out of every result.
        db.execSQL("INSERT INTO customer (id, code, company_name, company_name_01, ref_code, area_id, category_id) VALUES "
                + "(1, 'C001', 'Acme Trading', '', '', 3, 8), (2, 'C002', 'Bright Mart', '', '', 4, 8), "
                + "(3, 'C003', 'Acme Wholesale', '', '', 4, 9), (4, 'C004', 'Acme Other Division', '', '', 3, 8)");
        db.execSQL("INSERT INTO customer_division (id, customer_id, division_id) VALUES (1, 1, 1), (2, 2, 1), (3, 3, 1), (4, 4, 2)");
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    private static List<String> codes(CustomerCriteria criteria) {
        List<String> codes = new ArrayList<>();
        for (Map<String, String> row : SFADatabase.getDao(CustomerDb.class).findAll(criteria)) codes.add(row.get("code"));
        return codes;
    }

    private static CustomerCriteria criteria(String keyword) {
        CustomerCriteria criteria = new CustomerCriteria();
        criteria.setDivId("1");
        criteria.setKeyword(keyword);
        criteria.setSortType(SortType.Code);
        return criteria;
    }

    @Test
    public void findsTheDivisionsCustomersNarrowedByKeywordAreaAndCategory() {
        // An empty keyword gives all of division 1. The lower-case acme still matches Acme Trading
        // and Acme Wholesale.
        assertEquals(List.of("C001", "C002", "C003"), codes(criteria("")));
        assertEquals(List.of("C001", "C003"), codes(criteria("acme")));

        CustomerCriteria north = criteria("");
        north.setAreaIds(List.of("3"));
        assertEquals(List.of("C001"), codes(north));

        // Area 4 holds C002 and C003, and category 8 keeps only C002, since C003 is in category 9.
        CustomerCriteria retailSouth = criteria("");
        retailSouth.setAreaIds(List.of("4"));
        retailSouth.setCategoryIds(List.of("8"));
        assertEquals(List.of("C002"), codes(retailSouth));
    }

    @Test
    public void oneAreaNarrowedByASalesmanKeepsThatSalesmansCustomersThere() {
        // Salesman 7 is linked to C001 and C002, and area 3 then drops C002, which is in area 4.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO user_customer (id, user_id, customer_id) VALUES (1, 7, 1), (2, 7, 2)");
        CustomerCriteria north = criteria("");
        north.setAreaId("3");
        north.setSalesmanIds(List.of("7"));
        assertEquals(List.of("C001"), codes(north));
    }
}
