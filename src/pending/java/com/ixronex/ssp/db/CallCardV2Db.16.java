package com.ixronex.ssp.db;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerCategory1Model;
import com.ixronex.ssp.model.CustomerCategory2Model;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemBarcodeModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Loads delivery-order and invoice data as string maps keyed "<model CONTENT_URI>/<column>". Some
 * entries use a bare key instead, such as branch_code, item_id or remark.
 */
public class CallCardV2Db extends SspDb {
    private ProductDb productDb;

    //do invoice

    public Map<String, String> loadDoInvHdrByHdrId(String hdrId) {

        // The detail and item joins give one row per invoice line, and GROUP BY d.id folds them
        // back into one header row. Only total_qty is aggregated; every other column is constant
        // per header. Lines whose item has no row count 0, because a NULL is_service_item falls to
        // ELSE. A header with no lines still returns one row, with total_qty 0.
        String sql = "SELECT " +
                "d.do_code, d.inv_code, d.ref_code," +
                "d.doc_date, d.due_date, d.term_code, d.branch_code, d.area_code," +
                "d.del_address_01, d.del_address_02, d.del_address_03," +
                "d.del_address_04, d.del_attention, d.del_phone_01, d.del_fax_01," +
                "d.disc_local_amt,d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.remark_01, d.remark_02, d.sales_type, d.division_id, " +
                "c.company_name, c.company_name_01," +
                "c.code, c.ref_code, c.gst_reg_no, c.tin_no, c.new_reg_no, c.sst_no, " +
                "com.company_name,com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02,com.address_03,com.address_04," +
                "com.phone_01,com.phone_02, " +
                "com.fax_01,com.fax_02,com.remark, " +
                "com.gst_reg_no,com.tin_no, com.sst_no, com.new_ssm_no," +
                "div.code, div.ref_code, div.description, div.remark, div.userfield_01, " +
                "cur.code, cur.description," +
                "d.bill_address_01,d.bill_address_02,d.bill_address_03,d.bill_address_04," +
                "d.bill_attention,d.bill_phone_01,d.bill_fax_01, d.bill_postcode, d.status, " +
                "up.phone, up.firstname, up.lastname, " +
                "d.is_invoice_printed, " + " " +
                "SUM(CASE WHEN i.is_service_item = 0 THEN dtl.qty ELSE 0 END) AS total_qty," +
                "c.useryesno_01, c.useryesno_02, d.userfield_01, " +
                "t.code, " +
                "u.username," +
                "cb.name," +
                "cc.code, cc.description," +
                "cc1.code, cc1.description," +
                "cc2.code, cc2.description " +
                "FROM do_inv_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN do_inv_dtl dtl on dtl.hdr_id = d.id " +
                "LEFT JOIN company com on com.id = d.company_id " +
                "LEFT JOIN division div on div.id = d.division_id " +
                "LEFT JOIN customer_branch cb on cb.id = d.branch_id " +


                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN customer_category_1 cc1 ON cc1.id = c.category_01_id " +
                "LEFT JOIN customer_category_2 cc2 ON cc2.id = c.category_02_id " +
                "LEFT JOIN user u on u.id = d.salesman_id " +
                "LEFT JOIN terms t on t.id = c.term_id " +
                "LEFT JOIN user_profiles up on up.id = " + MyApplication.USER_ID + " " +
                "LEFT JOIN currency cur on cur.id = d.currency_id " +
            "LEFT JOIN item i on i.id = dtl.item_id " +
            "WHERE d.id = ? " +
            "GROUP BY d.id "
        ;
        // Columns are read by position, not name, because several share a name, such as
        // c.company_name and com.company_name. Adding or moving a select column shifts every later
        // index here. Keys prefix each model's CONTENT_URI so equal column names from different
        // tables stay separate.
        return queryForModel(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();
            // Header fields use the DoInvHdrModel prefix, except branch_code, which is looked up
            // under a bare key.
            data.put(DoInvHdrModel.CONTENT_URI + "/do_code", cursor.getString(0));
            data.put(DoInvHdrModel.CONTENT_URI + "/inv_code", cursor.getString(1));
            data.put(DoInvHdrModel.CONTENT_URI + "/ref_code", cursor.getString(2));
            data.put(DoInvHdrModel.CONTENT_URI + "/doc_date", cursor.getString(3));
            data.put(DoInvHdrModel.CONTENT_URI + "/due_date", cursor.getString(4));
            data.put(DoInvHdrModel.CONTENT_URI + "/term_code", cursor.getString(5));
            data.put("branch_code", cursor.getString(6));
            data.put(DoInvHdrModel.CONTENT_URI + "/area_code", cursor.getString(7));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_01", cursor.getString(8));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_02", cursor.getString(9));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_03", cursor.getString(10));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_04", cursor.getString(11));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_attention", cursor.getString(12));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_phone_01", cursor.getString(13));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_fax_01", cursor.getString(14));
            // Amounts go through displayCurrencyDecimalPlace, so these entries are display
            // strings, not raw numbers.
            data.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(15)));
            data.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(16)));
            data.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(17)));
            data.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));
            data.put(DoInvHdrModel.CONTENT_URI + "/remark_01", cursor.getString(19));
            data.put(DoInvHdrModel.CONTENT_URI + "/remark_02", cursor.getString(20));
            data.put(DoInvHdrModel.CONTENT_URI + "/sales_type", cursor.getString(21));
            data.put(DoInvHdrModel.CONTENT_URI + "/division_id", cursor.getString(22));

            //customer
            data.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(23));
            data.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(24));
            data.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(25) );
            data.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(26) );
            data.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(27) );
            data.put(CustomerModel.CONTENT_URI + "/tin_no", cursor.getString(28) );
            data.put(CustomerModel.CONTENT_URI + "/new_reg_no", cursor.getString(29) );
            data.put(CustomerModel.CONTENT_URI + "/sst_no", cursor.getString(30) );

            // company
            data.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(31));
            data.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(32));
            data.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(33));
            data.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(34));
            data.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(35));
            data.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(36));
            data.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(37));
            data.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(38));
            data.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(39));
            data.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(40));
            data.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(41));
            data.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(42));
            data.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(43));
            data.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(44));
            data.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(45));
            data.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(46));

            //division

            data.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(47));
            data.put(DivisionModel.CONTENT_URI + "/ref_code", cursor.getString(48));
            data.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(49));
            data.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(50));
            data.put(DivisionModel.CONTENT_URI + "/userfield_01", cursor.getString(51));


            //currency

            data.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(52));
            data.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(53));

            //bill
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_01", cursor.getString(54));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_02", cursor.getString(55));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_03", cursor.getString(56));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_04", cursor.getString(57));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_attention", cursor.getString(58));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_phone_01", cursor.getString(59));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_fax_01", cursor.getString(60));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_postcode", cursor.getString(61));
            data.put(DoInvHdrModel.CONTENT_URI + "/status", cursor.getString(62));

            // user profile
            data.put(UserProfilesModel.CONTENT_URI + "/phone", cursor.getString(63));
            data.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(64));
            data.put(UserProfilesModel.CONTENT_URI + "/lastname",  cursor.getString(65));


            // Stored as the raw column text; callers compare it as a string.
            data.put(DoInvHdrModel.CONTENT_URI + "/is_invoice_printed", cursor.getString(66));
            // The key is upper case, unlike the others, and holds the summed non-service quantity
            // from the GROUP BY.
            data.put(DoInvHdrModel.CONTENT_URI + "/TOTAL_QTY",  cursor.getString(67));

            // These two flags decide below whether d.userfield_01 replaces the customer name.
            String useryesno1 = cursor.getString(68);
            String useryesno2 = cursor.getString(69);


            //-- attributes --//
            // d.userfield_01 replaces the customer name when either customer flag is set
            String companyName = cursor.getString(70);
            // The literal comes first so a null flag simply fails the test. The put below
            // overwrites the customer company_name stored earlier, so it must stay after that put.
            if("1".equalsIgnoreCase(useryesno1) || "1".equalsIgnoreCase(useryesno2)) {
                data.put(CustomerModel.CONTENT_URI + "/company_name", companyName);
            }


            // This comes from the terms row linked through the customer's term_id, not from the
            // header's own term_code stored above, and it is kept under the customer prefix.
            data.put(CustomerModel.CONTENT_URI + "/term_code", cursor.getString(71));
            //-- end of attributes section --//

            data.put(UsermasterModel.CONTENT_URI + "/username", cursor.getString(72));


            //branch
            data.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(73));

            // category
            data.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(74));
            data.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(75));

            data.put(CustomerCategory1Model.CONTENT_URI + "/code", cursor.getString(76));
            data.put(CustomerCategory1Model.CONTENT_URI + "/description", cursor.getString(77));

            data.put(CustomerCategory2Model.CONTENT_URI + "/code", cursor.getString(78));
            data.put(CustomerCategory2Model.CONTENT_URI + "/description", cursor.getString(79));


            return data;
        });
    }

    public List<Map<String, String>> loadDoInvDtlByHdrId(String hdrId) {
        // sdf reads full timestamps from expiry_date; sdf2 gives the date-only form used for
        // display and for the price filter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Captured once, so both bounds of the price validity filter use the same day.
        Date d =  new Date();
        String sql = "SELECT " +
                "d.line_no, d.item_id, d.uom_id," +
                "d.price, d.description, d.qty, d.batch_no, d.serial_no, d.expiry_date, d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04," +
                "d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08," +
                "d.disc_local_amt, d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.foc_flag,d.remark, i.code, i.description, i.description1," +
                "i.dimension, i.ref_code, u.code, t.code, cbp.unit_price, i.barcode, p.description_02, d.remark FROM do_inv_dtl d " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                "LEFT JOIN uom u ON u.id = d.uom_id " +
                "LEFT JOIN tax_group t on t.id = d.tax_group_id " +
                "LEFT JOIN promotion_hdr p on p.id = d.promotion_hdr_id " +
                "LEFT JOIN item_price_cbp cbp ON cbp.item_id = d.item_id AND cbp.price_group_id = 0 AND cbp.uom_id = d.uom_id " +
                "AND cbp.valid_from <= '" + sdf2.format(d) + "' " +
                "AND cbp.valid_to >= '" + sdf2.format(d) + "'" +
                "WHERE d.hdr_id = ? ORDER BY line_no";

        // Rows come back in line_no order, one map per detail line.
        return queryForModels(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();


            data.put(DoInvDtlModel.CONTENT_URI + "/line_no", cursor.getString(0));

            String itemId = cursor.getString(1);
            String uomId = cursor.getString(2);
            data.put("item_id", itemId);
            data.put("uom_id", uomId);


            data.put(DoInvDtlModel.CONTENT_URI + "/price", cursor.getString(3));


            data.put(DoInvDtlModel.CONTENT_URI + "/description", cursor.getString(4));
            data.put(DoInvDtlModel.CONTENT_URI + "/qty", cursor.getString(5));
            data.put(DoInvDtlModel.CONTENT_URI + "/batch_no", cursor.getString(6));
            data.put(DoInvDtlModel.CONTENT_URI + "/serial_no", cursor.getString(7));




            // keep the raw value when it is not a full timestamp
            String dateStr = cursor.getString(8) ;
            // SimpleDateFormat.parse throws NullPointerException on null, which the catch absorbs,
            // so a null expiry date is stored as null.
            try {
                Date date = sdf.parse(dateStr);
                dateStr = sdf2.format(date);
            } catch (Exception ep) {
            }
            data.put(DoInvDtlModel.CONTENT_URI + "/expiry_date", dateStr);
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_01", cursor.getString(9));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_02", cursor.getString(10));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_03", cursor.getString(11));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_04", cursor.getString(12));

            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_05", cursor.getString(13));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_06", cursor.getString(14));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_07", cursor.getString(15));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_08", cursor.getString(16));

            data.put(DoInvDtlModel.CONTENT_URI + "/disc_local_amt", cursor.getString(17));
            data.put(DoInvDtlModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));
            data.put(DoInvDtlModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(19)));

            double d1 = cursor.getDouble(20);
            // Keeps the unrounded amount beside the display string, so totals can be summed
            // without compounding display rounding. For example, 10.0 is stored as "10.0" here
            // while net_local_amt holds the formatted text.
            data.put(DoInvDtlModel.CONTENT_URI + "/_ori_net_local_amt",String.valueOf(d1));

            data.put(DoInvDtlModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(d1));
            data.put(DoInvDtlModel.CONTENT_URI + "/foc_flag", cursor.getString(21));
            data.put("remark", cursor.getString(22));


            data.put(ItemModel.CONTENT_URI + "/code", cursor.getString(23));
            data.put(ItemModel.CONTENT_URI + "/description", cursor.getString(24));
            data.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(25));
            data.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(26));
            data.put(ItemModel.CONTENT_URI + "/ref_code", cursor.getString(27));

            data.put(UomModel.CONTENT_URI + "/code", cursor.getString(28));

            data.put(TaxGroupModel.CONTENT_URI + "/code", cursor.getString(29));
            data.put(ItemPriceCBPModel.CONTENT_URI + "/unit_price", cursor.getString(30));
            data.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(31));

            data.put(PromotionHdrModel.CONTENT_URI + "/description_02", cursor.getString(32));
            data.put("remark", cursor.getString(33));


            // Issues one extra query per detail row. The barcodes of the line's item and uom are
            // joined with ", ", so ["A", "B"] becomes "A, B" and an empty list becomes "".
            List<String> list = productDb.getUomBarcodes(itemId, uomId);
            String barcode = TextUtils.join(", ", list);
            data.put(ItemBarcodeModel.CONTENT_URI + "/barcode", barcode);



            return data;
        });
    }

    /**
     * Reads the stock rows of a header with item and uom codes. The left joins keep rows whose
     * item or uom is missing, leaving those codes null. The order of rows is not fixed.
     */
    public List<Map<String, String>> findDoInvStkByHdrId(String hdrId) {
        String sql = "SELECT t.item_id, t.uom_id, t.unit_bal, t.unit_qty, t.qty,  t.uom_rate, " +
                "i.code, i.description, i.description1," +
                "i.dimension, i.ref_code, i.barcode, " +
                "u.code" +
                " FROM do_inv_stk t LEFT JOIN item i ON i.id = t.item_id LEFT JOIN uom u ON u.id = t.uom_id  " +
                "WHERE t.hdr_id = ?";
                return queryForModels(sql, new QueryParams(hdrId).toParams(), cursor -> {
                    Map<String, String> data = new ArrayMap<>();
                    data.put("item_id", cursor.getString(0));
                    data.put("uom_id", cursor.getString(1));
                    data.put("unit_bal", cursor.getString(2));
                    data.put("unit_qty", cursor.getString(3));
                    data.put("qty", cursor.getString(4));
                    data.put("uom_rate", cursor.getString(5));

                    data.put(ItemModel.CONTENT_URI + "/code", cursor.getString(6));
                    data.put(ItemModel.CONTENT_URI + "/description", cursor.getString(7));
                    data.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(9));
                    data.put(ItemModel.CONTENT_URI + "/ref_code", cursor.getString(10));
                    data.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(11));

                    data.put(UomModel.CONTENT_URI + "/code", cursor.getString(12));

                    return data;
                });
    }
}
