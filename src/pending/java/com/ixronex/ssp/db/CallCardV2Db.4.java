package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Loads call card header and detail rows into flat string maps whose keys are a model's
 * CONTENT_URI plus "/" and a field name, so one map can carry fields from several tables.
 */
public class CallCardV2Db extends SspDb {
    final private String TAG;
    
    /**
     * Returns null if the connection cannot be opened or any step throws; otherwise one map per
     * matching detail line, in promo_uuid, item_id, uom_rate order. The i.is_service_item = 0 test
     * also drops lines whose item row is missing, because a NULL column never equals 0.
     */
    public Vector<Map<String, String>> loadCallCardDetailsCByIdV2(Context context, String callCardHeaderId) {
        if(!initDbConnection()) {
            return null;
        }
        
        // Stays empty, not null, when the header has no qualifying lines.
        Vector<Map<String, String>> callCardDetails = new Vector<>();
        Map<String, String> tmpList = null;
        int levels;
        try {
            String sql = "SELECT cd.id, cd.hdr_id, cd.line_no, cd.item_id, cd.uom_id, cd.uom_rate, u.code" +
                         ",cd.loose_balance_qty, cd.loose_shelf_qty" +
                         ",cd.loose_order_qty,i.code, i.description, i.description1, cd.loose_price,cd.disc_percent_01,cd.disc_percent_02" +
                         ",cd.disc_percent_03,cd.disc_percent_04,cd.foc_flag,cd.tax_group_id" +
                         ",cd.disc_percent_05,cd.disc_percent_06,cd.disc_percent_07,cd.disc_percent_08,cd.order_qty,cd.price,cd.promo_uuid " +
                    "FROM call_card_dtl_c cd " +
                    "LEFT JOIN uom u ON u.id = cd.uom_id " +
                    "LEFT JOIN item i on i.id = cd.item_id " +
                    "WHERE cd.hdr_id = ? AND i.is_service_item = 0 ORDER BY cd.promo_uuid, cd.item_id, cd.uom_rate";
            
            // a null id is bound as the text "null" and so matches no row
            Cursor c1 = db.rawQuery(sql, new String[]{String.valueOf(callCardHeaderId)});
            
            int count1 = c1.getCount();
            c1.moveToFirst();
            
            // All tax groups are loaded once before the detail loop, keyed by group id, so each
            // line can look up its group without another query.
            Map<String, Map<String, String>> taxInfo = new HashMap<>();
            Map<String, String> taxInfo1 = new HashMap<>();
            Cursor c2 = db.rawQuery("SELECT tg.id,tg.code,tg.description, tg.inclusive,tg.rate, " +
                    "t.id, t.sequence, t.code, t.rate, t.non_taxable " +
                     "FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, sequence", null);
            
            int count2 = c2.getCount();
            c2.moveToFirst();

            // Starts as "" so the first row always opens a new group; the INNER JOIN keeps group
            // ids non-null.
            String tmpId = "";
            Map<String, String> tmpList2 = null;
            for (int i=0; i < count2; i++) {
                // Needs the ORDER BY tg.id, which keeps a group's tax rows together. Otherwise a
                // group seen again would get a fresh map and lose its earlier levels.
                if(!tmpId.equals(c2.getString(0))) {
                    tmpId = c2.getString(0);
                    tmpList2 = new HashMap<>();
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/id", c2.getString(0));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/code", c2.getString(1));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/description", c2.getString(2));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/inclusive", c2.getString(3));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/rate", c2.getString(4));
                    taxInfo.put(tmpId, tmpList2);
                }
                String seq = c2.getString(6);

                // The level key is "_0" plus the sequence text, e.g. sequence 2 gives
                // "/_tax_id_02". The copy loop below builds the same key from an int, so only
                // sequences stored as plain integers are found there.
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + seq, c2.getString(5));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + seq, c2.getString(6));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + seq, c2.getString(7));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + seq, c2.getString(8));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + seq, c2.getString(9));
                
                c2.moveToNext();
            }
            c2.close();

            for (int i=0; i < count1; i++) {
                if(c1.getString(0) != null) {//check if first column is null means dont have any message but count = 1
                    String itemId = c1.getString(3);

                    tmpList = new HashMap<>();
                    tmpList.put(CallCardDtlModel.CONTENT_URI + "/hdr_id", c1.getString(1));
                    tmpList.put(CallCardDtlModel.CONTENT_URI + "/line_no", c1.getString(2));
                    tmpList.put(ItemModel.CONTENT_URI + "/id", c1.getString(3));
                    tmpList.put(ItemModel.CONTENT_URI + "/code", c1.getString(10));
                    tmpList.put(ItemModel.CONTENT_URI + "/description", c1.getString(11));
                    tmpList.put(ItemModel.CONTENT_URI + "/description1", c1.getString(12));
                    
                    String focFlag = c1.getString(18);
                    // Free-of-charge lines keep only the FOC fields: no discounts, UOM keys, tax
                    // or quantity and price keys.
                    if(focFlag != null && !focFlag.isEmpty() && focFlag.equals("1")){
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", c1.getString(0));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", c1.getString(6));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", c1.getString(5));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", c1.getString(4));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", c1.getString(9));
                    }else{
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", c1.getString(14));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02", c1.getString(15));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03", c1.getString(16));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04", c1.getString(17));
                        // Keyed by UOM code, so the line id can be found from the unit it was
                        // entered in.
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + c1.getString(6), c1.getString(0));
                        String uomCode = c1.getString(6);
                        // Each line has its own map, so index 1 always points to that line's
                        // single UOM.
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_index_1", uomCode);
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomCode, c1.getString(6));
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode, c1.getString(5));
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode, c1.getString(4));

                        String taxId = c1.getString(19); // this is tax group id for item;

                        //hidden disc for item
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_01", c1.getString(20));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_02", c1.getString(21));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_03", c1.getString(22));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_04", c1.getString(23));

                        // A group with no tax rows is absent from taxInfo because of the INNER
                        // JOIN; such lines get only tax_group_id.
                        if (taxId != null && !taxId.equals("")) {

                            tmpList.put(CallCardDtlModel.CONTENT_URI + "/tax_group_id", taxId);
                            Map<String, String> tmpMap3 = taxInfo.get(taxId);
                            if (tmpMap3 != null) {
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_id", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/id"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_code", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/code"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_rate", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/rate"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_inclusive", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

                                // Tax sequences above MAX_TAX_LEVEL are not copied to the line.
                                levels = MyApplication.MAX_TAX_LEVEL;
                                for (int n = 1; n <= levels; n++) {
                                    if (tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + n) != null) {
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_id_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_code_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + n));
                                    }
                                }
                            }
                        }


                    // Still inside the non-FOC branch. Null, empty and "-1" all mean no quantity
                    // was entered for that field.
                    if (c1.getString(7) != null && !c1.getString(7).equals("") && !c1.getString(7).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomCode, c1.getString(7));
                    }
                    if (c1.getString(8) != null && !c1.getString(8).equals("") && !c1.getString(8).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomCode, c1.getString(8));
                    }
                    if (c1.getString(9) != null && !c1.getString(9).equals("") && !c1.getString(9).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode, c1.getString(9));
                        // The loose price is stored only when a loose order quantity exists.
                        tmpList.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, c1.getString(13));
                    }
                    // Promotion lines (also skipping the literal text "null") replace the loose
                    // order quantity and price with order_qty and price under the same keys.
                    if (c1.getString(26) != null && !c1.getString(26).equals("")&& !c1.getString(26).equals("null")) {

                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode, c1.getString(24));
                        tmpList.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, c1.getString(25));
                    }
                        
                    }

                    callCardDetails.add(tmpList);
                }
                c1.moveToNext();
            }
            c1.close();
        } catch (Exception e) {
            // Any failure discards rows already built; the caller gets null, not a partial list.
            e.printStackTrace();
            callCardDetails = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return callCardDetails;
    }
    
    /**
     * Returns the header as one map, or null when the connection fails (after a toast), no row
     * matches, or a read throws.
     */
    public HashMap<String, String> loadCallCardHeaderByIdV2(Context context, String callCardHeaderId) {
        this.db = this.getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> callCardHdr = null;
        Cursor c = null;
        try {
            String[] colsToReturn = { "id", "doc_code", "ref_code", "doc_date", "customer_id", "term_id", "branch_id",
                                      "currency_id", "currency_rate", "del_address_01", "del_address_02", "del_address_03", "del_address_04",
                                      "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "branch_code", "description",
                                      "area_id", "area_code", "remark_01", "remark_02", "status", "order_type", "project_id", "userfield_01", "userfield_02", "useryesno_02", "userdate_01", "location_check_in_id"
            };
            // a null id is bound as the text "null" and so matches no row
            c = db.query("call_card_hdr", colsToReturn, "id=?", new String[]{String.valueOf(callCardHeaderId)}, null, null, null);
            // Only the first row is read; ids are expected to be unique.
            if (c.moveToFirst()) {
                
                callCardHdr = new HashMap<>();
                
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/id", c.getString(0));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/doc_code", c.getString(1));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/ref_code", c.getString(2));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/doc_date", c.getString(3));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/id", c.getString(4));
                callCardHdr.put(TermsModel.CONTENT_URI + "/id", c.getString(5));
                // Branch and area values are stored under customer keys, not header keys.
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_BranchID", c.getString(6));
                callCardHdr.put(CurrencyModel.CONTENT_URI + "/id", c.getString(7));
                callCardHdr.put(CurrencyModel.CONTENT_URI + "/rate", c.getString(8));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_01", c.getString(9));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_02", c.getString(10));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_03", c.getString(11));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_04", c.getString(12));
                // Delivery lines are copied under header keys too, so either prefix reads the same
                // values.
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_01"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_02"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_03"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_04"));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_attention", c.getString(13));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_postcode", c.getString(14));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_phone_01", c.getString(15));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_phone_02", c.getString(16));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_fax_01", c.getString(17));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_fax_02", c.getString(18));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_BranchCode", c.getString(19));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI+"/description",c.getString(20));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/area_id", c.getString(21));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_AreaCode", c.getString(22));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/remark_01", c.getString(23));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/remark_02", c.getString(24));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/status", c.getString(25));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/order_type", c.getString(26));
                callCardHdr.put(ProjectModel.CONTENT_URI + "/id", c.getString(27));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI+"/userfield_01",c.getString(28));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", c.getString(29));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/useryesno_02", c.getString(30));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", c.getString(31));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/location_check_in_id", c.getString(32));
            }
            
            
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            callCardHdr = null;
        } finally {
            // Closing here also covers the exception path, where the cursor is still open.
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.isOpen();
            }
        }
        
        return callCardHdr;
    }

}
