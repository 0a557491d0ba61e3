package com.ixronex.ssp.db;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.callcard.order.QueryType;
import com.ixronex.ssp.model.FavoriteModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Builds the product list for a call card. Each product is a map keyed by content URI plus field
 * name, with per-UOM price fields and tax fields resolved from the customer, the item or the item
 * group.
 */
public class CallCardV2Db extends SspDb {
    private final String TAG;

    public List<Map<String, Object>> findVanSalesProduct(CallCardCriteria criteria, boolean group, boolean v2) {
        if (!initDbConnection()) {
            return null;
        }

        Cursor rs = null;
        QueryParams params = new QueryParams();

        String query;
        if (v2) {
            query = getVanSalesProductQueryV2(criteria, params);
        } else {
            query = getVanSalesProductQuery(criteria, params);
        }
        List<Map<String, Object>> products = new ArrayList<>();

        String key;
        String oldKey = "";
        Map<String, Object> row = null;
        int uomIndex = 1;
        try {
            logQuery(query, params, true);
            rs = db.rawQuery(query, params.toParams());

            while (rs.moveToNext()) {
                String itemId = rs.getString(0);
                String batchNo = rs.getString(1);
                String expiryDate = rs.getString(2);
                String serialNo = rs.getString(3);
                String inventoryId = rs.getString(4);
                String inventoryUserDate01 = rs.getString(5);
                String itemCode = rs.getString(6);
                String description = rs.getString(7);
                String description1 = rs.getString(8);
                String barcode = rs.getString(9);
                String barcodes = rs.getString(10);
                String longDesc1 = rs.getString(11);
                String longDesc2 = rs.getString(12);
                String itemStatus = rs.getString(13);
                String originalPrice = rs.getString(14);
                String uomRate = rs.getString(15);
                String priceGroupId = rs.getString(16);
                String uomCode = rs.getString(17);
                String uomDesc = rs.getString(18);
                String uomId = rs.getString(19);
                String uomDecimal = rs.getString(20);
                String sIplDivId = rs.getString(21);
                String blockedUom = rs.getString(22);
                String dimension = rs.getString(23);
                String salesTaxCode = rs.getString(24);
                String description2 = rs.getString(25);
                String enforceUomFlag = rs.getString(26);
                String promoOnly = rs.getString(27);
                String baseUomId = rs.getString(28);
                String itemGroupId = rs.getString(29);
                String itemGroupCode = rs.getString(30);
                String itemGroupDesc = rs.getString(31);
                String itemGroup1Id = rs.getString(32);
                String itemGroup1Code = rs.getString(33);
                String itemGroup1Desc = rs.getString(34);
                // Each raw row is one item/stock-lot/UOM combination. With group on, adjacent rows
                // with the same key (compared ignoring case) merge into one product map holding
                // several UOMs. Rows for one key must therefore arrive consecutively, or the
                // product is split into separate maps.
                String itemGroup2Id = rs.getString(35);
                String itemGroup2Code = rs.getString(36);
                String itemGroup2Desc = rs.getString(37);
                String favoriteItemId = rs.getString(38);
                String stockBalance = rs.getString(39);

                // Without an inventory row, the lot columns are blanked so they cannot split the
                // key or leak into the product.
                if (inventoryId == null) {
                    batchNo = "";
                    expiryDate = "";
                    serialNo = "";
                }

                // Example: item 12, batch B1, no serial or expiry gives "12_B1__". With no
                // inventory row it gives "12___", so all stock-less rows of an item share one key.
                key = itemId+"_"+ifNull(batchNo, "")+"_"+ifNull(serialNo, "")+"_"+ifNull(expiryDate, "");

                // With group off, every row starts a new product and uomIndex restarts, so each
                // product carries exactly one UOM.
                if (!group || key.compareToIgnoreCase(oldKey) != 0) {
                    row = new ArrayMap<>();
                    row.put(ItemModel.CONTENT_URI+"/id", itemId);
                    row.put(ItemModel.CONTENT_URI+"/code", itemCode);
                    row.put(InventoryModel.CONTENT_URI+"/batch_no", batchNo);
                    row.put(InventoryModel.CONTENT_URI+"/expiry_date", expiryDate);
                    row.put(InventoryModel.CONTENT_URI+"/serial_no", serialNo);
                    row.put(InventoryModel.CONTENT_URI+"/id", inventoryId);
                    row.put(InventoryModel.CONTENT_URI+"/userdate_01", inventoryUserDate01);
                    row.put("code", itemCode);
                    row.put(ItemModel.CONTENT_URI+"/description", description);
                    row.put("description", description);
                    row.put(ItemModel.CONTENT_URI+"/description1", description1);
                    row.put(ItemModel.CONTENT_URI+"/description2", description2);
                    row.put(ItemModel.CONTENT_URI+"/dimension", dimension);
                    row.put(ItemModel.CONTENT_URI+"/barcode", barcode);
                    row.put(ItemModel.CONTENT_URI+"/barcodes", barcodes);
                    row.put(ItemModel.CONTENT_URI+"/longdescription1", longDesc1);
                    row.put(ItemModel.CONTENT_URI+"/longdescription2", longDesc2);
                    row.put(ItemModel.CONTENT_URI+"/status", itemStatus);
                    row.put(ItemModel.CONTENT_URI+"/sales_tax_code", salesTaxCode);
                    row.put(ItemModel.CONTENT_URI+"/price_group_id", priceGroupId);
                    row.put(ItemGroupModel.CONTENT_URI+"/id", itemGroupId);
                    row.put(ItemGroupModel.CONTENT_URI+"/code", itemGroupCode);
                    row.put(ItemGroupModel.CONTENT_URI+"/description", itemGroupDesc);
                    row.put(ItemGroup1Model.CONTENT_URI+"/id", itemGroup1Id);
                    row.put(ItemGroup1Model.CONTENT_URI+"/code", itemGroup1Code);
                    row.put(ItemGroup1Model.CONTENT_URI+"/description", itemGroup1Desc);
                    row.put(ItemGroup2Model.CONTENT_URI+"/id", itemGroup2Id);
                    row.put(ItemGroup2Model.CONTENT_URI+"/code", itemGroup2Code);
                    row.put(ItemGroup2Model.CONTENT_URI+"/description", itemGroup2Desc);
                    row.put(ItemModel.CONTENT_URI+"/_promo_only", "1".equalsIgnoreCase(promoOnly));
                    row.put(FavoriteModel.CONTENT_URI+"/item_id", favoriteItemId);
                    row.put(InventoryModel.CONTENT_URI+"/_stk_bal", stockBalance);
                    row.put("index_field", itemGroupDesc);
                    row.put(ItemModel.CONTENT_URI+"/_key", key);

                    uomIndex = 1;
                    products.add(row);
                }

                // A UOM code not yet on this product gets the next _uom_index slot. For UOMs PCS,
                // CTN, PCS this gives _uom_index_1=PCS and _uom_index_2=CTN. The repeated PCS row
                // only overwrites the unit price and s_ipl_div_id, so the last such row wins.
                if (row.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode) == null) {
                    row.put(ItemModel.CONTENT_URI+"/_uom_index_"+uomIndex, uomCode);
                    uomIndex++;
                    row.put(ItemModel.CONTENT_URI+"/_ori_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_uom_rate_"+uomCode, uomRate);
                    row.put(ItemModel.CONTENT_URI+"/_uom_code_"+uomCode, uomCode);
                    row.put(ItemModel.CONTENT_URI+"/_uom_desc_"+uomCode, uomDesc);
                    row.put(ItemModel.CONTENT_URI+"/_uom_id_"+uomCode, uomId);
                    row.put(ItemModel.CONTENT_URI+"/_uom_decimal_"+uomCode, uomDecimal);
                    row.put(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uomCode, sIplDivId);

                    // When the item enforces UOM, the column value is replaced: the base UOM gets
                    // "" and every other UOM gets "S".
                    if ("1".equals(enforceUomFlag)) {
                        blockedUom = getEnforcedUomFlag(uomId, baseUomId);
                    }
                    row.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode, blockedUom);
                } else {
                    row.put(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uomCode, sIplDivId);
                }

                oldKey = key;
            }
        } catch (Exception e) {
            // Any failure while reading discards partial products and returns an empty list. A
            // failed connection instead returns null.
            products = new ArrayList<>();
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(rs);
        }

        // Tax runs after the cursor is closed and also on the empty failure list, where
        // fetchTaxInfo does nothing.
        fetchTaxInfo(products, criteria, true);
        return products;
    }

    /**
     * Only the base UOM stays unblocked.
     */
    private String getEnforcedUomFlag(String uomId, String baseUomId) {
        if (uomId.equals(baseUomId)) {
            return "";
        } else {
            return "S";
        }
    }

    /**
     * Both tax lookup maps and the customer tax id are loaded once per call and shared by all
     * rows.
     */
    private void fetchTaxInfo(List<Map<String, Object>> products, CallCardCriteria obj, boolean fixSR0) {
        if (!products.isEmpty()) {
            Map<String, Map<String, String>> taxGrpMap = findTaxGrpMap();
            String customerTaxId = findCustomerTaxId(obj.getCustomerId());
            Map<String, Map<String, String>> itemGrpTax = findItemGrpTaxGrpMap();

            // With no-tax, rows get no _tax_code, so the SR0 pass that follows finds nothing to
            // replace.
            if (!obj.isNoTax()) {
                applyTax(products, taxGrpMap, itemGrpTax, customerTaxId);
            }

            if (fixSR0) {
                applySR0TaxFix(products, taxGrpMap);
            }
        }
    }

    private void applyTax(List<Map<String, Object>> products, Map<String, Map<String, String>> taxGrpMap, Map<String, Map<String, String>> itemGrpTax, String customerTaxId) {
        for (Map<String, Object> row : products) {
            applyTax(row, taxGrpMap, itemGrpTax, customerTaxId);
        }
    }

    private void applyTax(Map<String, Object> row, Map<String, Map<String, String>> taxGrpMap, Map<String, Map<String, String>> itemGrpMap, String customerTaxId) {
        Map taxGrp = null;
        String itemSalesTaxCode = (String) row.get(ItemModel.CONTENT_URI+"/sales_tax_code");
        String itemGrpId = (String) row.get(ItemGroupModel.CONTENT_URI+"/id");

        // Precedence is customer tax, then item sales tax code, then item group tax. Empty and "0"
        // both mean "not set" at each level. If the chosen id has no entry in its map, the row is
        // left without tax fields and no lower level is tried.
        if (customerTaxId != null && !customerTaxId.isEmpty() && !customerTaxId.equals("0")) { //use customer Tax
            taxGrp = taxGrpMap.get(customerTaxId);
        } else if (itemSalesTaxCode != null && !itemSalesTaxCode.isEmpty() && !itemSalesTaxCode.equals("0")) { //use item tax
            taxGrp = taxGrpMap.get(itemSalesTaxCode);
        } else if (!itemGrpId.isEmpty() && !itemGrpId.equals("0")) { //use item group
            taxGrp = itemGrpMap.get(itemGrpId);
        }

        if (taxGrp != null) {
            row.put(ItemModel.CONTENT_URI + "/_tax_id", taxGrp.get(TaxGroupModel.CONTENT_URI + "/id"));
            row.put(ItemModel.CONTENT_URI + "/_tax_code", taxGrp.get(TaxGroupModel.CONTENT_URI + "/code"));
            row.put(ItemModel.CONTENT_URI + "/_tax_rate", taxGrp.get(TaxGroupModel.CONTENT_URI + "/rate"));
            row.put(ItemModel.CONTENT_URI + "/_tax_inclusive", taxGrp.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

            // Only the levels the group defines are copied. Level keys are joined as text, so a
            // tax sequence of "1" is stored under _tax_id_01 and read here at i=1.
            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                if (taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                    row.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                }
            }
        }
    }

    private void applySR0TaxFix(List<Map<String, Object>> products, Map<String, Map<String, String>> taxGrpMap) {
        //FIX TAX RATE FROM SR->99
        DateTime date = new DateTime(2018, 6, 1, 0, 0, 0);
        // The replacement runs only once the fixed cutoff in the code is in the past; before that,
        // rows keep their original tax.
        boolean afterDate = date.isBeforeNow();

        if (afterDate) {
            String ret = MyApplication.SYSTEM_SETTINGS.get("skipConvertZRL");
            // Only the setting value "1", compared ignoring case, stops ZRL from being converted.
            // SR codes are always converted.
            boolean isSkipConvertZRL = ret != null && ret.equalsIgnoreCase("1")?true:false;

            for (int i = 0; i < products.size(); i++) {
                Map<String, Object> row = products.get(i);
                applySR0TaxFix(row, taxGrpMap, isSkipConvertZRL);
            }
        }
    }

    /* Replaces an SR tax code (and, unless skipped, ZRL) with tax group 99 */
    private void applySR0TaxFix(Map<String, Object> row, Map<String, Map<String, String>> taxGrpMap, boolean isSkipConvertZRL) {
        Map taxGrp = null;
        String rowTaxCode = (String) row.get(ItemModel.CONTENT_URI + "/_tax_code");
        taxGrp = taxGrpMap.get("99");

        // Any code beginning with SR in any case matches, for example "SR" or "sr6". ZRL must
        // match exactly, ignoring case.
        if (rowTaxCode != null &&
                (rowTaxCode.toUpperCase().startsWith("SR")
                        || (!isSkipConvertZRL && rowTaxCode.toUpperCase().equalsIgnoreCase("ZRL")))) {
            row.put(ItemModel.CONTENT_URI + "/_tax_id", taxGrp.get(TaxGroupModel.CONTENT_URI + "/id"));
            row.put(ItemModel.CONTENT_URI + "/_tax_code", taxGrp.get(TaxGroupModel.CONTENT_URI + "/code"));
            row.put(ItemModel.CONTENT_URI + "/_tax_rate", taxGrp.get(TaxGroupModel.CONTENT_URI + "/rate"));
            row.put(ItemModel.CONTENT_URI + "/_tax_inclusive", taxGrp.get(TaxGroupModel.CONTENT_URI + "/inclusive"));


            // Every level from the old group is removed first so that none remain beside the
            // levels of group 99.
            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                row.remove(ItemModel.CONTENT_URI + "/_tax_id_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_seq_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_code_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_rate_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" +i);
            }

            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                if (taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                    row.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" +i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                }
            }
        }
    }

    private String findCustomerTaxId(String customerId) {
        String tax = null;
        String[] params = new String[] {customerId};

        String query = "SELECT c.sales_tax_id FROM customer c WHERE c.id = ? ";

        logQuery(query, params);
        Cursor rs = db.rawQuery(query, params);

        // If several rows come back, the last one wins. If there are none, or the tax id is null,
        // the result is "", which applyTax treats as no customer tax.
        while(rs.moveToNext()) {
            tax = rs.getString(0);
        }
        rs.close();

        if (tax != null) {
            return tax;
        } else {
            return "";
        }
    }

    private Map<String, Map<String, String>> findTaxGrpMap() {
        Map<String, Map<String, String>> taxGrpMap = new HashMap<>();
        Map<String, String> row;
        String taxGrpId, taxGrpCode, taxGrpDesc, taxGrpInclusive, taxGrpRate;
        String taxId, taxSequence, taxCode, taxRate, taxNonTaxable;
        // The inner join drops tax groups that have no tax rows, so those groups are absent from
        // the map and items pointing to them get no tax.
        StringBuilder sb = new StringBuilder()
                .append("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate")
                .append(", t.id, t.sequence, t.code, t.rate, t.non_taxable ")
                .append("FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ")
                .append("ORDER BY tg.id, sequence");


        String query = sb.toString();

        logQuery(query);
        Cursor rs = db.rawQuery(query, null);
        while(rs.moveToNext()) {
            taxGrpId = rs.getString(0);
            taxGrpCode = rs.getString(1);
            taxGrpDesc = rs.getString(2);
            taxGrpInclusive = rs.getString(3);
            taxGrpRate = rs.getString(4);
            taxId = rs.getString(5);
            taxSequence = rs.getString(6);
            taxCode = rs.getString(7);
            taxRate = rs.getString(8);
            taxNonTaxable = rs.getString(9);

            // One map per tax group. Header fields come from the first row of the group, and each
            // following row adds one level keyed by its sequence.
            row = taxGrpMap.get(taxGrpId);
            if (row == null) {
                row = new ArrayMap<>();
                row.put(TaxGroupModel.CONTENT_URI + "/id", taxGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/code", taxGrpCode);
                row.put(TaxGroupModel.CONTENT_URI + "/description", taxGrpDesc);
                row.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxGrpInclusive);
                row.put(TaxGroupModel.CONTENT_URI + "/rate", taxGrpRate);

                taxGrpMap.put(taxGrpId, row);
            }

            row.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + taxSequence, taxId);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + taxSequence, taxSequence);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + taxSequence, taxCode);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + taxSequence, taxRate);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + taxSequence, taxNonTaxable);
        }
        rs.close();

        return taxGrpMap;
    }

    private Map<String, Map<String, String>> findItemGrpTaxGrpMap() {
        final Map<String, Map<String, String>> itemGrpMap = new HashMap<>();

        QueryParams param = new QueryParams();

        // Keyed by item group id, with each entry holding its tax group's header and levels in the
        // same layout as findTaxGrpMap. The results are sorted by tax group rather than item
        // group, which is harmless because lookup goes through the map.
        StringBuilder sb = new StringBuilder()
                .append("SELECT ig.id, tg.id, tg.code, tg.description, tg.inclusive, tg.rate")
                .append(", t.id, t.sequence,t.code, t.rate, t.non_taxable ")
                .append("FROM item_group ig INNER JOIN tax_group tg ON tg.id = ig.sales_tax_id ")
                .append("INNER JOIN tax t ON tg.id = t.tax_group_id ")
                .append("ORDER BY tg.id, t.sequence");

        String query = sb.toString();

        queryForExecute(query, param.toParams(), rs -> {
            String itemGrpId, taxGrpId, taxGrpCode, taxGrpDesc, taxGrpInclusive, taxGrpRate;
            String taxId, taxSequence, taxCode, taxRate, taxNonTaxable;
            Map<String, String> row;

            itemGrpId = rs.getString(0);
            taxGrpId = rs.getString(1);
            taxGrpCode = rs.getString(2);
            taxGrpDesc = rs.getString(3);
            taxGrpInclusive = rs.getString(4);
            taxGrpRate = rs.getString(5);
            taxId = rs.getString(6);
            taxSequence = rs.getString(7);
            taxCode = rs.getString(8);
            taxRate = rs.getString(9);
            taxNonTaxable = rs.getString(10);

            // Several item groups can share one tax group, and each gets its own copy of the
            // levels.
            row = itemGrpMap.get(itemGrpId);
            if (row == null) {
                row = new ArrayMap<>();
                row.put(ItemGroupModel.CONTENT_URI + "/id", itemGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/id", taxGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/code", taxGrpCode);
                row.put(TaxGroupModel.CONTENT_URI + "/description", taxGrpDesc);
                row.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxGrpInclusive);
                row.put(TaxGroupModel.CONTENT_URI + "/rate", taxGrpRate);
                itemGrpMap.put(itemGrpId, row);
            }

            row.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + taxSequence, taxId);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + taxSequence, taxSequence);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + taxSequence, taxCode);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + taxSequence, taxRate);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + taxSequence, taxNonTaxable);
        });

        return itemGrpMap;
    }

    public List<Map<String, Object>> findProducts(CallCardCriteria criteria) {
        // Inventory queries take the grouped van-sales path; every other query type uses the A19
        // search.
        if (criteria.getQueryType() == QueryType.INVENTORY) {
            return findVanSalesProduct(criteria, true);
        } else {
            return searchCallCardProductA19(criteria);
        }
    }
}
