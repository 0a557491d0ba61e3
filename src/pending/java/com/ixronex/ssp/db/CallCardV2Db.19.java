package com.ixronex.ssp.db;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report queries over the local database. Each row is a map whose keys are a model's CONTENT_URI
 * plus "/" plus a column or derived field name.
 */
public class CallCardV2Db extends SspDb {
    private final String TAG;

    /**
     * Returns null when the connection cannot be opened. The balance for each item and batch is
     * split into case and loose quantities using the item's UOM rates.
     */
    public List<Map<String, String>> loadVanStockBalance(String salesmanId, int sort, boolean displayZero, boolean toLoose) {
        if (!initDbConnection()) {
            return null;
        }

        Map<String, List<UomObject>> uomModels = new HashMap();
        Cursor csr = null;

        Date dt = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Gathers every UOM of each item held at this location. Cost is the item_cost unit_price
        // valid on today's date, or 0 when none is valid. Dates compare as yyyy-MM-dd strings.
        String sql = "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code, IFNULL(pcost.unit_price, 0) cost FROM item_uom iu " +
                "LEFT JOIN uom u on u.id = iu.uom_id " +
                "LEFT JOIN (SELECT * FROM (SELECT item_id, uom_id, unit_price FROM item_cost WHERE valid_from <= '"+sdFormat.format(dt)+"' AND valid_to >= '"+sdFormat.format(dt)+"' ORDER BY valid_from DESC ) GROUP BY item_id, uom_id )" +
                " AS pcost on pcost.item_id = iu.item_id and iu.uom_id = pcost.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM inventory WHERE location_id = " + salesmanId + ")";

        logQuery(sql, new String[] {});

        // This runs outside the try below, so a failure here reaches the caller instead of being
        // logged.
        csr = db.rawQuery(sql, new String[] {});
        while (csr.moveToNext()) {

            String itemId = csr.getString(0);
            String uomId = csr.getString(1);
            String uomRate = csr.getString(2);
            String code = csr.getString(3);
            String cost = csr.getString(4);
            List<UomObject> models = uomModels.get(itemId);
            if (models == null) {
                models = new ArrayList<UomObject>();
                uomModels.put(itemId, models);
            }
            models.add(new UomObject(uomId, code, uomRate, cost));
        }
        csr.close();

        List<Map<String, String>> map2 = new ArrayList();
        try {
            // Gives one row per item and batch, with total = balance_qty + ob_qty. Unless
            // displayZero is set, totals of zero or less are dropped. A sort of 0 orders by code;
            // any other value orders by description.
            String stockSql = "SELECT i.id, i.code, i.description, i.description1, SUM(balance_qty + ob_qty) AS total_qty, batch_no " +
                    "FROM inventory inv " +
                    "INNER JOIN item i " +
                    "ON i.id = inv.item_id " +
                    "WHERE inv.location_id = " + salesmanId + " " +
                    "GROUP BY inv.item_id, inv.batch_no " +
                    (!displayZero ? " HAVING total_qty > 0" : "") +
                    " ORDER by " + (sort == 0 ? "i.code" : "i.description");
            logQuery(stockSql, new String[] {});

            csr = db.rawQuery(stockSql, new String[] {});
            while (csr.moveToNext()) {
                Map<String, String> row = new HashMap();
                row.put(ItemModel.CONTENT_URI+"/id", csr.getString(0));
                row.put(ItemModel.CONTENT_URI+"/code", csr.getString(1));
                row.put(ItemModel.CONTENT_URI+"/description", csr.getString(2));
                row.put(ItemModel.CONTENT_URI+"/description1", csr.getString(3));
                row.put(InventoryModel.CONTENT_URI+"/balance_qty", csr.getString(4));
                row.put(InventoryModel.CONTENT_URI+"/batch_no", csr.getString(5));

                List<UomObject> models = uomModels.get(row.get(ItemModel.CONTENT_URI+"/id"));
                if (models != null) {
                    UomObject smallUom = null;
                    UomObject largeUom = null;
                    // Picks the lowest and highest uom_rate. On a tie, the first UOM listed is
                    // kept.
                    for (int i=0; i < models.size(); i++) {
                        if (smallUom == null) {
                            smallUom = models.get(i);
                        }

                        if (largeUom == null) {
                            largeUom = models.get(i);
                        }

                        UomObject model = models.get(i);
                        if (model.uomRate() < smallUom.uomRate()) {
                            smallUom = model;
                        }

                        if (model.uomRate() > largeUom.uomRate()) {
                            largeUom = model;
                        }
                    }

                    double bqv = 0;
                    double balQty = 0;
                    // A balance that cannot be parsed counts as 0.
                    try {
                        bqv = MyApplication.parseQty(row.get(InventoryModel.CONTENT_URI+"/"+"balance_qty"));
                        balQty = bqv;
                    }catch(Exception e) {
                        balQty = 0;
                    }

                    // When every UOM has the same rate, the whole balance is shown as loose.
                    if(largeUom.uomRate() == smallUom.uomRate()) {
                        row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(balQty));
                        row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                    } else if(toLoose) {
                        // Example: balance 25 with a smallest rate of 1 gives 25 loose.
                        double looseQty = balQty / smallUom.uomRate();
                        row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(looseQty));
                        row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                    } else {
                        // Example: balance 25, largest rate 12, smallest rate 1 gives 2 cases and
                        // a remainder of 1, so 1 loose. Loose keys are left out when the remainder
                        // is 0.
                        int caseQty = (int) (balQty / largeUom.uomRate());
                        double remainder = Double.parseDouble(String.valueOf(balQty)) % largeUom.uomRate();
                        double looseQty = remainder / smallUom.uomRate();
                        row.put(InventoryModel.CONTENT_URI+"/_case_qty", MyApplication.formatQty(caseQty));
                        row.put(InventoryModel.CONTENT_URI+"/_case_uom", largeUom.getStrUomCode());
                        if(looseQty != 0) {
                            row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(looseQty));
                            row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                        }
                    }

                    // The unit quantity is always the raw balance in the smallest UOM, whatever
                    // the mode.
                    row.put(InventoryModel.CONTENT_URI+"/_unit_qty", MyApplication.formatQty(balQty));
                    row.put(InventoryModel.CONTENT_URI+"/_unit_uom", smallUom.getStrUomCode());

                    // Cost and its rate are both taken from the smallest UOM.
                    row.put(InventoryModel.CONTENT_URI+"/_cost", smallUom.getStrUnitPrice());
                    row.put(InventoryModel.CONTENT_URI+"/_cost_rate", smallUom.getStrUomRate());
                }
                else{
                    // Items with no UOM rows show the raw balance as both loose and unit, labelled
                    // "UNIT", with no case or cost keys.
                    row.put(InventoryModel.CONTENT_URI+"/_loose_qty", row.get(InventoryModel.CONTENT_URI+"/balance_qty"));
                    row.put(InventoryModel.CONTENT_URI+"/_loose_uom", "UNIT");
                    row.put(InventoryModel.CONTENT_URI+"/_unit_qty", row.get(InventoryModel.CONTENT_URI+"/balance_qty"));
                    row.put(InventoryModel.CONTENT_URI+"/_unit_uom", "UNIT");
                }
                map2.add(row);
            }

        }catch (Exception e) {
            // Logs the error and returns the rows collected so far.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (csr != null && !csr.isClosed()) { csr.close(); };
        }

        return map2;
    }

    /**
     * Sums invoice lines per document date and item. The OR clause lets a doc_date match either as
     * a timestamp within the day bounds or as a bare date.
     */
    public List<Map<String, String>> findInvoicesByItem(String dateStart, String dateEnd, String divisionId) {
        List<String> whereClause = new ArrayList<String>();
        whereClause.add("h.salesman_id = ?");
        whereClause.add("h.status = ?");
        whereClause.add("h.order_type = ?");
        whereClause.add("((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? ))");
        // Parameters must follow the order of the placeholders. The division value is appended
        // last, matching its clause appended last. Both queries below reuse these same parameters.
        QueryParams queryParams = new QueryParams(MyApplication.USER_ID, "4", "v", dateStart+" 00:00:00", dateEnd+" 23:59:59", dateStart, dateEnd);
        // ALL_DIVISION_ID skips the division filter.
        if (!MyApplication.ALL_DIVISION_ID.equals(divisionId)) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(divisionId);
        }

        // Loads UOMs only for items that appear in matching invoices. Cost is fixed at "0" because
        // it is not used here.
        String uomSql =  "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code FROM item_uom iu" +
                " LEFT JOIN uom u on u.id = iu.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM do_inv_hdr h LEFT JOIN do_inv_dtl d ON h.id = d.hdr_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND  ", whereClause) + " ") +  ")";
        HashMap<String, List<UomObject>> uomModels = new HashMap();
        queryForExecute(uomSql, queryParams.toParams(), (csr) -> {
            String itemId = csr.getString(0);
            String uomId = csr.getString(1);
            String uomRate = csr.getString(2);
            String code = csr.getString(3);

            List<UomObject> models = uomModels.get(itemId);
            if (models == null) {
                models = new ArrayList<>();
                uomModels.put(itemId, models);
            }
            models.add(new UomObject(uomId, code, uomRate,  "0"));
        });


        // qty is summed in base units (qty * uom_rate), so lines entered in different UOMs add up.
        String sql = "SELECT h.doc_date," +
                "i.code,i.description, SUM(d.order_local_amt) AS order_amt," +
                "SUM(d.disc_local_amt) AS disc_amt, SUM(d.tax_local_amt) AS tax_amt, " +
                "SUM(d.net_local_amt) AS net_amt," +
                "SUM(d.qty * d.uom_rate) as qty, i.id" +
                " FROM do_inv_dtl d " +
                "LEFT JOIN do_inv_hdr h ON h.id = d.hdr_id " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND  ", whereClause) + " ") +
                "GROUP BY h.doc_date,d.item_id ORDER BY i.code";

        return queryForModels(sql, queryParams.toParams(), (csr) -> {
            Map<String, String> row = new ArrayMap<>();
            row.put(DoInvHdrModel.CONTENT_URI + "/doc_date", csr.getString(0));
            row.put(ItemModel.CONTENT_URI+"/code", csr.getString(1));
            row.put(ItemModel.CONTENT_URI+"/description", csr.getString(2));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt", csr.getString(3));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt", csr.getString(4));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt", csr.getString(5));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt", csr.getString(6));
            double qty = csr.getDouble(7);
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_qty", MyApplication.formatQty(qty));
            row.put(ItemModel.CONTENT_URI+"/id", csr.getString(8));

            List<UomObject> models = uomModels.get(row.get(ItemModel.CONTENT_URI+"/id"));
            if (models != null) {
                UomObject smallUom = null;
                UomObject largeUom = null;
                int i=0;

                // In this loop largeUom ends up with the lowest rate and smallUom with the
                // highest.
                for (; i < models.size(); i++) {
                    if (largeUom == null) {
                        largeUom = models.get(i);
                    }

                    if (smallUom == null) {
                        smallUom = models.get(i);
                    }

                    UomObject model = models.get(i);
                    if (model.uomRate() < largeUom.uomRate()) {
                        largeUom = model;
                    }

                    if (model.uomRate() > smallUom.uomRate()) {
                        smallUom = model;
                    }
                }

                // When all rates are equal, the base quantity is shown unchanged.
                if(smallUom.uomRate() == largeUom.uomRate()) {
                    row.put(DoInvDtlModel.CONTENT_URI+"/_qty", MyApplication.formatQty(qty));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_uom", largeUom.getStrUomCode());
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_qty", MyApplication.formatQty(qty));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_uom", largeUom.getStrUomCode());
                } else {
                    // Example: qty 30 with a highest rate of 12 gives _qty 2.5. The remainder of 6
                    // moves the fixed quantity to the lowest-rate UOM, 30 / 1 = 30. With qty 24
                    // the remainder is 0, so the fixed quantity stays at 2 in the highest-rate
                    // UOM.
                    double caseQty = qty / smallUom.uomRate();
                    double remainder = Double.parseDouble(String.valueOf(qty)) % smallUom.uomRate();
                    row.put(DoInvDtlModel.CONTENT_URI+"/_qty", String.valueOf(MyApplication.displayCurrencyDecimalPlace(caseQty, true)));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_uom", smallUom.getStrUomCode());
                    if(remainder > 0) {
                        caseQty = Double.parseDouble(String.valueOf(qty)) / largeUom.uomRate();
                        smallUom = largeUom;
                    }
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_qty", String.valueOf(MyApplication.displayCurrencyDecimalPlace(caseQty, true)));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_uom", smallUom.getStrUomCode());

                }
            }

                // Items with no UOM rows carry only _sum_qty, with no _qty or _uom keys.
                return row;
        });
    }

    /**
     * Lists invoice headers. Comparing DATE(doc_date) makes both bare-date bounds inclusive. No
     * status filter is applied, so voided documents are included.
     */
    public List<Map<String, String>> findInvoicesByDoc(String dateStart, String dateEnd, String divisionId) {
        List<String> whereClause = new ArrayList<String>();
        whereClause.add("h.salesman_id = ?");
        whereClause.add("h.order_type = ?");
        whereClause.add("DATE(h.doc_date) >= ? AND DATE(h.doc_date) <= ?");

        // Parameter order follows the placeholders: salesman, order type, start, end, then the
        // optional division.
        QueryParams queryParams = new QueryParams(MyApplication.USER_ID, "v", dateStart, dateEnd);
        if (!MyApplication.ALL_DIVISION_ID.equals(divisionId)) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(divisionId);
        }

        String sql = "SELECT inv_code," +
                "doc_date," +
                "c.code,c.company_name, c.company_name_01, order_local_amt," +
                "disc_local_amt,tax_local_amt,net_local_amt,"+
                "term_code,term_day,status,sales_type"+
                " FROM do_inv_hdr h " +
                "INNER JOIN customer c ON c.id = h.customer_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", whereClause) + " ") +
                "ORDER BY DATE(h.doc_date), h.inv_code";

        return queryForModels(sql, queryParams.toParams(), (csr) -> {
            Map<String, String> row = new ArrayMap<>();
            row.put(DoInvHdrModel.CONTENT_URI+"/inv_code", csr.getString(0));
            row.put(DoInvHdrModel.CONTENT_URI+"/doc_date", csr.getString(1));
            row.put(CustomerModel.CONTENT_URI+"/code", csr.getString(2));
            row.put(CustomerModel.CONTENT_URI+"/company_name", csr.getString(3));
            row.put(CustomerModel.CONTENT_URI+"/company_name_01", csr.getString(4));
            row.put(DoInvHdrModel.CONTENT_URI+"/order_local_amt", csr.getString(5));
            row.put(DoInvHdrModel.CONTENT_URI+"/disc_local_amt", csr.getString(6));
            row.put(DoInvHdrModel.CONTENT_URI+"/tax_local_amt", csr.getString(7));
            row.put(DoInvHdrModel.CONTENT_URI+"/net_local_amt", csr.getString(8));
            row.put(DoInvHdrModel.CONTENT_URI+"/term_code", csr.getString(9));
            row.put(DoInvHdrModel.CONTENT_URI+"/term_day", csr.getString(10));
            // Status "1" is shown as VOID with all amounts zeroed. Any other status is shown as
            // COMPLETED.
            if(csr.getString(11).equals("1")){
                row.put(DoInvHdrModel.CONTENT_URI+"/status", "VOID");
                row.put(DoInvHdrModel.CONTENT_URI+"/order_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/disc_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/tax_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/net_local_amt", "0.00");
            }else {
                row.put(DoInvHdrModel.CONTENT_URI + "/status", "COMPLETED");
            }
            row.put(DoInvHdrModel.CONTENT_URI+"/sales_type", csr.getString(12));

            return row;
        });
    }

    /**
     * Lists headers with order type 'm' whose inv_code is null or '-'. Returns null when the
     * connection cannot be opened.
     */
    public List<Map<String, String>> loadVanDOListingByDocument(String dateStart, String dateEnd) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor csr = null;

        List<Map<String, String>> map2 = new ArrayList();
        try {
            String sql = "SELECT do_code,doc_date," +
                    "c.code, c.company_name, c.company_name_01, " +
                    "order_local_amt, disc_local_amt, tax_local_amt, " +
                    "net_local_amt, term_code, term_day, " +
                    "status, sales_type" +
                    " FROM do_inv_hdr h INNER JOIN customer c ON c.id = h.customer_id " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " " +
                    "AND h.order_type = 'm' " +
                    "AND ((h.doc_date >= ? AND h.doc_date <= ?) " +
                    "OR (h.doc_date >= ? " +
                    "AND h.doc_date <= ?)) " +
                    "AND ifnull(h.inv_code, '-') = '-'" +
                    "ORDER BY h.doc_date, h.do_code";
            // Day-bound timestamps come first, then bare dates, matching the two ranges in the OR
            // clause.
            String[] args = new String[] {dateStart + " 00:00:00", dateEnd + " 23:59:59", dateStart, dateEnd};

            logQuery(sql, args);

            csr = db.rawQuery(sql, args);

            while (csr.moveToNext()) {
                Map<String, String> row = new ArrayMap<>();
                row.put(DoInvHdrModel.CONTENT_URI + "/do_code", csr.getString(0));
                row.put(DoInvHdrModel.CONTENT_URI + "/doc_date", csr.getString(1));
                row.put(CustomerModel.CONTENT_URI + "/code", csr.getString(2));
                row.put(CustomerModel.CONTENT_URI + "/company_name", csr.getString(3));
                row.put(CustomerModel.CONTENT_URI + "/company_name_01", csr.getString(4));
                row.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", csr.getString(5));
                row.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", csr.getString(6));
                row.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", csr.getString(7));
                row.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", csr.getString(8));
                row.put(DoInvHdrModel.CONTENT_URI + "/term_code", csr.getString(9));
                row.put(DoInvHdrModel.CONTENT_URI + "/term_day", csr.getString(10));
                String status = csr.getString(11);
                row.put(DoInvHdrModel.CONTENT_URI + "/sales_type", csr.getString(12));
                // Same rule as the invoice listing: "1" means VOID with zeroed amounts.
                if (status.equals("1")) {
                    row.put(DoInvHdrModel.CONTENT_URI + "/status", "VOID");
                    row.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", "0.00");
                } else {
                    row.put(DoInvHdrModel.CONTENT_URI + "/status", "COMPLETED");
                }
                map2.add(row);
            }
        } catch (Exception e) {
            // Logs the error and returns the rows collected so far.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (csr != null && !csr.isClosed()) { csr.close(); };
        }

        return map2;
    }
}
