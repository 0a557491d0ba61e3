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
import java.util.List;
import java.util.Map;

public class SspDb extends DbUtil {
	private final String TAG;
	protected DateFormat dateFormat;
	
	
	/**
	 * Sets the customer's category and queues the customer for sync. With no connection it shows a
	 * toast and returns false.
	 */
	public boolean updateCustomerCategory(Context context, String customerID, String categoryID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("category_id", categoryID);
			// The update and the sync insert run outside a transaction. A new mobile_sync row is
			// added on every call without checking for an existing one.
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
	
	public boolean updateCustomerCategory(Context context, String customerID, String categoryID, String divisionID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("category_id", categoryID);
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
	/**
	 * The channel is stored in userfield_01 of the customer row.
	 */
	public boolean updateCustomerChannel(Context context, String customerID, String divisionID, String channelID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("userfield_01", channelID);
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
		
	/**
	 * Writes the header from hd_data and the lines from MyApplication.SALES_DETAIL_LIST and
	 * TO_DELETE_SALES_DETAIL_LIST. It returns false only when there is no connection; errors are
	 * thrown.
	 */
	public boolean updateCallCard(Context context, HashMap<String, String> hd_data) throws Exception{

		db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(db != null){
			db.beginTransaction();
			try{
				ContentValues cv = new ContentValues();
				String hdr_id = hd_data.get("id");
				
				cv.put("company_id", hd_data.get("company_id"));
				cv.put("division_id", hd_data.get("division_id"));
				// project_id and order_type are fixed, so an update always rewrites the header as
				// order type "m".
				cv.put("project_id", "1");
				cv.put("salesman_id", hd_data.get("salesman_id"));
				cv.put("order_type", "m");
				cv.put("status", hd_data.get("status"));
				cv.put("doc_code", hd_data.get("doc_code"));
				cv.put("doc_date", hd_data.get("doc_date"));
				cv.put("ref_code", hd_data.get("ref_code"));
				
				cv.put("description", hd_data.get("description"));
				cv.put("remark_01", hd_data.get("remark_01"));
				cv.put("remark_02", hd_data.get("remark_02"));
				
				cv.put("customer_id", hd_data.get("customer_id"));
				cv.put("term_id", hd_data.get("term_id"));
				cv.put("term_code", hd_data.get("term_code"));
				cv.put("term_day", hd_data.get("term_day"));
				
				cv.put("branch_id", hd_data.get("branch_id"));
				cv.put("branch_code", hd_data.get("branch_code"));
				cv.put("area_id", hd_data.get("area_id"));
				cv.put("area_code", hd_data.get("area_code"));
				
				cv.put("del_address_01", hd_data.get("del_address_01"));
				cv.put("del_address_02", hd_data.get("del_address_02"));
				cv.put("del_address_03", hd_data.get("del_address_03"));
				cv.put("del_address_04", hd_data.get("del_address_04"));
				
				cv.put("del_postcode", hd_data.get("del_postcode"));
				cv.put("del_attention", hd_data.get("del_attention"));
				cv.put("del_phone_01", hd_data.get("del_phone_01"));
				cv.put("del_phone_02", hd_data.get("del_phone_02"));
				cv.put("del_fax_01", hd_data.get("del_fax_01"));
				cv.put("del_fax_02", hd_data.get("del_fax_02"));
				
				cv.put("currency_id", hd_data.get("currency_id"));
				cv.put("currency_rate", hd_data.get("currency_rate"));
				cv.put("order_amt", hd_data.get("order_amt"));
				cv.put("net_amt", hd_data.get("net_amt"));
				cv.put("disc_amt", hd_data.get("disc_amt"));
				cv.put("tax_amt", hd_data.get("tax_amt"));
				
				cv.put("order_local_amt", hd_data.get("order_local_amt"));
				cv.put("net_local_amt", hd_data.get("net_local_amt"));
				cv.put("disc_local_amt", hd_data.get("disc_local_amt"));
				cv.put("tax_local_amt", hd_data.get("tax_local_amt"));
				
				cv.put("disc_percent_01", hd_data.get("disc_percent_01"));
				cv.put("disc_percent_02", hd_data.get("disc_percent_02"));
				cv.put("disc_percent_03", hd_data.get("disc_percent_03"));
				cv.put("disc_percent_04", hd_data.get("disc_percent_04"));
				
				// Tax fields are put only when present, so an absent key keeps the stored value.
				// Other keys are always put, and a missing one sets its column to NULL.
				if(hd_data.get("tax_group_id")!=null){
					cv.put("tax_group_id", hd_data.get("tax_group_id"));
				}
				if(hd_data.get("tax_id_01")!=null){
					cv.put("tax_id_01", hd_data.get("tax_id_01"));
				}
				if(hd_data.get("tax_id_02")!=null){
					cv.put("tax_id_02", hd_data.get("tax_id_02"));
				}
				if(hd_data.get("tax_id_03")!=null){
					cv.put("tax_id_03", hd_data.get("tax_id_03"));
				}
				if(hd_data.get("tax_id_04")!=null){
					cv.put("tax_id_04", hd_data.get("tax_id_04"));
				}
				
				if(hd_data.get("tax_percent_01")!=null){
					cv.put("tax_percent_01", hd_data.get("tax_percent_01"));
				}
				if(hd_data.get("tax_percent_02")!=null){
					cv.put("tax_percent_02", hd_data.get("tax_percent_02"));
				}
				if(hd_data.get("tax_percent_03")!=null){
					cv.put("tax_percent_03", hd_data.get("tax_percent_03"));
				}
				if(hd_data.get("tax_percent_04")!=null){
					cv.put("tax_percent_04", hd_data.get("tax_percent_04"));
				}
				
				// dateFormat must be set before this runs.
				cv.put("updated", dateFormat.format(new Date()));
				cv.put("updatedby", MyApplication.USER_ID);
				
				
				int count = db.update("call_card_hdr", cv, "id = ?", new String[]{hdr_id});
				Log.v(TAG, "Num of header updated" +count);
				Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size()"+MyApplication.SALES_DETAIL_LIST.size());
				int count_det = 0;
				for(int i =0 ; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
					Map<String, String> dt_row = MyApplication.SALES_DETAIL_LIST.get(i);
					// Promotion lines with an order_qty of "0" are not written. line_no still
					// comes from the list index, so skipping row 1 of rows 0..2 stores line_no 1
					// and 3. A promotion row without order_qty throws here.
					if(dt_row.get("promo_uuid")!=null && dt_row.get("order_qty").equalsIgnoreCase("0")){ //skip promotion lines with zero quantity
						
					}else{
						cv = new ContentValues();
					
						cv.put("line_no", i+1);
						cv.put("hdr_id", hdr_id);					
						cv.put("item_id", dt_row.get("item_id"));
						// A line's delivery date is the header's document date.
						cv.put("del_date", hd_data.get("doc_date"));
						cv.put("location_id", MyApplication.DIVISION_LOCATION_ID);
						cv.put("uom_id", dt_row.get("uom_id"));
						cv.put("uom_rate", dt_row.get("uom_rate"));
						cv.put("price", dt_row.get("price"));
						
						cv.put("balance_qty", dt_row.get("balance_qty"));
						cv.put("order_qty", dt_row.get("order_qty"));
						cv.put("order_amt", dt_row.get("order_amt"));
						
						cv.put("net_amt", dt_row.get("net_amt"));
						cv.put("disc_amt", dt_row.get("disc_amt"));
						cv.put("order_local_amt", dt_row.get("order_local_amt"));
						
						cv.put("net_local_amt", dt_row.get("net_local_amt"));
						cv.put("disc_local_amt", dt_row.get("disc_local_amt"));
						cv.put("disc_percent_01", dt_row.get("disc_percent_01"));
						
						cv.put("disc_percent_02", dt_row.get("disc_percent_02"));
						cv.put("disc_percent_03", dt_row.get("disc_percent_03"));
						cv.put("disc_percent_04", dt_row.get("disc_percent_04"));
						
						cv.put("loose_balance_qty", dt_row.get("loose_balance_qty"));
						cv.put("loose_order_qty", dt_row.get("loose_order_qty"));
						cv.put("loose_shelf_qty", dt_row.get("loose_shelf_qty"));
						
						cv.put("loose_price", dt_row.get("loose_price"));
						cv.put("loose_uom_id", dt_row.get("loose_uom_id"));
						cv.put("loose_uom_rate", dt_row.get("loose_uom_rate"));
						
						cv.put("case_balance_qty", dt_row.get("case_balance_qty"));
						cv.put("case_order_qty", dt_row.get("case_order_qty"));
						cv.put("case_shelf_qty", dt_row.get("case_shelf_qty"));
							
						cv.put("case_price", dt_row.get("case_price"));
						cv.put("case_uom_id", dt_row.get("case_uom_id"));
						cv.put("case_uom_rate", dt_row.get("case_uom_rate"));

						cv.put("balance_qty", dt_row.get("balance_qty"));
						

						cv.put("usernumber_01", dt_row.get("usernumber_01"));
						
						cv.put("remark", dt_row.get("remark"));
						if(dt_row.get("foc_flag")!=null){cv.put("foc_flag", dt_row.get("foc_flag"));}
						if(dt_row.get("promo_uuid")!=null){cv.put("promo_uuid", dt_row.get("promo_uuid"));}
						if(dt_row.get("promo_qty")!=null){cv.put("promo_qty", dt_row.get("promo_qty"));}
						// Promotion lines take their description from ProductDesc, other lines
						// from description.
						if(dt_row.get("promotion_hdr_id")!=null){cv.put("promotion_hdr_id", dt_row.get("promotion_hdr_id"));cv.put("description", dt_row.get("ProductDesc"));}else{cv.put("description", dt_row.get("description"));}
						if(dt_row.get("promotion_dtl_id")!=null){cv.put("promotion_dtl_id", dt_row.get("promotion_dtl_id"));}
						if(dt_row.get("tax_id_04")!=null){cv.put("tax_id_04", dt_row.get("tax_id_04"));}
						
						// Rows with neither hdr_id nor id are inserted. Every other row is updated
						// by id, and an id matching no row updates nothing, which shows only as a
						// lower count_det.
						if(dt_row.get("hdr_id")==null || dt_row.get("hdr_id").trim().isEmpty()){
							if(dt_row.get("id")==null || dt_row.get("id").trim().isEmpty()){ //ITEM STILL NOT UPDATE TO DATABASE. INSERT AS NEW ITEM.
								
								cv.put("hdr_id", hdr_id);
								cv.put("created", dateFormat.format(new Date()));
								cv.put("createdby", MyApplication.USER_ID);
								cv.put("updated", dateFormat.format(new Date()));
								cv.put("updatedby", MyApplication.USER_ID);
								db.insert("call_card_dtl", null, cv);
								count_det++;
							}else{ //ITEM EXISTS IN DATABASE BUT NOT IN HEADER.
								String id = dt_row.get("id");
								cv.put("updated", dateFormat.format(new Date()));
								cv.put("updatedby", MyApplication.USER_ID);
								count = db.update("call_card_dtl", cv, "id = ?", new String[]{id});
								count_det+=count;
							}
						}else{
							
							String id = dt_row.get("id");
							cv.put("updated", dateFormat.format(new Date()));
							cv.put("updatedby", MyApplication.USER_ID);
							count = db.update("call_card_dtl", cv, "id = ?", new String[]{id});
							count_det+=count;
						}
					}
				}
				
				int count_det_deleted = 0;
				// Deletes run inside the same transaction after the upserts. Rows without an id
				// were never stored and are skipped.
				for(int i =0 ; i< MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++){
					Map<String, String> dt_row = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
					if(dt_row.get("id")!=null && !dt_row.get("id").trim().isEmpty()){
						String id = dt_row.get("id");
						count = db.delete("call_card_dtl", "id = ?", new String[]{id});
						count_det_deleted+=count;
					}
				}
				
				
				
				Log.v("total detail updated", ""+count_det);
				Log.v("total deleted", ""+count_det_deleted);
				//check sync
				
				Cursor sync_cursor = db.query("mobile_sync", new String[]{"id"},"doc_type = ? AND doc_id = ?", new String[]{DocumentType.CC.toString(), hdr_id}, null,null,null);
				String sync_id = "";
				if(sync_cursor.moveToFirst()){
					sync_id = sync_cursor.getString(0);
				}
				sync_cursor.close();
				
				if(sync_id.equalsIgnoreCase("")){
					
					//insert sync			
					ContentValues cv2 = new ContentValues();
					cv2.put("doc_type", DocumentType.CC.toString());
					cv2.put("doc_id", hdr_id);
					db.insert("mobile_sync", null, cv2);
				}
				
				// Success is marked only after every header, detail, delete and sync write. Any
				// exception before this ends the transaction in finally without it, rolling all of
				// them back, and is rethrown.
				db.setTransactionSuccessful();
				Log.v("Save!" , "Save sc");	
			}
			catch(Exception e){
				Log.e(TAG, e.getMessage(), e);
				throw e;
			}finally{
				if(db != null && db.isOpen()){
					db.endTransaction();
				}
			}
		}
       
		
		
		return true;
	}
	
	
	/**
	 * Lists call card headers, newest doc_date first and then highest id. showAll, or a null
	 * divisionID, drops the division filter; a null customerID drops the customer filter.
	 */
	public List<Map<String, String>> loadPartialCallCardHeaderByStatus(String divisionID, Boolean showAll, String orderType, String customerID, boolean withSync){
		QueryParams params = new QueryParams();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, c.company_name_01, h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04,"
				+" h.disc_amt, h.order_type, h.status, h.remark_01, h.remark_02, h.division_id, cur.symbol"
				+" FROM call_card_hdr h"
				+" LEFT JOIN customer c ON h.customer_id = c.id"
				+ " LEFT JOIN currency cur ON h.currency_id = cur.id ");
				
		// Bind values must follow placeholder order: the join's doc_type comes first, then
		// order_type, division and customer. With withSync, only headers that have a mobile_sync
		// row or status 5 are listed.
		sql.append(withSync ? "LEFT JOIN mobile_sync ms ON ms.doc_type = ? AND ms.doc_id = h.id " : "")
		.append("WHERE h.order_type = ? ")
		.append(divisionID != null && !showAll ? "AND h.division_id = ? " : "")
		.append(customerID != null ? "AND h.customer_id = ? " : "")
		.append(withSync ? "AND (ms.id IS NOT NULL OR h.status = 5) ": "")
		.append("ORDER BY h.doc_date DESC, h.id DESC");
		
		if (withSync) {
			params.addParams("CC");
		} 
		
		// any other order type falls back to "m"
		if (orderType.equalsIgnoreCase("v") ||
				orderType.equalsIgnoreCase("a") ||
				orderType.equalsIgnoreCase("b") ||
				orderType.equalsIgnoreCase("c")){
			params.addParam(orderType);
		}else{
			params.addParam("m");
		}
		  
		if (divisionID != null && !showAll) {
			params.addParam(divisionID);
		}
		
		if(customerID != null){
			params.addParam(customerID);
		}
		
		DbParser<Map<String, String>> parser = c -> {
			Map<String, String> data = new ArrayMap<>();
			
			data.put("id", c.getString(0));
			data.put("doc_code", c.getString(1));
			data.put("doc_date", c.getString(2));
			// Numeric columns are read as doubles, so a NULL amount comes back as "0.0".
			data.put("net_amt", String.valueOf(c.getDouble(3)));
			data.put("code", c.getString(4));
			data.put("company_name", c.getString(5));
			data.put("company_name_01", c.getString(6));
			data.put("disc_percent_01", String.valueOf(c.getDouble(7)));
			data.put("disc_percent_02", String.valueOf(c.getDouble(8)));
			data.put("disc_percent_03", String.valueOf(c.getDouble(9)));
			data.put("disc_percent_04", String.valueOf(c.getDouble(10)));
			data.put("disc_amt", String.valueOf(c.getDouble(11)));
			data.put("order_type", c.getString(12));
			data.put("status", c.getString(13));
			data.put("remark_01", c.getString(14));
			data.put("remark_02", c.getString(15));
			data.put("division_id", c.getString(16));
			data.put("symbol", c.getString(17));
			
			return data;
		};
		
		return queryForModels(sql.toString(), params.toParams(), parser);
	}   
	
	public String findCurrencySymbol(String id) {
		DbParser<String> parser = c -> c.getString(0);
		String[] params = {
			id
		};
		
		return queryForModel("currency", new String[]{"symbol"}, "id = ?", params, null, parser);
	}
	

	/**
	 * Returns null when there is no connection or the query fails, and an empty map when there are
	 * no status 0 headers.
	 */
	public HashMap<String,String>loadTotalCCAmount(Context context, String order_type_div){

		db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		};
		HashMap<String,String> data = new HashMap<String, String>();
	
        Cursor cursor = null;
        Cursor curr_cursor = null;
        try{
        	// Any value other than "v" becomes "m". Only these two literals reach the SQL text.
        	String t_order_type = order_type_div.equalsIgnoreCase("v") ? "v" : "m";        	
    		String t_sql = " AND order_type = '"+ t_order_type +"' ";
        	// For one division this gives "WHERE division_id = ? AND order_type = 'm'  AND status
        	// = 0". Only status 0 headers are summed.
        	String sql = "SELECT SUM(net_local_amt), SUM(net_local_amt - tax_local_amt) FROM call_card_hdr "+(!MyApplication.SELECTED_DIVISION_ALL? "WHERE division_id = ?"+ t_sql + " AND status = 0" : "WHERE status = 0"+t_sql);
        	Log.d(TAG, sql);
		    // The bind array is passed only when the division placeholder exists, so argument
		    // count matches the SQL.
		    cursor =  db.rawQuery(sql, !MyApplication.SELECTED_DIVISION_ALL ? new String[]{String.valueOf(MyApplication.SELECTED_DIVISION)} : null);
        	// The symbol comes from the currency row with the lowest id, not from the headers
        	// summed.
        	curr_cursor = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
		    
		    
		    String symbol = "";
		    if(curr_cursor.moveToFirst()){
		    	symbol = curr_cursor.getString(0);
		    }
			// SUM over no matching rows still returns one row, holding NULL, so the map stays
			// empty in that case.
			if(cursor.moveToNext()){
				String ta = cursor.getString(0);
				if(ta!=null){
					data.put("TotalAmt", ta);
					// This is the net total minus tax, rounded by saveCurrencyDecimalPlace.
					data.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
					data.put("Total", "Total");
					data.put("symbol", symbol);
				}
			}
				
        }
    	catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
			
			if(curr_cursor!=null && !curr_cursor.isClosed()){
				curr_cursor.close();
			}
		}
        
        
		return data;
	
	}
}
