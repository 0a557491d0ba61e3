/*
 * Reads product data from the app's local SQLite database: item records, item group lookups, price
 * lists, stock balances, invoice and credit-note histories, and barcode-to-UOM matches. Most
 * methods build a SQL string, bind arguments in placeholder order, run it on the inherited db
 * handle, and copy each cursor row into a String map or a ProductUom. The price lookups run a
 * query for the requested price groups first. They then append default-group (0) rows only for UOM
 * codes not yet collected. Errors are logged rather than thrown, and the method then returns null
 * or the value it holds at that point.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.date.DateFormat;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.product.uom.ProductUom;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * The db handle, the context field, dateNoTimeFormat and the query helpers (queryForModel,
 * queryForModels, logQuery, closeCursors) come from SspDb. Methods that use db directly call
 * initDbConnection first and query only when it returns true.
 */
public class ProductDb extends SspDb {
    private static final String TAG = ProductDb.class.getSimpleName();

    public ProductDb(Context context) {
        super(context);
    }

    /**
     * Returns one item row as a map keyed by column name. The "description1" key holds
     * description1 and description2 joined by a space. description2 is read but never stored under
     * its own key.
     */
    public Map<String, String> findProductById(String productId) {
        // The lambda reads columns by position. This array's order must stay aligned with the
        // getString indexes below; inserting a column anywhere but the end shifts every later
        // index.
        String[] columns    = new String[]{ "id", "code", "description", "description1", "description2", "longdescription1", "longdescription2", "uom_id", "location_id", "shelf_id", "sales_uom_id", "min_odr_qty" , "picture", "useryesno_01", "type" , "dimension" ,  "barcode", "sales_tax_code" , "item_group_id" , "item_group_01_id" , "item_group_02_id"};
        String whereClause  = "id = ?";
        QueryParams params  = new QueryParams(productId);

        return queryForModel("item", columns, whereClause, params.toParams(), null, c -> {
            Map<String, String> productUomMap = new ArrayMap<>();

            productUomMap.put("id", c.getString(0));
            productUomMap.put("code", c.getString(1));
            productUomMap.put("description", c.getString(2));

            // Null or blank parts are dropped so no stray spaces appear. For example, "Red" and
            // "Large" give "Red Large", "Red" and null give "Red", and two blanks give an empty
            // string.
            List<String> desc = new ArrayList<>();
            String description1 = c.getString(3);
            if (description1 != null && !description1.trim().isEmpty()) { desc.add(description1); }

            String description2 = c.getString(4);
            if (description2 != null && !description2.trim().isEmpty()) { desc.add(description2); }

            // This overwrites nothing. The raw description1 column is only reachable through this
            // joined value.
            productUomMap.put("description1", TextUtils.join(" ", desc));
            productUomMap.put("longdescription1", c.getString(5));
            productUomMap.put("longdescription2", c.getString(6));
            productUomMap.put("uom_id", c.getString(7));
            productUomMap.put("location_id", c.getString(8));
            productUomMap.put("shelf_id", c.getString(9));
            productUomMap.put("sales_uom_id", c.getString(10));
            productUomMap.put("min_odr_qty", c.getString(11));
            productUomMap.put("picture", c.getString(12));
            productUomMap.put("useryesno_01", c.getString(13));
            productUomMap.put("type", c.getString(14));
            productUomMap.put("dimension", c.getString(15));
            productUomMap.put("barcode", c.getString(16));
            productUomMap.put("sales_tax_code", c.getString(17));
            productUomMap.put("item_group_id", c.getString(18));
            productUomMap.put("item_group_01_id", c.getString(19));
            productUomMap.put("item_group_02_id", c.getString(20));

            return productUomMap;
        });
    }

