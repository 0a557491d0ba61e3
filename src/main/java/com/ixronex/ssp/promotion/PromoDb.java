/*
 * Reads promotion data from the local SQLite database for sales screens: which promotions apply
 * today to a customer, division and user; the detail lines and tier items of one promotion, with
 * price, tax and barcode fields attached; price tiers; and which promotions touch blacklisted item
 * groups. findPromotions is the shared filter, findSingleItemPromotions narrows its results with a
 * second grouped query, and findBlackListedPromo turns the blacklist service's item groups into a
 * criteria. Each query fills a list of WHERE conditions and a QueryParams side by side, so each ?
 * placeholder must be added in the same order as its value. Rows come back as string maps keyed by
 * column or display names, and the cursor-based methods return null on a failed connection or any
 * exception rather than a partial list.
 */
package com.ixronex.ssp.promotion;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.blacklist.BlacklistService;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Extends SspDb for its connection, query helpers and the price, tax and customer lookups used
 * below.
 */
public class PromoDb extends SspDb {

    private static final String TAG = PromoDb.class.getSimpleName();

    /**
     * Source of the blacklisted item-group ids and promotion types used by
     * findBlackListedPromo(List).
     */
    private BlacklistService blacklistService;

    /**
     * Builds the blacklist service from the same context, so it is ready before any lookup runs.
     */
    public PromoDb(Context context) {
        super(context);
        this.blacklistService = new BlacklistService(context);
    }

