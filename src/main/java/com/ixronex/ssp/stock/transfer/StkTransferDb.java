/*
 * Runs the SQLite queries behind stock transfers: product lists for a division, with or without
 * per-batch inventory; a lookup map of on-hand quantity per item and batch; and the
 * positive-balance stock list that StkTransferAllViewModel loads. Each query binds its arguments
 * through QueryParams in the same order as its ? placeholders and turns each cursor row into a
 * string map. Keys for joined tables carry a model content-URI prefix so they do not clash with
 * item columns of the same name.
 */
package com.ixronex.ssp.stock.transfer;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StkTransferDb extends SspDb {
    private static final String TAG = StkTransferDb.class.getSimpleName();
    /**
     * Separator placed between item id and batch number in keys built by getBatchMapKey.
     */
    private static final String KEY_SEPARATOR = "###";
    
    public StkTransferDb(Context context) {
        super(context);
    }

    /**
     * Returns one row per item and item_uom pair in the criteria's division, ordered by code, then
     * description, then ascending uom_rate, so each item's smallest rate comes first. Although the
     * joins are LEFT, the WHERE tests on id and iu drop items with no item_division or item_uom
     * row, because a NULL column fails those comparisons.
     */
    public List<Map<String, String>> findProducts(InventoryCriteria criteria) {
        
        String sql = "SELECT i.id, i.code, i.description, i.description1, i.description2, i.useryesno_01, i.item_group_id, i.item_group_01_id, i.item_group_02_id, "
                + "u.code, iu.uom_rate "
                + "FROM item i "
                + "LEFT JOIN item_uom iu ON iu.item_id = i.id "
                + "LEFT JOIN uom u ON u.id = iu.uom_id "
                + "LEFT JOIN item_division id ON id.item_id = i.id "
                + "WHERE i.type != ? AND i.status = ? AND id.division_id = ? AND id.useryesno_01 <> 1 AND iu.gl_account_sales NOT LIKE ?"
                + "ORDER BY i.code ASC, i.description ASC, iu.uom_rate ASC ";
        
        QueryParams params = new QueryParams();

        params.addParam("s");
        params.addParam("a");
        params.addParam(criteria.getDivisionId());
        params.addParam("%T%");
        
        return queryForModels(sql, params.toParams(), (cursor) -> {
            Map<String, String> product = new ArrayMap();
            
            product.put("id", cursor.getString(0));
            product.put("code", cursor.getString(1));
            product.put("description", cursor.getString(2));
            product.put("description1", cursor.getString(3));
            product.put("description2", cursor.getString(4));
            product.put("useryesno_01", cursor.getString(5));
            product.put("item_group_id", cursor.getString(6));
            product.put("item_group_01_id", cursor.getString(7));
            product.put("item_group_02_id", cursor.getString(8));
            
            // u.code goes under the UomModel prefix because the plain code key already holds the
            // item code.
            product.put(UomModel.CONTENT_URI + "/code", cursor.getString(9));
            product.put(ItemUomModel.CONTENT_URI + "/uom_rate", cursor.getString(10));
            
            return product;
        });
    }
    
    /**
     * Like findProducts, but joined to inventory at one company and location, giving one row per
     * item, UOM and batch. Because the inventory filter sits in the JOIN, items with no stock
     * there still appear once with null batch fields, kept by the inv.id IS NULL test; stocked
     * rows must have an inventory useryesno_01 of "0".
     */
    public List<Map<String, String>> findBatchProducts(InventoryCriteria criteria) {
        
        String sql = "SELECT i.id, i.code, i.description, i.description1, i.description2, i.useryesno_01, i.item_group_id, i.item_group_01_id, i.item_group_02_id, "
                + "u.code, iu.uom_rate, inv.batch_no, inv.serial_no, inv.expiry_date "
                + "FROM item i "
                + "LEFT JOIN item_uom iu ON iu.item_id = i.id "
                + "LEFT JOIN uom u ON u.id = iu.uom_id "
                + "LEFT JOIN item_division id ON id.item_id = i.id "
                + "LEFT JOIN inventory inv ON inv.item_id = i.id AND inv.company_id = ? AND inv.location_id = ? "
                + "WHERE i.type != ? AND i.status = ? AND id.division_id = ? AND id.useryesno_01 <> 1 AND iu.gl_account_sales NOT LIKE ? AND (inv.useryesno_01 = ? OR inv.id IS NULL) "
                + "ORDER BY i.code ASC, i.description ASC, inv.batch_no ASC, iu.uom_rate ASC ";
        
        QueryParams params = new QueryParams();

        // Company and location are bound first because their placeholders sit in the JOIN clause,
        // ahead of those in WHERE.
        params.addParam(criteria.getCompanyId());
        params.addParam(criteria.getLocationId());
        params.addParam("s");
        params.addParam("a");
        params.addParam(criteria.getDivisionId());
        params.addParam("%T%");
        params.addParam("0");
        
        return queryForModels(sql, params.toParams(), (cursor) -> {
            Map<String, String> product = new ArrayMap();
            
            product.put("id", cursor.getString(0));
            product.put("code", cursor.getString(1));
            product.put("description", cursor.getString(2));
            product.put("description1", cursor.getString(3));
            product.put("description2", cursor.getString(4));
            product.put("useryesno_01", cursor.getString(5));
            product.put("item_group_id", cursor.getString(6));
            product.put("item_group_01_id", cursor.getString(7));
            product.put("item_group_02_id", cursor.getString(8));
            
            product.put(UomModel.CONTENT_URI + "/code", cursor.getString(9));
            product.put(ItemUomModel.CONTENT_URI + "/uom_rate", cursor.getString(10));
            
            product.put("batch_no", cursor.getString(11));
            product.put("serial_no", cursor.getString(12));
            product.put("expiry_date", cursor.getString(13));
            
            return product;
        });
    }
    
    /**
     * Maps getBatchMapKey(item_id, batch_no) to balance_qty + ob_qty for each inventory row at the
     * location. A null batch_no concatenates as "null", so item 12 gives "12###null", and a later
     * row with the same key overwrites an earlier one.
     */
    public Map<String, String> findInventoryMapByLocationId(String companyId, String locationId) {
        // Argument order follows the query: location_id first, then company_id.
        QueryParams params = new QueryParams(locationId, companyId);
        Map<String, String> map = new HashMap();
        queryForExecute("SELECT item_id, batch_no, "
                + "balance_qty + ob_qty "
                + " FROM inventory"
                + " WHERE location_id = ? "
                + " AND company_id = ? ", params.toParams(), (cursor) -> {
                    String key = getBatchMapKey(cursor.getString(0), cursor.getString(1));
                    String value = cursor.getString(2);
                    map.put(key, value);
                });
        return map;
    }
    
    /**
     * Item "12" with batch "B7" gives "12###B7".
     */
    public String getBatchMapKey(String itemId, String batchNo) {
        return itemId + KEY_SEPARATOR + batchNo;
    }
    
    /**
     * Lists inventory at the user's location for the selected division where balance_qty + ob_qty
     * is above zero, one row per item and batch, and returns an empty list when the user has no
     * location for that division.
     */
    public List<Map<String, String>> loadTransferAllVanToWarehouse() {
        List<Map<String, String>> list = new ArrayList();
        String sql = "SELECT inv.item_id, inv.batch_no, (inv.balance_qty + inv.ob_qty) AS balance, "
                + "i.code, i.description, i.description1, i.dimension, i.barcode "
                + "FROM inventory inv "
                + "LEFT JOIN item i ON i.id = inv.item_id "
                + "LEFT JOIN item_division id ON i.id = id.item_id "
                + "WHERE balance > 0 AND inv.location_id = ? AND id.division_id = ? "
                + "GROUP BY inv.item_id, inv.batch_no";
        
        Map<String, String> locationFromDb = loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        
        if (locationFromDb != null) {
            String userLocationId = locationFromDb.get("id");
            list = queryForListMap(sql, new QueryParams(userLocationId, MyApplication.SELECTED_DIVISION).toParams(), (cursor) -> {
                Map<String, String> values = new ArrayMap();

                values.put(DoInvDtlModel.CONTENT_URI + "/item_id", cursor.getString(0));
                values.put(DoInvDtlModel.CONTENT_URI + "/batch_no", cursor.getString(1));
                // qty holds the balance_qty + ob_qty text, which add later parses as an integer.
                values.put(DoInvDtlModel.CONTENT_URI + "/qty", cursor.getString(2));

                values.put(ItemModel.CONTENT_URI + "/code", cursor.getString(3));
                values.put(ItemModel.CONTENT_URI + "/description", cursor.getString(4));
                values.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(5));
                values.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(6));
                values.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(7));

                // Every row starts checked, so add copies all rows unless some are unticked first.
                values.put(DoInvDtlModel.CONTENT_URI + "/isChecked", "true");

                // One extra query per row attaches a UOM from findSmallestUomByItemId; when none
                // is found, the UomModel id and code keys are absent and add receives a null
                // uomId.
                UomObject uomObject = findSmallestUomByItemId(values.get(DoInvDtlModel.CONTENT_URI + "/item_id"));

                if (uomObject != null) {
                    values.put(UomModel.CONTENT_URI + "/code", uomObject.getStrUomCode());
                    values.put(UomModel.CONTENT_URI + "/id", uomObject.getStrUomId());
                }
                
                return values;
            });
        }

        return list;
    }
}
