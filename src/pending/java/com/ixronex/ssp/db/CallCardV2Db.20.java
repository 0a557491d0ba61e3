package com.ixronex.ssp.db;

import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report queries over the local database. Each row comes back as a map keyed by a model's
 * CONTENT_URI plus "/" plus a column name, so columns with the same name from different tables
 * keep separate keys.
 */
public class CallCardV2Db extends SspDb {

    private final String TAG;

    public List<Map<String, String>> loadVanDOListingByItem(String fromDate, String toDate) {
        if (!initDbConnection()) return null;

        String[] dateArgs = getDateRangeArgs(fromDate, toDate);
        // Loads every unit of measure for items that appear on matching documents, so the main
        // query can show its totals in each item's largest unit. The filter repeats the status,
        // order type, date range and empty inv_code conditions, but not the salesman.
        String uomSql = "SELECT iu.item_id,iu.uom_id,iu.uom_rate,u.code FROM item_uom iu LEFT JOIN uom u on u.id = iu.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM do_inv_dtl d INNER JOIN do_inv_hdr h WHERE h.status = 4 AND h.order_type = 'm' AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) AND ifnull(h.inv_code, '') = '' )";
        Cursor cursor = db.rawQuery(uomSql, dateArgs);
        int count = cursor.getCount();
        cursor.moveToFirst();
        Map<String, List<UomObject>> uomsMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String itemId = cursor.getString(0);
            String uomId = cursor.getString(1);
            String rate = cursor.getString(2);
            String code = cursor.getString(3);

            List<UomObject> uoms = uomsMap.get(itemId);
            if (uoms == null) {
                uoms = new ArrayList<>();
                uomsMap.put(itemId, uoms);
            }

            uoms.add(new UomObject(uomId, code, rate, "0"));

            cursor.moveToNext();
        }

