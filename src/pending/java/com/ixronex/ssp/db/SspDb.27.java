package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class SspDb extends DbUtil {

    private final String TAG;
    protected DateFormat dateFormat;

    /**
     * Saves an edited call card: updates the header row, inserts or updates each line in
     * MyApplication.SALES_DETAIL_LIST, deletes the lines in
     * MyApplication.TO_DELETE_SALES_DETAIL_LIST, and makes sure the card has a mobile_sync entry.
     * All of this runs in one transaction. Returns false only when no database connection is
     * available; database errors are thrown.
     */
    public boolean updateAutoCallCard(Context context, HashMap<String, String> details) throws Exception {

        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();

                String hdrId = details.get("id");
                values.put("company_id", details.get("company_id"));
                values.put("division_id", details.get("division_id"));
                values.put("project_id", "1");
                values.put("salesman_id", details.get("salesman_id"));
                values.put("order_type", "m");
                values.put("status", details.get("status"));
                values.put("doc_code", details.get("doc_code"));
                values.put("doc_date", details.get("doc_date"));
                values.put("ref_code", details.get("ref_code"));
                values.put("description", details.get("description"));
                values.put("remark_01", details.get("remark_01"));
                values.put("remark_02", details.get("remark_02"));
                values.put("customer_id", details.get("customer_id"));
                values.put("term_id", details.get("term_id"));
                values.put("term_code", details.get("term_code"));
                values.put("term_day", details.get("term_day"));
                values.put("branch_id", details.get("branch_id"));
                values.put("branch_code", details.get("branch_code"));
                values.put("area_id", details.get("area_id"));
                values.put("area_code", details.get("area_code"));
                values.put("del_address_01", details.get("del_address_01"));
                values.put("del_address_02", details.get("del_address_02"));
                values.put("del_address_03", details.get("del_address_03"));
                values.put("del_address_04", details.get("del_address_04"));
                values.put("del_postcode", details.get("del_postcode"));
                values.put("del_attention", details.get("del_attention"));
                values.put("del_phone_01", details.get("del_phone_01"));
                values.put("del_phone_02", details.get("del_phone_02"));
                values.put("del_fax_01", details.get("del_fax_01"));
                values.put("del_fax_02", details.get("del_fax_02"));
                values.put("currency_id", details.get("currency_id"));
                values.put("currency_rate", details.get("currency_rate"));
                values.put("order_amt", details.get("order_amt"));
                values.put("net_amt", details.get("net_amt"));
                values.put("disc_amt", details.get("disc_amt"));
                values.put("tax_amt", details.get("tax_amt"));
                values.put("order_local_amt", details.get("order_local_amt"));
                values.put("net_local_amt", details.get("net_local_amt"));
                values.put("disc_local_amt", details.get("disc_local_amt"));
                values.put("tax_local_amt", details.get("tax_local_amt"));
                values.put("disc_percent_01", details.get("disc_percent_01"));
                values.put("disc_percent_02", details.get("disc_percent_02"));
                values.put("disc_percent_03", details.get("disc_percent_03"));
                values.put("disc_percent_04", details.get("disc_percent_04"));
                if (details.get("tax_group_id") != null) {
                    values.put("tax_group_id", details.get("tax_group_id").toString());
                }

                if (details.get("tax_id_01") != null) {
                    values.put("tax_id_01", details.get("tax_id_01").toString());
                }
                if (details.get("tax_id_02") != null) {
                    values.put("tax_id_02", details.get("tax_id_02").toString());
                }
                if (details.get("tax_id_03") != null) {
                    values.put("tax_id_03", details.get("tax_id_03").toString());
                }
                if (details.get("tax_id_04") != null) {
                    values.put("tax_id_04", details.get("tax_id_04").toString());
                }

                if (details.get("tax_percent_01") != null) {
                    values.put("tax_percent_01", details.get("tax_percent_01").toString());
                }
                if (details.get("tax_percent_02") != null) {
                    values.put("tax_percent_02", details.get("tax_percent_02").toString());
                }
                if (details.get("tax_percent_03") != null) {
                    values.put("tax_percent_03", details.get("tax_percent_03").toString());
                }
                if (details.get("tax_percent_04") != null) {
                    values.put("tax_percent_04", details.get("tax_percent_04").toString());
                }

                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);


                // Columns never put into values keep their stored value on update. The tax fields
                // are put only when present, so a missing key leaves the stored tax untouched.
                // Other fields are put even when their key is missing, which writes null.
                int hdrUpdated = db.update("call_card_hdr", values, "id=?", new String[]{String.valueOf(hdrId)});

                Log.v(TAG, "Num of header updated " + hdrUpdated);
                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() " + MyApplication.SALES_DETAIL_LIST.size());
                int updatedDetails = 0;
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                    Map<String, String> detailMap = MyApplication.SALES_DETAIL_LIST.get(i);

                    // A promotion line with an order quantity of "0" is neither written nor
                    // deleted here. Any row it already has in call_card_dtl stays as it was.
                    if (detailMap.get("promo_uuid") != null && detailMap.get("order_qty").equalsIgnoreCase("0")) {
                        continue;
                    }

                    values = new ContentValues();

                    // The line number comes from the list position, not from a count of written
                    // lines. Skipped promotion lines therefore leave gaps, e.g. skipping the
                    // second of three entries gives 1 and 3.
                    values.put("line_no", (i + 1));
                    values.put("hdr_id", hdrId);
                    values.put("item_id", detailMap.get("item_id"));
                    // Every line takes its delivery date from the header's doc_date.
                    values.put("del_date", details.get("doc_date"));
                    values.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                    values.put("uom_id", detailMap.get("uom_id"));
                    values.put("uom_rate", detailMap.get("uom_rate"));
                    values.put("price", detailMap.get("price"));
                    values.put("balance_qty", detailMap.get("balance_qty"));
                    values.put("order_qty", detailMap.get("order_qty"));
                    values.put("order_amt", detailMap.get("order_amt"));
                    values.put("net_amt", detailMap.get("net_amt"));
                    values.put("disc_amt", detailMap.get("disc_amt"));
                    values.put("order_local_amt", detailMap.get("order_local_amt"));
                    values.put("net_local_amt", detailMap.get("net_local_amt"));
                    values.put("disc_local_amt", detailMap.get("disc_local_amt"));
                    values.put("disc_percent_01", detailMap.get("disc_percent_01"));
                    values.put("disc_percent_02", detailMap.get("disc_percent_02"));
                    values.put("disc_percent_03", detailMap.get("disc_percent_03"));
                    values.put("disc_percent_04", detailMap.get("disc_percent_04"));
                    values.put("loose_balance_qty",detailMap.get("loose_balance_qty"));
                    values.put("loose_order_qty",detailMap.get("loose_order_qty"));
                    values.put("loose_shelf_qty",detailMap.get("loose_shelf_qty"));
                    values.put("loose_price",detailMap.get("loose_price"));
                    values.put("loose_uom_id",detailMap.get("loose_uom_id"));
                    values.put("loose_uom_rate",detailMap.get("loose_uom_rate"));
                    values.put("case_balance_qty",detailMap.get("case_balance_qty"));
                    values.put("case_order_qty",detailMap.get("case_order_qty"));
                    values.put("case_shelf_qty",detailMap.get("case_shelf_qty"));
                    values.put("case_price",detailMap.get("case_price"));
                    values.put("case_uom_id",detailMap.get("case_uom_id"));
                    values.put("case_uom_rate",detailMap.get("case_uom_rate"));
                    values.put("balance_qty", detailMap.get("balance_qty"));
                    values.put("usernumber_01", detailMap.get("usernumber_01"));
                    values.put("remark", detailMap.get("remark"));
                    if (detailMap.get("foc_flag") != null) {
                        values.put("foc_flag", detailMap.get("foc_flag"));
                    }

                    if(detailMap.get("promo_uuid") != null)
                    {
                        values.put("promo_uuid", detailMap.get("promo_uuid").toString());
                    }

                    if(detailMap.get("promo_qty") != null)
                    {
                        values.put("promo_qty", detailMap.get("promo_qty").toString());
                    }

                    // Lines tied to a promotion header take their description from "ProductDesc"
                    // instead of "description".
                    if(detailMap.get("promotion_hdr_id") != null)
                    {
                        values.put("promotion_hdr_id", detailMap.get("promotion_hdr_id").toString());
                        values.put("description", detailMap.get("ProductDesc"));
                    }else
                    {
                        values.put("description", detailMap.get("description"));
                    }

                    if(detailMap.get("promotion_dtl_id") != null)
                    {
                        values.put("promotion_dtl_id", detailMap.get("promotion_dtl_id").toString());
                    }

                    if (detailMap.get("tax_id_04") != null) {
                        values.put("tax_id_04", detailMap.get("tax_id_04"));
                    }
                    // Existing detail lines are updated, new ones are inserted
                    if(detailMap.get("hdr_id") != null && !detailMap.get("hdr_id").trim().isEmpty() || detailMap.get("id") != null && !detailMap.get("id").trim().isEmpty()){
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        updatedDetails = updatedDetails + db.update("call_card_dtl", values, "id=?", new String[]{String.valueOf(detailMap.get("id"))});
                    }else{
                        values.put("hdr_id", hdrId);
                        values.put("created", dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        long detailId = db.insert("call_card_dtl", null, values);

                        // Writing the new row id back into the shared list entry makes the next
                        // save of the same list update this row instead of inserting it again.
                        detailMap.put("hdr_id",String.valueOf(hdrId));
                        detailMap.put("id",String.valueOf(detailId));
                        updatedDetails ++;
                    }
                }
                int totalDelete = 0;
                // Only entries with a non-blank id are deleted. Entries that were never saved have
                // no row to remove.
                for(int i=0; i<MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++)
                {
                    Map<String, String> detailMap = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);

                    if(detailMap.get("id") != null && !detailMap.get("id").trim().isEmpty())
                    {
                        totalDelete = totalDelete + db.delete("call_card_dtl", "id=?", new String[]{detailMap.get("id")});
                    }
                }
                Log.v("total detail updated", "" + updatedDetails);
                Log.v("total deleted", "" + totalDelete);

                String syncId = "";
                Cursor cursor = db.query("mobile_sync", new String[]{"id"},
                        "doc_type = ? AND doc_id = ?", new String[]{DocumentType.CC.toString(), String.valueOf(hdrId)}, null, null, null);

                if (cursor.moveToFirst()) {
                    syncId = cursor.getString(0);
                }

                cursor.close();

                // A row is added to mobile_sync only when none exists for this call card. Repeated
                // saves of the same header therefore leave a single entry.
                if (syncId.equalsIgnoreCase("")) {
                    values = new ContentValues();

                    values.put("doc_type", DocumentType.CC.toString());
                    values.put("doc_id", hdrId);

                    db.insert("mobile_sync", null, values);
                }

                // Nothing above is committed until this point. Any exception skips it, so
                // endTransaction rolls back the header, detail and sync changes together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            } catch (Exception ex) {
                Log.v(toString(), "" + ex);
                Log.e(TAG, ex.getMessage(), ex);

                // The exception is rethrown after logging, so the caller sees the failure and this
                // method does not return true.
                throw ex;
            } finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }
        return true;
    }

    public HashMap<String, String> loadStkTransferHeaderById(Context context, String id) {
        db = getDbConnection(context);
        Cursor cursor = null;

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> hdr = null;
        try {
            cursor = db.query("stk_transfer_hdr", new String[]{"id","doc_code", "ref_code", "doc_date","company_id","description","division_id","net_amt","net_local_amt","reason_id","remark_01","remark_02","storekeeper_id","status","def_location_from","def_location_to"},
                    "id=?", new String[]{String.valueOf(id)}, null, null, null);
            // Only the first matching row is read. The indexes below follow the order of the
            // column array in the query.
            if (cursor.moveToFirst()) {
                hdr = new HashMap<>();
                hdr.put("id", cursor.getString(0));
                hdr.put("doc_code", cursor.getString(1));
                hdr.put("ref_code", cursor.getString(2));
                hdr.put("doc_date", cursor.getString(3));
                hdr.put("company_id", cursor.getString(4));
                hdr.put("description", cursor.getString(5));
                hdr.put("division_id", cursor.getString(6));
                hdr.put("net_amt", cursor.getString(7));
                hdr.put("net_local_amt", cursor.getString(8));
                hdr.put("reason_id", cursor.getString(9));
                hdr.put("remark_01", cursor.getString(10));
                hdr.put("remark_02", cursor.getString(11));
                hdr.put("storekeeper_id", cursor.getString(12));
                hdr.put("status", cursor.getString(13));
                hdr.put("def_location_from", cursor.getString(14));
                hdr.put("def_location_to", cursor.getString(15));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Null when there is no connection, no row with this id, or a query error.
        return hdr;
    }

    /**
     * Loads the lines of one stock transfer with item and location codes joined in. Each line also
     * gets its quantity summarized over the item's UOMs. Returns null when there is no connection
     * or any row fails. Returns an empty vector when the transfer has no lines.
     */
    public Vector<Map<String, String>> loadStkTransferDetailsById(Context context, String id) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cursor = null;
        Vector<Map<String, String>> vtrDetails = null;
        // Item UOMs cached per item id
        Map<String, List> uom = new HashMap();

        try {
            String[] args = new String[]{id};
            String query = "SELECT dtl.id, dtl.hdr_id, dtl.line_no, dtl.item_id, dtl.fr_location_id, dtl.fr_batch_no, dtl.fr_expiry_date," +
                    " dtl.to_location_id, dtl.uom_id, dtl.uom_rate, dtl.uom_qty, dtl.price, dtl.qty, dtl.net_amt, dtl.net_local_amt," +
                    " dtl.description, dtl.remark," +
                    " i.code AS ItemCode, i.description AS ItemDesc, i.description1 AS ItemDesc1, i.description2 AS ItemDesc2, i.dimension, i.barcode," +
                    " fr.code AS FrLocationCode, fr.description AS FrLocationDesc," +
                    " toLocation.code AS ToLocationCode, toLocation.description AS toLocationDesc" +
                    " FROM stk_transfer_dtl AS dtl" +
                    " LEFT JOIN item AS i ON i.id = dtl.item_id" +
                    " LEFT JOIN location AS fr ON (fr.id = dtl.fr_location_id)" +
                    " LEFT JOIN location AS toLocation ON (toLocation.id = dtl.to_location_id)" +
                    " WHERE dtl.hdr_id = ?";
            logQuery(query, args);
            cursor = db.rawQuery(query, args);

            vtrDetails = new Vector<Map<String, String>>();

            while (cursor.moveToNext()) {
                HashMap<String, String> details = new HashMap<>();
                // A new random UUID is made on every load, so it identifies the map only for this
                // load, not the stored line.
                String uuid = String.valueOf(UUID.randomUUID());
                details.put("UUID", uuid);
                // Indexes follow the SELECT column order; adding or moving a column shifts every
                // index after it.
                details.put("id", cursor.getString(0));
                details.put("hdr_id", cursor.getString(1));
                details.put("line_no", cursor.getString(2));
                String itemId = cursor.getString(3);
                details.put("item_id", itemId);
                details.put("fr_location_id", cursor.getString(4));
                details.put("fr_batch_no", cursor.getString(5));
                details.put("fr_expiry_date", cursor.getString(6));
                details.put("to_location_id", cursor.getString(7));
                details.put("uom_id", cursor.getString(8));
                details.put("uom_rate", cursor.getString(9));
                details.put("uom_qty", cursor.getString(10));
                details.put("price", cursor.getString(11));
                details.put("qty", cursor.getString(12));
                details.put("net_amt", cursor.getString(13));
                details.put("net_local_amt", cursor.getString(14));
                details.put("description", cursor.getString(15));
                details.put("remark", cursor.getString(16));
                details.put("PRODUCT_CODE", cursor.getString(17));
                details.put("PRODUCT_DESC", cursor.getString(18));
                details.put("PRODUCT_DESC_1", cursor.getString(19));
                details.put("PRODUCT_DESC_2", cursor.getString(20));
                details.put("dimension", cursor.getString(21));
                details.put("barcode", cursor.getString(22));
                details.put("FR_LOCATION_CODE", cursor.getString(23));
                details.put("FR_LOCATION_DESC", cursor.getString(24));
                details.put("TO_LOCATION_CODE", cursor.getString(25));
                details.put("TO_LOCATION_DESC", cursor.getString(26));

                List itemUoms = uom.get(itemId);
                if (itemUoms == null) {
                    // A null result is stored too, but a null entry looks the same as an uncached
                    // one, so that item is loaded again on its next line.
                    itemUoms = loadItemUomsByItemId(itemId, false);
                    uom.put(itemId, itemUoms);
                }

                // qty must parse as an int. A null, blank or decimal value throws
                // NumberFormatException, and the whole load returns null.
                Map<String, String> sums = UomUtil.summarizeQty(Integer.parseInt(details.get("qty")), itemUoms);
                details.putAll(sums);
                vtrDetails.add(details);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return vtrDetails;
    }
}
