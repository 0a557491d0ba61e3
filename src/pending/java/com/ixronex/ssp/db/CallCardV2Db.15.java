package com.ixronex.ssp.db;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.util.MyApplication;
import java.util.Map;

/**
 * Reads call card headers together with their joined customer, company, currency, user, division
 * and branch details into flat key/value maps.
 */
public class CallCardV2Db extends SspDb {
    private final String TAG;

    /**
     * Returns null when no database connection can be opened. Returns an empty map when no header
     * has this id or when the query fails. Keys are a model's CONTENT_URI plus "/" plus the column
     * name, so customer and company fields with the same column name stay apart.
     */
    public Map<String, String> loadCCHdrById(String ccId) {
        Cursor c = null;

        if (!initDbConnection()) {
            return null;
        }

        Map<String, String> hdr = new ArrayMap<>();
        try {
            // The order must follow the placeholders: the user id binds the user_profiles join and
            // ccId binds the WHERE clause.
            String[] params = new String[] {MyApplication.USER_ID, ccId};

            // Several selected columns share a name, such as company_name, ref_code and
            // address_01, so they are read by position. Adding, removing or reordering a column
            // shifts every index read below it.
            String sql = "SELECT d.doc_code, d.ref_code, d.doc_date, d.term_code, " +
                    "d.branch_id, d.branch_code, d.area_code, " +
                    "d.del_address_01, d.del_address_02, d.del_address_03, d.del_address_04, d.del_attention, d.del_phone_01, d.del_fax_01, " +
                    "d.disc_local_amt, d.tax_local_amt, d.order_local_amt, d.net_local_amt, " +
                    "d.disc_amt, d.tax_amt, d.order_amt, d.net_amt, " +
                    "d.remark_01, d.remark_02, d.userdate_01, " +

                    "c.company_name, c.company_name_01, c.code, c.ref_code, c.gst_reg_no, c.attention, c.address_01, c.address_02, c.address_03, c.address_04, " +
                    "com.company_name, com.company_name_01, com.registration_no, com.address_01, com.address_02, com.address_03, com.address_04, com.phone_01, com.phone_02, com.fax_01, com.fax_02, com.remark, com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no," +
                    "cur.code, cur.description," +
                    "d.status, " +
                    "up.phone, up.firstname, up.lastname, SUM (CASE WHEN i.is_service_item = 0 THEN dtl.loose_order_qty ELSE 0 END) AS total_qty, c.useryesno_01, d.userfield_01, t.code, div.remark, cb.name " +
                    "FROM call_card_hdr d " +
                    "LEFT JOIN division div ON div.id = d.division_id " +
                    "LEFT JOIN customer c ON c.id = d.customer_id " +
                    "LEFT JOIN company com ON com.id = d.company_id " +
                    "LEFT JOIN currency cur ON cur.id = d.currency_id " +
                    "LEFT JOIN terms t ON t.id = c.term_id " +
                    "LEFT JOIN user_profiles up ON up.id = ? " +
                    "LEFT JOIN call_card_dtl dtl ON dtl.hdr_id = d.id " +
                    "LEFT JOIN item i ON i.id = dtl.item_id " +
                    "LEFT JOIN customer_branch cb ON cb.id = d.branch_id " +
                    "WHERE d.id = ? " +
                    "GROUP BY d.id ";

            logQuery(sql, params);
            // Joining call_card_dtl gives one row per detail line. GROUP BY d.id folds them back
            // into one row, and SUM adds loose_order_qty over non-service items only. A card with
            // no detail lines gives a NULL total.
            c = db.rawQuery(sql, params);

            // Only the first row is read, and grouping by the id leaves at most one.
            if(c.moveToNext()) {
                hdr.put(CallCardHdrModel.CONTENT_URI + "/doc_code", c.getString(0));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/ref_code", c.getString(1));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/doc_date", c.getString(2));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/term_code", c.getString(3));

                hdr.put(CallCardHdrModel.CONTENT_URI + "/branch_id", c.getString(4));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/branch_code", c.getString(5));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/area_code", c.getString(6));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", c.getString(7));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", c.getString(8));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", c.getString(9));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", c.getString(10));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_attention", c.getString(11));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_phone_01", c.getString(12));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_fax_01", c.getString(13));

                // Header amounts are stored here as display strings formatted to the currency's
                // decimal places, not as raw numbers.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(14)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(15)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(16)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(17)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(18)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(19)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(20)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(21)));

                hdr.put(CallCardHdrModel.CONTENT_URI + "/remark_01", c.getString(22));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/remark_02", c.getString(23));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", c.getString(24));

                hdr.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(25));
                hdr.put(CustomerModel.CONTENT_URI + "/company_name_01", c.getString(26));
                hdr.put(CustomerModel.CONTENT_URI + "/code", c.getString(27));
                hdr.put(CustomerModel.CONTENT_URI + "/ref_code", c.getString(28));
                hdr.put(CustomerModel.CONTENT_URI + "/gst_reg_no", c.getString(29));
                hdr.put(CustomerModel.CONTENT_URI + "/attention", c.getString(30));
                hdr.put(CustomerModel.CONTENT_URI + "/address_01", c.getString(31));
                hdr.put(CustomerModel.CONTENT_URI + "/address_02", c.getString(32));
                hdr.put(CustomerModel.CONTENT_URI + "/address_03", c.getString(33));
                hdr.put(CustomerModel.CONTENT_URI + "/address_04", c.getString(34));




                hdr.put(CompanyModel.CONTENT_URI + "/company_name", c.getString(35));
                hdr.put(CompanyModel.CONTENT_URI + "/company_name_01", c.getString(36));
                hdr.put(CompanyModel.CONTENT_URI + "/registration_no", c.getString(37));
                hdr.put(CompanyModel.CONTENT_URI + "/address_01", c.getString(38));
                hdr.put(CompanyModel.CONTENT_URI + "/address_02", c.getString(39));
                hdr.put(CompanyModel.CONTENT_URI + "/address_03", c.getString(40));
                hdr.put(CompanyModel.CONTENT_URI + "/address_04", c.getString(41));
                hdr.put(CompanyModel.CONTENT_URI + "/phone_01", c.getString(42));
                hdr.put(CompanyModel.CONTENT_URI + "/phone_02", c.getString(43));
                hdr.put(CompanyModel.CONTENT_URI + "/fax_01", c.getString(44));
                hdr.put(CompanyModel.CONTENT_URI + "/fax_02", c.getString(45));
                hdr.put(CompanyModel.CONTENT_URI + "/remark", c.getString(46));
                hdr.put(CompanyModel.CONTENT_URI + "/gst_reg_no", c.getString(47));
                hdr.put(CompanyModel.CONTENT_URI + "/tin_no", c.getString(48));
                hdr.put(CompanyModel.CONTENT_URI + "/sst_no", c.getString(49));
                hdr.put(CompanyModel.CONTENT_URI + "/new_ssm_no", c.getString(50));


                hdr.put(CurrencyModel.CONTENT_URI + "/code", c.getString(51));
                hdr.put(CurrencyModel.CONTENT_URI + "/description", c.getString(52));
                // Status is selected after the currency columns, so its index is 53, not next to
                // the other header fields.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/status", c.getString(53));

                hdr.put(UserProfilesModel.CONTENT_URI + "/phone", c.getString(54));
                hdr.put(UserProfilesModel.CONTENT_URI + "/firstname", c.getString(55));
                hdr.put(UserProfilesModel.CONTENT_URI + "/lastname", c.getString(56));
                // The key suffix is upper case, unlike the lower-case column keys.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/TOTAL_QTY", c.getString(57));
                // customer flag useryesno_01 set: show the header's userfield_01 as the customer name
                String useYesNo = c.getString(58);
                if (useYesNo != null && "1".equalsIgnoreCase(useYesNo.trim())) {
                    // This overwrites the customer name put earlier, so it must stay after that
                    // line. A null userfield_01 replaces the name with null.
                    hdr.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(59));
                }
                // This is the term code from the customer's terms record. The header's own
                // term_code is stored separately above.
                hdr.put(CustomerModel.CONTENT_URI + "/term_code", c.getString(60));
                hdr.put(DivisionModel.CONTENT_URI + "/remark", c.getString(61));
                hdr.put(CustomerBranchModel.CONTENT_URI + "/name", c.getString(62));

            }
        } catch (Exception e) {
            // The exception is logged and not rethrown. If it happens while fields are being
            // copied, the returned map may be only partly filled.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(c);
        }
        return hdr;
    }

}
