package com.ixronex.ssp.db;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads call card detail lines and stock transfer headers into flat maps. Each key is a model's
 * CONTENT_URI plus "/" plus a column name, so columns from joined tables with the same name, such
 * as code or description, stay apart.
 */
public class CallCardV2Db extends SspDb{
    private final String TAG;

    /**
     * Returns null only when the database connection cannot be opened. No matching rows give an
     * empty list. If an exception is thrown partway through, it is logged and the rows read before
     * it are still returned.
     */
    public List<Map<String, String>> loadCCDtlByHdrId(String hdrId) {
        List<Map<String, String>> details = new ArrayList<>();

        if(initDbConnection()) {
            Cursor cursor = null;

            try {
                // Expiry dates are parsed with the full date-time pattern and written back with
                // the date-only pattern. For example, "2024-03-31 12:00:00" becomes "2024-03-31".
                SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
                SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date currentDate = new Date();

                // Every cursor index below depends on this column order. Adding or removing a
                // column here shifts every later getString or getDouble index.
                String sql = "SELECT d.line_no, d.item_id, d.uom_id, d.price, d.loose_price, d.promotion_hdr_id, " +
                        "d.description, d.loose_order_qty, d.order_qty, d.loose_balance_qty, d.loose_shelf_qty, d.batch_no, d.serial_no, d.expiry_date, " +
                        "d.disc_percent_01,d.disc_percent_02,d.disc_percent_03,d.disc_percent_04,d.disc_percent_05,d.disc_percent_06,d.disc_percent_07,d.disc_percent_08," +
                        "d.tax_local_amt, d.order_local_amt, d.disc_local_amt, d.net_local_amt, d.tax_amt, d.order_amt, d.disc_amt, d.net_amt, d.foc_flag," +
                        "d.remark, i.code, i.description, i.description1, i.dimension, u.code, t.code, cbp.unit_price, i.barcode"+
                        " FROM call_card_dtl d" +
                        " LEFT JOIN item i ON i.id = d.item_id" +
                        " LEFT JOIN uom u ON u.id = d.uom_id" +
                        " LEFT JOIN tax_group t on t.id = d.tax_group_id" +
                        " LEFT JOIN item_price_cbp cbp ON cbp.item_id = d.item_id AND cbp.price_group_id = 0 AND cbp.uom_id = d.uom_id AND cbp.valid_from <= '"+dFormat.format(currentDate)+"' AND cbp.valid_to >= '"+dFormat.format(currentDate)+"'" +
                        " WHERE d.hdr_id = ?" +
                        " ORDER BY line_no";
                // hdrId is bound as a parameter. Only the formatted current date is concatenated
                // into the SQL.
                cursor = db.rawQuery(sql, new String[]{hdrId});

                int count = cursor.getCount();

                // The loop is bounded by getCount(), so an empty result never reads a row even
                // though moveToFirst() returns false.
                cursor.moveToFirst();
                for (int i = 0; i < count; i++){
                    Map<String, String> data = new ArrayMap<>();
                    data.put(CallCardDtlModel.CONTENT_URI+"/line_no", cursor.getString(0));
                    // item_id, uom_id and remark are stored under bare keys without a CONTENT_URI
                    // prefix, and readers must use these exact names.
                    data.put("item_id", cursor.getString(1));
                    data.put("uom_id", cursor.getString(2));
                    data.put(CallCardDtlModel.CONTENT_URI+"/price", cursor.getString(3));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_price", cursor.getString(4));
                    data.put(CallCardDtlModel.CONTENT_URI+"/promotion_hdr_id", cursor.getString(5));
                    data.put(CallCardDtlModel.CONTENT_URI+"/description", cursor.getString(6));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_order_qty", cursor.getString(7));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_qty", cursor.getString(8));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_balance_qty", cursor.getString(9));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_shelf_qty", cursor.getString(10));
                    data.put(CallCardDtlModel.CONTENT_URI+"/batch_no", cursor.getString(11));
                    data.put(CallCardDtlModel.CONTENT_URI+"/serial_no", cursor.getString(12));

                    // Keep only the date part; leave the raw value if it cannot be parsed
                    String expiryDate = cursor.getString(13);
                    // A value that does not match the date-time pattern, such as a date-only
                    // string, is kept as it was read. A null expiry date also stays null.
                    try {
                        Date date = dtFormat.parse(expiryDate);
                        expiryDate = dFormat.format(date);
                    } catch (Exception e) {
                    }
                    data.put(CallCardDtlModel.CONTENT_URI+"/expiry_date", expiryDate);
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_01", cursor.getString(14));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_02", cursor.getString(15));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_03", cursor.getString(16));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_04", cursor.getString(17));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_05", cursor.getString(18));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_06", cursor.getString(19));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_07", cursor.getString(20));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_08", cursor.getString(21));
                    // getDouble returns 0 for a NULL amount, so missing amounts are shown as zero
                    // rather than null.
                    data.put(CallCardDtlModel.CONTENT_URI+"/tax_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(22)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(23)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(24)));
                    double netLocalAmt = cursor.getDouble(25);
                    // The unrounded net amount is kept under a separate key because the display
                    // value below is formatted for currency places. Totals computed from the
                    // displayed values would pick up rounding error.
                    data.put(CallCardDtlModel.CONTENT_URI+"/_ori_net_local_amt", String.valueOf(netLocalAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/net_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(netLocalAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/tax_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(26)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(27)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(28)));
                    double netAmt = cursor.getDouble(29);
                    // Same as the local amount: "_ori_net_amt" holds the full-precision value next
                    // to the formatted one.
                    data.put(CallCardDtlModel.CONTENT_URI+"/_ori_net_amt", String.valueOf(netAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/net_amt",
                            MyApplication.displayCurrencyDecimalPlace(netAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/foc_flag", cursor.getString(30));
                    data.put("remark", cursor.getString(31));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(32));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(33));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(34));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(35));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(36));
                    data.put(TaxGroupModel.CONTENT_URI+"/code", cursor.getString(37));
                    data.put(ItemPriceCBPModel.CONTENT_URI+"/unit_price", cursor.getString(38));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(39));

                    details.add(data);
                    // The cursor advances once per iteration, which keeps it in step with the
                    // count-based loop.
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                // The cursor is closed on both the normal path and the exception path.
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
            return null;
        }

        return details;
    }

    /**
     * Returns whatever queryForModel produces for the single header with this id. Joined company,
     * currency, reason and storekeeper fields are null when their row is absent.
     */
    public Map<String, String> findStkTransferHdr(String id) {
        String sql = "SELECT d.doc_code, d.ref_code,d.doc_date, d.division_id, d.remark_01, d.remark_02, " +
                "d.net_local_amt, com.company_name,com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02, com.address_03, com.address_04,"+
                "com.phone_01,com.phone_02, com.fax_01,com.fax_02,com.gst_reg_no, cur.code, cur.description, d.status," +
                "r.id, r.code, r.description, up.lastname, up.firstname" +
                " FROM stk_transfer_hdr d" +
                " LEFT JOIN reason r on r.id = d.reason_id" +
                " LEFT JOIN company com on com.id = d.company_id" +
                " LEFT JOIN currency cur on cur.id = d.currency_id" +
                " LEFT JOIN user_profiles up ON up.id = d.storekeeper_id" +
                " WHERE d.id = ? ";
        return queryForModel(sql, new QueryParams(id).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();

            data.put(StkTransferHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
            data.put(StkTransferHdrModel.CONTENT_URI + "/ref_code", cursor.getString(1));
            data.put(StkTransferHdrModel.CONTENT_URI + "/doc_date", cursor.getString(2));
            data.put(StkTransferHdrModel.CONTENT_URI + "/division_id", cursor.getString(3));
            data.put(StkTransferHdrModel.CONTENT_URI + "/remark_01", cursor.getString(4));
            data.put(StkTransferHdrModel.CONTENT_URI + "/remark_02", cursor.getString(5));
            data.put(StkTransferHdrModel.CONTENT_URI + "/net_local_amt", cursor.getString(6));
            data.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(7));
            data.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(8));
            data.put(CompanyModel.CONTENT_URI+"/registration_no", cursor.getString(9));
            data.put(CompanyModel.CONTENT_URI+"/address_01", cursor.getString(10));
            data.put(CompanyModel.CONTENT_URI+"/address_02", cursor.getString(11));
            data.put(CompanyModel.CONTENT_URI+"/address_03", cursor.getString(12));
            data.put(CompanyModel.CONTENT_URI+"/address_04", cursor.getString(13));
            data.put(CompanyModel.CONTENT_URI+"/phone_01", cursor.getString(14));
            data.put(CompanyModel.CONTENT_URI+"/phone_02", cursor.getString(15));
            data.put(CompanyModel.CONTENT_URI+"/fax_01", cursor.getString(16));
            data.put(CompanyModel.CONTENT_URI+"/fax_02", cursor.getString(17));
            data.put(CompanyModel.CONTENT_URI+"/gst_reg_no", cursor.getString(18));
            data.put(CurrencyModel.CONTENT_URI+"/code", cursor.getString(19));
            data.put(CurrencyModel.CONTENT_URI+"/description", cursor.getString(20));
            data.put(StkTransferHdrModel.CONTENT_URI + "/status", cursor.getString(21));
            data.put(ReasonModel.CONTENT_URI + "/id", cursor.getString(22));
            data.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(23));
            data.put(ReasonModel.CONTENT_URI + "/description", cursor.getString(24));
            // The query selects lastname before firstname, so firstname is read from index 26 and
            // lastname from index 25.
            data.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(26));
            data.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(25));

            return data;
        });
    }
}