    /**
     * Two passes over item_price for one item. The first collects prices that are valid today in
     * the requested price group, or in any group whose id is not '-1' when the ignore flag is set.
     * The second appends default-group prices for UOM codes the first pass did not supply. Returns
     * null if the connection cannot be opened or any step throws.
     */
    public Vector<HashMap<String,String>> loadItemPriceList(
            Context context,
            String itemId,
            String priceGroupId,
            String ignorePricePriceGroup){
        Vector<HashMap<String,String>>itemPriceListResultList = null;
        HashMap<String,String> itemPriceList = null;
        String 	sqlStatement 	= null;
        Cursor cursor = null;

        if(initDbConnection(context)){
            try{
                Date curDate	= new Date();
                // Any non-null, non-empty text turns the mode on, including "0". In that mode the
                // price group placeholder is left out of the SQL, so the selection arguments below
                // must shrink to the item id alone.
                boolean ignorePriceGroup = ignorePricePriceGroup != null && ignorePricePriceGroup.length() > 0;
                // Today's date is formatted with dateNoTimeFormat and compared as text with
                // valid_from and valid_to. This only orders correctly if the stored dates use the
                // same pattern. The LEFT JOIN on item_price_level, together with "ipl.id IS NULL",
                // keeps prices that have no level rows. Rows with level rows are kept only for
                // SELECTED_DIVISION.
                sqlStatement = "SELECT " +
                        "item_price.id, " +
                        "item_price.item_id, " +
                        "item_price.unit_price, " +
                        "uom.code, " +
                        "uom.description, " +
                        "item_uom.uom_rate, " +
                        "item_uom.uom_id, IFNULL(pg.code, '-') AS price_group_code " +
                        "FROM item_price INNER JOIN uom " +
                        "ON item_price.uom_id = uom.id INNER JOIN item_uom " +
                        "ON item_uom.item_id = item_price.item_id AND " +
                        "item_uom.uom_id = item_price.uom_id " +
                        "LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = item_price.id " +
                        "LEFT JOIN price_group AS pg ON pg.id = item_price.price_group_id " +
                        "WHERE (item_price.price_group_id" + (ignorePriceGroup ? " != '-1'" : " = ?") + " " +
                        "AND item_price.item_id = ?) " +
                        "AND item_price.valid_from <= '" + dateNoTimeFormat.format(curDate) + "' " +
                        "AND item_price.valid_to >= '" + dateNoTimeFormat.format(curDate) + "' " +
                        "AND item_uom.gl_account_sales NOT LIKE '%S%' " +
                        "AND (ipl.division_id = " + MyApplication.SELECTED_DIVISION + " OR ipl.id IS NULL) " +
                        "ORDER BY item_uom.uom_rate ASC";
                // The order must follow the placeholders: price group first, then item id.
                // String.valueOf turns a null id into the text "null" rather than an SQL NULL.
                String[] selectionArgs = ignorePriceGroup
                        ? new String[]{String.valueOf(itemId)}
                        : new String[]{String.valueOf(priceGroupId), String.valueOf(itemId)};
                Log.d(TAG, sqlStatement);
                cursor = db.rawQuery(sqlStatement, selectionArgs);

                // The vector is created only after the query succeeds. An item with no matching
                // prices therefore yields an empty vector, not null.
                itemPriceListResultList = new Vector<HashMap<String,String>>();
                while(cursor.moveToNext()){
                    // Rows with a null item_price.id are skipped. The id and item_id columns are
                    // only used for this check and are not copied into the map.
                    if(cursor.getString(0) != null){
                        itemPriceList = new HashMap<String, String>();
                        itemPriceList.put("unit_price", cursor.getString(2));
                        itemPriceList.put("code", cursor.getString(3));
                        itemPriceList.put("description", cursor.getString(4));
                        itemPriceList.put("uom_rate", cursor.getString(5));
                        itemPriceList.put("uom_id", cursor.getString(6));
                        // The upper-case key holds the price group code, or "-" when the price has
                        // no matching price_group row.
                        itemPriceList.put("PRICE_GROUP_CODE", cursor.getString(7));

                        itemPriceListResultList.add(itemPriceList);
                    }
                }

                // The first cursor must be closed here because the variable is reassigned below.
                // The finally block only sees the last cursor, so skipping this would leave the
                // first one open.
                cursor.close();


                // fall back to the default price group for UOMs not listed yet
                String defaultPGsqlStatement =	"SELECT "
                        + "item_price.id"
                        + ", item_price.item_id"
                        + ", item_price.unit_price"
                        + ", uom.code"
                        + ", uom.description"
                        + ", item_uom.uom_rate"
                        + ", item_uom.uom_id"
                        + ", IFNULL(pg.code, '-') AS price_group_code "
                        + "FROM item_price"
                        + " INNER JOIN uom"
                        + " ON item_price.uom_id = uom.id"
                        + " INNER JOIN item_uom"
                        + " ON item_uom.item_id = item_price.item_id"
                        + " AND item_uom.uom_id = item_price.uom_id"
                        + " LEFT JOIN price_group AS pg"
                        + " ON pg.id = item_price.price_group_id"
                        + " WHERE (item_price.price_group_id = 0"
                        + " AND item_price.item_id = ?) AND "
                        + "item_price.valid_from <= '" + dateNoTimeFormat.format(curDate)+"' AND "
                        + "item_price.valid_to >= '" + dateNoTimeFormat.format(curDate)+"'"
                        + " AND item_uom.gl_account_sales NOT LIKE '%S%' "
                        + "ORDER BY item_uom.uom_rate ASC";
                Log.d(TAG, defaultPGsqlStatement);
                // The fallback query binds only the item id. Price group 0 is written into the
                // SQL, and no division filter is applied to these rows.
                cursor = db.rawQuery(defaultPGsqlStatement, new String[]{String.valueOf(itemId)});

                while(cursor.moveToNext()){
                    if(cursor.getString(0) != null){

                        String uomcode = cursor.getString(3);
                        boolean skipfound = false;

                        // UOM codes are compared case-insensitively against every entry collected
                        // so far, including earlier fallback rows. For example, if pass one gives
                        // PCS and the fallback gives PCS and CTN, only CTN is appended.
                        for (int temp = 0; temp < itemPriceListResultList.size(); temp ++) {
                            if (itemPriceListResultList.get(temp).get("code").equalsIgnoreCase(uomcode)){
                                skipfound = true;
                                break;
                            }
                        }
                        if (!skipfound) {
                            itemPriceList = new HashMap<String, String>();
                            itemPriceList.put("unit_price", cursor.getString(2));
                            itemPriceList.put("code", cursor.getString(3));
                            itemPriceList.put("description", cursor.getString(4));
                            itemPriceList.put("uom_rate", cursor.getString(5));
                            itemPriceList.put("uom_id", cursor.getString(6));
                            itemPriceList.put("PRICE_GROUP_CODE", cursor.getString(7));

                            itemPriceListResultList.add(itemPriceList);
                        }
                    }
                }
                // The combined list holds the pass-one rows in uom_rate order, followed by the
                // fallback rows in their own uom_rate order. The whole list is not sorted by
                // uom_rate.
                return itemPriceListResultList;
            }catch(Exception exception){
                Log.e(TAG, exception.getMessage(), exception);
            }finally{
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }

        return null;
    }


    /**
     * A single query fetches both the requested price group and group 0. Consecutive rows with the
     * same uom_id are then merged into one entry, so each UOM appears once. A specific group price
     * replaces a default one during the merge. Returns null if the connection cannot be opened or
     * anything throws.
     */
    public Vector<HashMap<String,String>> loadItemPriceList2(
            Context context,
            String itemId,
            String priceGroupId
    ){
        Vector<HashMap<String,String>>itemPriceListResultList = null;
        String item_id, unit_price, code, description, uom_rate, uom_id, price_group_id, divisionid;
        int skip = 0;
        HashMap<String, String> priceMap = null;
        String 	sqlStatement 	= null;
        Cursor cursor = null;
        // Holds the uom_id of the previous row. Starting from an empty string, the first row opens
        // a new entry unless its uom_id is empty too.
        String itemcode = "";

        if(initDbConnection(context)){
            try{
                Date curDate	= new Date();
                // ipl.division_id is selected for the merge. SQLite sorts NULL below every value,
                // so within one uom_rate the DESC order puts division-specific level rows before
                // prices that have no level row.
                sqlStatement = "SELECT "
                        + "item_price.id"
                        + ", item_price.item_id"
                        + ", item_price.unit_price"
                        + ", uom.code"
                        + ", uom.description"
                        + ", item_uom.uom_rate"
                        + ", item_uom.uom_id"
                        + ", item_price.price_group_id"
                        + ", ipl.division_id"
                        + " " + "FROM "
                        + "item_price INNER JOIN uom " + "ON "
                        + "item_price.uom_id = uom.id "
                        + "INNER JOIN item_uom "
                        + "ON item_uom.item_id = item_price.item_id AND "
                        + "item_uom.uom_id = item_price.uom_id "
                        + "LEFT JOIN item_price_level AS ipl " + "ON ipl.item_price_id = item_price.id "
                        + "WHERE ((item_price.price_group_id = ? OR item_price.price_group_id = '0') "
                        + "AND item_price.item_id = ?) "
                        + "AND item_price.valid_from <= '" + dateNoTimeFormat.format(curDate) + "' "
                        + "AND item_price.valid_to >= '" + dateNoTimeFormat.format(curDate) + "' "
                        + "AND item_uom.gl_account_sales NOT LIKE '%S%' "
                        + "AND (" + "ipl.division_id = " + MyApplication.SELECTED_DIVISION + " OR ipl.id IS NULL) "
                        + "ORDER BY item_uom.uom_rate ASC, " + "ipl.division_id DESC";

                Log.d(TAG, sqlStatement);
                cursor = db.rawQuery(sqlStatement, new String[]{String.valueOf(priceGroupId), String.valueOf(itemId)});

                itemPriceListResultList = new Vector<HashMap<String,String>>();
                while(cursor.moveToNext()){

                    // Reset for every row, so only a row that repeats the previous UOM is treated
                    // as merged.
                    skip = 0;
                    if(cursor.getString(0) != null){
                        item_id = cursor.getString(0);
                        item_id = cursor.getString(1);
                        unit_price = cursor.getString(2);
                        code = cursor.getString(3);
                        description = cursor.getString(4);
                        uom_rate = cursor.getString(5);
                        uom_id = cursor.getString(6);
                        price_group_id = cursor.getString(7);
                        divisionid = cursor.getString(8);

                        // Grouping depends on the ORDER BY keeping all rows of one uom_id next to
                        // each other. A uom_id that appears again later, after a different one,
                        // opens a second entry.
                        if (! (uom_id.equalsIgnoreCase(itemcode))) {
                            priceMap = new HashMap<String,String>();
                            priceMap.put("unit_price", unit_price);
                            priceMap.put("code", code);
                            priceMap.put("description", description);
                            priceMap.put("uom_rate", uom_rate);
                            priceMap.put("uom_id", uom_id);
                            priceMap.put("price_group_id", price_group_id);
                            priceMap.put("DivisionID", divisionid);
                        } else {
                            // same UOM as the previous row: merge into its entry
                            skip = 1;
                        }

                        // When the entry still holds a default-group price and the current row
                        // belongs to a specific group, the specific price wins. For example, row
                        // one has group 0 at 10 and row two has group 7 at 9 for the same UOM, so
                        // the entry ends as 9 under group 7. On a UOM's first row this compares
                        // the entry with its own values and changes nothing.
                        if ("0".equalsIgnoreCase(priceMap.get("price_group_id")) && (! price_group_id.equalsIgnoreCase("0"))) {
                            priceMap.put("unit_price", unit_price);
                            priceMap.put("price_group_id", price_group_id);
                        }
                        // This applies only while the entry's stored division is the text "0" and
                        // its group is still "0". The current row's price and division then
                        // replace the stored ones.
                        if ("0".equalsIgnoreCase(priceMap.get("DivisionID"))) {
                            if ("0".equalsIgnoreCase(priceMap.get("price_group_id"))) {
                                priceMap.put("unit_price", unit_price);
                                priceMap.put("DivisionID", divisionid);
                            }
                        }
                        // Must be set before the continue below, so the next row compares against
                        // this row's UOM even when this row was merged.
                        itemcode = uom_id;

                        // A merged row is not added again. priceMap is the same object already in
                        // the list, so the updates above have already changed that entry in place.
                        if ( skip == 1 )
                            continue;

                        itemPriceListResultList.add(priceMap);
                    }
                }
                cursor.close();
                return itemPriceListResultList;
            }catch(Exception exception){
                Log.e(TAG, exception.getMessage(), exception);
            }finally{
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Lists posted invoice lines (header status 4) for one item, customer, division and branch,
     * newest doc_date first. If the connection cannot be opened, the empty list is returned. If
     * the query throws, null is returned.
     */
    public List<Map<String, String>> loadItemPricesHistory(
            Context context,
            String itemId,
            String customerId,
            String divisionId,
            String branchId
    ){
        List<Map<String, String>> resultList = new ArrayList<>();

        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                // The inner joins drop lines whose UOM, header or currency has no match. The LEFT
                // JOIN on tax_group keeps lines without a tax group, and their TAX_CODE and
                // TAX_RATE stay null.
                String sqlStatement = "SELECT do_inv_dtl.item_id, currency.symbol, do_inv_dtl.price, do_inv_dtl.net_local_amt, do_inv_dtl.disc_local_amt, do_inv_dtl.qty, uom.code, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_dtl.tax_amt, tax_group.code, tax_group.rate, do_inv_dtl.id, do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, do_inv_dtl.disc_percent_04 "
                        + "FROM do_inv_dtl "
                        + "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id "
                        + "JOIN uom ON do_inv_dtl.uom_id = uom.id "
                        + "JOIN currency ON do_inv_hdr.currency_id = currency.id "
                        + "LEFT JOIN tax_group ON do_inv_dtl.tax_group_id = tax_group.id "
                        + "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.customer_id = ? AND do_inv_dtl.item_id = ? AND do_inv_hdr.branch_id = ? AND do_inv_hdr.status = 4 "
                        + "ORDER BY do_inv_hdr.doc_date DESC";

                Log.d(TAG, sqlStatement);
                // The arguments follow the placeholder order: division, customer, item, branch.
                cursor = db.rawQuery(sqlStatement, new String[]{String.valueOf(divisionId), String.valueOf(customerId), String.valueOf(itemId), String.valueOf(branchId)});

                while (cursor.moveToNext()) {
                    if (cursor.getString(0) != null) {

                        Map<String, String> map = new ArrayMap<>();
                        map.put("item_id", cursor.getString(0));
                        map.put("symbol", cursor.getString(1));
                        map.put("price", cursor.getString(2));
                        map.put("net_local_amt", cursor.getString(3));
                        map.put("disc_local_amt", cursor.getString(4));
                        map.put("qty", cursor.getString(5));
                        map.put("code", cursor.getString(6));
                        map.put("inv_code", cursor.getString(7));
                        map.put("doc_date", cursor.getString(8));
                        // The tax_amt column is exposed under the key tax_local_amt. Callers must
                        // use these exact keys, including the upper-case ones.
                        map.put("tax_local_amt", cursor.getString(9));
                        map.put("TAX_CODE", cursor.getString(10));
                        map.put("TAX_RATE", cursor.getString(11));
                        map.put("INVOICE_DTL_ID", cursor.getString(12));

                        map.put("disc_percent_01", cursor.getString(13));
                        map.put("disc_percent_02", cursor.getString(14));
                        map.put("disc_percent_03", cursor.getString(15));
                        map.put("disc_percent_04", cursor.getString(16));

                        resultList.add(map);
                    }
                }

                cursor.close();
            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return resultList;
    }

    /**
     * Totals the base-unit quantity (qty × uom_rate) sold to one customer per calendar month, for
     * the current month and the three before it. Only posted invoices (status 4) with a non-empty
     * inv_code count. Each total is then rewritten as a UOM breakdown. Returns null when the
     * connection cannot be opened or any step fails, including date parsing.
     */
    public List<Map<String, String>> loadItemSalesHistory(
            Context context,
            String itemId,
            String customerId,
            String divisionId,
            String branchId
    ){
        List<Map<String, String>> resultList = new ArrayList<>();
        Date firstDate, curDate, secDate, thirdDate;

        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                firstDate = new Date();
                curDate = new Date();
                secDate = new Date();
                thirdDate = new Date();

                // The map is keyed by Calendar.MONTH (0 to 11), without the year. Buckets are
                // seeded in the order current, -1, -2, -3, and LinkedHashMap keeps that order, so
                // the result lists the newest month first. Four consecutive months never share a
                // key.
                Map<Integer, Double> aListQty = new LinkedHashMap<Integer, Double>();
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(firstDate);
                int month = calendar.get(Calendar.MONTH);
                aListQty.put(month, Double.valueOf(0));

                calendar.setTime(secDate);
                // Calendar clamps the day when months are subtracted, and the day is then set to
                // 1. For example, the 31st of March minus one month gives the last day of
                // February, which then becomes 1 February with month key 1.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);

                Date month1Date = calendar.getTime();
                month = calendar.get(Calendar.MONTH);
                aListQty.put(month, Double.valueOf(0));

                calendar.setTime(thirdDate);
                calendar.add(Calendar.MONTH, -2);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);

                Date month2Date = calendar.getTime();
                month = calendar.get(Calendar.MONTH);
                aListQty.put(month, Double.valueOf(0));


                calendar.setTime(curDate);
                // month3Date is the lower bound of the SQL date range. From the 15th of May it
                // becomes 1 February, so the range covers February through May.
                calendar.add(Calendar.MONTH, -3);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);

                Date month3Date = calendar.getTime();
                month = calendar.get(Calendar.MONTH);
                aListQty.put(month, Double.valueOf(0));

                // Multiplying qty by uom_rate converts each line to the base unit before it is
                // summed. Dates are compared as text against strings built with dateNoTimeFormat.
                String sqlStatement = "SELECT do_inv_dtl.item_id, do_inv_hdr.doc_date, (do_inv_dtl.qty * do_inv_dtl.uom_rate) AS total_qty "
                        + "FROM do_inv_dtl "
                        + "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id "
                        + "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.branch_id = ? AND do_inv_hdr.status = 4 AND do_inv_hdr.inv_code != '' AND do_inv_hdr.customer_id = ? AND do_inv_dtl.item_id = ? "
                        + "AND (do_inv_hdr.doc_date <= '" + dateNoTimeFormat.format(curDate) + "' AND do_inv_hdr.doc_date >= '" + dateNoTimeFormat.format(month3Date) + "') "
                        + "ORDER BY do_inv_hdr.doc_date";

                Log.d(TAG, sqlStatement);
                cursor = db.rawQuery(sqlStatement, new String[]{String.valueOf(divisionId), String.valueOf(branchId), String.valueOf(customerId), String.valueOf(itemId)});
                // The loop is driven by the row count. With zero rows it never reads the
                // unpositioned cursor that moveToFirst leaves.
                int rows = cursor.getCount();
                cursor.moveToFirst();

                for (int i = 0; i < rows; i++) {
                    if (cursor.getString(0) != null) {
                        String item_id = cursor.getString(0);
                        String doDate   = cursor.getString(1);
                        double doQty = cursor.getDouble(2);

                        // doc_date is parsed with the same dateNoTimeFormat. A value stored in
                        // another format throws a ParseException, and the catch turns that into a
                        // null result.
                        calendar.setTime(dateNoTimeFormat.parse(doDate));
                        month = calendar.get(Calendar.MONTH);


                        double d = 0;
                        // The null check covers a month outside the four seeded keys. Such a month
                        // would be added at the end of the map.
                        if (aListQty.get(month) != null) {
                            d = (double) aListQty.get(month);
                        }
                        aListQty.put(month, d + doQty);
                    }

                    cursor.moveToNext();

                }

                // Each bucket is labelled by finding which anchor date shares its month number.
                // The label is the abbreviated month and year in the default locale. A month that
                // matches none of the anchors keeps an empty label.
                for (Map.Entry<Integer, Double> entry : aListQty.entrySet()) {
                    Map<String, String> map = new HashMap<>();
                    int monthi = entry.getKey();
                    String sdx = "";

                    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM yyyy");


                    calendar.setTime(month3Date);
                    if (monthi == calendar.get(Calendar.MONTH)) {
                        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so
                        // passing the long from getTime() formats that instant.
                        sdx = sdf1.format(calendar.getTime().getTime());
                    }

                    calendar.setTime(month2Date);
                    if (monthi == calendar.get(Calendar.MONTH)) {
                        sdx = sdf1.format(calendar.getTime().getTime());
                    }

                    calendar.setTime(month1Date);
                    if (monthi == calendar.get(Calendar.MONTH)) {
                        sdx = sdf1.format(calendar.getTime().getTime());
                    }

                    calendar.setTime(firstDate);
                    if (monthi == calendar.get(Calendar.MONTH)) {
                        sdx = sdf1.format(calendar.getTime().getTime());
                    }

                    map.put("MONTH", sdx);
                    // Double.toString produces text such as "30.0", which qtyByUoms parses back
                    // into a number.
                    map.put("TOTAL_QTY", entry.getValue().toString());

                    resultList.add(map);
                }

                // The UOMs come largest rate first, so the breakdown uses the biggest unit first.
                // If the lookup fails and returns null, qtyByUoms throws, and the catch below
                // makes the whole result null.
                List<Map<String, String>> uomList = this.findUomByItemId(context, itemId);
                for (Map<String, String> data : resultList) {
                    data.put("TOTAL_QTY", qtyByUoms(data.get("TOTAL_QTY"), uomList));
                }



                cursor.close();

            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        else {
            return null;
        }

        return resultList;
    }


    /**
     * Lists credit-note lines on posted headers (status 4) for one customer, item, division and
     * branch, newest header id first. The WHERE conditions on rh columns drop lines that have no
     * header, despite the LEFT JOIN.
     */
    public List<Map<String, String>> loadItemReturnHistory(
            Context context,
            String itemId,
            String customerId,
            String divisionId,
            String branchId
    ){
        List<Map<String, String>> resultList = new ArrayList<>();

        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                String sqlStatement = "SELECT rh.cn_code, rh.doc_date, uom.code, rd.qty, rd.price FROM rr_cn_dtl rd "
                        + "LEFT JOIN rr_cn_hdr rh ON rh.id = rd.hdr_id "
                        + "LEFT JOIN uom uom ON rd.uom_id = uom.id "
                        + "WHERE rh.status = 4 AND rh.customer_id = ? AND rd.item_id = ? AND rh.division_id = ? AND rh.branch_id = ? ORDER BY rh.id DESC ";

                Log.d(TAG, sqlStatement);
                // The arguments are bound exactly as given. Android rejects a null bind value with
                // an IllegalArgumentException, which the catch turns into a null result.
                cursor = db.rawQuery(sqlStatement, new String[]{customerId, itemId, divisionId, branchId});

                while (cursor.moveToNext()) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("cn_code", cursor.getString(0));
                    map.put("doc_date", cursor.getString(1));
                    map.put("code", cursor.getString(2));
                    map.put("qty", cursor.getString(3));
                    map.put("price", cursor.getString(4));
                    resultList.add(map);
                }

                cursor.close();
            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        else {
            return null;
        }

        return resultList;
    }

    /**
     * Returns the code and rate of every UOM defined for the item, highest rate first. The LEFT
     * JOIN keeps item_uom rows with no matching uom, and their code is null. Returns an empty list
     * when the item has no UOMs, and null when the connection cannot be opened or the query fails.
     */
    public List<Map<String, String>> findUomByItemId(
            Context context,
            String itemId
    ){
        List<Map<String, String>> resultList = new ArrayList<>();

        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                String sqlStatement = "SELECT uom.code, iuom.uom_rate FROM item_uom iuom "
                        + "LEFT JOIN uom uom ON iuom.uom_id = uom.id "
                        + "WHERE iuom.item_id = ? ORDER BY iuom.uom_rate DESC ";

                Log.d(TAG, sqlStatement);
                cursor = db.rawQuery(sqlStatement, new String[]{itemId});

                while (cursor.moveToNext()) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("code", cursor.getString(0));
                    map.put("uom_rate", cursor.getString(1));
                    resultList.add(map);
                }

                cursor.close();
            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        else {
            return null;
        }

        return resultList;
    }