        List<Map<String, String>> rows = new ArrayList<>();
        try {
            // qty is summed in base units (qty times uom_rate). There is one row per document date
            // and item, ordered by item code.
            String sql = "SELECT h.doc_date, i.code, i.description, SUM(d.order_local_amt) AS order_amt,SUM(d.disc_local_amt) AS disc_amt, SUM(d.tax_local_amt) AS tax_amt, SUM(d.net_local_amt) AS net_amt,SUM(d.qty * d.uom_rate) as qty, i.id FROM do_inv_dtl d INNER JOIN do_inv_hdr h ON h.id = d.hdr_id INNER JOIN item i ON i.id = d.item_id WHERE h.salesman_id = " + MyApplication.USER_ID + " AND h.status = 4 AND h.order_type = 'm' AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) AND ifnull(h.inv_code, '') = '' GROUP BY h.doc_date,d.item_id ORDER BY i.code";
            cursor = db.rawQuery(sql, dateArgs);
            count = cursor.getCount();

            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                Map<String, String> map = new HashMap<>();
                map.put(DoInvHdrModel.CONTENT_URI + "/doc_date", cursor.getString(0));
                map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(1));
                map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(2));

                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_order_amt", cursor.getString(3));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_disc_amt", cursor.getString(4));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_tax_amt", cursor.getString(5));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_net_amt", cursor.getString(6));

                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_qty", cursor.getString(7));
                double qty = cursor.getDouble(7);
                map.put(ItemModel.CONTENT_URI + "/id", cursor.getString(8));

                // Items with no item_uom rows get no _qty or _uom entry.
                List<UomObject> uoms = uomsMap.get(map.get(ItemModel.CONTENT_URI + "/id"));
                UomObject maxUom  = null;
                if (uoms != null) {
                    UomObject minUom = null;
                    // Find the smallest and largest UOM of the item
                    for (int j = 0; j < uoms.size(); j++) {
                        // The first unit seeds both extremes. Because the comparisons are strict,
                        // the earliest unit wins when rates tie.
                        if (minUom == null) {
                            minUom = uoms.get(j);
                        }
                        if (maxUom == null) {
                            maxUom = uoms.get(j);
                        }

                        UomObject uomTemp = uoms.get(j);
                        if (uomTemp.uomRate() < minUom.uomRate()) {
                            minUom = uomTemp;
                        }
                        if (uomTemp.uomRate() > maxUom.uomRate()){
                            maxUom = uomTemp;
                        }
                    }
                    // When every unit has the same rate, the base quantity is shown as it is, with
                    // that unit's code.
                    if (maxUom.uomRate() == minUom.uomRate()) {
                        map.put(DoInvDtlModel.CONTENT_URI + "/_qty", String.valueOf(qty));
                        map.put(DoInvDtlModel.CONTENT_URI + "/_uom", minUom.getStrUomCode());
                    } else {
                        // Otherwise the total is shown in the largest unit. For example, 30 base
                        // units with rates 1 and 12 gives 2.5, labelled with the code of the
                        // rate-12 unit.
                        double tempQty = qty / maxUom.uomRate();
                        double tempRem = qty % maxUom.uomRate();

                        map.put(DoInvDtlModel.CONTENT_URI + "/_qty", MyApplication.formatQty(tempQty));
                        map.put(DoInvDtlModel.CONTENT_URI + "/_uom", maxUom.getStrUomCode());

                        // A remainder recomputes the same quotient as above, so _qty and _uom come
                        // out the same either way.
                        if (tempRem > 0) {
                            tempRem = qty / maxUom.uomRate();
                            map.put(DoInvDtlModel.CONTENT_URI + "/_qty", MyApplication.formatQty(MyApplication.formatQty(tempRem)));
                            map.put(DoInvDtlModel.CONTENT_URI + "/_uom", maxUom.getStrUomCode());
                        }
                    }
                }

                cursor.moveToNext();
                rows.add(map);
            }
            return rows;
        } catch (Exception e) {
            // On failure the rows built so far are returned.
            Log.e(TAG, e.getMessage(), e);
        }
        return rows;
    }

    /**
     * Returns null only when the connection cannot be opened. A query failure is logged and
     * returns the rows read before it.
     */
    public List<Map<String, String>> loadCollection(String fromDate, String toDate, boolean isMobledi, boolean byDate, String divisionId) {
        if (!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            String sql = getCollectionSql(fromDate, toDate, isMobledi, byDate, divisionId);
            String[] args = getCollectionArgs(fromDate, toDate, isMobledi, byDate, divisionId);
            logQuery(sql, args);
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                // Columns are read by position and must match both SQL shapes in getCollectionSql.
                // Column 8 is net_payment_amt, exposed under the payment_local_amt key. Column 11
                // is never read.
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
                map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
                map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
                
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type", cursor.getString(4));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date", cursor.getString(5));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no", cursor.getString(6));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/remark", cursor.getString(7));
                
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt", cursor.getString(8));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01", cursor.getString(9));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed", cursor.getString(10));

                rows.add(map);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rows;
    }

    private String getCollectionSql(String fromDate, String toDate, boolean isMobledi , boolean byDate, String divisionId ) {
        boolean isAllDiv = false;
        if (divisionId != null) {
            isAllDiv = divisionId.equals(MyApplication.ALL_DIVISION_ID);
        }
        // loadCollection reads these columns by position, so both sides of the union must keep the
        // same count and order. UNION also drops rows that are identical on both sides.
        if (isMobledi && byDate) {
            // Unsynced receipts by document date, synced ones by userdate_01
            return "SELECT * FROM ( " +
                    "SELECT doc_code, doc_date, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, h.division_id " +
                    "FROM debtor_payment_hdr h " +
                    "INNER JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE' " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " AND ms.id IS NULL AND " +
                    "((h.doc_date >= ? AND h.doc_date <= ?) OR " +
                    "(h.doc_date >= ? AND h.doc_date <= ?)) " +
                    "UNION " +
                    "SELECT doc_code, userdate_01, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, status " +
                    "FROM debtor_payment_hdr h " +
                    "INNER JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE' " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " " + (isAllDiv ? " " : "AND h.division_id = ? ") +
                    "AND ms.id IS NOT NULL AND " +
                    "((h.userdate_01 >= ? AND h.userdate_01 <= ?) OR " +
                    "(h.userdate_01 >= ? AND h.userdate_01 <= ?)) " +
                    ") " +
                    "ORDER BY doc_code, payment_type";
        } else {
            // Same column order as the union query. byDate picks whether the range applies to
            // doc_date or userdate_01, and the division placeholder comes before the dates.
            String sql = "SELECT doc_code, doc_date, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, h.division_id FROM debtor_payment_hdr h INNER JOIN customer c ON c.id = h.customer_id WHERE h.salesman_id = " + MyApplication.USER_ID + " " + (isAllDiv ? " " : "AND h.division_id = ? ") + "AND ((h." + (byDate?"doc_date":"userdate_01") + " >= ? AND h." + (byDate?"doc_date":"userdate_01") + " <= ?) OR (h." + (byDate?"doc_date":"userdate_01") + " >= ? AND h." + (byDate?"doc_date":"userdate_01") + " <= ?)) ORDER BY h.doc_code, h.payment_type";
            return sql;
        }
    }

    private String[] getCollectionArgs(String fromDate, String toDate, boolean isMobledi, boolean byDate, String divisionId) {
        // A null divisionId does not count as all divisions, so it is still added as a bind value.
        boolean isAllDiv = divisionId != null && divisionId.equals(MyApplication.ALL_DIVISION_ID);
        String[] dateArgs = getDateRangeArgs(fromDate, toDate);
        List<String> args = new ArrayList<>();
        if (isMobledi && byDate) {
            // The order must follow the placeholders in getCollectionSql. The unsynced half of the
            // union binds only the four dates. The synced half then binds the division, when one
            // is filtered, and its own four dates.
            args.addAll(Arrays.asList(dateArgs));
        }
        if (!isAllDiv) {
            args.add(divisionId);
        }
        args.addAll(Arrays.asList(dateArgs));
        return args.toArray(new String[0]);
    }

    private String[] getDateRangeArgs(String fromDate, String toDate) {
        // Four bind values for the date filters. The first pair brackets values stored with a time
        // part and the second pair matches plain date strings. Every query lists its two ranges in
        // this same order. From "A" and "B" it yields "A 00:00:00", "B 23:59:59", "A", "B".
        return new String[] { fromDate + " 00:00:00", toDate + " 23:59:59", fromDate, toDate };
    }


    public List<Map<String, String>> loadCreditNote(String fromDateStr, String toDateStr, String divisionId) {
        if (!initDbConnection(context)) return null;

        List<Map<String, String>> rows = new ArrayList<>();
        
        boolean isAllDiv = false;
        if (divisionId != null) {
            isAllDiv = divisionId.equals(MyApplication.ALL_DIVISION_ID);
        }
        
        Cursor cursor = null;
        try {
            // Here the division placeholder follows the four dates, so argList appends divisionId
            // last.
            String sql = "SELECT cn_code,doc_date,c.code, c.company_name, c.company_name_01, order_local_amt,disc_local_amt,tax_local_amt,net_local_amt,term_code,term_day,status FROM rr_cn_hdr h INNER JOIN customer c ON c.id = h.customer_id WHERE h.salesman_id = " + MyApplication.USER_ID + " AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) " + (isAllDiv ? " " : "AND h.division_id = ? ") + "ORDER BY h.doc_date, h.cn_code";
            List<String> argList = new ArrayList<>(Arrays.asList(getDateRangeArgs(fromDateStr, toDateStr)));
            if (!isAllDiv) {
                argList.add(divisionId);
            }
            String[] args = argList.toArray(new String[0]);
            logQuery(sql, args);
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put(RrCnHdrModel.CONTENT_URI + "/cn_code", cursor.getString(0));
                row.put(RrCnHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
                row.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
                row.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
                row.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(4));
                row.put(RrCnHdrModel.CONTENT_URI + "/order_local_amt", cursor.getString(5));
                row.put(RrCnHdrModel.CONTENT_URI + "/disc_local_amt", cursor.getString(6));
                row.put(RrCnHdrModel.CONTENT_URI + "/tax_local_amt", cursor.getString(7));
                row.put(RrCnHdrModel.CONTENT_URI + "/net_local_amt", cursor.getString(8));
                row.put(RrCnHdrModel.CONTENT_URI + "/term_code", cursor.getString(9));
                row.put(RrCnHdrModel.CONTENT_URI + "/term_day", cursor.getString(10));
                String status = cursor.getString(11);
                // Status "1" marks a voided credit note, whose amounts are reported as 0.00. Any
                // other status, including null, is reported as COMPLETED.
                if(status != null && status.equals("1")){
                    row.put(RrCnHdrModel.CONTENT_URI + "/status", "VOID");
                    row.put(RrCnHdrModel.CONTENT_URI + "/order_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/disc_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/tax_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/net_local_amt", "0.00");
                } else {
                    row.put(RrCnHdrModel.CONTENT_URI + "/status", "COMPLETED");
                }

                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rows;
    }

    public Map<String, String> loadDebtorPaymentHdrByHdrId(String hdrId) {
        // The getString indexes below must stay in step with this SELECT list of 53 columns,
        // numbered 0 to 52. The LEFT JOINs keep the payment row when the customer, category,
        // company, division, salesman or currency row is missing, and leave those entries null.
        String sql = "SELECT d.doc_code, d.doc_date, d.payment_type, d.cheque_no, d.bank_charge_amt," +
                "d.payment_amt, d.remark," +
                "user_field_01, d.user_field_02, d.user_field_03, " +
                "d.cheque_date, d.userdate_01, d.division_id, " +
                "c.company_name, c.company_name_01, c.code, c.ref_code, c.gst_reg_no," +
                "com.company_name, com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02," +
                "com.address_03, com.address_04," +
                "com.phone_01,com.phone_02, " +
                "com.fax_01,com.fax_02, " +
                "com.remark, com.gst_reg_no, " +
                "com.tin_no, com.sst_no, com.new_ssm_no, " +
                "div.code, div.description, div.remark, div.userfield_01, " +
                "cur.code, cur.description," +
                "up.phone, up.firstname, up.lastname, " +
                "c.address_01, c.address_02, c.address_03, c.address_04, " +
                "c.useryesno_01, d.is_printed, cc.code, cc.description, d.ref_no_01, d.ref_no_02 " +
                "FROM debtor_payment_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN company com ON com.id = d.company_id " +
                "LEFT JOIN division div ON div.id = d.division_id " +
                "LEFT JOIN user_profiles up ON up.id = d.salesman_id " +
                "LEFT JOIN currency cur ON cur.id = d.currency_id " +
                "WHERE d.id = ? ";
        return queryForMap(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            
            // Several joined tables share column names such as company_name, code, remark and
            // gst_reg_no. The model URI prefix keeps their keys apart.
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type", cursor.getString(2));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no", cursor.getString(3));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/bank_charge_amt", cursor.getString(4));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt", cursor.getString(5));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/remark", cursor.getString(6));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_01", cursor.getString(7));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_02", cursor.getString(8));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_03", cursor.getString(9));
            
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date", cursor.getString(10));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01", cursor.getString(11));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/division_id", cursor.getString(12));

            map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(13));
            map.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(14));
            map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(15));
            map.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(16));

            map.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(17));

            map.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(18));
            map.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(19));
            map.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(20));
            map.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(21));
            map.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(22));
            map.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(23));
            map.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(24));
            map.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(25));
            map.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(26));
            map.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(27));
            map.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(28));
            map.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(29));
            map.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(30));
            map.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(31));
            map.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(32));
            map.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(33));

            map.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(34));
            map.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(35));
            map.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(36));
            map.put(DivisionModel.CONTENT_URI + "/userfield_01", cursor.getString(37));

            map.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(38));
            map.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(39));

            map.put(UserProfilesModel.CONTENT_URI + "/phone", cursor.getString(40));
            map.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(41));
            map.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(42));

            map.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(43));
            map.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(44));
            map.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(45));
            map.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(46));
            map.put(CustomerModel.CONTENT_URI + "/useryesno_01", cursor.getString(47));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed", cursor.getString(48));
            map.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(49));
            map.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(50));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_01", cursor.getString(51));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_02", cursor.getString(52));

            return map;
        });
    }
}
