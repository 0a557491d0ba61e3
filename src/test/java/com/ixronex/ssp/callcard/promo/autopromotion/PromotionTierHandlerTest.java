/*
 * Unit tests of PromotionTierHandler on a hand-built database. seedTierPromotion creates every
 * table named in the stub server's schema file and inserts one customer, one item and a two-tier
 * promotion. order puts a single carton line in the static detail list, and the tests check which
 * promotions findPromotions offers and how classify rates them. seedTierPromotion and resetApp are
 * public static so AutoPromotionActivityTest can reuse them.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Auto promotion on a call card: a tier promotion is offered once the ordered quantity of its
 * items reaches a tier, at that tier's price and free quantity.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTierHandlerTest {

    @Before
    public void setUp() throws Exception {
        seedTierPromotion();
        MyApplication.CALLCARD_HEADER = new HashMap<>();
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", "5");
        // A fresh sales detail list, so no earlier test's lines remain.
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
    }

    /**
     * The app's database with every table of the back office's schema, as a download creates
     * them, holding customer 5 and tier promotion 3 on item 7 in cartons (tier item 9): 10 at 5.00
     * with 1 free, 20 at 4.50 with 3 free.
     */
    public static SQLiteDatabase seedTierPromotion() throws Exception {
        // Dropping the singleton first makes getInstance open the database anew.
        UserDatabaseFactory.resetInstance();
        SQLiteDatabase db = UserDatabaseFactory.getInstance(ApplicationProvider.getApplicationContext()).getWritableDatabase();

        // Each schema line is a table name followed by words whose text before a colon is a column
        // name, and a word starting "id:" becomes the integer primary key. For example, the line
        // "t id:a name:b" becomes CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY, name).
        // Other columns get no declared type.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/schema.txt"))) {
            String[] words = line.split(" ");
            if (line.isEmpty() || line.startsWith("#")) continue;
            List<String> columns = new ArrayList<>();
            for (int i = 1; i < words.length; i++) {
                columns.add(words[i].split(":")[0] + (words[i].startsWith("id:") ? " INTEGER PRIMARY KEY" : ""));
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + words[0] + " (" + String.join(", ", columns) + ")");
        }
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_CURRENCY_ID = "1";
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        row(db, "customer", "id", "5", "code", "C5", "company_name", "Shop");
        row(db, "item", "id", "7", "code", "COLA", "description", "Cola", "status", "a");
        row(db, "uom", "id", "2", "code", "CTN", "description", "Carton");
        // The validity window from 2000 to 2999 covers any date a test runs on.
        row(db, "promotion_hdr", "id", "3", "code", "T1", "description", "Cola tiers", "promotion_type", "t",
                "valid_from", "2000-01-01", "valid_to", "2999-12-31");
        row(db, "promotion_division", "promotion_hdr_id", "3", "division_id", "1");
        row(db, "customer_promotion", "promotion_hdr_id", "3", "customer_id", "5", "division_id", "1");
        row(db, "promotion_tier", "promotion_hdr_id", "3", "min_qty", "10", "price", "5", "foc_qty", "1");
        row(db, "promotion_tier", "promotion_hdr_id", "3", "min_qty", "20", "price", "4.5", "foc_qty", "3");
        row(db, "promotion_tier_item", "id", "9", "promotion_hdr_id", "3", "item_id", "7", "uom_id", "2");
        row(db, "customer_division", "customer_id", "5", "division_id", "1", "price_group_id", "0");
        return db;
    }

    @After
    public void tearDown() throws Exception {
        resetApp();
    }

    /** MyApplication starts ACRA, which refuses a second start in the same process. */
    public static void resetApp() throws Exception {
        UserDatabaseFactory.resetInstance();
        Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        // The field is static, so the object argument is null.
        application.set(null, null);
    }

    private static void row(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate column and value, and all values are stored as strings; an odd count
        // runs past the end of the array and throws.
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        db.insert(table, null, values);
    }

    private void order(String qty) {
        Map<String, String> line = new HashMap<>();
        line.put(ItemModel.CONTENT_URI + "/id", "7");
        line.put(ItemModel.CONTENT_URI + "/_uom_index_1", "CTN");
        line.put(ItemModel.CONTENT_URI + "/_uom_id_CTN", "2");
        line.put(ItemModel.CONTENT_URI + "/_unit_price_CTN", "6");
        line.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_CTN", qty);
        // Each call replaces the detail list, so a test sees only its latest line.
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<>();
        MyApplication.CALLCARD_DETAIL_LIST.add(line);
    }

    @Test
    public void orderReachingATierIsOfferedAtThatTier() {
        order("12");
        PromotionTierHandler handler = new PromotionTierHandler(ApplicationProvider.getApplicationContext());

        List<PromoInfo> infos = handler.findPromotions();

        assertEquals(1, infos.size());
        PromoInfo info = infos.get(0);
        // 12 cartons pass the minimum of 10 but not 20, so the first tier's price of 5 applies.
        assertEquals("5", info.getPromoTier().get("price"));
        // The quantity map is keyed by tier item id 9, not item id 7, and holds the 12 cartons.
        assertEquals(12.0, info.getQtyMap().get("9"), 0);
        // classify rates this offer AUTO, the kind AutoPromotionActivityTest applies.
        assertEquals(PromotionAction.AUTO, handler.classify(info));
    }

    @Test
    public void orderBelowTheLowestTierIsNotOffered() {
        order("4");

        // 4 cartons fall below the lowest minimum of 10, so no promotion is offered.
        assertTrue(new PromotionTierHandler(ApplicationProvider.getApplicationContext()).findPromotions().isEmpty());
    }
}