    /**
     * Splits a base-unit total greedily across the UOMs in list order. For example, 30 with CTN at
     * rate 12 and PCS at rate 1 gives 2 CTN with 6 left, then 6 PCS with 0 left, so the result is
     * "2 CTN, 6 PCS". A remainder that no unit covers is appended as a plain number, as in "2 CTN,
     * 6.0".
     */
    private String qtyByUoms(String totalQuantity, List<Map<String, String>> uomList) {
        double qty = Double.parseDouble(totalQuantity);
        double uomRate = 0;
        String uomCode = "";

        List<Object> list;

        list = new ArrayList<Object>();

        for (Map<String, String> aUomList : uomList) {
            uomRate = MyApplication.parseUomRate(aUomList.get("uom_rate"));
            uomCode = aUomList.get("code");

            // The int cast truncates, so a unit larger than the remaining quantity contributes
            // nothing. A zero or negative total emits no unit.
            int micount = (int) (qty / uomRate);
            if (micount > 0) {
                list.add(micount + " " + uomCode);
                qty = qty - (micount * uomRate);
            }

            // Stops as soon as the quantity has been fully used up, so smaller units are not
            // visited.
            if (qty == 0) {
                break;
            }
        }

        if (qty > 0) {
            list.add(qty);
        }
        // An empty list or a total of zero leaves nothing in the list, so the raw quantity becomes
        // the whole result, for example "0.0".
        if (list.size() == 0) {
            list.add(qty);
        }

        return TextUtils.join(", ", list);
    }