    /**
     * Returns the promotions valid today that target the criteria's division and customer or the
     * logged-in user. Every condition is joined with AND. The result is ordered by description and
     * then code.
     */
    public List<Map<String, String>> findPromotions(PromoCriteria criteria) {
        String sql;
        List<String> conditions = new ArrayList<>();
        QueryParams params = new QueryParams();
        boolean joinPromoDtl = false;

        // The date has no time part and is compared as text with valid_from and valid_to. A
        // promotion valid from and to today's date therefore matches, and the stored columns must
        // use the same format.
        String curDate = SspDb.dateNoTimeFormat.format(new Date());

        conditions.add("div.division_id = ?");
        params.addParam(criteria.getDivisionId());

        conditions.add("p.valid_from <= ?");
        params.addParam(curDate);

        conditions.add("p.valid_to >= ?");
        params.addParam(curDate);

        // Three ways a promotion can match. First, it has no user row and a customer row names
        // this customer and division or matches the channel, category or category 1. Second, a
        // user row names the current user and there is no customer row. Third, both a user row and
        // a customer row match. LIKE gets the values without wildcards, so it works as an exact
        // match unless a value holds % or _.
        conditions.add("((pu.id IS NULL AND ((cp.customer_id = ? AND cp.division_id = ?) OR cp.userfield_01 LIKE ? OR cp.userfield_02 LIKE ? OR cp.userfield_03 LIKE ? )) OR (pu.user_id = ? AND cp.id IS NULL ) OR (pu.user_id = ? AND ((cp.customer_id = ? AND cp.division_id = ?) OR cp.userfield_01 LIKE ? OR cp.userfield_02 LIKE ? OR cp.userfield_03 LIKE ? )))");
        // The twelve values follow the placeholder order of the condition above: five for the
        // first branch, the user id for the second, then the user id and the same five again for
        // the third.
        params.addParams(criteria.getCustomerId(), criteria.getDivisionId(), criteria.getChannel(), criteria.getCategoryId(), criteria.getCategory1Id(),
                MyApplication.USER_ID, MyApplication.USER_ID, criteria.getCustomerId(), criteria.getDivisionId(), criteria.getChannel(), criteria.getCategoryId(), criteria.getCategory1Id());

        if (criteria.getKeyword() != null && !criteria.getKeyword().isEmpty()) {
            // The keyword is wrapped in % on both sides, so "abc" matches any code or description
            // that contains abc.
            conditions.add("(p.code LIKE ? OR p.description LIKE ?)");
            params.addParams("%" + criteria.getKeyword() + "%", "%" + criteria.getKeyword() + "%");
        }
        
        if (!criteria.getTypes().isEmpty()) {
            // Puts one placeholder per type in the IN list, filled by the params added right after
            // it.
            conditions.add(QueryUtil.in("p.promotion_type", criteria.getTypes().size()));
            params.addParams(criteria.getTypes());
        }

        if (!criteria.getExcludeTypes().isEmpty()) {
            conditions.add(QueryUtil.notIn("p.promotion_type", criteria.getExcludeTypes().size()));
            params.addParams(criteria.getExcludeTypes());
        }

        // Filtering by item needs promotion_dtl, so this is the only case that turns the join on.
        // Because the join is inner, promotions without a detail line for one of those items drop
        // out.
        if (!criteria.getItemIds().isEmpty()) {
            joinPromoDtl = true;
            conditions.add(QueryUtil.in("pd.item_id", criteria.getItemIds().size()));
            params.addParams(criteria.getItemIds());
        }

        if (!criteria.getExcludeIds().isEmpty()) {
            conditions.add(QueryUtil.notIn("p.id", criteria.getExcludeIds().size()));
            params.addParams(criteria.getExcludeIds());
        }

        // The customer and user LEFT JOINs can yield several rows per promotion. All selected
        // columns come from the header, so DISTINCT folds them back into one row per promotion.
        sql = "SELECT DISTINCT(p.id), p.code, p.description, p.description_01, p.description_02, p.valid_from, p.valid_to" +
                ", p.promotion_type, p.validation_type, p.min_qty, p.min_amt, p.max_qty" +
                " FROM promotion_hdr AS p " +
                (joinPromoDtl ? "JOIN promotion_dtl pd ON p.id = pd.promotion_hdr_id " : "") +
                "INNER JOIN promotion_division AS div ON p.id = div.promotion_hdr_id " +
                "LEFT JOIN customer_promotion AS cp ON p.id = cp.promotion_hdr_id " +
                "LEFT JOIN promotion_users AS pu ON p.id = pu.promotion_hdr_id " +
                "WHERE " + String.join(" AND ", conditions) +
                " ORDER BY p.description, p.code ";

        return queryForModels(sql, params.toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();

            data.put("id", cursor.getString(0));
            data.put("code", cursor.getString(1));
            data.put("description", cursor.getString(2));
            data.put("description_01", cursor.getString(3));
            data.put("description_02", cursor.getString(4));
            data.put("valid_from", cursor.getString(5));
            data.put("valid_to", cursor.getString(6));
            String promoType = cursor.getString(7);
            data.put("promotion_type", promoType);
            // Stores the same promotion type under a second key, "Type", for callers that read it
            // by that name.
            data.put("Type", promoType);
            data.put("validation_type", cursor.getString(8));
            data.put("min_qty", cursor.getString(9));
            data.put("min_amt", cursor.getString(10));
            data.put("max_qty", cursor.getString(11));

            return data;
        });
    }

    /**
     * Returns the ids of applicable promotions that involve one item, or that are marked
     * item_group. The customer is loaded to fill the channel and category filters, and types m, b
     * and l are excluded before the grouped check runs.
     */
    public List<String> findSingleItemPromotions(String customerId) { //no multi item/foc
        Map<String, String> cust = loadCustById(context, customerId);

        String channel = cust.get("userfield_01");
        if (channel == null || channel.isEmpty()) {
            // A blank field becomes "-1", so the LIKE match in findPromotions only hits customer
            // rows whose field is literally -1, not every row with an empty field.
            channel = "-1";
        }

        String categoryId = cust.get("category_id");
        if (categoryId == null || categoryId.isEmpty()) {
            categoryId = "-1";
        }

        String category1Id = cust.get("category_01_id");
        if (category1Id == null || category1Id.isEmpty()) {
            category1Id = "-1";
        }

        PromoCriteria promoCriteria = new PromoCriteria();
        promoCriteria.setDivisionId(MyApplication.SELECTED_DIVISION);
        promoCriteria.setCustomerId(customerId);
        promoCriteria.setChannel(channel);
        promoCriteria.setCategoryId(categoryId);
        promoCriteria.setCategory1Id(category1Id);
        promoCriteria.addExcludeType("m");
        promoCriteria.addExcludeType("b");
        promoCriteria.addExcludeType("l");

        List<Map<String, String>> promotions = findPromotions(promoCriteria);
        List<String> promoIds = promotions.stream().map(promo -> promo.get("id")).collect(Collectors.toList());
        // Skips the second query when nothing matched, and returns an empty list rather than null.
        if (promoIds.isEmpty()) {
            return new ArrayList<>();
        }

        String sql;
        List<String> conditions = new ArrayList<>();
        QueryParams params = new QueryParams();

        // The inner select flags each detail line whose first discount is 100 percent as foc = 1.
        // Every other line gets 0.
        sql = "SELECT id FROM ( SELECT ph.id id, ph.user_field_01 userField, pd.item_id itemId, CASE (pd.disc_percent_01) WHEN 100 then 1 ELSE 0 END foc" +
                " FROM promotion_hdr ph" +
                " JOIN promotion_dtl pd ON ph.id = pd.promotion_hdr_id ";

        conditions.add(QueryUtil.in("ph.id", promoIds.size()));
        params.addParams(promoIds);

        // Keeps a header when its lines cover exactly one distinct item with at most one
        // 100-percent line, or when it is marked item_group. Example: lines for item A at 10% and
        // item A at 100% give count 1 and sum 1, so the header is kept. Lines for items A and B
        // are dropped unless the header is item_group. userField is not aggregated, but every row
        // in a group comes from the same header, so it holds one value.
        sql += (conditions.isEmpty() ? "" : "WHERE " + String.join(" AND ", conditions)) +
                ") GROUP BY id HAVING (COUNT(DISTINCT itemId) = 1 AND SUM(foc) <= 1) OR (userField = 'item_group')";

        return queryForModels(sql, params.toParams(), cursor -> {
            return cursor.getString(0);
        });
    }

    /**
     * Builds a NOT IN clause from the values joined as written, with no placeholders or quoting.
     * It returns null for a null or empty list so the caller can leave the condition out.
     */
    protected String notIn(String colName, List<String> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }

        return colName + " NOT IN (" + String.join(", ", values) + ")";
    }

    /**
     * Lists the active items on one promotion's tier item table, each with its unit price, tax
     * fields and barcodes. It returns null if the connection fails or any step throws, and an
     * empty list if no rows match.
     */
    public List<Map<String, String>> findTierItems(PromoDetailCriteria criteria) {
        boolean status = initDbConnection();
        if (!status) {
            return null;
        }

        List<Map<String, String>> result = new ArrayList<>();
        List<String> conditions;
        QueryParams params;
        String sql;
        int i;
        Cursor cursor = null;

        Map<String, String> data;
        Map<String, String> price;
        Map<String, String> tax;
        List<Map<String, String>> taxDetails;

        try {
            conditions = new ArrayList<>();
            params = new QueryParams();

            conditions.add("pd.promotion_hdr_id = ?");
            params.addParams(criteria.getId());

            conditions.add("i.status = ?");
            // Only items with status "a" are returned.
            params.addParams("a");

            List<String> list = criteria.getExcludeItemGrp1Ids();
            if (list != null && !list.isEmpty()) {
                // The excluded group ids are joined straight into the SQL text and add no params,
                // so the param list keeps lining up only with the ? placeholders.
                conditions.add("i.item_group_id NOT IN (" + String.join(", ", list) + ")");
            }

            list = criteria.getExcludeItemGrp2Ids();
            if (list != null && !list.isEmpty()) {
                conditions.add("i.item_group_01_id NOT IN (" + String.join(", ", list) + ")");
            }

            list = criteria.getExcludeItemGrp3Ids();
            if (list != null && !list.isEmpty()) {
                conditions.add("i.item_group_02_id NOT IN (" + String.join(", ", list) + ")");
            }

            // The item_barcode join can add one row per barcode. GROUP BY pd.id folds them back
            // into one row per tier item, with the barcodes gathered by GROUP_CONCAT in column 18.
            sql = "SELECT pd.id, pd.promotion_hdr_id, pd.item_id, pd.uom_id" +
                    ", i.code AS itemCode, i.description AS itemDesc, i.item_group_id AS itemGroupID, i.barcode AS itemBarcode" +
                    ", u.code AS uomCode, u.description AS uomDec, iu.uom_rate as uomRate, iu.useryesno_01 as uomDecimal, ph.promotion_type" +
                    ", ph.code AS promoCode, ph.description AS promoDesc, ph.description_01 AS promoDesc1, ph.description_02 AS promoDesc2, i.dimension AS itemDimension" +
                    ", GROUP_CONCAT(ib.barcode, ',')" +
                    " FROM promotion_tier_item pd" +
                    " LEFT JOIN item i ON pd.item_id = i.id" +
                    " LEFT JOIN uom u ON pd.uom_id = u.id" +
                    " LEFT JOIN item_uom iu ON iu.item_id = pd.item_id AND iu.uom_id = pd.uom_id" +
                    " LEFT JOIN promotion_hdr AS ph ON pd.promotion_hdr_id = ph.id" +
                    " LEFT JOIN item_barcode AS ib ON ib.item_id = pd.item_id AND ib.uom_id = pd.uom_id ";

            sql += (conditions.isEmpty() ? "" : "WHERE " + String.join(" AND ", conditions) + " ") +
                    "GROUP BY pd.id ORDER BY pd.id ";

            logQuery(sql, params);

            cursor = db.rawQuery(sql, params.toParams());

            while (cursor.moveToNext()) {

                data = new HashMap<>();

                data.put("id", cursor.getString(0));
                data.put("promotion_hdr_id", cursor.getString(1));

                String itemId = cursor.getString(2);
                data.put("item_id", itemId);

                String uomId = cursor.getString(3);
                data.put("uom_id", uomId);

                data.put("PRODUCT_CODE", cursor.getString(4));
                data.put("PRODUCT_DESC", cursor.getString(5));
                String itemGroupID = cursor.getString(6);
                String itemBarcode = cursor.getString(7);
                data.put("UOM_CODE", cursor.getString(8));
                data.put("UOM_DESC", cursor.getString(9));
                data.put("uom_rate", cursor.getString(10));
                data.put("UOM_DECIMAL", cursor.getString(11));
                data.put("promotion_type", cursor.getString(12));
                data.put("PROMO_CODE", cursor.getString(13));
                data.put("description", cursor.getString(14));
                data.put("description_01", cursor.getString(15));
                data.put("description_02", cursor.getString(16));
                data.put("dimension", cursor.getString(17));
                String barcodeConcat = cursor.getString(18);

                // Looks up the item's price for this UOM, price groups and currency. If no price
                // is found, the price is "0.00".
                price = loadItemPrice(context, itemId, uomId, criteria.getPriceGroupId(), criteria.getCustPriceGroupId(), criteria.getCurrencyId());
                data.put("price", price != null ? price.get("unit_price") : "0.00");

                // The tax group is resolved per customer, item and item group. With noTax set, the
                // tax map stays null, so none of the tax keys below are written.
                String taxGroupId = findTaxGroupID(context, criteria.getCustomerId(), itemId, itemGroupID);
                if (!criteria.isNoTax()) {
                    tax = loadTaxGroupById(context, taxGroupId);
                } else {
                    tax = null;
                }

                taxDetails = loadTaxDetailsByTaxGroupId(context, taxGroupId);

                if (tax != null) {
                    data.put("tax_group_id", tax.get("id"));
                    data.put("TAX_CODE", tax.get("code"));
                    data.put("TAX_INCLUSIVE", tax.get("inclusive"));
                    data.put("TAX_RATE", tax.get("rate"));

                    if (taxDetails != null) {
                        for (i = 0; i < taxDetails.size(); i++) {
                            Map<String, String> taxDetail = taxDetails.get(i);
                            // Tax detail sequences 1 to 4 fill the numbered tax_id and tax_percent
                            // keys, and any other sequence is skipped. A missing or non-numeric
                            // sequence throws, and the catch turns the whole result into null.
                            switch (Integer.parseInt(taxDetail.get("sequence"))) {
                                case 1:
                                    data.put("tax_id_01", taxDetail.get("id"));
                                    data.put("tax_percent_01", taxDetail.get("rate"));
                                    break;
                                case 2:
                                    data.put("tax_id_02", taxDetail.get("id"));
                                    data.put("tax_percent_02", taxDetail.get("rate"));
                                    break;
                                case 3:
                                    data.put("tax_id_03", taxDetail.get("id"));
                                    data.put("tax_percent_03", taxDetail.get("rate"));
                                    break;
                                case 4:
                                    data.put("tax_id_04", taxDetail.get("id"));
                                    data.put("tax_percent_04", taxDetail.get("rate"));
                                    break;
                            }
                        }
                    }
                }

                // The item's own barcode goes first, then the UOM barcodes, with blanks skipped.
                // Example: item barcode "111" and concat "222,,333" give "111,222,333". Duplicates
                // are not removed.
                List<String> barcodes = new ArrayList<>();
                if (itemBarcode != null && itemBarcode.trim().length() > 0) {
                    barcodes.add(itemBarcode);
                }

                String[] barcodeArr = barcodeConcat != null ? barcodeConcat.split(",") : new String[0];
                for (String b: barcodeArr) {
                    if (b != null && b.trim().length() > 0) {
                        barcodes.add(b);
                    }
                }

                data.put("BARCODES", TextUtils.join(",", barcodes));

                result.add(data);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = null;
        } finally {
            closeCursors(cursor);
        }

        return result;
    }

    /**
     * Of the given promotions, returns those with the blacklist service's promotion types whose
     * detail items fall in its blacklisted item groups.
     */
    public List<String> findBlackListedPromo(List<String> promoIds) {
        PromoCriteria criteria = new PromoCriteria();
        criteria.setTypes(BlacklistService.EXCLUDE_PROMO_TYPES)
                .setItemGrp1Ids(blacklistService.getItemGrp1Ids())
                .setItemGrp2Ids(blacklistService.getItemGrp2Ids())
                .setItemGrp3Ids(blacklistService.getItemGrp3Ids())
                .setIds(promoIds);

        return findBlackListedPromo(criteria);
    }

    /**
     * Returns the ids of headers matching every filter the criteria sets. An unset filter is left
     * out, and with none set every header id is returned. Group filters are combined with AND, so
     * an item must be in the level 1, 2 and 3 lists at once.
     */
    public List<String> findBlackListedPromo(PromoCriteria criteria) {
        List<String> conditions = new ArrayList<>();
        QueryParams params = new QueryParams();

        // LEFT JOINs keep headers that have no detail lines, but those rows have a null item, so
        // any item-group filter drops them.
        String sql = "SELECT distinct h.id FROM promotion_hdr h" +
        " LEFT JOIN promotion_dtl d ON h.id = d.promotion_hdr_id" +
        " LEFT JOIN item i ON i.id = d.item_id ";

        if (criteria.getIds() != null && !criteria.getIds().isEmpty()) {
            conditions.add(QueryUtil.in("h.id", criteria.getIds().size()));
            params.addParams(criteria.getIds());
        }

        List<String> list = criteria.getItemGrp1Ids();
        if (list != null && !list.isEmpty()) {
            // Like the exclusions in the detail queries, these group ids go into the SQL text
            // directly and take no params.
            conditions.add("i.item_group_id IN (" + String.join(", ", list) + ")");
        }

        list = criteria.getItemGrp2Ids();
        if (list != null && !list.isEmpty()) {
            conditions.add("i.item_group_01_id IN (" + String.join(", ", list) + ")");
        }

        list = criteria.getItemGrp3Ids();
        if (list != null && !list.isEmpty()) {
            conditions.add("i.item_group_02_id IN (" + String.join(", ", list) + ")");
        }

        if (criteria.getTypes() != null && !criteria.getTypes().isEmpty()) {
            conditions.add(QueryUtil.in("h.promotion_type", criteria.getTypes().size()));
            params.addParams(criteria.getTypes());
        }
        
        sql += !conditions.isEmpty() ? "WHERE " + String.join(" AND ", conditions) + " ": "";

        return queryForModels(sql, params.toParams(), cursor -> {
            return cursor.getString(0);
        });
    }

    /**
     * Lists the active detail lines of one promotion in line_no order, with the same price, tax
     * and barcode handling as findTierItems. It also carries discounts, grouping limits, the lock
     * flag and the header's promotion fields. It returns null on a failed connection or any
     * exception.
     */
    public List<Map<String, String>> findDetails(PromoDetailCriteria criteria) {
        boolean status = initDbConnection();
        if (!status) {
            return null;
        }

        List<Map<String, String>> result = new ArrayList<>();
        List<String> conditions;
        QueryParams params;
        String sql;
        Cursor cursor = null;
        int i;

        Map<String, String> data;
        Map<String, String> price;
        Map<String, String> tax;
        List<Map<String, String>> taxDetails;

        try {
            conditions = new ArrayList<>();
            params = new QueryParams();

            conditions.add("pd.promotion_hdr_id = ?");
            params.addParams(criteria.getId());

            conditions.add("i.status = ?");
            params.addParams("a");

            List<String> list = criteria.getExcludeItemGrp1Ids();
            if (list != null && !list.isEmpty()) {
                conditions.add("i.item_group_id NOT IN (" + String.join(", ", list) + ")");
            }

            list = criteria.getExcludeItemGrp2Ids();
            if (list != null && !list.isEmpty()) {
                conditions.add("i.item_group_01_id NOT IN (" + String.join(", ", list) + ")");
            }

            list = criteria.getExcludeItemGrp3Ids();
            if (list != null && !list.isEmpty()) {
                conditions.add("i.item_group_02_id NOT IN (" + String.join(", ", list) + ")");
            }

            sql = "SELECT pd.id, pd.promotion_hdr_id, pd.line_no, pd.item_id, pd.qty, pd.price" +
                    ", pd.uom_id, pd.uom_rate, pd.disc_percent_01, pd.disc_percent_02, pd.disc_percent_03, pd.disc_percent_04, pd.disc_amt" +
                    ", pd.remark, pd.description, pd.group_by, pd.group_max" +
                    ", i.code AS itemCode, i.description AS itemDesc, i.item_group_id AS itemGroupID, i.barcode AS itemBarcode" +
                    ", u.code AS uomCode, u.description AS uomDec, iu.useryesno_01 as uomDecimal" +
                    ", ph.promotion_type, ph.code AS promoCode, ph.description AS promoDesc, ph.description_01 AS promoDesc1, ph.description_02 AS promoDesc2" +
                    ", pd.is_lock AS locked, pd.max_qty, i.dimension AS itemDimension, ph.useryesno_01" +
                    ", GROUP_CONCAT(ib.barcode, ','), pd.useryesno_01" +
                    " FROM promotion_dtl pd" +
                    " LEFT JOIN item i ON pd.item_id = i.id" +
                    " LEFT JOIN uom u ON pd.uom_id = u.id" +
                    " LEFT JOIN item_uom iu ON iu.item_id = pd.item_id AND iu.uom_id = pd.uom_id" +
                    " LEFT JOIN promotion_hdr AS ph ON pd.promotion_hdr_id = ph.id" +
                    " LEFT JOIN item_barcode AS ib ON ib.item_id = pd.item_id AND ib.uom_id = pd.uom_id ";

            sql += (conditions.isEmpty() ? "" : "WHERE " + String.join(" AND ", conditions) + " ") +
                    "GROUP BY pd.id ORDER BY pd.line_no ";

            logQuery(sql, params);

            cursor = db.rawQuery(sql, params.toParams());

            while (cursor.moveToNext()) {

                data = new HashMap<>();
                data.put("id", cursor.getString(0));
                data.put("promotion_hdr_id", cursor.getString(1));
                data.put("line_no", cursor.getString(2));

                String itemId = cursor.getString(3);
                data.put("item_id", itemId);
                data.put("qty", cursor.getString(4));
                // A null price is read as 0, so the "price" key starts as "0.0" in that case.
                double promoPrice = cursor.getDouble(5);
                data.put("price", String.valueOf(promoPrice));

                String uomId = cursor.getString(6);
                data.put("uom_id", uomId);
                data.put("uom_rate", cursor.getString(7));
                data.put("disc_percent_01", cursor.getString(8));
                data.put("disc_percent_02", cursor.getString(9));
                data.put("disc_percent_03", cursor.getString(10));
                data.put("disc_percent_04", cursor.getString(11));
                data.put("disc_amt", cursor.getString(12));
                data.put("remark", cursor.getString(13));
                data.put("description", cursor.getString(14));
                data.put("group_by", cursor.getString(15));
                data.put("group_max", cursor.getString(16));
                data.put("PRODUCT_CODE", cursor.getString(17));
                data.put("PRODUCT_DESC", cursor.getString(18));
                String itemGroupID = cursor.getString(19);
                String itemBarcode = cursor.getString(20);
                data.put("UOM_CODE", cursor.getString(21));
                data.put("UOM_DESC", cursor.getString(22));
                data.put("UOM_DECIMAL", cursor.getString(23));
                data.put("promotion_type", cursor.getString(24));
                data.put("PROMO_CODE", cursor.getString(25));
                data.put("description", cursor.getString(26));
                data.put("description_01", cursor.getString(27));
                data.put("description_02", cursor.getString(28));
                data.put("is_lock", cursor.getString(29));
                data.put("max_qty", cursor.getString(30));
                data.put("dimension", cursor.getString(31));
                String promoUserYesNo = cursor.getString(32);
                String barcodeConcat = cursor.getString(33);
                // The last column is the detail line's own flag. The header's flag was read just
                // above into promoUserYesNo.
                data.put("useryesno_01", cursor.getString(34));

                // Non-"P" promotions, or "P" promotions flagged with useryesno_01, take the item price
                if (!data.get("promotion_type").equalsIgnoreCase("P") ||
                    (data.get("promotion_type").equalsIgnoreCase("P") && "1".equalsIgnoreCase(promoUserYesNo))) {

                    price = loadItemPrice(context, itemId, uomId, criteria.getPriceGroupId(), criteria.getCustPriceGroupId(), criteria.getCurrencyId());
                    if (price != null) {
                        // The item's unit price replaces the stored price only when the line has a
                        // positive price of its own. Example: a line priced 5 with an item unit
                        // price of 7.50 becomes "7.50". A line priced 0 stays "0.0", and so does a
                        // line with no item price.
                        if (promoPrice > 0) {
                            data.put("price", price.get("unit_price"));
                        }
                    }
                }

                String taxGroupId = findTaxGroupID(context, criteria.getCustomerId(), itemId, itemGroupID);
                if (!criteria.isNoTax()) {
                    tax = loadTaxGroupById(context, taxGroupId);
                } else {
                    tax = null;
                }

                // Tax details are loaded even when noTax is set, but they are used only when a tax
                // group was loaded above.
                taxDetails = loadTaxDetailsByTaxGroupId(context, taxGroupId);
                if (tax != null) {
                    data.put("tax_group_id", tax.get("id"));
                    data.put("TAX_CODE", tax.get("code"));
                    data.put("TAX_INCLUSIVE", tax.get("inclusive"));
                    data.put("TAX_RATE", tax.get("rate"));

                    if (taxDetails != null) {
                        for (i = 0; i < taxDetails.size(); i++) {
                            Map<String, String> taxDetail = taxDetails.get(i);
                            switch (Integer.parseInt(taxDetail.get("sequence"))) {
                                case 1:
                                    data.put("tax_id_01", taxDetail.get("id"));
                                    data.put("tax_percent_01", taxDetail.get("rate"));
                                    break;
                                case 2:
                                    data.put("tax_id_02", taxDetail.get("id"));
                                    data.put("tax_percent_02", taxDetail.get("rate"));
                                    break;
                                case 3:
                                    data.put("tax_id_03", taxDetail.get("id"));
                                    data.put("tax_percent_03", taxDetail.get("rate"));
                                    break;
                                case 4:
                                    data.put("tax_id_04", taxDetail.get("id"));
                                    data.put("tax_percent_04", taxDetail.get("rate"));
                                    break;
                            }
                        }
                    }
                }

                List<String> barcodes = new ArrayList<>();
                if (itemBarcode != null && itemBarcode.trim().length() > 0) {
                    barcodes.add(itemBarcode);
                }

                String[] barcodeArr = barcodeConcat != null ? barcodeConcat.split(",") : new String[0];
                for (String b: barcodeArr) {
                    if (b != null && b.trim().length() > 0) {
                        barcodes.add(b);
                    }
                }

                data.put("BARCODES", TextUtils.join(",", barcodes));

                result.add(data);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = null;
        } finally {
            closeCursors(cursor);
        }

        return result;
    }

    /**
     * Returns a promotion's price tiers with the highest min_qty first. A caller scanning for the
     * first tier whose min_qty the quantity reaches therefore gets the largest tier that applies.
     */
    public List<Map<String, String>> findTiers(String promotionHdrId) {
        String sql = "SELECT id, min_qty, price, foc_qty FROM promotion_tier WHERE promotion_hdr_id = ? ORDER BY min_qty DESC";
        return queryForModels(sql, new QueryParams(promotionHdrId).toParams(), cursor -> {
            Map<String, String> model = new ArrayMap<>();
            model.put("id", cursor.getString(0));
            model.put("min_qty", cursor.getString(1));
            model.put("price", cursor.getString(2));
            model.put("foc_qty", cursor.getString(3));

            return model;
        });
    }

    /**
     * The forms the basket FOC screen calls: a promotion's header, and its detail lines priced
     * for a price group and currency.
     */
    public HashMap<String, String> loadPromoHdrById(Context context, String promoId) {
        // Delegates to the single-argument overload.
        return loadPromoHdrById(promoId);
    }

    /**
     * Fetches detail lines with the given price group, currency and customer. The customer price
     * group, the noTax flag and the item-group exclusions keep whatever defaults
     * PromoDetailCriteria gives them.
     */
    public List<Map<String, String>> loadDetails(String promoId, String priceGroupId, String currencyId, String customerId) {
        return findDetails(new PromoDetailCriteria().setId(promoId).setPriceGroupId(priceGroupId)
                .setCurrencyId(currencyId).setCustomerId(customerId));
    }
}
