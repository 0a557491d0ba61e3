package com.ixronex.ssp.db;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductCriteria;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Read-side queries for vendors, purchase orders, check-ins, call card balances, products and
 * locations. Most methods return null when the connection cannot be opened or the query throws, so
 * callers can tell a failure apart from an empty result.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    public Map<String, String> loadVendorById(String vendId){
        if(!initDbConnection(context)) return null;
        Map<String, String> data = null;
        Cursor cursor = null;

        try {
            String query = "SELECT v.id, v.code, v.company_name, v.attention, " +
                    "v.currency_id, v.term_id, v.area_id, " +
                    "v.address_01, v.address_02, v.address_03, v.address_04, " +
                    "v.phone_01, v.phone_02, v.fax_01, v.fax_02 " +
                    "FROM vendor v " +
                    "WHERE v.id = ? " +
                    "ORDER BY v.code";
            String[] params = new String[] {vendId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            // Only the first row is read; the result stays null when no vendor matches.
            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("code", cursor.getString(1));
                data.put("company_name", cursor.getString(2));
                data.put("attention", cursor.getString(3));
                data.put("currency_id", cursor.getString(4));
                data.put("term_id", cursor.getString(5));
                data.put("area_id", cursor.getString(6));
                data.put("address_01", cursor.getString(7));
                data.put("address_02", cursor.getString(8));
                data.put("address_03", cursor.getString(9));
                data.put("address_04", cursor.getString(10));
                data.put("phone_01", cursor.getString(11));
                data.put("phone_02", cursor.getString(12));
                data.put("fax_01",  cursor.getString(13));
                data.put("fax_02", cursor.getString(14));
                break;
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public List<Map<String, String>> loadPOs(String divId){
        if(!initDbConnection(context)) return null;
        List<Map<String, String>> pos = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT ph.id, ph.doc_code, ph.doc_date, ph.ref_code, v.code, v.company_name " +
                "FROM prch_odr_hdr ph " +
                "LEFT JOIN vendor v ON v.id = ph.vendor_id " +
                "LEFT JOIN gr_pi_hdr grh ON grh.userfield_02 = ph.doc_code " +
                "WHERE ph.division_id = ? AND ph.status = ? AND grh.userfield_02 IS NULL " +
                "ORDER BY ph.doc_date DESC ";
            String[] params = new String[] {divId, "3"};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                Map<String, String> model = new ArrayMap<>();
                model.put("id", cursor.getString(0));
                model.put("doc_code", cursor.getString(1));
                model.put("doc_date", cursor.getString(2));
                model.put("ref_code", cursor.getString(3));
                // Vendor columns are keyed with the VendorModel.CONTENT_URI prefix so they don't
                // collide with the order's own "code"-style keys.
                model.put(VendorModel.CONTENT_URI + "/" + "code", cursor.getString(4));
                model.put(VendorModel.CONTENT_URI + "/" + "company_name", cursor.getString(5));
                pos.add(model);
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            // A failure returns null rather than the rows read so far.
            pos = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return pos;
    }

    public Map<String, String> loadPOByDocCode(String docCode){
        if(!initDbConnection(context)) return null;
        Map<String, String> data = null;
        Cursor cursor = null;

        try {
            String query = "SELECT ph.id, ph.doc_code, ph.vendor_id, ph.term_id, ph.currency_id, ph.area_id, ph.remark_01, ph.remark_02, " +
                "ph.address_01, ph.address_02, ph.address_03, ph.address_04, ph.attention, ph.phone_01, ph.phone_02, ph.fax_01, ph.fax_02 " +
                "FROM prch_odr_hdr ph " +
                "WHERE ph.doc_code = ? ";
            String[] params = new String[] {docCode};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            // Only the first matching order is used; the result is null when none matches.
            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("doc_code", cursor.getString(1));
                data.put("vendor_id", cursor.getString(2));
                data.put("term_id", cursor.getString(3));
                data.put("currency_id", cursor.getString(4));
                data.put("area_id", cursor.getString(5));
                data.put("remark_01", cursor.getString(6));
                data.put("remark_02", cursor.getString(7));
                data.put("address_01", cursor.getString(8));
                data.put("address_02", cursor.getString(9));
                data.put("address_03", cursor.getString(10));
                data.put("address_04", cursor.getString(11));
                data.put("attention", cursor.getString(12));
                data.put("phone_01", cursor.getString(13));
                data.put("phone_02", cursor.getString(14));
                data.put("fax_01", cursor.getString(15));
                data.put("fax_02", cursor.getString(16));
                break;
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public Map<String, String> getLastCheckIn(String customerId, String divisionId){
        if (!initDbConnection(context)) return null;
        Map<String, String> data = null;

        String query = "";
        Cursor cursor = null;

        try{

            query = "SELECT id, customer_id, division_id, branch_id, checkin_date, checkout_date " +
                    "FROM location_check_in " +
                    "WHERE customer_id = ? AND division_id = ? " +
                    "ORDER BY checkin_date DESC";
            String[] params = new String[] {customerId, divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("customer_id", cursor.getString(1));
                data.put("division_id", cursor.getString(2));
                data.put("branch_id", cursor.getString(3));
                data.put("checkin_date", cursor.getString(4));
                data.put("checkout_date", cursor.getString(5));
                break;
            }
        } catch (Exception ex) {
            // Unlike the other methods, this logs without the stack trace.
            Log.e(TAG, ex.getMessage());
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public List<Map<String, String>> getItemBalHist(String itemId, String customerId, String divisionId){
        if(!initDbConnection()) return null;
        UomObject smallestUom = findSmallestUomByItemId(itemId);
        String query = "";
        Cursor cursor = null;
        List<Map<String, String>> histories = new ArrayList<>();

        try {
            // Each quantity is multiplied by its uom rate and summed, which puts loose and case
            // amounts in one common unit before dividing by the smallest uom's rate.
            query = "SELECT h.doc_date, h.doc_code, d.batch_no, SUM(loose_balance_qty * loose_uom_rate), SUM(case_balance_qty * case_uom_rate), SUM(loose_shelf_qty * loose_uom_rate), SUM(case_shelf_qty * case_uom_rate) " +
                    "FROM call_card_dtl_c d " +
                    "LEFT JOIN call_card_hdr_c h ON h.id = d.hdr_id " +
                    "WHERE d.item_id = ? AND h.customer_id = ? AND h.division_id = ? " +
                    "GROUP BY h.doc_date, h.doc_code, d.batch_no " +
                    "ORDER BY h.doc_date DESC, h.id DESC";
            String[] params = new String[] {itemId, customerId, divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                Map<String, String> map = new ArrayMap<>();
                map.put("doc_date", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("batch_no", cursor.getString(2));
                int looseBalQty = cursor.getInt(3);
                int caseBalQty = cursor.getInt(4);
                int looseShelfQty = cursor.getInt(5);
                int caseShelfQty = cursor.getInt(6);

                boolean showBal = false;
                boolean showShelf = false;

                // A side is hidden only when both its loose and case sums are negative. If only
                // one is negative, it counts as 0 in the total below.
                if(!((looseBalQty < 0) && (caseBalQty < 0))){
                    showBal = true;
                }

                if(!((looseShelfQty < 0) && (caseShelfQty < 0))){
                    showShelf = true;
                }

                // Rows where both balance and shelf are hidden are left out of the result
                // entirely.
                if(!showBal && !showShelf) continue;

                if(showBal) {
                    int qty = Math.max(looseBalQty, 0) + Math.max(caseBalQty, 0);
                    // If findSmallestUomByItemId returned null, this throws as soon as a row
                    // reaches it, and the whole method returns null.
                    map.put("Balance", MyApplication.formatQty(qty / smallestUom.uomRate()) + " " + smallestUom.getStrUomCode());
                }

                if(showShelf) {
                    int qty = Math.max(looseShelfQty, 0) + Math.max(caseShelfQty, 0);
                    map.put("Shelf", MyApplication.formatQty(qty / smallestUom.uomRate()) + " " + smallestUom.getStrUomCode());
                }
                histories.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            histories = null;
        } finally {
            if( cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return histories;
    }

    public int countProducts(ProductCriteria criteria){
        if(!initDbConnection()) return 0;

        String query = "";
        Cursor cursor = null;
        int MAX_LIMIT = 0;

        try {
            query = getSearchProductQuery(criteria);
            // Wrapping the grouped query is needed: a plain COUNT(*) on it would give one count
            // per item group instead of a single total.
            query = "SELECT COUNT(*) FROM (" + query + ")";
            String[] params = getSearchProductParams(criteria);
            logQuery(query, params);
            Log.e("Debug", query);
            cursor = db.rawQuery(query, params);
            // The result stays 0 when no row comes back. Errors also return 0, so a 0 can mean
            // either.
            if(cursor.moveToNext()){
                MAX_LIMIT = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return 0;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return MAX_LIMIT;
    }

    public List<Map<String, String>> searchProducts(ProductCriteria criteria, int offset, int maxRow){
        if(!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> products = new ArrayList<>();
        try {
            String subQuery = getSearchProductQuery(criteria);
            String query = subQuery;
            // order by 1 sorts by description first
            if(criteria.getOrderBy() == 1){
                query += "ORDER BY i.description, i.code ";
            } else {
                query += "ORDER BY i.code, i.description ";
            }
            // SQLite's "LIMIT offset, count" form. For example, offset 40 and maxRow 20 return
            // rows 41 to 60.
            query += " LIMIT " + offset + ", " + maxRow;
            String[] params = getSearchProductParams(criteria);
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()){
                Map<String, String> product = new ArrayMap<>();
                product.put("id", cursor.getString(0));
                product.put("code", cursor.getString(1));
                product.put("description", cursor.getString(2));
                product.put("description1", cursor.getString(3));
                product.put("description2", cursor.getString(4));
                product.put("dimension", cursor.getString(5));
                products.add(product);
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            products = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return products;
    }

    /**
     * Every fragment ends with a space, so searchProducts can add ORDER BY and countProducts can
     * wrap the result.
     */
    private String getSearchProductQuery(ProductCriteria criteria){
        boolean locationFilter = criteria.getLocationId() != null && criteria.isShowStock();
        String locationQuery = "LEFT JOIN inventory inv ON i.id = inv.item_id AND inv.location_id = ? ";
        boolean keywordFound = criteria.getKeyword() != null && criteria.getKeyword().trim().length() > 0;
        List<String> barcodeItemId = this.getItemIdByBarcode(criteria.getKeyword());


        // The WHERE test on id.division_id drops items that have no item_division row, so the LEFT
        // JOIN acts as an inner join.
        String query = "SELECT i.id, i.code, i.description, i.description1, i.description2, i.dimension " +
                (locationFilter ? ", SUM(balance_qty+ob_qty) as invBal " : "") +
                "FROM item i " +
                "LEFT JOIN item_division id ON id.item_id = i.id " +
                (!locationFilter ? "" : locationQuery) +
                "WHERE id.division_id = ? " +
                "AND id.useryesno_01 <> 1 ";

        if(keywordFound){
            String inClause = "";
            if(barcodeItemId.size() > 0){
                // Ids found by exact barcode match are added with OR, so they match even when
                // their code and description lack the keyword.
                inClause = "OR i.id IN (" + TextUtils.join(",", barcodeItemId) + ")";
            }

            query += "AND (i.code like '%' || ? || '%' OR i.description like '%' || ? || '%' " + inClause + ") ";
        }

        if(criteria.getGroup1Ids().size() > 0){
            query += "AND i.item_group_id IN (" + placeholders(criteria.getGroup1Ids().size()) + ") ";
        }

        if(criteria.getGroup2Ids().size() > 0){
            query += "AND i.item_group_01_id IN (" + placeholders(criteria.getGroup2Ids().size()) + ") ";
        }

        if(criteria.getGroup3Ids().size() > 0){
            query += "AND i.item_group_02_id IN (" + placeholders(criteria.getGroup3Ids().size()) + ") ";
        }

        if(!criteria.isShowServiceItem()){
            query += "AND i.type <> 's' ";
        }

        // One row per item, so the COUNT(*) in countProducts counts items, not inventory rows.
        query += "GROUP BY i.id ";

        if(locationFilter){
            // Items with no positive stock at the chosen location are dropped. This happens only
            // when a location is set and stock is shown.
            query += "HAVING invBal > 0 ";
        }

        return query;
    }

    /**
     * The order here must match the order of the "?" marks in getSearchProductQuery: location (in
     * the JOIN), division, keyword twice, then group 1, 2 and 3 ids. Barcode item ids are written
     * into the SQL text, so they take no parameter here.
     */
    private String[] getSearchProductParams(ProductCriteria criteria){
        List<String> params = new ArrayList<>();
        // Uses the same condition as locationFilter. If only one side changes, the parameters
        // shift by one and every later value binds to the wrong "?".
        if(criteria.getLocationId() != null && criteria.isShowStock()){
            params.add(String.valueOf(criteria.getLocationId()));
        }
        params.add(String.valueOf(criteria.getDivisionId()));
        if(criteria.getKeyword() != null && criteria.getKeyword().trim().length() > 0){
            // The keyword is bound untrimmed, while the checks above only use its trimmed length.
            params.add(criteria.getKeyword());
            params.add(criteria.getKeyword());
        }
        for(Object groupId : criteria.getGroup1Ids()) params.add(String.valueOf(groupId));
        for(Object groupId : criteria.getGroup2Ids()) params.add(String.valueOf(groupId));
        for(Object groupId : criteria.getGroup3Ids()) params.add(String.valueOf(groupId));
        return params.toArray(new String[0]);
    }

    /**
     * For example, count 3 gives "?, ?, ?". Callers only use it when the count is above 0, because
     * an empty IN () list is not valid SQL.
     */
    private static String placeholders(int count){
        return TextUtils.join(", ", Collections.nCopies(count, "?"));
    }

    protected List<String> getItemIdByBarcode(String barcode){
        List<String> itemIds = new ArrayList<>();

        // A null or blank keyword gives an empty list, so no IN clause is built.
        if(barcode == null || barcode.trim().length() <= 0){
            return itemIds;
        }

        String[] params = {barcode, barcode};
        // UNION removes duplicates when the same id matches in both the item table and the barcode
        // table.
        Cursor cursor = db.rawQuery("SELECT id FROM item WHERE barcode = ? UNION " +
                "SELECT item_id FROM item_barcode WHERE barcode = ? ", params);

        while(cursor.moveToNext()){
            itemIds.add(cursor.getString(0));
        }
        cursor.close();
        return itemIds;
    }

    public Map<String, String> findItemGroupById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group", columns,"id = ?", selectionArgs, null);
    }

    public Map<String, String> findItemGroup1ById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group_1", columns,"id = ?", selectionArgs, null);
    }

    public Map<String, String> findItemGroup2ById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group_2", columns,"id = ?", selectionArgs, null);
    }

    public List<Map<String, String>> findLocations(){
        return queryForModels("location", new String[] {"id", "code", "description" }, null, new String[]{},  null);
    }

    public List<Map<String, String>> findLocationsByDivisionId(String divisionId){
        if(!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> locations = new ArrayList<>();

        try {
            String query = "SELECT l.id, l.code, l.description " +
                    "FROM location l " +
                    "LEFT JOIN division_location dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ? ";
            String[] params = new String[]{divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);
            while(cursor.moveToNext()){
                Map<String, String> location = new ArrayMap<>();
                location.put("id", cursor.getString(0));
                location.put("code", cursor.getString(1));
                location.put("description", cursor.getString(2));
                locations.add(location);
            }
        } catch (Exception ex){
            // On failure this returns the locations read so far, possibly none, instead of null.
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return locations;
    }
}