    /**
     * Looks up one item_group row by id and returns its id, code and description. Returns null
     * when no row matches, the connection cannot be opened, or the query fails. Cursor columns
     * come back in the same order as the columns array, which lets the loop pair them by index.
     */
    public Map<String, String> getItemGroupById(String item_group_id) {
        Map<String, String> itemGroupMap = null;
        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{"id", "code", "description"};
                cursor = db.query("item_group", columns, "id = ?", new String[]{item_group_id}, null, null, null);
                if (cursor.moveToNext()) {
                    itemGroupMap = new HashMap<String, String>();
                    for (int i=0, j=0; i < columns.length; i++, j++) {
                        itemGroupMap.put(columns[i], cursor.getString(j));
                    }
                }
            } catch(Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return itemGroupMap;
    }

    /**
     * The same lookup as getItemGroupById, run against item_group_1. It has the same null results
     * for a missing row, no connection or an error.
     */
    public Map<String, String> getItemGroup1ById(String item_group_1_id) {
        Map<String, String> itemGroup1Map = null;
        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{"id", "code", "description"};
                cursor = db.query("item_group_1", columns, "id = ?", new String[]{item_group_1_id}, null, null, null);
                if (cursor.moveToNext()) {
                    itemGroup1Map = new HashMap<String, String>();
                    for (int i=0, j=0; i < columns.length; i++, j++) {
                        itemGroup1Map.put(columns[i], cursor.getString(j));
                    }
                }
            } catch(Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return itemGroup1Map;
    }

