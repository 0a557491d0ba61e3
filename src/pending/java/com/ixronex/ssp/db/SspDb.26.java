package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SspDb extends DbUtil{
	private final String TAG;
	protected DateFormat dateFormat;
	/**
	 * Saves a new call card header and its detail lines in one transaction, then bumps the
	 * document counter. Returns false only when no connection is available; any database error is
	 * rethrown.
	 */
	public boolean insertAutoCallCard(Context context , HashMap<String,String> insertData ,DocumentType type, int running_no)throws Exception{	
		long key = -1;
		// A header id already in SALES_HEADER means this order was saved before, so the call goes
		// to the update path instead.
		if(MyApplication.SALES_HEADER.get("id") != null){
			return this.updateAutoSalesOrder(context, insertData, type);
		}else{
			db = getDbConnection(context);
			if(db == null) {
				// Without a connection the user sees a toast and the method returns false instead
				// of throwing.
				Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		if(db != null){
			db.beginTransaction();
			try {
				
				ContentValues newData = new ContentValues();
				newData.put("company_id", insertData.get("company_id"));
				newData.put("division_id",insertData.get("division_id"));	
				newData.put("project_id", "1");
				newData.put("salesman_id", insertData.get("salesman_id"));
				newData.put("order_type", "m");
				newData.put("status", insertData.get("status"));
				newData.put("doc_code", insertData.get("doc_code"));
				newData.put("doc_date", insertData.get("doc_date"));
				newData.put("ref_code", insertData.get("ref_code"));
				newData.put("description",insertData.get("description"));
				newData.put("remark_01", insertData.get("remark_01"));
				newData.put("remark_02", insertData.get("remark_02"));
				newData.put("customer_id", insertData.get("customer_id"));			
				newData.put("term_id", insertData.get("term_id"));	
				newData.put("term_code", insertData.get("term_code"));
				newData.put("term_day", insertData.get("term_day"));			
				newData.put("branch_id", insertData.get("branch_id"));
				newData.put("branch_code", insertData.get("branch_code"));
				newData.put("area_id", insertData.get("area_id"));			
				newData.put("area_code",insertData.get("area_code"));			
				newData.put("del_address_01", insertData.get("del_address_01"));
				newData.put("del_address_02", insertData.get("del_address_02"));
				newData.put("del_address_03", insertData.get("del_address_03"));
				newData.put("del_address_04", insertData.get("del_address_04"));
				newData.put("del_postcode", insertData.get("del_postcode"));
				newData.put("del_attention", insertData.get("del_attention"));
				newData.put("del_phone_01", insertData.get("del_phone_01"));
				newData.put("del_phone_02", insertData.get("del_phone_02"));
				newData.put("del_fax_01", insertData.get("del_fax_01"));
				newData.put("del_fax_02", insertData.get("del_fax_02"));
				newData.put("currency_id", insertData.get("currency_id"));
				newData.put("currency_rate", insertData.get("currency_rate"));
				newData.put("order_amt", insertData.get("order_amt"));
				newData.put("net_amt", insertData.get("net_amt"));
				newData.put("disc_amt", insertData.get("disc_amt"));	
				newData.put("tax_amt", insertData.get("tax_amt"));
				newData.put("order_local_amt", insertData.get("order_local_amt"));
				newData.put("net_local_amt", insertData.get("net_local_amt"));
				newData.put("disc_local_amt", insertData.get("disc_local_amt"));
				newData.put("tax_local_amt", insertData.get("tax_local_amt"));
				newData.put("disc_percent_01", insertData.get("disc_percent_01"));
				newData.put("disc_percent_02", insertData.get("disc_percent_02"));
				newData.put("disc_percent_03", insertData.get("disc_percent_03"));
				newData.put("disc_percent_04", insertData.get("disc_percent_04"));
				// Null tax fields are left out rather than written as NULL, so the column keeps
				// its table default.
				if(insertData.get("tax_group_id") != null)newData.put("tax_group_id", insertData.get("tax_group_id"));
				if(insertData.get("tax_id_01") != null)newData.put("tax_id_01", insertData.get("tax_id_01"));
				if(insertData.get("tax_id_02") != null)newData.put("tax_id_02", insertData.get("tax_id_02"));
				if(insertData.get("tax_id_03") != null)newData.put("tax_id_03", insertData.get("tax_id_03"));
				if(insertData.get("tax_id_04") != null)newData.put("tax_id_04", insertData.get("tax_id_04"));
				if(insertData.get("tax_percent_01") != null)newData.put("tax_percent_01", insertData.get("tax_percent_01"));
				if(insertData.get("tax_percent_02") != null)newData.put("tax_percent_02", insertData.get("tax_percent_02"));
				if(insertData.get("tax_percent_03") != null)newData.put("tax_percent_03", insertData.get("tax_percent_03"));
				if(insertData.get("tax_percent_04") != null)newData.put("tax_percent_04", insertData.get("tax_percent_04"));
				// created and updated each format a fresh Date, so they can differ slightly.
				newData.put("created",dateFormat.format(new Date()));
				newData.put("createdby",MyApplication.USER_ID);
				newData.put("updated",dateFormat.format(new Date()));
				newData.put("updatedby",MyApplication.USER_ID);	
				key = db.insert("call_card_hdr", null, newData);	
				// Storing the new header id here sends later saves of the same order to
				// updateAutoSalesOrder.
				MyApplication.SALES_HEADER.put("id", String.valueOf(key));  
				MyApplication.SALES_HEADER.put("doc_code", insertData.get("doc_code"));
		 		
		 		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                    // promotion lines with zero quantity are not saved
                    if(!(detail.get("promo_uuid") != null && detail.get("order_qty").equalsIgnoreCase("0"))){
                        ContentValues dtlValues = new ContentValues();
                        // line_no follows the list position, so skipped lines leave gaps. For
                        // example, if the second of three entries is skipped, the saved lines are
                        // 1 and 3.
                        dtlValues.put("line_no", i + 1);
                        dtlValues.put("hdr_id", key);
                        dtlValues.put("item_id", detail.get("item_id"));
                        dtlValues.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                        dtlValues.put("uom_id", detail.get("uom_id"));
                        dtlValues.put("uom_rate", detail.get("uom_rate"));
                        dtlValues.put("price", detail.get("price"));
                        // Every line's delivery date is the header's doc_date.
                        dtlValues.put("del_date", insertData.get("doc_date"));
                        dtlValues.put("balance_qty", detail.get("balance_qty"));
                        dtlValues.put("order_qty", detail.get("order_qty"));
                        dtlValues.put("order_amt", detail.get("order_amt"));
                        dtlValues.put("net_amt", detail.get("net_amt"));
                        dtlValues.put("disc_amt", detail.get("disc_amt"));
                        dtlValues.put("order_local_amt", detail.get("order_local_amt"));
                        dtlValues.put("net_local_amt", detail.get("net_local_amt"));
                        dtlValues.put("disc_local_amt", detail.get("disc_local_amt"));
                        dtlValues.put("disc_percent_01", detail.get("disc_percent_01"));
                        dtlValues.put("disc_percent_02", detail.get("disc_percent_02"));
                        dtlValues.put("disc_percent_03", detail.get("disc_percent_03"));
                        dtlValues.put("disc_percent_04", detail.get("disc_percent_04"));
                        dtlValues.put("loose_balance_qty", detail.get("loose_balance_qty"));
                        dtlValues.put("loose_order_qty", detail.get("loose_order_qty"));
                        dtlValues.put("loose_shelf_qty", detail.get("loose_shelf_qty"));
                        dtlValues.put("loose_price", detail.get("loose_price"));
                        dtlValues.put("loose_uom_id", detail.get("loose_uom_id"));
                        dtlValues.put("loose_uom_rate", detail.get("loose_uom_rate"));
                        dtlValues.put("case_balance_qty", detail.get("case_balance_qty"));
                        dtlValues.put("case_order_qty", detail.get("case_order_qty"));
                        dtlValues.put("case_shelf_qty", detail.get("case_shelf_qty"));
                        dtlValues.put("case_price", detail.get("case_price"));
                        dtlValues.put("case_uom_id", detail.get("case_uom_id"));
                        dtlValues.put("case_uom_rate", detail.get("case_uom_rate"));
                        dtlValues.put("balance_qty", detail.get("balance_qty"));
                        dtlValues.put("usernumber_01", detail.get("usernumber_01"));
                        dtlValues.put("remark", detail.get("remark"));
                        if(detail.get("foc_flag") != null)dtlValues.put("foc_flag", detail.get("foc_flag"));
                        if(detail.get("promo_uuid") != null)dtlValues.put("promo_uuid", detail.get("promo_uuid"));
                        if(detail.get("promo_qty") != null)dtlValues.put("promo_qty", detail.get("promo_qty"));
                        // Promotion lines take their description from ProductDesc; other lines use
                        // their own description.
                        if(detail.get("promotion_hdr_id") != null){
                            dtlValues.put("promotion_hdr_id", detail.get("promotion_hdr_id"));
                            dtlValues.put("description", detail.get("ProductDesc"));
                        }
                        else{dtlValues.put("description", detail.get("description"));}
                        if(detail.get("promotion_dtl_id") != null)dtlValues.put("promotion_dtl_id", detail.get("promotion_dtl_id"));
                        if(detail.get("tax_id_04") != null)dtlValues.put("tax_id_04", detail.get("tax_id_04"));
                        dtlValues.put("created",dateFormat.format(new Date()));
                        dtlValues.put("createdby",MyApplication.USER_ID);
                        dtlValues.put("updated",dateFormat.format(new Date()));
                        dtlValues.put("updatedby",MyApplication.USER_ID);
                        long dtlId = db.insert("call_card_dtl", null, dtlValues);
                        // The generated ids are written back into the in-memory detail map so that
                        // later updates can find these rows.
                        detail.put("hdr_id", String.valueOf(key));
                        detail.put("id", String.valueOf(dtlId));
                    }
                }
		 		ContentValues docData = new ContentValues();
				// Stores the next free number. A caller that used running number 41 for doc_code
				// leaves 42 here.
				docData.put("running_no", running_no +1);
				// Only the counter row for this document type and the selected division changes.
				db.update("document_no", docData, "doc_type=? AND division_id=?",
						new String[]{type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION)});
			 				
				ContentValues syncData = new ContentValues();
				syncData.put("doc_type", type.toString());
				// Records the new header id under this document type in mobile_sync.
				syncData.put("doc_id",key);
				db.insert("mobile_sync", null, syncData);
					 						
				// Commit happens only when every insert and update above ran without an exception.
				// Otherwise endTransaction rolls all of them back.
				db.setTransactionSuccessful();
				Log.v("Save!", "Save sc");
	        }catch(Exception e) {
	        	Log.e(TAG,e.getMessage(), e);
	        	throw e;
	        }finally {
	        	// endTransaction runs only when the connection is still open.
	        	if(db != null && db.isOpen()) {
	        		db.endTransaction();
	        	} 
	        }
		}
        return true;
	}

}
