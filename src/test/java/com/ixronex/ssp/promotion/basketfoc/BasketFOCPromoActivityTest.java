package com.ixronex.ssp.promotion.basketfoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.promotion.PromoError;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A basket FOC promotion: the free item comes once per full set of every required item, free lines
 * carry no tax or net amount, each required item must reach its set quantity and the basket its
 * minimum, and a valid basket goes onto the call card under one promotion uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketFOCPromoActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
        MyApplication.SALES_DETAIL_LIST = null;
        MyApplication.SYSTEM_SETTINGS = null;
        MyApplication.SELECTED_CUSTOMER_ID = null;
    }

    private static Map<String, String> line(List<Map<String, String>> details, String id) {
        return details.stream().filter(d -> id.equals(d.get("id"))).findFirst().get();
    }

    private static void idle(BasketFOCPromoViewModel vm) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void focFollowsFullSetsAndSaveChecksQuantities() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.loadSample();
        // The app reads active items as status 'a', no customer tax as sales_tax_id 0 and an item's tax
        // group by its id; the sample set holds 1, nothing and the group's code.
        db.execSQL("UPDATE item SET status = 'a'");
        db.execSQL("UPDATE customer SET sales_tax_id = 0");
        db.execSQL("UPDATE item SET sales_tax_code = 1");
        db.execSQL("INSERT INTO promotion_hdr (id, code, description, promotion_type, validation_type, min_qty, min_amt, valid_from, valid_to) "
                + "VALUES (9, 'K-BASKET', 'Drinks basket', 'k', 'q', 5, 0, '2024-01-01 00:00:00', '2030-12-31 00:00:00')");
        db.execSQL("INSERT INTO promotion_dtl (id, promotion_hdr_id, line_no, item_id, uom_id, uom_rate, qty, price, useryesno_01, group_by) VALUES "
                + "(91, 9, 1, 1, 1, 1, 2, 2.5, 0, 'A'), (92, 9, 2, 2, 1, 1, 1, 2.5, 0, 'A'), (93, 9, 3, 4, 1, 1, 1, 3.2, 1, 'A')");
        MyApplication.SYSTEM_SETTINGS = new java.util.HashMap<>();
        MyApplication.SELECTED_CUSTOMER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BasketFOCPromoActivity.class).putExtra("id", "9");
        BasketFOCPromoActivity activity = Robolectric.buildActivity(BasketFOCPromoActivity.class, intent).setup().get();
        BasketFOCPromoViewModel vm = activity.promotionVM;
        idle(vm);
        List<Map<String, String>> details = vm.getDetails().getValue();
        assertEquals(3, details.size());

        // 5 of item 1 make two sets of 2, 4 of item 2 four sets of 1: two free.
        vm.setQty("91", "5");
        vm.setQty("92", "4");
        assertEquals("2", line(details, "93").get("OrderQty"));
        vm.setQty("92", "1");
        assertEquals("1", line(details, "93").get("OrderQty"));

        // Item 1 at its list price 2.50 with 6% tax added; the basket nets the paid lines only.
        Map<String, String> paid = line(details, "91");
        assertEquals("12.5", paid.get("OrderAmt"));
        assertEquals("0.75", paid.get("TaxAmt"));
        assertEquals("13.25", paid.get("NetAmt"));
        assertEquals(15.79, Double.parseDouble(vm.getHeader().getValue().get("NetAmt")), 0.001);
        Map<String, String> free = line(details, "93");
        assertEquals("0.0", free.get("TaxAmt"));
        assertEquals("0.0", free.get("NetAmt"));

        // Item 1 below its set quantity is refused first; then the basket's minimum of 5 paid units.
        vm.setQty("91", "1");
        vm.save();
        idle(vm);
        assertEquals(PromoError.ERROR_MIN_QTY, vm.getError().getValue().getCode());
        vm.setQty("91", "2");
        vm.save();
        idle(vm);
        assertEquals(PromoError.ERROR_MIN_TOTAL_QTY, vm.getError().getValue().getCode());
        assertTrue(MyApplication.SALES_DETAIL_LIST.isEmpty());

        vm.setQty("91", "4");
        idle(vm);
        vm.save();
        idle(vm);
        assertEquals(3, MyApplication.SALES_DETAIL_LIST.size());
        String uuid = MyApplication.SALES_DETAIL_LIST.get(0).get("promo_uuid");
        for (Map<String, String> saved : MyApplication.SALES_DETAIL_LIST) {
            assertEquals(uuid, saved.get("promo_uuid"));
        }
        assertEquals("1", line(MyApplication.SALES_DETAIL_LIST, "93").get("order_qty"));
        assertNull(line(details, "93").get("OrderQty"));
    }
}
