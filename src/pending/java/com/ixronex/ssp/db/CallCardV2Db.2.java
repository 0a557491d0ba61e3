package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class CallCardV2Db extends SspDb {

    private final String TAG;

    public Vector<Map<String, String>> loadCallCardCPromotionById(String id) {
        Vector<Map<String, String>> promos = new Vector<>();
        // Returns null when no connection can be opened. This is distinct from an empty vector,
        // which means the header has no matching lines.
        if(!initDbConnection()) return null;

        Cursor rs = null;
        Cursor originalData = null;
        try {
            HashMap<String, HashMap> taxItems = new HashMap<String, HashMap>();
            // Builds an index of tax groups keyed by id, with each group's taxes flattened into
            // keys suffixed "_0" plus the sequence. For example, sequence 1 gives "/_tax_id_01".
            // Rows are ordered by group so that all of a group's taxes land in one map.
            rs = db.rawQuery("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, sequence", null);
            while(rs.moveToNext()) {
                String taxGroupId = rs.getString(0);
                HashMap<String, String> taxGroup = taxItems.get(taxGroupId);
                if(taxGroup == null) {
                    taxGroup = new HashMap<String, String>();
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/id", taxGroupId);
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/code", rs.getString(1));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/description", rs.getString(2));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/inclusive", rs.getString(3));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/rate", rs.getString(4));

                    taxItems.put(taxGroupId, taxGroup);
                }

                String seq = rs.getString(6);
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, rs.getString(5));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, rs.getString(6));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, rs.getString(7));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq, rs.getString(8));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, rs.getString(9));
            }

            // Result columns are read by position below (0 to 32), so any change to this list must
            // keep the indices in step. The is_service_item filter in WHERE drops lines whose item
            // row is missing, despite the LEFT JOIN.
            originalData = db.rawQuery("SELECT "
                    + "cd.id, "
                    + "cd.hdr_id, "
                    + "cd.line_no, "
                    + "cd.item_id, "
                    + "cd.uom_id, "
                    + "cd.uom_rate, "
                    + "cd.price, "
                    + "cd.shelf_id, "
                    + "cd.promotion_hdr_id, "
                    + "cd.promotion_dtl_id, "
                    + "cd.del_date, "
                    + "cd.balance_qty, "
                    + "cd.loose_order_qty, "

                    + "cd.disc_percent_01, "
                    + "cd.disc_percent_02, "
                    + "cd.disc_percent_03, "
                    + "cd.disc_percent_04, "
                    + "cd.disc_amt, "
                    + "cd.net_amt, "
                    + "cd.remark, "
                    + "cd.foc_flag, "
                    + "cd.promo_uuid, "
                    + "cd.promotion_hdr_id, "
                    + "cd.promo_qty, "
                    + "cd.description, "
                    + "cd.remark, "
                    + "cd.order_amt, "
                    + "cd.net_local_amt, "
                    + "ph.code AS promoCode, "
                    + "ph.promotion_type, "

                    +"u.code AS uomCode, "
                    +"i.code AS itemCode, "
                    +"cd.tax_group_id "

                    + "FROM call_card_dtl_c cd "
                    + "LEFT JOIN promotion_hdr ph ON cd.promotion_hdr_id = ph.id "
                    + "LEFT JOIN item i ON i.id = cd.item_id "
                    + "LEFT JOIN uom u ON u.id = cd.uom_id "
                    + "WHERE cd.hdr_id = ? "
                    + "AND i.is_service_item = 1 "
                    + "ORDER BY cd.line_no", new String[] { String.valueOf(id) });

            Cursor rsClone = null;

            // Each returned map holds one detail line. Keys mix plain column names with the
            // CONTENT_URI-prefixed keys that the models use.
            while(originalData.moveToNext()) {

                String foc_flag = "";

                //1. load promotion item
                if(originalData.getString(0) != null) {

                    HashMap<String,String> h = new HashMap<String,String>();
                    // Every line gets a fresh UUID on each load. Lines with foc_flag "2" replace
                    // it with their stored promo_uuid.
                    String uuid = String.valueOf(UUID.randomUUID());
                    h.put("UUID", uuid);

                    h.put("id", originalData.getString(0));
                    h.put("hdr_id", originalData.getString(1));
                    h.put("line_no", originalData.getString(2));
                    // Stamped with the time of loading, not the time the line was first recorded.
                    h.put(CallCardDtlModel.CONTENT_URI+"/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));

                    h.put("item_id", originalData.getString(3));
                    h.put("uom_id", originalData.getString(4));
                    h.put("uom_rate", originalData.getString(5));
                    h.put("price", originalData.getString(6));
                    h.put("shelf_id", originalData.getString(7));
                    h.put("promotion_hdr_id", originalData.getString(8));
                    h.put("promotion_dtl_id", originalData.getString(9));
                    h.put("del_date", originalData.getString(10));
                    h.put("balance_qty", originalData.getString(11));
                    // loose_order_qty is exposed under the key "order_qty".
                    h.put("order_qty", originalData.getString(12));
                    h.put("disc_percent_01", originalData.getString(13));
                    h.put("disc_percent_02", originalData.getString(14));
                    h.put("disc_percent_03", originalData.getString(15));
                    h.put("disc_percent_04", originalData.getString(16));
                    // getDouble yields 0 for a NULL column, so disc_amt and net_amt are never null
                    // here. The other columns are kept as raw strings and may be null.
                    h.put("disc_amt", String.valueOf(originalData.getDouble(17)));
                    h.put("net_amt", String.valueOf(originalData.getDouble(18)));
                    h.put("remark", originalData.getString(19));
                    h.put("foc_flag", originalData.getString(20));
                    h.put("promo_uuid", originalData.getString(21));
                    // Same column as index 8; the repeated put leaves the value unchanged.
                    h.put("promotion_hdr_id", originalData.getString(22));
                    h.put("promo_qty", originalData.getString(23));

                    h.put("description", originalData.getString(24));
                    h.put("remark", originalData.getString(25));
                    h.put("order_amt", originalData.getString(26));
                    h.put("net_local_amt", originalData.getString(27));

                    h.put("PROMO_CODE", originalData.getString(28));
                    h.put("promotion_type", originalData.getString(29));

                    h.put("UOM_CODE", originalData.getString(30));
                    h.put("PRODUCT_CODE", originalData.getString(31));

                    // Tax keys are set only for a non-empty tax_group_id that exists in the index.
                    // Otherwise the line carries no TAX_* or tax_*_0n entries.
                    if(originalData.getString(32) != null && !originalData.getString(32).equals("")) {
                        h.put("tax_group_id", originalData.getString(32));

                        HashMap<String, String> taxGroup = taxItems.get(originalData.getString(32));
                        if(taxGroup != null) {
                            h.put("TAX_CODE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/code"));
                            h.put("TAX_RATE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/rate"));
                            h.put("TAX_INCLUSIVE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

                            // Only tax sequences 1 to MAX_TAX_LEVEL are copied. Gaps in the
                            // sequence are skipped rather than filled.
                            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                                if (taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                                    h.put("tax_id_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                                    h.put("tax_seq_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                                    h.put("tax_code_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                                    h.put("tax_rate_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                                    h.put("tax_non_taxable_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                                }
                            }
                        }
                    }

                    // PRODUCT_DESC is the description stored on the detail line, not the item
                    // master's description.
                    h.put("PRODUCT_DESC", h.get("description"));

                    foc_flag = h.get("foc_flag");

                    if(foc_flag != null && !foc_flag.isEmpty()){
                        if(foc_flag.equals("2"))
                        {
                            h.put(CallCardDtlModel.CONTENT_URI +"/_is_service_item", "Y");

                            // foc_flag "2" lines are keyed by promo_uuid, which may be null if the
                            // column is empty.
                            h.put("UUID", h.get("promo_uuid"));

                            // "qty" mirrors "order_qty", which is loose_order_qty.
                            h.put("qty", h.get("order_qty"));

                            //get original item
                            String sqlClone = "SELECT code, description FROM item WHERE id = ?";
                            // Item code and description are looked up separately so that the
                            // master values sit beside the line's own description.
                            rsClone = this.db.rawQuery(sqlClone, new String[] { String.valueOf(h.get("item_id")) });

                            if(rsClone.moveToNext()){
                                h.put(CallCardDtlModel.CONTENT_URI +"/_is_service_item", "Y");
                                h.put(ItemModel.CONTENT_URI + "/code", rsClone.getString(0));
                                h.put(ItemModel.CONTENT_URI + "/description", rsClone.getString(1));
                            }
                            rsClone.close();
                        }
                    }
                    promos.add(h);
                }
            }

        } catch (Exception e) {
            // Any failure discards the partly built list and returns null, the same result as a
            // failed connection.
            Log.e(TAG, e.getMessage(), e);

            return null;

        } finally {
            if(rs != null && !rs.isClosed()) rs.close();
            if(originalData != null && !originalData.isClosed()) originalData.close();
        }

        return promos;
    }

    public Vector<Map<String, String>> loadCallCardDetailsByIdV2(Context context, String id) {
        // Delegates with false as the third argument.
        return loadCallCardDetailsByIdV2(context, id, false);
    }
}
