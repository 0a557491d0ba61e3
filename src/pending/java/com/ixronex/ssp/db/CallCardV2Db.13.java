package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.FavoriteModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CallCardV2Db extends SspDb {
    private final String TAG;

    /**
     * Returns one map per matching item, with per-UOM values under keys suffixed by the UOM code.
     * No connection gives an empty list; a failed query gives an empty list that still passes
     * through fetchTaxInfo.
     */
    public List<Map<String, Object>> searchCallCardProductA19(CallCardCriteria criteria) {

        Cursor cursor = null;
        List<Map<String, Object>> products = new ArrayList<>();

        if (!this.initDbConnection()) {
            return products;
        }

        int custPriceGrpType = criteria.getPriceGrpCusCat();
        // When false, UOM rows priced exactly '0.0000' are dropped unless the item's
        // item_field.userfield_01 is 'Y'.
        boolean priceZero = criteria.isPriceZero();

        try {

            QueryParams queryParams = new QueryParams();

            StringBuilder sql = new StringBuilder();


            boolean hasCustItem = this.hasCustItem(criteria.getCustomerId());

            Date date = new Date();
            // Locale.US keeps the digits ASCII. The SQL compares this date as text against
            // item_price.valid_from and valid_to, both at 00:00:00 of today.
            SimpleDateFormat modeSdfTask = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            String blockSm = "";
            if(criteria.getDocType() == "SO" || criteria.getDocType() == "IN") {
                blockSm = "AND small_uom.gl_account_sales NOT LIKE '%S%' ";
            } else if (criteria.getDocType() == "SR" || criteria.getDocType() == "CN"){
                blockSm = "AND small_uom.gl_account_sales NOT LIKE '%R%' ";
            }
            // Turning UOM blocking off replaces any doc-type filter. Only the requirement that the
            // joined price row has a gl_account_sales value remains.
            if (!criteria.isBlockSmUom()) {
                blockSm = "AND small_uom.gl_account_sales is not null ";
            }


            String customerIdArg = String.valueOf(criteria.getCustomerId());
            String divisionIdArg = String.valueOf(criteria.getDivisionId());

            String grpId = "";
            String grpIdArg = null;
            if(criteria.getGrpType() == "group") {
                grpId = " AND (item.item_group_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            } else if(criteria.getGrpType() == "category") {
                grpId = " AND (item.item_group_01_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            } else if(criteria.getGrpType() == "item_group_2") {
                grpId = " AND (item.item_group_02_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            }

            boolean doInvJoin = false;
            String invValue = "";
            String whereModeSql = "";
            List<String> whereModeArgs = new ArrayList<>();

            // Mode 2 limits the list to items on do_inv documents of the customer held in
            // MyApplication.CALLCARD_HEADER, not the criteria customer. Mode 6 keeps favourites, 4
            // keeps positive stock, 3 excludes the current item ids and 1 keeps only them. Any
            // other mode adds no filter.
            if(criteria.getViewMode() == 2) {
                whereModeSql = "AND item.id IN(SELECT dt.item_id FROM do_inv_dtl dt LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id WHERE dh.customer_id = ?) ";
                whereModeArgs.add(String.valueOf(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")));
            } else if (criteria.getViewMode() == 6) {
                whereModeSql = "AND item_favorite.item_id IS NOT NULL ";
            } else if (criteria.getViewMode() != 1){
                if(criteria.getViewMode() == 4) {
                    whereModeSql = "AND inv.balance > 0 ";
                    doInvJoin = true;
                } else {
                    if (criteria.getViewMode() == 3) {
                        // With no current items nothing is excluded, so mode 3 lists every
                        // matching item.
                        if (!criteria.getCurrentItemIds().isEmpty()) {
                            for (Object id : criteria.getCurrentItemIds()) {
                                whereModeArgs.add(String.valueOf(id));
                            }
                            whereModeSql = "AND item.id NOT IN(" + toPlaceholders(whereModeArgs.size()) + ") ";
                        }
                    }
                }
            } else {
                if (!criteria.getCurrentItemIds().isEmpty()) {
                    for (Object id : criteria.getCurrentItemIds()) {
                        whereModeArgs.add(String.valueOf(id));
                    }
                    whereModeSql = "AND item.id IN(" + toPlaceholders(whereModeArgs.size()) + ") ";
                } else {
                    // With no current items, mode 1 must still return nothing, so an id that
                    // matches no item is used.
                    whereModeSql = "AND item.id IN(-1) ";
                }
            }

            // A negative periodDays turns the age filter off; 30 keeps items created at most 30
            // days before today. The value is written into the SQL rather than bound, so it adds
            // no parameter.
            if (criteria.getPeriodDays() >= 0) {
                whereModeSql = whereModeSql + " AND julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays() + " ";
            }

            if(criteria.getSortType() == SortType.Code) {
                invValue += "item.code, ";
            } else {
                invValue += "item.description, ";
            }

            List<String> priceGroupIds = new ArrayList<>();
            priceGroupIds.add("0");


            // "0" always comes first, so it ranks lowest in the ORDER BY CASE. The criteria group
            // is added only when non-empty and not already listed.
            if(criteria.getPriceGrpId() != null) {
                if(!criteria.getPriceGrpId().isEmpty() && !priceGroupIds.contains(criteria.getPriceGrpId())) {
                    priceGroupIds.add(criteria.getPriceGrpId());
                }
            }

            // For customer price-group type 4, the customer's group is appended after the criteria
            // group and therefore outranks it.
            if (custPriceGrpType == 4 && !"0".equalsIgnoreCase(criteria.getCustPriceGrpId())) {
                priceGroupIds.add(criteria.getCustPriceGrpId());
            }

            StringBuilder orderPriceGroupId = new StringBuilder();

            // when multiple price group id, check the order
            if (priceGroupIds.size() > 1) {
                // Ranks rows by the position of their price group in priceGroupIds. With ["0",
                // "5", "9"] the CASE yields 0, 1 and 2, so group 9 rows sort last for the same
                // item and UomRate. The loop overwrites a UOM's price on each repeat row, so the
                // last-ranked group's price is the one kept. The "0" default survives only where
                // no other listed group priced that UOM.
                orderPriceGroupId.append("CASE ");
                for (int idx = 0; idx < priceGroupIds.size(); idx++) {
                    orderPriceGroupId
                            .append("WHEN PriceGroupID == ? THEN " + idx + " ");
                }
                orderPriceGroupId.append("ELSE 0 ");
                orderPriceGroupId.append("END ASC, ");
            }

            List<String> grpTable = Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id");
            List<List<String>> grpCriteria = Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids());

            String blockGrpWhere = QueryUtil.and(QueryUtil.notIn(grpTable, grpCriteria));

            sql.append( "SELECT "
                        +"item.id AS itemID, "
                        +"item.code, "
                        +"item.description, "
                        +"item.description1, "
                        +"item.barcode, "
                        + "ib.barcodes, "
                        +"item.longdescription1, "
                        +"item.longdescription2, "
                        +"item.status, "
                        +"small_uom.unit_price, "
                        +"small_uom.uom_rate AS UomRate, "
                        +"small_uom.price_group_id AS PriceGroupID, "
                        +"small_uom.code AS UomCode, "
                        +"small_uom.description AS UomDescription, "
                        +"small_uom.uom_id, "
                        +"small_uom.useryesno_01 as UomDecimal, "
                        +"ipl.division_id, "
                        +"small_uom.gl_account_sales as blocked_flag, "
                        +"item.dimension, "
                        +"item.sales_tax_code, "
                        +"item.item_group_id, "
                        +"item.item_group_01_id, "
                        +"item.item_group_02_id, "
                        +"item.description2, "
                        +"item.useryesno_01, "
                        +"item.useryesno_04, "
                        +"item.sales_uom_id, "
                        +"item_group.code, "
                        +"item_group.description, "
                        +"item_group_1.code, "
                        +"item_group_1.description, "
                        +"item_group_2.code, "
                        +"item_group_2.description, "
                        +"item_favorite.item_id, "
                        +"item.description || ' ' || item.description1 || ' ' || item.dimension AS desc "
                        +"FROM item ");

            // When the customer has any customer_item rows, the ci conditions in the WHERE clause
            // limit the search to items in that list.
            if(hasCustItem) {
                sql.append("LEFT JOIN customer_item ci ON item.id = ci.item_id ");
            }
            // The small_uom subquery yields one row per valid price, UOM and listed price group.
            // An item with two UOMs priced in two groups gives four joined rows, which the loop
            // folds into one map.
            sql.append( "LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id ) ib on item.id = ib.item_id "

                        +"LEFT JOIN (SELECT item_price.id, "
                        +"item_price.item_id, "
                        +"item_price.unit_price, "
                        +"uom.code, "
                        +"uom.description, "
                        +"item_uom.uom_rate, "
                        +"item_uom.uom_id, "
                        +"item_uom.useryesno_01, "
                        +"item_price.price_group_id, "
                        +"item_uom.gl_account_sales "
                        +"FROM item_price INNER JOIN uom ON item_price.uom_id = uom.id INNER JOIN item_uom"
                        +" ON item_uom.item_id = item_price.item_id AND "
                        +"item_uom.uom_id = item_price.uom_id "
                        +"WHERE item_price.valid_from <= '"+modeSdfTask.format(date)+" 00:00:00' "
                        +"AND item_price.valid_to >= '"+modeSdfTask.format(date)+" 00:00:00' "
                        + "AND item_price.price_group_id IN ("+toPlaceholders(priceGroupIds.size())+") "
                        +"ORDER BY item_uom.uom_rate) AS small_uom ON small_uom.item_id = item.id "
                        +"LEFT JOIN item_price_level AS ipl "
                        +"ON ipl.item_price_id = small_uom.id "
                        +"LEFT JOIN "
                        +"item_field AS itf ON itf.item_id = item.id "
                        +"LEFT JOIN item_division ON item.id = item_division.item_id "
                        +"LEFT JOIN item_group ON item.item_group_id = item_group.id "
                        +"LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id "
                        +"LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id ");

                // Only view mode 4 needs this join; its two placeholders are bound only when it is
                // present.
                if(doInvJoin) {
                    sql.append("LEFT JOIN (SELECT item_id, sum(ob_qty + balance_qty) as balance FROM inventory WHERE location_id = ?"
                            + " AND company_id = ? GROUP BY item_id) as inv on inv.item_id = item.id ");
                }

                // SQLite sorts NULL first in ascending order. For equal item, rate and price
                // group, a row without a price-level entry is therefore read before the
                // division-specific one, and the division price is the one left in the map.
                // item.id follows only per-item sort keys, so every row of one item is contiguous,
                // which the loop's previousId check relies on.
                sql.append("LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = ? "
                + "WHERE ("+DbUtil.getLikeKeyword("item.code", criteria.getKeyword())+" "
                + "OR " + DbUtil.getLikeKeyword("desc", criteria.getKeyword()) + " "
                + "OR "+DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())+") "
                + "AND (item_division.division_id = ?) "
                + "AND item_division.useryesno_01 <> 1 "
                + grpId
                + "AND (item.status = ? "
                + "OR item.status = ?) "
                + (priceZero ? "" : "AND (small_uom.unit_price <> '0.0000' OR itf.userfield_01 = 'Y' ) ")
                + whereModeSql
                + "AND (ipl.division_id = ? OR ipl.id IS NULL) "
                + blockSm
                + (hasCustItem ? "AND ci.id IS NOT NULL AND ci.customer_id = ? " : "")
                + blockGrpWhere
                + " ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, "
                + "item_group.description, "
                + invValue
                + "item.id, "
                + "UomRate, "
                + orderPriceGroupId
                + " ipl.division_id ASC ");

            // Bind order must follow the placeholders in the SQL text. That order is: subquery
            // price groups, the two inventory values, the favorite customer, division, group, the
            // two statuses, view-mode ids, ipl division, customer item, and last the ORDER BY
            // price groups. A new "?" needs its value inserted at the same point here.
            for (String id : priceGroupIds) {
                queryParams.addParams(id);
            }
            if (doInvJoin) {
                queryParams.addParams(String.valueOf(criteria.getLocationId()));
                queryParams.addParams(String.valueOf(criteria.getCompanyId()));
            }
            queryParams.addParams(customerIdArg);
            queryParams.addParams(divisionIdArg);
            if (grpIdArg != null) {
                queryParams.addParams(grpIdArg);
            }
            // Binds the two item.status placeholders.
            queryParams.addParams("a", "b");
            for (String arg : whereModeArgs) {
                queryParams.addParams(arg);
            }
            queryParams.addParams(divisionIdArg);
            if (hasCustItem) {
                queryParams.addParams(customerIdArg);
            }
            // Must use the same size test as the CASE builder. With one price group the ORDER BY
            // has no placeholders, and an extra value would not match the SQL.
            if (priceGroupIds.size() > 1) {
                for (String id : priceGroupIds) {
                    queryParams.addParams(id);
                }
            }
            cursor =  db.rawQuery(sql.toString(), queryParams.toParams());

            int dataCursorSize = cursor.getCount();
            int uomAddn = 1;
            String itemId = "";
            String previousId = "";

            cursor.moveToFirst();

            // Tax lookups run only when rows matched; fetchTaxInfo below still runs on the list
            // either way.
            if (dataCursorSize > 0) {
                findTaxGrpMap();
                findCustomerTaxId(criteria.getCustomerId());
                findItemGrpTaxGrpMap();
            }

            Map<String, Object> itemUomMap = null;
            for (int i = 0; i < dataCursorSize ; i++) {
                // Skipped rows must still advance the cursor, because the loop counts rows rather
                // than testing moveToNext.
                if (cursor.getString(0) == null) {
                    cursor.moveToNext();
                    continue;
                }

                // Indexes follow the SELECT list order, so adding a column before
                // item_favorite.item_id shifts every later index. The computed desc column is used
                // only for keyword matching and is not read.
                itemId = cursor.getString(0);
                String itemCode = cursor.getString(1);
                String desc = cursor.getString(2);
                String desc1 = cursor.getString(3);
                String barcode = cursor.getString(4);
                String barcodes = cursor.getString(5);
                String longDesc1 = cursor.getString(6);
                String longDesc2 = cursor.getString(7);
                String status = cursor.getString(8);
                String price = cursor.getString(9);
                String uomRate = cursor.getString(10);
                String priceGrpId = cursor.getString(11);
                String uomCode = cursor.getString(12);
                String uomDescription = cursor.getString(13);
                String uomId = cursor.getString(14);
                String uomDecimal = cursor.getString(15);
                String iplDivId = cursor.getString(16);
                String blockedFlag = cursor.getString(17);
                String dimension = cursor.getString(18);
                String salesTaxCode = cursor.getString(19);
                String itemGrpId = cursor.getString(20);
                String itemGrpId1 = cursor.getString(21);
                String itemGrpId2 = cursor.getString(22);
                String desc2 = cursor.getString(23);
                String promoOnly = cursor.getString(24);
                String promoOnly1 = cursor.getString(25);
                String salesUomId = cursor.getString(26);
                String grpCode = cursor.getString(27);
                String grpDesc = cursor.getString(28);
                String grpCode1 = cursor.getString(29);
                String grpDesc1 = cursor.getString(30);
                String grpCode2 = cursor.getString(31);
                String grpDesc2 = cursor.getString(32);
                String favoriteItemId = cursor.getString(33);


                // one entry per item; further rows of the same item add its other UOMs
                if (itemId.compareToIgnoreCase(previousId) != 0) {
                    itemUomMap = new ArrayMap<>();
                    itemUomMap.put(ItemModel.CONTENT_URI + "/id", itemId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/code", itemCode);
                    itemUomMap.put("code", itemCode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description", desc);
                    itemUomMap.put("description", desc);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description1", desc1);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description2", desc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/dimension", dimension);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/barcode", barcode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/barcodes", barcodes);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/longdescription1", longDesc1);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/longdescription2", longDesc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/status", status);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/sales_tax_code", salesTaxCode);

                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/id", itemGrpId);
                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/code", grpCode);
                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/description", grpDesc);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/id", itemGrpId1);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/code", grpCode1);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/description", grpDesc1);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/id", itemGrpId2);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/code", grpCode2);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/description", grpDesc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_promo_only", "1".equalsIgnoreCase(promoOnly1));

                    itemUomMap.put(FavoriteModel.CONTENT_URI + "/item_id", favoriteItemId);

                    itemUomMap.put("index_field", grpDesc);

                    itemUomMap.put(InventoryModel.CONTENT_URI + "/batch_no", "");
                    itemUomMap.put(InventoryModel.CONTENT_URI + "/serial_no", "");
                    itemUomMap.put(InventoryModel.CONTENT_URI + "/expiry_date", "");

                    String _key = itemId + "___";
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_key", _key);

                    products.add(itemUomMap);
                }


                // A UOM seen for the first time gets its full set of keys. Repeats come from other
                // price groups or price levels and only replace the price and the price-level
                // division.
                if(itemUomMap.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode) == null) {

                    // price ref by uom
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_index_" + uomAddn, uomCode);
                    uomAddn++;
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomCode, price);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode, uomRate);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomCode, uomCode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_desc_" + uomCode, uomDescription);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode, uomId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_decimal_" + uomCode, uomDecimal);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, price);

                    itemUomMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode, iplDivId);

                    // When useryesno_01 is "1", the stored gl_account_sales flag is replaced by
                    // getEnforcedUomFlag for this UOM against the item's sales UOM.
                    if ("1".equals(promoOnly)) {
                        blockedFlag = getEnforcedUomFlag(uomId, salesUomId);
                    }
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomCode, blockedFlag);
                } else {
                    // reset price by uom in case change
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, price);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode, iplDivId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomCode, price);
                }

                // Set on every row, so it ends as the group of the last row read for this UOM, the
                // same row whose price was kept.
                itemUomMap.put(ItemModel.CONTENT_URI + "/_ipg_id_" + uomCode, priceGrpId);

                previousId = itemId;
                cursor.moveToNext();
            }

        } catch (Exception ex) {
            // On any failure the partial list is dropped and an empty one is returned, without
            // rethrowing.
            products = new ArrayList<>();
            Log.e(TAG, ex.getMessage(), ex);
        }finally {
            this.closeCursors(cursor);
        }

        this.fetchTaxInfo(products, criteria, false);
        return products;
    }

    /**
     * Builds count comma-separated markers; 3 gives "?, ?, ?" and 0 gives an empty string.
     */
    private static String toPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Adds a favorite row stamped with the current user and time. A failure is only logged, so
     * callers get no signal.
     */
    public void insertProductToFavorite(String itemId, String customerId) {
        if (!this.initDbConnection()) {
            return;
        }
        try {
            final String TABLE_ITEM_FAVORITE = "item_favorite";

            ContentValues contentValues = new ContentValues();
            contentValues.put("item_id", itemId);
            contentValues.put("customer_id", customerId);
            contentValues.put("created_date", dateFormat.format(new Date()));
            contentValues.put("created_by", MyApplication.USER_ID);
            contentValues.put("updated_date", dateFormat.format(new Date()));
            contentValues.put("updated_by", MyApplication.USER_ID);

            db.insert(TABLE_ITEM_FAVORITE, null, contentValues);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Removes every favorite row for this item and customer; failures are only logged.
     */
    public void deleteFavoriteProduct(String itemId, String customerId) {
        if (!this.initDbConnection()) {
            return;
        }
        try {

            final String TABLE_ITEM_FAVORITE = "item_favorite";
            final String whereClause = "item_id = ? AND customer_id = ? ";
            final String[] whereArgs = {itemId, customerId};

            db.delete(TABLE_ITEM_FAVORITE, whereClause, whereArgs);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * True when the customer has at least one customer_item row. A connection failure or query
     * error yields false, which leaves the product search unrestricted by customer items.
     */
    public boolean hasCustItem(String customerId) {

        if(!this.initDbConnection(this.context)) return false;
        Cursor cursor = null;
        boolean isHasItem = false;

        try {

            String sql = "SELECT * FROM customer_item where customer_id = ?";
            String[] params = {customerId};
            cursor = db.rawQuery(sql, params);

            // moveToNext is true when there is a row
            isHasItem = cursor.moveToNext();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
        }
        return isHasItem;
    }
}