    /**
     * The same lookup as getItemGroupById, run against item_group_2. It has the same null results.
     */
    public Map<String, String> getItemGroup2ById(String item_group_2_id) {
        Map<String, String> itemGroup2Map = null;
        if (initDbConnection(context)) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{"id", "code", "description"};
                cursor = db.query("item_group_2", columns, "id = ?", new String[]{item_group_2_id}, null, null, null);
                if (cursor.moveToNext()) {
                    itemGroup2Map = new HashMap<String, String>();
                    for (int i=0, j=0; i < columns.length; i++, j++) {
                        itemGroup2Map.put(columns[i], cursor.getString(j));
                    }
                }
            } catch(Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return itemGroup2Map;
    }

    /**
     * Returns the item's min_odr_qty as a double. The result is 0 when the item is not found, the
     * connection cannot be opened, or the query fails. Android's cursor getDouble also reads a
     * NULL column as 0.0, so a missing minimum and a minimum of zero look the same.
     */
    public double getMinOrderQty(String itemId){
        double minOrderQty = 0;

        if(initDbConnection(context)){
            Cursor cursor = null;
            try{
                String sqlStatement = "SELECT i.min_odr_qty "
                        + "FROM item i "
                        + "WHERE i.id = ? ";
                String selectionArgs[] = {itemId};

                logQuery(sqlStatement, selectionArgs);
                cursor = db.rawQuery(sqlStatement, selectionArgs);

                if(cursor.moveToNext()){
                    minOrderQty = cursor.getDouble(0);
                }

            }catch(Exception exception){
                Log.e(TAG, exception.getMessage(), exception);
                return 0;
            }finally{
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }

        return minOrderQty;
    }

    /**
     * Finds the service item (type 's') with useryesno_03 = 1 whose code matches, and returns the
     * first row. Returns null when there is no match. Exceptions are logged, and svcItem is
     * returned as it stands.
     */
    public Map<String, String> getPriceAdjServiceItem(String itemCode) {
        Map<String, String> svcItem = null;
        Cursor cursor = null;

        if(initDbConnection()) {
            try {
                String query = "SELECT i.id, i.code, i.description, i.uom_id, i.shelf_id, uom.code "
                        + "FROM item i "
                        + "LEFT JOIN uom uom ON uom.id = i.uom_id "
                        + "WHERE i.code = ? AND i. type = 's' AND i.useryesno_03 = 1 ";
                QueryParams params  = new QueryParams(itemCode);

                logQuery(query, params);
                cursor = db.rawQuery(query, params.toParams());

                if (cursor.moveToNext()) {
                    svcItem = new ArrayMap<>();
                    svcItem.put("id", cursor.getString(0));
                    svcItem.put("code", cursor.getString(1));
                    svcItem.put("description", cursor.getString(2));
                    svcItem.put("uom_id", cursor.getString(3));
                    svcItem.put("shelf_id", cursor.getString(4));
                    // The UOM code is stored under a key built from UomModel.CONTENT_URI plus
                    // "/code", so callers must build the same key to read it.
                    svcItem.put(UomModel.CONTENT_URI + "/code", cursor.getString(5));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                closeCursors(cursor);
            }
        }
        return svcItem;
    }

    /**
     * Lists the inventory rows (batches) for an item at one location and company, earliest expiry
     * first. The "balance_qty" value is balance_qty plus ob_qty. Returns null only when the
     * connection cannot be opened. On a query error it returns the rows collected so far.
     */
    public List<Map<String, String>> getStockBalance(String itemId, String locationId, String companyId, boolean zeroBalanceIncl) {
        List<Map<String, String>> inventoryLst = null;
        Cursor cursor = null;

        if(initDbConnection()) {
            inventoryLst = new ArrayList<>();

            try {
                // The zero-balance filter includes reserved_qty, but the returned balance does
                // not. A row with no balance, no opening quantity and 5 reserved is kept, and its
                // balance_qty reads "0".
                String query = "SELECT id, batch_no, expiry_date, reserved_qty, balance_qty + ob_qty "
                             + "FROM inventory "
                             + "WHERE item_id = ? AND location_id = ? AND company_id = ? "
                             + (zeroBalanceIncl ? "" : "AND balance_qty + ob_qty + reserved_qty > 0 ")
                             + "ORDER BY expiry_date ASC ";
                QueryParams params = new QueryParams(itemId, locationId, companyId);

                logQuery(query, params);
                cursor = db.rawQuery(query, params.toParams());

                while (cursor.moveToNext()) {
                    Map<String, String> balanceMap = new HashMap<>();
                    balanceMap.put("id", cursor.getString(0));
                    balanceMap.put("batch_no", cursor.getString(1));
                    balanceMap.put("expiry_date", cursor.getString(2));
                    balanceMap.put("reserved_qty", cursor.getString(3));
                    balanceMap.put("balance_qty", cursor.getString(4));

                    inventoryLst.add(balanceMap);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                closeCursors(cursor);
            }
        }

        return inventoryLst;
    }
    
    /**
     * Searches items by keyword in one division and sums their stock at a chosen location.
     * Optional filters cover status, service items, the three group ids, the group blacklists and
     * positive stock. The results are then sorted by a Comparator class named by className.
     * Returns null when nothing matches, the connection cannot be opened, or anything fails.
     */
    public Vector<?> find(ProductCriteria criteria, String itemGroup, String itemGroup1, String itemGroup2, String className, boolean noChkStatus, boolean chkBothStatus, boolean excludeServiceItem) {
        Vector<HashMap<String, String>> productResultList = null;
        Cursor cursor = null;

        if (initDbConnection()) {
            try {
                QueryParams params = new QueryParams();
                // Location precedence: the division location, replaced by the user's division
                // location when the moVanSales setting is "1", and replaced again by
                // criteria.getLocationId() when that is non-null.
                String locationId = MyApplication.DIVISION_LOCATION_ID;

                if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"))) {
                    locationId = MyApplication.USER_DIVISION_LOCATION_ID;
                }

                if (criteria.getLocationId() != null)
                    locationId = criteria.getLocationId();

                // Parameters must be added in the order their placeholders appear in the SQL: the
                // location in the inventory join, then the status values, then the division, then
                // the group ids.
                params.addParam(String.valueOf(locationId));

                String using = "";
                // With noChkStatus there is no status filter. Otherwise only status 'a' passes, or
                // 'a' and 'b' when chkBothStatus is set.
                if (!noChkStatus) {
                    using = " AND (status = ?";
                    params.addParam("a");

                    if (chkBothStatus) {
                        using = " AND (status = ? OR status = ?";
                        params.addParam("b");
                    }

                    using +=")";
                }

                String serviceItem = criteria.isShowServiceItem() ? " AND item.type = 's' AND item.useryesno_03 <> 1 " : "";
                // excludeServiceItem takes precedence. When both flags are set, only the exclusion
                // of type 's' remains.
                serviceItem = excludeServiceItem ? " AND item.type <> 's' " : serviceItem;

                // HAVING is applied to the summed balance after grouping by item. Items with no
                // inventory rows at the location have a NULL sum, which fails "> 0", so they are
                // dropped as well.
                String emptyInventoryCond = criteria.getDisplayModeType() == DisplayModeType.Stock ? " HAVING balance > 0" : "";

                params.addParam(String.valueOf(criteria.getDivisionId()));

                String groupCond = "";
                if (itemGroup != null && !itemGroup.trim().isEmpty()) {
                    groupCond = " AND item.item_group_id = ?";
                    params.addParam(itemGroup);
                }

                String group1Cond = "";
                if (itemGroup1 != null && !itemGroup1.trim().isEmpty()) {
                    group1Cond = " AND item.item_group_01_id = ?";
                    params.addParam(itemGroup1);
                }

                String group2Cond = "";
                if (itemGroup2 != null && !itemGroup2.trim().isEmpty()) {
                    group2Cond = " AND item.item_group_02_id = ?";
                    params.addParam(itemGroup2);
                }

                // Each blacklist is paired with its group column in order (grp1 with
                // item_group_id, and so on). QueryUtil.and joins the resulting NOT IN conditions
                // into the text appended after the group conditions.
                List<String> groupCols  = Arrays.asList("item_group_id", "item_group_01_id", "item_group_02_id");
                List<List<String>> vals = Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids());
                String blackList        = QueryUtil.and(QueryUtil.notIn(groupCols, vals));

                // In SQLite, || with a NULL operand yields NULL. An item whose description,
                // description1 or dimension is NULL therefore gets a NULL desc and cannot match
                // through it. The ib subquery collects each item's distinct barcodes into one
                // comma-separated string. The WHERE condition on item_division.division_id
                // requires a division row despite the LEFT JOIN.
                String sqlStatement = "SELECT item.id, "
                        + "item.code, "
                        + "item.description, "
                        + "item.description1, "
                        + "item.longdescription1, "
                        + "item.longdescription2, "
                        + "item.dimension, "
                        + "item.status, "
                        + "item.barcode, "
                        + "ib.barcodes , SUM(balance_qty+ob_qty) as balance, "
                        + "item.description || ' ' || "
                        + "item.description1 || ' ' || "
                        + "item.dimension AS desc  "
                        + "FROM item "
                        + "LEFT JOIN item_division ON item.id = item_division.item_id  "
                        + "LEFT JOIN (SELECT item_barcode.item_id, "
                                      + "GROUP_CONCAT(DISTINCT item_barcode.barcode) barcodes"
                                      + " FROM item_barcode"
                                      + " GROUP BY item_barcode.item_id) ib on item.id = ib.item_id"
                        + " LEFT JOIN inventory i on i.item_id = item.id AND i.location_id = ?"
                        + " WHERE (" + DbUtil.getLikeKeyword("code", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("desc", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("longdescription1", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("longdescription2", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("ref_code", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())
                        +    " OR " + DbUtil.getLikeKeyword("barcode", criteria.getKeyword())
                        + ")"
                        + using + serviceItem
                        + " AND item_division.division_id = ?"
                        + " AND item_division.useryesno_01 <> 1"
                        + groupCond + group1Cond + group2Cond + " " + blackList
                        + " group by item.id "
                        + emptyInventoryCond
                        + " ORDER BY description ASC";

                logQuery(sqlStatement, params);
                cursor = db.rawQuery(sqlStatement, params.toParams());

                // The vector is created only when rows exist, so a search with no matches returns
                // null rather than an empty list.
                int rows = cursor.getCount();
                cursor.moveToFirst();
                if (rows > 0) {
                    productResultList = new Vector<>();
                }

                for (int i = 0; i < rows; i++) {
                    if (cursor.getString(0) != null) {
                        HashMap<String, String> productMap = new HashMap<>();
                        productMap.put("id",               cursor.getString(0));
                        productMap.put("code",             cursor.getString(1));
                        productMap.put("description",      cursor.getString(2));
                        productMap.put("description1",     cursor.getString(3));
                        productMap.put("longdescription1", cursor.getString(4));
                        productMap.put("longdescription2", cursor.getString(5));
                        productMap.put("dimension",        cursor.getString(6));
                        productMap.put("status",           cursor.getString(7));
                        // Both item.barcode and the aggregated item_barcode list are passed to
                        // getBarcodes, which builds the stored barcode value.
                        productMap.put("barcode",          getBarcodes(cursor.getString(8), cursor.getString(9)));
                        // The balance key is prefixed with InventoryModel.CONTENT_URI, and readers
                        // must use the same key.
                        productMap.put(InventoryModel.CONTENT_URI + "/balance_qty", cursor.getString(10));

                        // Add to product result list
                        productResultList.add(i, productMap);
                    }

                    cursor.moveToNext();
                }

                if (rows > 0) {
                    // className must name a class with a public no-argument constructor that
                    // implements Comparator over these maps. Any reflection failure reaches the
                    // catch and nulls the result. Collections.sort is stable, so items the
                    // comparator ties keep the SQL's description order.
                    Collections.sort(productResultList, (Comparator<? super HashMap<String, String>>) Class.forName(className).newInstance());
                }
            } catch(Exception exception) {
                Log.e(TAG, exception.getMessage(), exception);
                productResultList = null;
            } finally {
                closeCursors(cursor);
            }
        }

        return productResultList;
    }

    /**
     * Reads the reorder level and quantity from the item's item_uom rows, ordered so that the UOM
     * with the smallest rate comes first.
     */
    public Map<String, String> getReorderInfo(String itemId) {
        String query = "SELECT reorder_Level, reorder_qty FROM item_uom WHERE item_id = ? ORDER BY uom_rate";
        QueryParams params = new QueryParams(itemId);

        return queryForModel(
                query,
                params.toParams(),
                cursor -> {
                    Map<String, String> summaryMap = new HashMap<>();
                    summaryMap.put("reorder_Level",        cursor.getString(0));
                    summaryMap.put("reorder_qty",    cursor.getString(1));

                    return summaryMap;
                }
        );

    }

    /**
     * Matches a barcode through two sources. The item_barcode rows carry their own UOM, and an
     * item whose own barcode matches carries an empty UOM id and code. UNION drops rows that are
     * identical in both. p1's parameters go first because q1's placeholders come first in the
     * combined SQL.
     */
    public List<ProductUom> findItemUomByBarcode(ProductCriteria criteria) {
        QueryParams p1 = new QueryParams();
        QueryParams p2 = new QueryParams();
        String q1 = findFromItemBarcodeQuery(criteria, p1);
        String q2 = findFromItemQuery(criteria, p2);
        String query = q1 + " UNION " + q2;
        QueryParams params = new QueryParams();
                    params.addParams(p1);
                    params.addParams(p2);

        return queryForModels(query, params.toParams(), (cursor) -> {
            ProductUom prodUom = new ProductUom();
                       prodUom.setItemId(cursor.getString(0));
                       prodUom.setItemCode(cursor.getString(1));
                       prodUom.setDescription1(cursor.getString(2));
                       prodUom.setUomId(cursor.getString(3));
                       prodUom.setUomCode(cursor.getString(4));

            return prodUom;
        });
    }

    /**
     * Appends its parameters to the given QueryParams in placeholder order, so it must run before
     * the parameters for any later part of the UNION. A null barcode or division leaves that
     * condition out. If every filter is absent, all item_barcode rows are returned.
     */
    private String findFromItemBarcodeQuery(ProductCriteria criteria, QueryParams params) {
        List<String> wheres = new ArrayList<>();
        List<String> joins  = new ArrayList<>();

        if (criteria.getBarcode() != null) {
            wheres.add("itemBarcode.barcode = ?");
            params.addParam(criteria.getBarcode());
        }

        if (criteria.getDivisionId() != null) {
            joins.add("LEFT JOIN item_division itemDiv on itemDiv.item_id = itemBarcode.item_id");
            wheres.add("itemDiv.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        wheres.addAll(getBlackListFilters(criteria));

        return "SELECT item.id, "
                         + "item.code, "
                         + "item.description, "
                         + "uom.id, "
                         + "uom.code "
                 + "FROM item_barcode itemBarcode "
                 + "LEFT JOIN uom uom on uom.id = itemBarcode.uom_id "
                 + "LEFT JOIN item item on item.id = itemBarcode.item_id "
                 + (!joins.isEmpty() ? TextUtils.join(" ", joins) + " " : "")
                 + (!wheres.isEmpty() ? "WHERE " + TextUtils.join(" AND ", wheres) : "");
    }

    /**
     * Same structure as the barcode query, but over item.barcode. The two '' columns keep the
     * column count equal to the other half of the UNION.
     */
    private String findFromItemQuery(ProductCriteria criteria, QueryParams params) {
        List<String> wheres = new ArrayList<>();
        List<String> joins  = new ArrayList<>();

        if (criteria.getBarcode() != null) {
            wheres.add("item.barcode = ?");
            params.addParam(criteria.getBarcode());
        }

        if (criteria.getDivisionId() != null) {
            joins.add("LEFT JOIN item_division itemDiv on itemDiv.item_id = item.id");
            wheres.add("itemDiv.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        wheres.addAll(getBlackListFilters(criteria));

        return "SELECT item.id, "
                         + "item.code, "
                         + "item.description, "
                         + "'', "
                         + "'' "
                       + "FROM item item "
                       + (!joins.isEmpty() ? TextUtils.join(" ", joins) + " " : "")
                       + (!wheres.isEmpty() ? "WHERE " + TextUtils.join(" AND ", wheres) : "");
    }

    /**
     * Returns NOT IN conditions that pair item_group_id, item_group_01_id and item_group_02_id
     * with blacklists 1, 2 and 3 respectively.
     */
    private List<String> getBlackListFilters(ProductCriteria criteria) {
        return QueryUtil.notIn(
                Arrays.asList("item_group_id", "item_group_01_id", "item_group_02_id"),
                Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids())
        );
    }

    /**
     * Works like loadItemPriceList, but for a list of price groups, with every value bound as a
     * parameter. Results are ordered by price id, then by uom_rate. Default-group prices are
     * appended for UOM codes not yet present. Returns null only when the connection cannot be
     * opened.
     */
    public List<Map<String, String>> findItemPrices(String itemId, List<String> priceGrpIds) {
        List<Map<String, String>> priceListResultList = null;

        if(initDbConnection()){
            Date curDate = new Date();
            String sql = "SELECT "
                    + "ip.id"
                    + ", ip.item_id"
                    + ", ip.unit_price"
                    + ", uom.code"
                    + ", uom.description"
                    + ", iu.uom_rate"
                    + ", iu.uom_id"
                    + ", IFNULL(pg.code, '-') AS price_group_code "
                    + "FROM item_price ip "
                    + "INNER JOIN uom uom "
                    + "ON ip.uom_id = uom.id "
                    + "INNER JOIN item_uom iu "
                    + "ON iu.item_id = ip.item_id AND "
                    + "iu.uom_id = ip.uom_id "
                    + "LEFT JOIN item_price_level AS ipl "
                    + "ON ipl.item_price_id = ip.id "
                    + "LEFT JOIN price_group AS pg "
                    + "ON pg.id = ip.price_group_id "
                    + "WHERE ip.price_group_id IN (" + inPlaceholders(priceGrpIds.size()) + ")"
                    + " AND ip.item_id = ? "
                    + "AND ip.valid_from <= ? "
                    + "AND ip.valid_to >= ? "
                    + "AND iu.gl_account_sales NOT LIKE '%S%' "
                    + "AND (ipl.division_id = ? OR ipl.id IS NULL) "
                    + "ORDER BY ip.id, iu.uom_rate ASC";

            //execute priceListForId
            QueryParams params = new QueryParams();
                        // The parameter order follows the placeholders: the group ids for IN, then
                        // item, valid_from date, valid_to date and division.
                        params.addParams(priceGrpIds);
                        params.addParam(itemId);
                        params.addParam(dateNoTimeFormat.format(curDate));
                        params.addParam(dateNoTimeFormat.format(curDate));
                        params.addParam(MyApplication.SELECTED_DIVISION);

            // The fallback callback below appends to this list, so queryForModels must return a
            // list that can be modified.
            List<Map<String, String>> priceListForId = queryForModels(sql, params.toParams(), (c) -> {
               Map<String, String> priceMap = new ArrayMap<>();
                                   priceMap.put("unit_price", c.getString(2));
                                   priceMap.put("code", c.getString(3));
                                   priceMap.put("description", c.getString(4));
                                   priceMap.put("uom_rate", c.getString(5));
                                   priceMap.put("uom_id", c.getString(6));
                                   priceMap.put("PRICE_GROUP_CODE", c.getString(7));

               return priceMap;
            });


            // default price group (0) prices as backup for UOMs not listed yet
            QueryParams pBackup = new QueryParams();
                        pBackup.addParam(itemId);
                        pBackup.addParam(dateNoTimeFormat.format(curDate));
                        pBackup.addParam(dateNoTimeFormat.format(curDate));

            // The fallback does not join item_price_level, so default-group prices are not
            // filtered by division.
            String sqlBck = "SELECT "
                                + "ip.id"
                                + ", ip.item_id"
                                + ", ip.unit_price"
                                + ", uom.code"
                                + ", uom.description"
                                + ", iu.uom_rate"
                                + ", iu.uom_id"
                                + ", IFNULL(pg.code, '-') AS price_group_code "
                            + "FROM item_price ip "
                            + "INNER JOIN uom uom "
                            + "ON ip.uom_id = uom.id "
                            + "INNER JOIN item_uom iu "
                            + "ON iu.item_id = ip.item_id AND "
                            + "iu.uom_id = ip.uom_id "
                            + "LEFT JOIN price_group pg "
                            + "ON pg.id = ip.price_group_id "
                            + "WHERE ip.price_group_id = 0 "
                            + "AND ip.item_id = ? "
                            + "AND ip.valid_from  <= ? "
                            + "AND ip.valid_to >= ? "
                            + "AND iu.gl_account_sales NOT LIKE '%S%' "
                            + "ORDER BY iu.uom_rate ASC";

            // Each fallback row is kept only when its UOM code, compared case-insensitively, is
            // not already in priceListForId. Rows added earlier in this callback count too.
            queryForExecute(sqlBck, pBackup.toParams(), (c) -> {
                String uomcode = c.getString(3);
                boolean skipfound = false;

                for (int temp = 0; temp < priceListForId.size(); temp ++) {
                    if (priceListForId.get(temp).get("code").equalsIgnoreCase(uomcode)){
                        skipfound = true;
                        break;
                    }
                }
                if (!skipfound) {
                    Map<String, String> priceMap = new ArrayMap<>();
                                        priceMap.put("unit_price", c.getString(2));
                                        priceMap.put("code", c.getString(3));
                                        priceMap.put("description", c.getString(4));
                                        priceMap.put("uom_rate", c.getString(5));
                                        priceMap.put("uom_id", c.getString(6));
                                        priceMap.put("PRICE_GROUP_CODE", c.getString(7));

                    priceListForId.add(priceMap);
                }
            });


            priceListResultList = priceListForId;
        }

        return priceListResultList;
    }

    /**
     * Returns the non-empty barcodes registered for one item and UOM pair, with null and empty
     * values dropped. This relies on queryForListMap returning a list rather than null.
     */
    public List<String> getUomBarcodes(String itemId, String uomId ) {
        String query = "SELECT barcode FROM item_barcode WHERE item_id = ? AND uom_id = ? ";
        QueryParams params = new QueryParams(itemId, uomId);
        List<Map<String, String>> barcodes = queryForListMap(query, params.toParams(), (c) -> {
           Map<String, String> map = new ArrayMap<>();
           map.put("barcode", c.getString(0) );

           return map;
        });

        return barcodes.stream()
                .map((b) -> b.get("barcode"))
                .filter((b) -> b != null && !b.isEmpty())
                .collect(Collectors.toList());
    }

    /**
     * Reads default-group (0) prices from item_price_cbp that are valid today. Today's date is
     * formatted with DateFormatter's DATABASE_DATE pattern, and null is bound when that formatting
     * yields no value. The LEFT JOINs keep prices whose UOM or item_uom row is missing, leaving
     * those fields null.
     */
    public List<Map<String, String>> findItemPriceCBP(String itemId) {
        String todayDb = DateFormatter.format(new Date(), DateFormat.DATABASE_DATE).orElse(null);

        String query = "SELECT cbp.id, cbp.item_id, cbp.unit_price, uom.code, uom.description, iu.uom_rate, iu.uom_id "
                    + "FROM item_price_cbp cbp "
                    + "LEFT JOIN uom uom ON cbp.uom_id = uom.id "
                    + "LEFT JOIN item_uom iu ON iu.item_id = cbp.item_id AND iu.uom_id = cbp.uom_id "
                    + "WHERE cbp.price_group_id = 0 AND cbp.item_id = ? AND cbp.valid_from <= ? AND cbp.valid_to >= ? "
                    + "ORDER BY iu.uom_rate ASC";

        QueryParams params = new QueryParams(itemId, todayDb, todayDb);

        return queryForModels(
                query,
                params.toParams(),
                c -> {
                    Map<String, String> priceMap = new ArrayMap<>();
                    priceMap.put("id", c.getString(0));
                    priceMap.put("item_id", c.getString(1));
                    priceMap.put("unit_price", c.getString(2));
                    priceMap.put("code", c.getString(3));
                    priceMap.put("description", c.getString(4));
                    priceMap.put("uom_rate", c.getString(5));
                    priceMap.put("uom_id", c.getString(6));

                    return priceMap;
                },
                true
        );
    }
}
