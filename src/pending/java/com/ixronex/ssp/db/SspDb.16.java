package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Reads and writes call card and invoice data through the db handle and connection helpers it
 * inherits from DbUtil.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    protected DateFormat dateFormat;

    /**
     * Reads one invoice detail row by its id together with its header fields. Returns null when
     * the connection cannot be opened, when no row matches, or when the query fails.
     */
    public Map<String, String> loadReferInvoice(String id) {
        if (!this.initDbConnection()) {
            return null;
        }
        Cursor cursor = null;
        Map<String, String> map = null;
        try {
            String sql = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.branch_id, do_inv_dtl.id, do_inv_dtl.tax_group_id, do_inv_dtl.net_local_amt, do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, do_inv_dtl.disc_percent_04, do_inv_dtl.disc_percent_05, do_inv_dtl.disc_percent_06, do_inv_dtl.disc_percent_07, do_inv_dtl.disc_percent_08, do_inv_hdr.userfield_02, do_inv_hdr.branch_id";
            sql += " FROM do_inv_dtl JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id";
            sql += " WHERE do_inv_dtl.id = ?";
            String[] params = {id};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("inv_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                map.put("branch_id", cursor.getString(3));
                // "id" holds the header id and the detail row id is kept under INVOICE_DTL_ID, so
                // callers must not mix the two keys.
                map.put("INVOICE_DTL_ID", cursor.getString(4));
                map.put("tax_group_id", cursor.getString(5));
                map.put("net_local_amt", cursor.getString(6));
                map.put("disc_percent_01", cursor.getString(7));
                map.put("disc_percent_02", cursor.getString(8));
                map.put("disc_percent_03", cursor.getString(9));
                map.put("disc_percent_04", cursor.getString(10));
                map.put("disc_percent_05", cursor.getString(11));
                map.put("disc_percent_06", cursor.getString(12));
                map.put("disc_percent_07", cursor.getString(13));
                map.put("disc_percent_08", cursor.getString(14));
                map.put("userfield_02", cursor.getString(15));
                // branch_id is selected twice, and this second put replaces the value stored from
                // index 3.
                map.put("branch_id", cursor.getString(16));
            }

        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            map = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return map;
    }

    /*Get Call Card header info by id*/
    public HashMap<String, String> loadCallCardHeaderById(Context context, String callCardHdrId) {
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));

            return null;
        }

        HashMap<String, String> map = null;
        try {
            String cols[] = {"id", "doc_code", "ref_code", "doc_date", "customer_id", "term_id", "branch_id", "currency_id", "currency_rate", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "branch_code", "description", "tax_group_id", "area_id", "area_code", "remark_01", "remark_02", "status"};
            Cursor cursor = db.query("call_card_hdr", cols, "id=?", new String[]{callCardHdrId}, null, null, null);
            if (cursor.moveToFirst()) {
                map = new HashMap<>();
                map.put("id", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("ref_code", cursor.getString(2));
                map.put("doc_date", cursor.getString(3));
                map.put("customer_id", cursor.getString(4));
                map.put("term_id", cursor.getString(5));
                map.put("branch_id", cursor.getString(6));
                map.put("currency_id", cursor.getString(7));
                map.put("currency_rate", cursor.getString(8));
                map.put("disc_percent_01", cursor.getString(9));
                map.put("disc_percent_02", cursor.getString(10));
                map.put("disc_percent_03", cursor.getString(11));
                map.put("disc_percent_04", cursor.getString(12));
                map.put("del_address_01", cursor.getString(13));
                map.put("del_address_02", cursor.getString(14));
                map.put("del_address_03", cursor.getString(15));
                map.put("del_address_04", cursor.getString(16));
                map.put("del_attention", cursor.getString(17));
                map.put("del_postcode", cursor.getString(18));
                map.put("del_phone_01", cursor.getString(19));
                map.put("del_phone_02", cursor.getString(20));
                map.put("del_fax_01", cursor.getString(21));
                map.put("del_fax_02", cursor.getString(22));
                map.put("branch_code", cursor.getString(23));
                map.put("description", cursor.getString(24));
                map.put("tax_group_id", cursor.getString(25));
                map.put("area_id", cursor.getString(26));
                map.put("area_code", cursor.getString(27));
                map.put("remark_01", cursor.getString(28));
                map.put("remark_02", cursor.getString(29));
                map.put("status", cursor.getString(30));
            }
        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            map = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return map;
    }

    /*Get Call Card Detail info by id*/
    public Vector<HashMap<String, String>> loadCallCardDetailsById(Context context, String id) {
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));

            return null;
        }

        Vector<HashMap<String, String>> vector = null;
        try {

            String cols[] = {"id", "hdr_id", "line_no", "item_id", "uom_id", "uom_rate", "price", "shelf_id", "promotion_hdr_id", "promotion_dtl_id", "del_date", "balance_qty", "order_qty", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_amt", "net_amt", "remark", "foc_flag", "promo_uuid", "promotion_hdr_id", "promo_qty", "description", "remark", "order_amt", "net_local_amt", "loose_balance_qty", "loose_order_qty", "loose_shelf_qty", "loose_price", "loose_uom_id", "loose_uom_rate", "case_balance_qty", "case_order_qty", "case_shelf_qty", "case_price", "case_uom_id", "case_uom_rate"};
            Cursor cursor = db.query("call_card_dtl", cols, "hdr_id=?", new String[]{id}, null, null, null);

            int size = cursor.getCount();
            HashMap<String, String> map;

            cursor.moveToFirst();
            // With no matching rows the method returns null, not an empty Vector, so callers must
            // check for null.
            if (size > 0) {
                vector = new Vector<>();
            }

            for (int i = 0; i < size; i++) {
                // Rows with a null id are skipped and never added to the result.
                if (cursor.getString(0) != null) {
                    // A fresh random UUID is attached every time the lines are loaded. It is not
                    // stored in the table and differs between loads of the same card.
                    String uuid = String.valueOf(UUID.randomUUID());
                    map = new HashMap<>();
                    map.put("UUID", uuid);
                    map.put("id", cursor.getString(0));
                    map.put("hdr_id", cursor.getString(1));
                    map.put("line_no", cursor.getString(2));
                    String item_id = cursor.getString(3);
                    map.put("item_id", item_id);
                    map.put("uom_id", cursor.getString(4));
                    map.put("uom_rate", cursor.getString(5));
                    map.put("price", cursor.getString(6));
                    map.put("shelf_id", cursor.getString(7));
                    map.put("promotion_hdr_id", cursor.getString(8));
                    map.put("promotion_dtl_id", cursor.getString(9));
                    map.put("del_date", cursor.getString(10));
                    map.put("balance_qty", cursor.getString(11));
                    map.put("order_qty", cursor.getString(12));
                    map.put("disc_percent_01", cursor.getString(13));
                    map.put("disc_percent_02", cursor.getString(14));
                    map.put("disc_percent_03", cursor.getString(15));
                    map.put("disc_percent_04", cursor.getString(16));
                    // disc_amt and net_amt are read as doubles, so a NULL column becomes 0.0 and
                    // is stored as the string "0.0" rather than null.
                    map.put("disc_amt", String.valueOf(cursor.getDouble(17)));
                    map.put("net_amt", String.valueOf(cursor.getDouble(18)));
                    map.put("remark", cursor.getString(19));
                    map.put("foc_flag", cursor.getString(20));
                    map.put("promo_uuid", cursor.getString(21));
                    // promotion_hdr_id appears twice in the column list, and this second put
                    // overwrites the first with the same column's value.
                    map.put("promotion_hdr_id", cursor.getString(22));
                    map.put("promo_qty", cursor.getString(23));
                    map.put("description", cursor.getString(24));
                    // remark appears twice in the column list. The value from index 25 is the one
                    // left in the map.
                    map.put("remark", cursor.getString(25));
                    map.put("order_amt", cursor.getString(26));
                    map.put("net_local_amt", cursor.getString(27));
                    map.put("loose_balance_qty", cursor.getString(28));
                    map.put("loose_order_qty", cursor.getString(29));
                    map.put("loose_shelf_qty", cursor.getString(30));
                    map.put("loose_price", cursor.getString(31));
                    String loose_uom_id = cursor.getString(32);
                    map.put("loose_uom_id", loose_uom_id);
                    map.put("loose_uom_rate", cursor.getString(33));
                    map.put("case_balance_qty", cursor.getString(34));
                    map.put("case_order_qty", cursor.getString(35));
                    map.put("case_shelf_qty", cursor.getString(36));
                    map.put("case_price", cursor.getString(37));
                    String case_uom_id = cursor.getString(38);
                    map.put("case_uom_id", case_uom_id);
                    map.put("case_uom_rate", cursor.getString(39));

                    String cols1[] = {"id", "code"};
                    Cursor cursorUom;
                    // LooseUOMCode and CaseUOMCode are only present in the map when the uom id is
                    // set and a matching uom row exists.
                    if (loose_uom_id != null) {
                        cursorUom = db.query("uom", cols1, "id=?", new String[]{loose_uom_id}, null, null, null);
                        if (cursorUom.moveToFirst()) {
                            map.put("LooseUOMCode", cursorUom.getString(1));
                        }
                        cursorUom.close();
                    }
                    if (case_uom_id != null) {
                        cursorUom = db.query("uom", cols1, "id=?", new String[]{case_uom_id}, null, null, null);
                        if (cursorUom.moveToFirst()) {
                            map.put("CaseUOMCode", cursorUom.getString(1));
                        }
                        cursorUom.close();
                    }

                    String cols2[] = {"id", "code", "description"};
                    Cursor cursorItem;
                    // PRODUCT_CODE and PRODUCT_DESC are only filled when the item row is found.
                    // Otherwise these keys are absent from the map.
                    if (item_id != null) {
                        cursorItem = db.query("item", cols2, "id=?", new String[]{item_id}, null, null, null);
                        if (cursorItem.moveToFirst()) {
                            map.put("PRODUCT_CODE", cursorItem.getString(1));
                            map.put("PRODUCT_DESC", cursorItem.getString(2));
                        }
                        cursorItem.close();
                    }

                    vector.add(i, map);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            vector = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vector;
    }

    //************ Start Call Card **************//
    public boolean insertCallCard(Context context, HashMap<String, String> hmapHdr, DocumentType document_type, int running_no) throws Exception {
        ContentValues values;

        long sc_hdr_id;

        db = this.getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();

            return false;
        }

        if (db != null) {
            // The header, the detail lines, the running number and the mobile_sync row are written
            // in one transaction. Any exception before setTransactionSuccessful leaves all of them
            // unwritten.
            db.beginTransaction();

            //Insert SC Header
            try {
                values = new ContentValues();
                values.put("company_id", hmapHdr.get("company_id"));
                values.put("division_id", hmapHdr.get("division_id"));
                values.put("project_id", "1");
                values.put("salesman_id", hmapHdr.get("salesman_id"));
                values.put("order_type", "m");
                values.put("status", hmapHdr.get("status"));
                values.put("doc_code", hmapHdr.get("doc_code"));
                values.put("doc_date", hmapHdr.get("doc_date"));
                values.put("ref_code", hmapHdr.get("ref_code"));
                values.put("description", hmapHdr.get("description"));
                values.put("remark_01", hmapHdr.get("remark_01"));
                values.put("remark_02", hmapHdr.get("remark_02"));
                values.put("customer_id", hmapHdr.get("customer_id"));
                values.put("term_id", hmapHdr.get("term_id"));
                values.put("term_code", hmapHdr.get("term_code"));
                values.put("term_day", hmapHdr.get("term_day"));
                values.put("branch_id", hmapHdr.get("branch_id"));
                values.put("branch_code", hmapHdr.get("branch_code"));
                values.put("area_id", hmapHdr.get("area_id"));
                values.put("area_code", hmapHdr.get("area_code"));
                values.put("del_address_01", hmapHdr.get("del_address_01"));
                values.put("del_address_02", hmapHdr.get("del_address_02"));
                values.put("del_address_03", hmapHdr.get("del_address_03"));
                values.put("del_address_04", hmapHdr.get("del_address_04"));
                values.put("del_postcode", hmapHdr.get("del_postcode"));
                values.put("del_attention", hmapHdr.get("del_attention"));
                values.put("del_phone_01", hmapHdr.get("del_phone_01"));
                values.put("del_phone_02", hmapHdr.get("del_phone_02"));
                values.put("del_fax_01", hmapHdr.get("del_fax_01"));
                values.put("del_fax_02", hmapHdr.get("del_fax_02"));
                values.put("currency_id", hmapHdr.get("currency_id"));
                values.put("currency_rate", hmapHdr.get("currency_rate"));
                values.put("order_amt", hmapHdr.get("order_amt"));
                values.put("net_amt", hmapHdr.get("net_amt"));
                values.put("disc_amt", hmapHdr.get("disc_amt"));
                values.put("tax_amt", hmapHdr.get("tax_amt"));
                values.put("order_local_amt", hmapHdr.get("order_local_amt"));
                values.put("net_local_amt", hmapHdr.get("net_local_amt"));
                values.put("disc_local_amt", hmapHdr.get("disc_local_amt"));
                values.put("tax_local_amt", hmapHdr.get("tax_local_amt"));
                values.put("disc_percent_01", hmapHdr.get("disc_percent_01"));
                values.put("disc_percent_02", hmapHdr.get("disc_percent_02"));
                values.put("disc_percent_03", hmapHdr.get("disc_percent_03"));
                values.put("disc_percent_04", hmapHdr.get("disc_percent_04"));

                // The tax fields are only added when present, so a missing key leaves the column
                // at its table default instead of writing NULL.
                if (hmapHdr.get("tax_group_id") != null) {
                    values.put("tax_group_id", hmapHdr.get("tax_group_id"));
                }

                if (hmapHdr.get("tax_id_01") != null) {
                    values.put("tax_id_01", hmapHdr.get("tax_id_01"));
                }

                if (hmapHdr.get("tax_id_02") != null) {
                    values.put("tax_id_02", hmapHdr.get("tax_id_02"));
                }

                if (hmapHdr.get("tax_id_03") != null) {
                    values.put("tax_id_03", hmapHdr.get("tax_id_03"));
                }

                if (hmapHdr.get("tax_id_04") != null) {
                    values.put("tax_id_04", hmapHdr.get("tax_id_04"));
                }

                if (hmapHdr.get("tax_percent_01") != null) {
                    values.put("tax_percent_01", hmapHdr.get("tax_percent_01"));
                }

                if (hmapHdr.get("tax_percent_02") != null) {
                    values.put("tax_percent_02", hmapHdr.get("tax_percent_02"));
                }

                if (hmapHdr.get("tax_percent_03") != null) {
                    values.put("tax_percent_03", hmapHdr.get("tax_percent_03"));
                }

                if (hmapHdr.get("tax_percent_04") != null) {
                    values.put("tax_percent_04", hmapHdr.get("tax_percent_04"));
                }

                // created and updated each take their own new Date(), so the two values can differ
                // slightly.
                values.put("created", dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                sc_hdr_id = db.insert("call_card_hdr", null, values);

                //Insert SC Details
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> map = MyApplication.SALES_DETAIL_LIST.get(i);

                    //Skip promotion lines that have no order quantity
                    if ((map.get("promo_uuid") != null) && (map.get("order_qty").equalsIgnoreCase("0"))) {
                        continue;
                    }

                    values = new ContentValues();
                    // line_no comes from the list position, not from a count of saved rows, so
                    // skipped promotion lines leave gaps. For example, if the line at index 1 is
                    // skipped, the saved lines are numbered 1 and 3.
                    values.put("line_no", i + 1);
                    // Every detail row points at the header row id returned just above, so the
                    // header insert must come first.
                    values.put("hdr_id", sc_hdr_id);
                    values.put("item_id", map.get("item_id"));
                    // Every line is saved against the division's location, whatever the line map
                    // holds.
                    values.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                    values.put("uom_id", map.get("uom_id"));
                    values.put("uom_rate", map.get("uom_rate"));
                    values.put("price", map.get("price"));
                    // Each line takes the header's doc_date as its delivery date.
                    values.put("del_date", hmapHdr.get("doc_date"));
                    values.put("balance_qty", map.get("balance_qty"));
                    values.put("order_qty", map.get("order_qty"));
                    values.put("order_amt", map.get("order_amt"));
                    values.put("net_amt", map.get("net_amt"));
                    values.put("disc_amt", map.get("disc_amt"));
                    values.put("order_local_amt", map.get("order_local_amt"));
                    values.put("net_local_amt", map.get("net_local_amt"));
                    values.put("disc_local_amt", map.get("disc_local_amt"));
                    values.put("disc_percent_01", map.get("disc_percent_01"));
                    values.put("disc_percent_02", map.get("disc_percent_02"));
                    values.put("disc_percent_03", map.get("disc_percent_03"));
                    values.put("disc_percent_04", map.get("disc_percent_04"));
                    values.put("loose_balance_qty", map.get("loose_balance_qty"));
                    values.put("loose_order_qty", map.get("loose_order_qty"));
                    values.put("loose_shelf_qty", map.get("loose_shelf_qty"));
                    values.put("loose_price", map.get("loose_price"));
                    values.put("loose_uom_id", map.get("loose_uom_id"));
                    values.put("loose_uom_rate", map.get("loose_uom_rate"));
                    values.put("case_balance_qty", map.get("case_balance_qty"));
                    values.put("case_order_qty", map.get("case_order_qty"));
                    values.put("case_shelf_qty", map.get("case_shelf_qty"));
                    values.put("case_price", map.get("case_price"));
                    values.put("case_uom_id", map.get("case_uom_id"));
                    values.put("case_uom_rate", map.get("case_uom_rate"));
                    values.put("balance_qty", map.get("balance_qty"));
                    values.put("usernumber_01", map.get("usernumber_01"));
                    values.put("remark", map.get("remark"));

                    if (map.get("foc_flag") != null) values.put("foc_flag", map.get("foc_flag"));
                    if (map.get("promo_uuid") != null)
                        values.put("promo_uuid", map.get("promo_uuid"));
                    if (map.get("promo_qty") != null)
                        values.put("promo_qty", map.get("promo_qty"));

                    if (map.get("promotion_hdr_id") != null) {
                        values.put("promotion_hdr_id", map.get("promotion_hdr_id"));
                        // Promotion lines take their description from the "ProductDesc" key, and
                        // other lines from "description".
                        values.put("description", map.get("ProductDesc"));
                    } else {
                        values.put("description", map.get("description"));
                    }

                    if (map.get("promotion_dtl_id") != null) {
                        values.put("promotion_dtl_id", map.get("promotion_dtl_id"));
                    }

                    if (map.get("tax_id_04") != null) {
                        values.put("tax_id_04", map.get("tax_id_04"));
                    }

                    values.put("created", dateFormat.format(new Date()));
                    values.put("createdby", MyApplication.USER_ID);
                    values.put("updated", dateFormat.format(new Date()));
                    values.put("updatedby", MyApplication.USER_ID);

                    db.insert("call_card_dtl", null, values);
                }

                values = new ContentValues();
                // This stores the next number to hand out, one past the number the caller used.
                // For example, a document built with running_no 41 leaves 42 in document_no for
                // this doc type and division.
                values.put("running_no", running_no + 1);
                db.update("document_no", values, "doc_type=? AND division_id=?", new String[]{document_type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION)});

                values = new ContentValues();
                // document_type.toString() must match what document_no and the sync side use as
                // doc_type. This row records the new header id so the document can be picked up
                // for upload.
                values.put("doc_type", document_type.toString());
                values.put("doc_id", sc_hdr_id);
                db.insert("mobile_sync", null, values);

                //Done Part
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");

                return true;
            } catch (Exception ep) {
                Log.e(TAG, ep.getMessage(), ep);

                throw ep;
            } finally {
                if (db != null && db.isOpen()) {
                    // Ending the transaction without the success flag rolls it back. The exception
                    // is then rethrown to the caller rather than turned into a false result.
                    db.endTransaction();
                }
            }
        } else {
            return true;
        }
    }
    //************ End Call Card ****************//
}
