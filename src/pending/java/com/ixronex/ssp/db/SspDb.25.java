package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class SspDb extends DbUtil {
    private final String TAG;

    protected DateFormat dateFormat;

    /**
     * Saves an edited order in one transaction: rewrites the sales_odr_hdr row, upserts every line
     * in MyApplication.SALES_DETAIL_LIST, deletes the lines in
     * MyApplication.TO_DELETE_SALES_DETAIL_LIST and makes sure a mobile_sync row exists. Returns
     * false only when initDbConnection fails, and true when db is null even though nothing was
     * written. Any failure inside the transaction is logged and rethrown.
     */
    public boolean updateAutoSalesOrder(Context context, Map<String, String> autoOrder, final DocumentType type) throws Exception{
        try {
            if(initDbConnection()) {
                if (db != null) {
                    db.beginTransaction();
                    try {
                        String orderId = autoOrder.get("id");
                        ContentValues orderContent = new ContentValues();

                        orderContent.put("company_id", autoOrder.get("company_id"));
                        orderContent.put("division_id", autoOrder.get("division_id"));
                        orderContent.put("project_id", "1");
                        orderContent.put("salesman_id", autoOrder.get("salesman_id"));
                        orderContent.put("order_type","m");
                        orderContent.put("status",autoOrder.get("status"));
                        orderContent.put("doc_code", autoOrder.get("doc_code"));
                        orderContent.put("doc_date", autoOrder.get("doc_date"));
                        orderContent.put("ref_code", autoOrder.get("ref_code"));
                        orderContent.put("description", autoOrder.get("description"));
                        orderContent.put("remark_01", autoOrder.get("remark_01"));
                        orderContent.put("remark_02", autoOrder.get("remark_02"));
                        orderContent.put("customer_id", autoOrder.get("customer_id"));
                        orderContent.put("term_id", autoOrder.get("term_id"));
                        orderContent.put("term_code", autoOrder.get("term_code"));
                        orderContent.put("term_day", autoOrder.get("term_day"));

                        orderContent.put("branch_id", autoOrder.get("branch_id"));
                        orderContent.put("branch_code", autoOrder.get("branch_code"));
                        orderContent.put("area_id", autoOrder.get("area_id"));
                        orderContent.put("area_code", autoOrder.get("area_code"));

                        orderContent.put("del_address_01", autoOrder.get("del_address_01"));
                        orderContent.put("del_address_02", autoOrder.get("del_address_02"));
                        orderContent.put("del_address_03", autoOrder.get("del_address_03"));
                        orderContent.put("del_address_04", autoOrder.get("del_address_04"));
                        orderContent.put("del_postcode", autoOrder.get("del_postcode"));
                        orderContent.put("del_attention", autoOrder.get("del_attention"));
                        orderContent.put("del_phone_01", autoOrder.get("del_phone_01"));
                        orderContent.put("del_phone_02", autoOrder.get("del_phone_02"));
                        orderContent.put("del_fax_01", autoOrder.get("del_fax_01"));
                        orderContent.put("del_fax_02", autoOrder.get("del_fax_02"));
                        orderContent.put("currency_id", autoOrder.get("currency_id"));
                        orderContent.put("currency_rate", autoOrder.get("currency_rate"));
                        orderContent.put("order_amt", autoOrder.get("order_amt"));
                        orderContent.put("net_amt", autoOrder.get("net_amt"));
                        orderContent.put("disc_amt", autoOrder.get("disc_amt"));
                        orderContent.put("tax_amt", autoOrder.get("tax_amt"));
                        orderContent.put("order_local_amt", autoOrder.get("order_local_amt"));
                        orderContent.put("net_local_amt", autoOrder.get("net_local_amt"));
                        orderContent.put("disc_local_amt", autoOrder.get("disc_local_amt"));
                        orderContent.put("tax_local_amt", autoOrder.get("tax_local_amt"));
                        
                        // Null tax fields are left out of the ContentValues, so the update keeps
                        // whatever the column already holds instead of clearing it.
                        if(autoOrder.get("tax_group_id") != null){
                            orderContent.put("tax_group_id", autoOrder.get("tax_group_id"));
                        }
                        if(autoOrder.get("tax_id_01") != null){
                            orderContent.put("tax_id_01", autoOrder.get("tax_id_01"));
                        }
                        if(autoOrder.get("tax_id_02") != null){
                            orderContent.put("tax_id_02", autoOrder.get("tax_id_02"));
                        }
                        if(autoOrder.get("tax_id_03") != null){
                            orderContent.put("tax_id_03", autoOrder.get("tax_id_03"));
                        }
                        if(autoOrder.get("tax_id_04") != null){
                            orderContent.put("tax_id_04", autoOrder.get("tax_id_04"));
                        }
                        if(autoOrder.get("tax_percent_01") != null){
                            orderContent.put("tax_percent_01", autoOrder.get("tax_percent_01"));
                        }
                        if(autoOrder.get("tax_percent_02") != null){
                            orderContent.put("tax_percent_02", autoOrder.get("tax_percent_02"));
                        }
                        if(autoOrder.get("tax_percent_03") != null){
                            orderContent.put("tax_percent_03", autoOrder.get("tax_percent_03"));
                        }
                        if(autoOrder.get("tax_percent_04") != null){
                            orderContent.put("tax_percent_04", autoOrder.get("tax_percent_04"));
                        }

                        // dateFormat must be set before this method runs. The same format is used
                        // for the updated, created and detail timestamps.
                        orderContent.put("updated", dateFormat.format(new Date()));
                        orderContent.put("updatedby", MyApplication.USER_ID);
                        // The header is only ever updated, never inserted, so orderId must name an
                        // existing row. Otherwise zero rows change and the detail lines are still
                        // written against that id.
                        int updateOrder = db.update("sales_odr_hdr", orderContent, "id="+orderId, null);
                        Log.v(TAG,"Num of header updated"+updateOrder);
                        Log.v(TAG,"MyApplication.SALES_DETAIL_LIST.size() "+MyApplication.SALES_DETAIL_LIST.size());
                        // Save detail
                        int countDetailUpdated = 0;
                        // The loop walks the shared application list directly, and entries that
                        // get inserted are changed in place below.
                        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                            Map<String, String> detailValues = MyApplication.SALES_DETAIL_LIST.get(i);
                            ContentValues detailContent = new ContentValues();

                            // Line numbers are reassigned from list position on every save,
                            // starting at 1. For example, the third entry gets line_no 3, so
                            // removing or reordering entries renumbers the lines after it.
                            detailContent.put("line_no", i+1);
                            detailContent.put("hdr_id", orderId);
                            detailContent.put("item_id", detailValues.get("item_id"));
                            // A missing or empty location is stored as 0 rather than null or an
                            // empty string.
                            if(detailValues.get("location_id") == null || detailValues.get("location_id").equalsIgnoreCase("")){
                                detailContent.put("location_id", 0);
                            }else{
                                detailContent.put("location_id", detailValues.get("location_id"));
                            }

                            detailContent.put("uom_id", detailValues.get("uom_id"));
                            detailContent.put("uom_rate", detailValues.get("uom_rate"));
                            detailContent.put("price", detailValues.get("price"));
                            detailContent.put("description", detailValues.get("description"));
                            detailContent.put("del_date", detailValues.get("del_date"));
                            detailContent.put("qty", detailValues.get("qty"));
                            detailContent.put("order_amt", detailValues.get("order_amt"));
                            detailContent.put("net_amt", detailValues.get("net_amt"));
                            detailContent.put("disc_amt", detailValues.get("disc_amt"));
                            detailContent.put("tax_amt", detailValues.get("tax_amt"));
                            detailContent.put("order_local_amt", detailValues.get("order_local_amt"));
                            detailContent.put("net_local_amt", detailValues.get("net_local_amt"));
                            detailContent.put("disc_local_amt", detailValues.get("disc_local_amt"));
                            detailContent.put("tax_local_amt", detailValues.get("tax_local_amt"));
                            detailContent.put("disc_percent_01", detailValues.get("disc_percent_01"));
                            detailContent.put("disc_percent_02", detailValues.get("disc_percent_02"));
                            detailContent.put("disc_percent_03", detailValues.get("disc_percent_03"));
                            detailContent.put("disc_percent_04", detailValues.get("disc_percent_04"));
                            // Only discount percents 05 to 08 fall back to "0.0" when absent.
                            // Percents 01 to 04 are written as given, including null. An empty
                            // string is kept as is, because only null is checked.
                            if(detailValues.get("disc_percent_05") != null) {
                                detailContent.put("disc_percent_05", detailValues.get("disc_percent_05"));
                            }else{
                                detailContent.put("disc_percent_05", "0.0");
                            }
                            if(detailValues.get("disc_percent_06") != null) {
                                detailContent.put("disc_percent_06", detailValues.get("disc_percent_06"));
                            }else{
                                detailContent.put("disc_percent_06", "0.0");
                            }
                            if(detailValues.get("disc_percent_07") != null) {
                                detailContent.put("disc_percent_07", detailValues.get("disc_percent_07"));
                            }else{
                                detailContent.put("disc_percent_07", "0.0");
                            }
                            if(detailValues.get("disc_percent_08") != null) {
                                detailContent.put("disc_percent_08", detailValues.get("disc_percent_08"));
                            }else{
                                detailContent.put("disc_percent_08", "0.0");
                            }
                            // usernumber_01 follows the same rule: "0.0" when absent.
                            if(detailValues.get("usernumber_01") != null){
                                detailContent.put("usernumber_01", detailValues.get("usernumber_01"));
                            }else{
                                detailContent.put("usernumber_01", "0.0");
                            }

                            detailContent.put("remark", detailValues.get("remark"));
                            if(detailValues.get("foc_flag") != null){
                                detailContent.put("foc_flag", detailValues.get("foc_flag"));
                            }

                            if(detailValues.get("promo_uuid") != null){
                                detailContent.put("promo_uuid", detailValues.get("promo_uuid"));
                            }
                            if(detailValues.get("promo_qty") != null){
                                detailContent.put("promo_qty", detailValues.get("promo_qty"));
                            }
                            // Lines without a promotion are stored with promotion_hdr_id "0"
                            // rather than null.
                            if(detailValues.get("promotion_hdr_id") != null){
                                detailContent.put("promotion_hdr_id", detailValues.get("promotion_hdr_id"));
                            }else{
                                detailContent.put("promotion_hdr_id", "0");
                            }

                            // As with the header, tax fields are left out when null. On update the
                            // stored value is kept, and on insert the column default applies.
                            if(detailValues.get("tax_group_id") != null){
                                detailContent.put("tax_group_id", detailValues.get("tax_group_id"));
                            }
                            if(detailValues.get("tax_id_01") != null){
                                detailContent.put("tax_id_01", detailValues.get("tax_id_01"));
                            }
                            if(detailValues.get("tax_id_02") != null){
                                detailContent.put("tax_id_02", detailValues.get("tax_id_02"));
                            }
                            if(detailValues.get("tax_id_03") != null){
                                detailContent.put("tax_id_03", detailValues.get("tax_id_03"));
                            }
                            if(detailValues.get("tax_id_04") != null){
                                detailContent.put("tax_id_04", detailValues.get("tax_id_04"));
                            }
                            if(detailValues.get("tax_percent_01") != null){
                                detailContent.put("tax_percent_01", detailValues.get("tax_percent_01"));
                            }
                            if(detailValues.get("tax_percent_02") != null){
                                detailContent.put("tax_percent_02", detailValues.get("tax_percent_02"));
                            }
                            if(detailValues.get("tax_percent_03") != null){
                                detailContent.put("tax_percent_03", detailValues.get("tax_percent_03"));
                            }
                            if(detailValues.get("tax_percent_04") != null){
                                detailContent.put("tax_percent_04", detailValues.get("tax_percent_04"));
                            }

                            // A line counts as already stored when either hdr_id or id is
                            // non-blank. The update itself matches on id alone.
                            if( (detailValues.get("hdr_id") != null && !detailValues.get("hdr_id").trim().isEmpty()) ||
                                    (detailValues.get("id") != null && !detailValues.get("id").trim().isEmpty())) {

                                String detailId = detailValues.get("id");
                                detailContent.put("updated", dateFormat.format(new Date()));
                                detailContent.put("updatedby", MyApplication.USER_ID);
                                // The update count adds the rows actually changed, which is 0 when
                                // no row has this id.
                                countDetailUpdated += db.update("sales_odr_dtl", detailContent, "id=" + detailId, null);

                            } else {
                                detailContent.put("hdr_id", orderId);
                                detailContent.put("created", dateFormat.format(new Date()));
                                detailContent.put("createdby", MyApplication.USER_ID);
                                detailContent.put("updated", dateFormat.format(new Date()));
                                detailContent.put("updatedby", MyApplication.USER_ID);
                                long saveOrderDetailId = db.insert("sales_odr_dtl", null, detailContent);

                                // Writing the new hdr_id and id back into the shared list entry
                                // makes the check above treat this line as existing on the next
                                // save, so saving twice updates the row instead of inserting a
                                // duplicate.
                                detailValues.put("hdr_id", String.valueOf(orderId));
                                detailValues.put("id", String.valueOf(saveOrderDetailId));

                                // Each insert counts as one line regardless of the id insert
                                // returned.
                                countDetailUpdated += 1;
                            }
                        }

                        //Explicit delete sales order detail from local db
                        int countDetailDeleted = 0;
                        for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                            Map<String, String> detailValues = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
                            // Entries without an id were never stored, so there is nothing to
                            // delete for them.
                            if( detailValues.get("id") != null && ! detailValues.get("id").trim().isEmpty()) {
                                String deleteDetailId = detailValues.get("id");
                                countDetailDeleted += db.delete("sales_odr_dtl", "id=" + deleteDetailId, null);
                            }

                        }

                        Log.v("total detail updated", countDetailUpdated+"");
                        Log.v("total deleted", countDetailDeleted+"");

                        // Only one mobile_sync row is kept per doc_type and doc_id, so repeated
                        // saves of the same order do not queue it twice.
                        Cursor sr = db.query("mobile_sync",new String[]{"id"}, "doc_type='"+type.toString() + "' AND doc_id = "+orderId, null, null, null, null);
                        if (!sr.moveToFirst()) {
                            //sales order
                            ContentValues cv = new ContentValues();
                            cv.put("doc_type", type.toString());
                            cv.put("doc_id", orderId);
                            db.insert("mobile_sync",null, cv);
                        }
                        sr.close();

                        // This must be the last step inside the try. Any exception before it skips
                        // the call, and endTransaction then rolls back the header, detail and
                        // delete changes together.
                        db.setTransactionSuccessful();
                        Log.v("Save!", "Save sc");
                    } catch (Exception e) {
                        Log.v(this.toString(), "" + e);
                        Log.e(TAG, e.getMessage(), e);
                        throw e;
                    } finally {
                        // endTransaction is skipped when the connection is already closed.
                        if (db != null && db.isOpen()) {
                            db.endTransaction();
                        }
                    }
                    return true;
                }
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
