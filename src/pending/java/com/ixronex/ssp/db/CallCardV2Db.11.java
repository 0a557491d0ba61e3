package com.ixronex.ssp.db;
import android.text.TextUtils;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SFADateFormatter;
import com.ixronex.ssp.util.SortType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCardV2Db extends SspDb {
    // Maps a document type to the gl_account_sales flag whose UOMs are excluded
    private String getExcludeAcctSales(String currDocType){
        if(currDocType==null) return null;
        Map<String, String> docTypeMap = new HashMap<String, String>(){{
            put("SO", "S");
            put("IN", "S");
            put("SR", "R");
            put("CN", "R");
        }};
        return docTypeMap.get(currDocType);
    }

    public String getVanSalesProductQueryV2(CallCardCriteria criteria, QueryParams params){
        boolean custItem = hasCustItem(criteria.getCustomerId());
        String today = SFADateFormatter.formatSaveDate(LocalDate.now()) + " 00:00:00";

        List<String> where = new ArrayList<>();
        where.add("("
                + "(" + DbUtil.getLikeKeyword("item.code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("desc", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())
                + ") )");

        where.add("item_division.division_id = ?");
        params.addParam(criteria.getDivisionId());
        where.add("item_division.useryesno_01 <> 1");
        where.add("(item.status IN (?, ?))");
        params.addParams("a", "b");

        // Cater to prices that have a specific division set on price level
        where.add("(ipl.division_id = ? OR ipl.id IS NULL)");
        params.addParam(criteria.getDivisionId());

        String exAcctSales = getExcludeAcctSales(criteria.getDocType());
        if(exAcctSales != null) {
            where.add("iu.gl_account_sales NOT LIKE ?");
            params.addParam("%" + exAcctSales + "%");
        }
        if(!criteria.isBlockSmUom()) {
            where.add("iu.gl_account_sales IS NOT NULL");
        }
        if("group".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("category".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_01_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("item_group_2".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_02_id = ?");
            params.addParam(criteria.getGrpId());
        }
        if(criteria.getViewMode() == 2) {
            where.add("item.id IN (SELECT dt.item_id FROM do_inv_dtl dt " +
                    "LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                    "WHERE dh.customer_id = ?)");
            params.addParam(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        }else if(criteria.getViewMode() == 6) {
            where.add("item_favorite.item_id IS NOT NULL");
        }else if(criteria.getViewMode() == 1) {
            String in = criteria.getCurrentItemIds().isEmpty()?"-1":TextUtils.join(",", criteria.getCurrentItemIds());
            where.add("item.id IN (" + in + ")");
        }else if(criteria.getViewMode() == 3) {
            if(!criteria.getCurrentItemIds().isEmpty()) {
                String notIn = TextUtils.join(",", criteria.getCurrentItemIds());
                where.add("item.id NOT IN(" + notIn + ")");
            }
        }else if(criteria.getViewMode() == 4) {
            where.add("StockBal > 0");
        }
        if(criteria.getPeriodDays() >= 0 ){
            where.add("julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays());
        }
        String invClause = "(((inv.expiry_date = '1970-01-01 00:00:00' OR inv.expiry_date >='" + today + "')" +
                " AND (inv.userdate_01 = '1970-01-01 00:00:00' OR inv.userdate_01 >='" + today + "')" +
                " AND inv.location_id = " + criteria.getLocationId() +
                " AND (inv.company_id = '" + criteria.getCompanyId() + "')" +
                " AND (inv.useryesno_01 = 0)) " +
                (criteria.isHasInventory() ? "" :  "OR inv.id IS NULL ") +
                ")";
        where.add(invClause);

        // Customer Item restriction
        if(custItem) {
            where.add("ci.id IS NOT NULL AND ci.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        String orderBy = "item.description, ";
        if(criteria.getSortType() == SortType.Code){
            orderBy = "item.code, ";
        }
        where.addAll(QueryUtil.notIn(Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id"),
                Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids())));
        String query = "SELECT item.id AS itemID, inv.batch_no, inv.expiry_date," +
                " inv.serial_no, inv.id, inv.userdate_01, item.code, item.description," +
                " item.description1, item.barcode, ib.barcodes, item.longdescription1, item.longdescription2, item.status," +
                " ip.unit_price, iu.uom_rate, ip.price_group_id," +
                " uom.code, uom.description, iu.uom_id, iu.useryesno_01, ipl.division_id, iu.gl_account_sales as blocked_flag, " +
                " item.dimension, item.sales_tax_code,  item.description2, " +
                " item.useryesno_01, item.useryesno_04, item.sales_uom_id, " +
                " item.item_group_id, item_group.code, item_group.description," +
                " item_group_1.id, item_group_1.code, item_group_1.description," +
                " item_group_2.id, item_group_2.code, item_group_2.description," +
                " item_favorite.item_id, " +
                " IFNULL(inv.balance_qty, 0) + IFNULL(inv.ob_qty, 0) AS StockBal," +
                " item.description || ' ' || item.description1 || ' ' || item.dimension AS desc" +
                " FROM item " +
                (custItem ? "LEFT JOIN customer_item ci ON item.id = ci.item_id " : "") +
                " LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id) ib on item.id = ib.item_id " +
                " INNER JOIN item_price ip ON ip.item_id = item.id AND ip.valid_from <= '" + today + "' AND ip.valid_to >= '" + today + "'" +
                " AND (ip.price_group_id = " + criteria.getPriceGrpId() + " OR ip.price_group_id = 0) " +
                " INNER JOIN item_uom iu ON iu.item_id = ip.item_id AND iu.uom_id = ip.uom_id " +
                " INNER JOIN uom ON ip.uom_id = uom.id " +
                " LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = ip.id " +
                " LEFT JOIN item_division ON item.id = item_division.item_id " +
                " LEFT JOIN item_group ON item.item_group_id = item_group.id " +
                " LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id " +
                " LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id " +
                " LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = " + criteria.getCustomerId() +
                " LEFT JOIN inventory inv ON item.id = inv.item_id " +
                (!where.isEmpty()?"WHERE " + TextUtils.join(" AND ", where) + " ":"") +
                "ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, item_group.description, " + orderBy +
                "item.id, inv.batch_no, iu.uom_rate, ip.price_group_id, ipl.division_id ASC ";
        return query;
    }

    public String getVanSalesProductQuery(CallCardCriteria criteria, QueryParams params){
        boolean custItem = hasCustItem(criteria.getCustomerId());
        String today = SFADateFormatter.formatSaveDate(LocalDate.now()) + " 00:00:00";

        List<String> where = new ArrayList<>();
        where.add("("
                + "(" + DbUtil.getLikeKeyword("item.code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("desc", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())
                + ") )");

        where.add("item_division.division_id = ?");
        params.addParam(criteria.getDivisionId());
        where.add("item_division.useryesno_01 <> 1");
        where.add("(item.status IN (?, ?))");
        params.addParams("a", "b");

        // Cater to prices that have a specific division set on price level
        where.add("(ipl.division_id = ? OR ipl.id IS NULL)");
        params.addParam(criteria.getDivisionId());

        String exAcctSales = getExcludeAcctSales(criteria.getDocType());
        if(exAcctSales != null) {
            where.add("small_uom.gl_account_sales NOT LIKE ?");
            params.addParam("%" + exAcctSales + "%");
        }
        if(!criteria.isBlockSmUom()) {
            where.add("small_uom.gl_account_sales IS NOT NULL");
        }
        if("group".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("category".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_01_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("item_group_2".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_02_id = ?");
            params.addParam(criteria.getGrpId());
        }
        if(criteria.getViewMode() == 2) {
            where.add("item.id IN (SELECT dt.item_id FROM do_inv_dtl dt " +
                    "LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                    "WHERE dh.customer_id = ?)");
            params.addParam(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        }else if(criteria.getViewMode() == 6) {
            where.add("item_favorite.item_id IS NOT NULL");
        }else if(criteria.getViewMode() == 1) {
            String in = criteria.getCurrentItemIds().isEmpty()?"-1":TextUtils.join(",", criteria.getCurrentItemIds());
            where.add("item.id IN (" + in + ")");
        }else if(criteria.getViewMode() == 3) {
            if(!criteria.getCurrentItemIds().isEmpty()) {
                String notIn = TextUtils.join(",", criteria.getCurrentItemIds());
                where.add("item.id NOT IN(" + notIn + ")");
            }
        }else if(criteria.getViewMode() == 4) {
            where.add("StockBal > 0");
        }
        if(criteria.getPeriodDays() >= 0 ){
            where.add("julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays());
        }
        String invClause = "(((inv.expiry_date = '1970-01-01 00:00:00' OR inv.expiry_date >='" + today + "')" +
                        " AND (inv.userdate_01 = '1970-01-01 00:00:00' OR inv.userdate_01 >='" + today + "')" +
                        " AND inv.location_id = " + criteria.getLocationId() +
                        " AND (inv.company_id = '" + criteria.getCompanyId() + "')" +
                        " AND (inv.useryesno_01 = 0)) " +
                        (criteria.isHasInventory() ? "" :  "OR inv.id IS NULL ") +
                ")";
        where.add(invClause);

        // Customer Item restriction
        if(custItem) {
            where.add("ci.id IS NOT NULL AND ci.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        // Valid prices per UOM, smallest UOM rate first
        String uomSql = "(SELECT item_price.id, item_price.item_id, item_price.unit_price, uom.code, uom.description, " +
                "item_uom.uom_rate, item_uom.uom_id, item_uom.useryesno_01, item_price.price_group_id, " +
                "item_uom.gl_account_sales " +
                "FROM item_price " +
                "INNER JOIN uom ON item_price.uom_id = uom.id " +
                "INNER JOIN item_uom ON item_uom.item_id = item_price.item_id AND item_uom.uom_id = item_price.uom_id " +
                "WHERE item_price.valid_from <= '" + today + "' AND item_price.valid_to >= '" + today + "' " +
                "ORDER BY item_uom.uom_rate " +
                ") AS small_uom ";

        String orderBy = "item.description, ";
        if(criteria.getSortType() == SortType.Code){
            orderBy = "item.code, ";
        }
        where.addAll(QueryUtil.notIn(Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id"),
                Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids())));
        String query = "SELECT item.id AS itemID, inv.batch_no, inv.expiry_date," +
                " inv.serial_no, inv.id, inv.userdate_01, item.code, item.description," +
                " item.description1, item.barcode, ib.barcodes, item.longdescription1, item.longdescription2, item.status," +
                " small_uom.unit_price, small_uom.uom_rate AS UomRate, small_uom.price_group_id AS PriceGroupID," +
                " small_uom.code AS UomCode, small_uom.description AS UomDescription, small_uom.uom_id, small_uom.useryesno_01 as UomDec, ipl.division_id, small_uom.gl_account_sales as blocked_flag, " +
                " item.dimension, item.sales_tax_code,  item.description2, " +
                " item.useryesno_01, item.useryesno_04, item.sales_uom_id, " +
                " item.item_group_id, item_group.code, item_group.description," +
                " item_group_1.id, item_group_1.code, item_group_1.description," +
                " item_group_2.id, item_group_2.code, item_group_2.description," +
                " item_favorite.item_id, " +
                " IFNULL(inv.balance_qty, 0) + IFNULL(inv.ob_qty, 0) AS StockBal," +
                " item.description || ' ' || item.description1 || ' ' || item.dimension AS desc" +
                " FROM item " +
                (custItem ? "LEFT JOIN customer_item ci ON item.id = ci.item_id " : "") +
                " LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id) ib on item.id = ib.item_id " +
                " LEFT JOIN " + uomSql +
                "ON small_uom.item_id = item.id AND (small_uom.price_group_id = " + criteria.getPriceGrpId() + " OR small_uom.price_group_id = 0) " +
                " LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = small_uom.id " +
                " LEFT JOIN item_division ON item.id = item_division.item_id " +
                " LEFT JOIN item_group ON item.item_group_id = item_group.id " +
                " LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id " +
                " LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id " +
                " LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = " + criteria.getCustomerId() +
                " LEFT JOIN inventory inv ON item.id = inv.item_id " +
                (!where.isEmpty()?"WHERE " + TextUtils.join(" AND ", where) + " ":"") +
                "ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, item_group.description, " + orderBy +
                "item.id, inv.batch_no, UomRate, PriceGroupID, ipl.division_id ASC ";
        return query;
    }

    public List<Map<String, Object>> findVanSalesProduct(CallCardCriteria criteria, boolean limit){
        return findVanSalesProduct(criteria, limit, false);
    }

}
