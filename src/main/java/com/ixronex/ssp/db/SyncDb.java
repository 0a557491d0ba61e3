/*
 * Packages pending local documents from the device's SQLite database into JSON for upload, applies
 * incoming row changes to named tables, and clears or resets groups of tables. Uploads start from
 * the mobile_sync queue, where each row names a doc_type and a doc_id. getUploadData reads a batch
 * of those rows, and loadHeaderByDocTypeAndId picks the loader for each type. Each loader turns a
 * header row, plus its line, image or related rows, into nested JSON under keys such as DETAILS
 * and IMAGES. Downloads arrive either as JSON objects through performDatabaseOperation or as
 * SyncCommandPayload objects through executeCommand, and both write their values through
 * putValues. Most public entry points call initDbConnection first and then work on the shared db
 * field; the Context overloads at the end set the context field before delegating.
 */
package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.exception.TableOutOfSyncException;
import com.ixronex.ssp.sync.SyncAction;
import com.ixronex.ssp.sync.api.SyncCommandPayload;
import com.ixronex.ssp.sync.exception.SyncCommandException;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the db handle, the context field and the connection helpers initDbConnection and
 * getDbConnection. Every query below runs on whatever handle db holds at that moment, so the
 * private loaders that skip the connection step depend on a public entry point having set it
 * first.
 */
public class SyncDb extends DbUtil {
	private final String TAG = "SyncDb";
	
	/**
	 * Passes the context to DbUtil; the methods below still call initDbConnection themselves
	 * before touching db.
	 */
	public SyncDb(Context context) {
		super(context);
	}
	
	/**
	 * Begins a transaction on db and leaves it open. Callers pair it with
	 * setTransactionSuccessful, which marks the work for commit, and then with stopConnnection,
	 * which ends the transaction. If setTransactionSuccessful is not called, ending the
	 * transaction rolls back every write made through db in between. When initDbConnection fails,
	 * this returns false and begins no transaction.
	 */
	public boolean startConnection() {
		if ( !initDbConnection()) {
			return false;
		}
		
		// The transaction is not ended here, so writes made through db after this returns join it
		// until stopConnnection ends it.
		db.beginTransaction();
		
		return true;
	}
	
	/**
	 * Android's SQLiteDatabase requires an active transaction for this call, so it belongs between
	 * startConnection and stopConnnection, after the last write that should be kept.
	 */
	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}
	
	/**
	 * Ends the transaction that startConnection began. The work is committed only if
	 * setTransactionSuccessful ran in between; otherwise it is rolled back. The isOpen test skips
	 * endTransaction on a closed handle, but db itself must not be null.
	 */
	public void stopConnnection() {
		if ( db.isOpen() ) {
			db.endTransaction();
		}
	}
	
	/**
	 * Gives three distinct outcomes. It returns the id of the first mobile_profile row, an empty
	 * string when the table has no rows, and null when initDbConnection fails, so an empty result
	 * and a connection failure can be told apart.
	 */
	public String getMobileProfile() {
		if ( !initDbConnection()) {
			return null;
		}
		
		String mobile_profile = "";
		String[] columns = {"id"};
		// No order is given, so with several profile rows the id comes from whichever row SQLite
		// returns first.
		Cursor cursor = db.query("mobile_profile", columns, null, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			Log.v(TAG, "Mobile Profile found.");
			mobile_profile = cursor.getString(0);
		}else{
			Log.v(TAG, "No mobile profile found.");
		}
		cursor.close();
		return mobile_profile;
	}

	/**
	 * Turns every sales_odr_dtl line of one order into a JSON object keyed by column name, with
	 * each value read as text through getString. A row whose line_no is null is left out of the
	 * array. Returns null only when db is null, and an order without lines gives an empty array.
	 * hdrId is written straight into the WHERE text, so it is expected to be a numeric id string.
	 */
	private JSONArray loadSODtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		// The getString indexes below follow this array's order one for one. Adding or removing a
		// name here means renumbering every index after it.
		String[] columns = { "line_no", "item_id", "location_id", "uom_id", "uom_rate", "price", "description", "del_date", "qty", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "foc_flag", "promo_uuid", "promo_qty", "promotion_hdr_id", "remark", "promo_uuid", "tax_group_id",  "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "tax_amt", "tax_local_amt", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "usernumber_01"};
		String selection = "hdr_id=" + hdrId;
		Cursor cursor = db.query("sales_odr_dtl", columns, selection, null, null, null, null);
		int rows = cursor.getCount();
		
		
		// moveToFirst positions the cursor on row 0 before the counted loop. Each pass, including
		// a skipped one, must end with moveToNext, or the same row would be read again.
		cursor.moveToFirst();
		for (int i = 0; i < rows; i++) {
			if (cursor.getString(0) != null) {
			    dtl = new JSONObject();
			    dtl.put("line_no", cursor.getString(0));
			    dtl.put("item_id", cursor.getString(1)); 
			    dtl.put("location_id", cursor.getString(2));
			    dtl.put("uom_id", cursor.getString(3));
			    dtl.put("uom_rate", cursor.getString(4)); 
			    dtl.put("price", cursor.getString(5));
			    dtl.put("description", cursor.getString(6));
			    dtl.put("del_date", cursor.getString(7));
			    dtl.put("qty", cursor.getString(8));
			    dtl.put("order_amt", cursor.getString(9));
			    dtl.put("net_amt", cursor.getString(10));
			    dtl.put("disc_amt", cursor.getString(11));
			    dtl.put("order_local_amt", cursor.getString(12));
			    dtl.put("net_local_amt", cursor.getString(13));
			    dtl.put("disc_local_amt", cursor.getString(14));
			    dtl.put("disc_percent_01", cursor.getString(15));
			    dtl.put("disc_percent_02", cursor.getString(16));
			    dtl.put("disc_percent_03", cursor.getString(17));
			    dtl.put("disc_percent_04", cursor.getString(18));
			    dtl.put("foc_flag", cursor.getString(19));
			    dtl.put("promo_uuid", cursor.getString(20));
			    dtl.put("promo_qty", cursor.getString(21));
			    dtl.put("promotion_hdr_id", cursor.getString(22));
			    dtl.put("remark", cursor.getString(23));
			    dtl.put("promo_uuid", cursor.getString(24));
			    dtl.put("tax_group_id", cursor.getString(25));
			    dtl.put("tax_id_01", cursor.getString(26));
			    dtl.put("tax_id_02", cursor.getString(27));
			    dtl.put("tax_id_03", cursor.getString(28));
			    dtl.put("tax_id_04", cursor.getString(29));
			    dtl.put("tax_percent_01", cursor.getString(30));
			    dtl.put("tax_percent_02", cursor.getString(31));
			    dtl.put("tax_percent_03", cursor.getString(32));
			    dtl.put("tax_percent_04", cursor.getString(33));
			    dtl.put("tax_amt", cursor.getString(34));
			    dtl.put("tax_local_amt", cursor.getString(35));
			    dtl.put("disc_percent_05", cursor.getString(36));
			    dtl.put("disc_percent_06", cursor.getString(37));
			    dtl.put("disc_percent_07", cursor.getString(38));
			    dtl.put("disc_percent_08", cursor.getString(39));
			    
			    dtl.put("usernumber_01", cursor.getString(40));
			    
			    table.put(dtl);
			}
			cursor.moveToNext();			
		}
		cursor.close();
		
		return table;
	}
	
	/**
	 * Builds the upload header for a sales order from sales_odr_hdr and nests its lines under
	 * DETAILS. Index 5 is the id column; the reads step from index 4 to 6, so the header id itself
	 * is not part of the JSON. Returns null for an unknown id.
	 */
	private JSONObject loadSOById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject hdr = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "order_type", "id", "doc_code", "doc_date", "ref_code", "description", "customer_id", "term_id", "term_code", "term_day", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "currency_id", "currency_rate", "order_amt", "net_amt", "disc_amt", "tax_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "tax_local_amt", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "remark_01", "remark_02"};
		// A header whose status is 5 is treated exactly like an unknown id and yields null.
		// getUploadData answers a null header by dropping the queue entry.
		String selection = "id=" + hdrId + " AND status != 5";
		Cursor cursor = db.query("sales_odr_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
		    hdr = new JSONObject();
		    hdr.put("company_id", cursor.getString(0));
		    hdr.put("division_id", cursor.getString(1));
		    hdr.put("project_id", cursor.getString(2));
		    hdr.put("salesman_id", cursor.getString(3));
		    hdr.put("order_type", cursor.getString(4));
		    hdr.put("doc_code", cursor.getString(6));
		    hdr.put("doc_date", cursor.getString(7));
		    hdr.put("ref_code", cursor.getString(8));
		    hdr.put("description", cursor.getString(9));
		    hdr.put("customer_id", cursor.getString(10));
		    hdr.put("term_id", cursor.getString(11));
		    hdr.put("term_code", cursor.getString(12));
		    hdr.put("term_day", cursor.getString(13));
		    hdr.put("branch_id", cursor.getString(14));
		    hdr.put("branch_code", cursor.getString(15));
		    hdr.put("area_id", cursor.getString(16));
		    hdr.put("area_code", cursor.getString(17));
		    hdr.put("del_address_01", cursor.getString(18));
		    hdr.put("del_address_02", cursor.getString(19));
		    hdr.put("del_address_03", cursor.getString(20));
		    hdr.put("del_address_04", cursor.getString(21));
		    hdr.put("del_attention", cursor.getString(22));
		    hdr.put("del_postcode", cursor.getString(23));
		    hdr.put("del_phone_01", cursor.getString(24));
		    hdr.put("del_phone_02", cursor.getString(25));
		    hdr.put("del_fax_01", cursor.getString(26));
		    hdr.put("del_fax_02", cursor.getString(27));
		    hdr.put("currency_id", cursor.getString(28));
		    hdr.put("currency_rate", cursor.getString(29));
		    hdr.put("order_amt", cursor.getString(30));
		    hdr.put("net_amt", cursor.getString(31));
		    hdr.put("disc_amt", cursor.getString(32));
		    hdr.put("tax_amt", cursor.getString(33));
		    hdr.put("order_local_amt", cursor.getString(34));
		    hdr.put("net_local_amt", cursor.getString(35));
		    hdr.put("disc_local_amt", cursor.getString(36));
		    hdr.put("tax_local_amt", cursor.getString(37));
		    hdr.put("tax_group_id", cursor.getString(38));
		    hdr.put("tax_id_01", cursor.getString(39));
		    hdr.put("tax_id_02", cursor.getString(40));
		    hdr.put("tax_id_03", cursor.getString(41));
		    hdr.put("tax_id_04", cursor.getString(42));
		    hdr.put("tax_percent_01", cursor.getString(43));
		    hdr.put("tax_percent_02", cursor.getString(44));
		    hdr.put("tax_percent_03", cursor.getString(45));
		    hdr.put("tax_percent_04", cursor.getString(46));
		    hdr.put("remark_01", cursor.getString(47));
		    hdr.put("remark_02", cursor.getString(48));
		    // DETAILS is always an array; an order with no lines sends an empty one.
		    hdr.put("DETAILS", loadSODtlById(hdrId));
		}
		cursor.close();
		
		return hdr;
	}
	
	/**
	 * Lists the do_inv_dtl lines of an IN, CS or DO document, one object per line keyed by column
	 * name. Lines with a null line_no are left out, and the cursor still advances past them.
	 */
	private JSONArray loadDOINDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "line_no", "item_id", "location_id", "shelf_id", "price", "uom_id", "uom_rate", "qty", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_date", "description", "promotion_hdr_id", "foc_flag", "promo_uuid", "promo_qty", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "tax_group_id", "batch_no", "expiry_date", "serial_no", "remark" };
		String selection = "hdr_id=" + hdrId;
		// Sorted by line_no ascending, so the array order follows the line numbering rather than
		// the storage order.
		Cursor cursor = db.query("do_inv_dtl", columns, selection, null, null, null, "line_no ASC");
		int rows = cursor.getCount();
		
		cursor.moveToFirst();
		for (int i = 0; i < rows; i++) {
			if (cursor.getString(0) != null) {
			    dtl = new JSONObject();
			    dtl.put("line_no", cursor.getString(0));
			    dtl.put("item_id", cursor.getString(1));
			    dtl.put("location_id", cursor.getString(2));
			    dtl.put("shelf_id", cursor.getString(3));
			    dtl.put("price", cursor.getString(4));
			    dtl.put("uom_id", cursor.getString(5));
			    dtl.put("uom_rate", cursor.getString(6));
			    dtl.put("qty", cursor.getString(7));
			    dtl.put("order_amt", cursor.getString(8));
			    dtl.put("net_amt", cursor.getString(9));
			    dtl.put("disc_amt", cursor.getString(10));
			    dtl.put("order_local_amt", cursor.getString(11));
			    dtl.put("net_local_amt", cursor.getString(12));
			    dtl.put("disc_local_amt", cursor.getString(13));
			    dtl.put("disc_percent_01", cursor.getString(14));
			    dtl.put("disc_percent_02", cursor.getString(15));
			    dtl.put("disc_percent_03", cursor.getString(16));
			    dtl.put("disc_percent_04", cursor.getString(17));
			    dtl.put("del_date", cursor.getString(18));
			    dtl.put("description", cursor.getString(19));
			    dtl.put("promotion_hdr_id", cursor.getString(20));
			    dtl.put("foc_flag", cursor.getString(21));
			    dtl.put("promo_uuid", cursor.getString(22));
			    dtl.put("promo_qty", cursor.getString(23));
			    dtl.put("disc_percent_05", cursor.getString(24));
			    dtl.put("disc_percent_06", cursor.getString(25));
			    dtl.put("disc_percent_07", cursor.getString(26));
			    dtl.put("disc_percent_08", cursor.getString(27));
			    dtl.put("tax_group_id", cursor.getString(28));
			    dtl.put("batch_no", cursor.getString(29));
			    dtl.put("expiry_date", cursor.getString(30));
			    dtl.put("serial_no", cursor.getString(31));
			    dtl.put("remark", cursor.getString(32));
			    
			    table.put(dtl);
			}			
			cursor.moveToNext();
		}
		cursor.close();
		
		return table;
	}

	/**
	 * Collects delivery_tracking rows linked through do_inv_hdr_id into an array of zero or one
	 * objects. The id ASC order decides which record counts as the first one. When that row's
	 * driver_name is null, the array stays empty even if later rows have one.
	 */
	private JSONArray loadDeliveryTracking(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "driver_name", "driver_name_01", "driver_name_02", "driver_name_03", "driver_name_04", "delivery_man_01", "delivery_man_02", "delivery_man_03", "delivery_man_04", "delivery_man_05", "transport_code", "reason_id", "shipment_created", "shipment_date", "status" };
		String selection = "do_inv_hdr_id=" + hdrId;
		Cursor cursor = db.query("delivery_tracking", columns, selection, null, null, null, "id ASC");
		
		// Only the first tracking record is sent
		if (cursor.moveToNext()) {
			if (cursor.getString(0) != null) {
			    dtl = new JSONObject();
			    dtl.put("driver_name", cursor.getString(0));
			    dtl.put("driver_name_01", cursor.getString(1));
			    dtl.put("driver_name_02", cursor.getString(2));
			    dtl.put("driver_name_03", cursor.getString(3));
			    dtl.put("driver_name_04", cursor.getString(4));
			    dtl.put("delivery_man_01", cursor.getString(5));
			    dtl.put("delivery_man_02", cursor.getString(6));
			    dtl.put("delivery_man_03", cursor.getString(7));
			    dtl.put("delivery_man_04", cursor.getString(8));
			    dtl.put("delivery_man_05", cursor.getString(9));
			    dtl.put("transport_code", cursor.getString(10));
			    dtl.put("reason_id", cursor.getString(11));
			    dtl.put("shipment_created", cursor.getString(12));
			    dtl.put("shipment_date", cursor.getString(13));
			    dtl.put("status", cursor.getString(14));
			    
			    table.put(dtl);
			}
			
		}
		cursor.close();
		
		return table;
	}

	/**
	 * Lists the do_inv_stk rows of the document, with hdrId bound as a parameter. mapToJson puts
	 * each selected column under its own name, so the JSON keys are exactly the columns array, id
	 * included.
	 */
	private JSONArray loadDOInvStkById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();

		String[] columns = { "id", "line_no", "location_id", "item_id", "unit_bal", "unit_qty", "qty", "uom_id", "uom_rate" };
		final QueryParams params = new QueryParams(hdrId);
		Cursor cursor = db.query("do_inv_stk", columns, "hdr_id= ?", params.toParams(), null, null, null);
		
		while (cursor.moveToNext()) {
		    table.put(mapToJson(columns, cursor));
		}
		cursor.close();
		
		return table;
	}
	
	/**
	 * Builds the header for document types IN, CS and DO from do_inv_hdr, copying every selected
	 * column by position. Returns null for an unknown id. Otherwise the header carries three
	 * nested arrays, DETAILS, DELIVERY and STOCKS, each loaded by its own query on the same hdrId.
	 */
	private JSONObject loadDOINById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject hdr = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "order_type", "sales_type", "do_code", "inv_code", "customer_id", "term_id", "term_code", "term_day", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_postcode", "del_attention", "del_fax_01", "del_fax_02", "del_phone_01", "del_phone_02", "bill_address_01", "bill_address_02", "bill_address_03", "bill_address_04", "bill_postcode", "bill_attention", "bill_fax_01", "bill_fax_02", "bill_phone_01", "bill_phone_02", "currency_id", "currency_rate", "doc_date", "order_amt", "net_amt", "disc_amt", "tax_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "tax_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "ref_code", "description", "due_date", "status", "remark_01", "remark_02", "userfield_01", "is_invoice_printed", "shipment_code", "shipment_date" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("do_inv_hdr", columns, selection, null, null, null, null);
		
		if (cursor.moveToFirst()) {
		    hdr = new JSONObject();
		    int cols = columns.length;
		    // i walks the names and j walks the cursor, and the two always advance together. This
		    // is the same as reading index i, so the array order alone decides which value goes
		    // under which key.
		    for (int i = 0, j = 0; i < cols; i++, j++) {
		    	hdr.put(columns[i], cursor.getString(j));
		    }
		    // DELIVERY holds at most one entry, and STOCKS binds hdrId as a parameter while the
		    // other two place it in the WHERE text.
		    hdr.put("DETAILS", loadDOINDtlById(hdrId));
		    hdr.put("DELIVERY", loadDeliveryTracking(hdrId));	
		    hdr.put("STOCKS", loadDOInvStkById(hdrId));	
		}
		cursor.close();
		
		return hdr;
	}
	
	/**
	 * Builds the IE header from goods_replacement_hdr, with its goods_replacement_dtl lines under
	 * DETAILS. Indexes are written by hand and must follow the columns array. The cursor is closed
	 * through closeCursors, which skips a cursor that is already closed.
	 */
	private JSONObject loadIEById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject existing_item = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "order_type", "doc_code", "customer_id", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "currency_id", "currency_rate", "doc_date", "order_local_amt", "net_local_amt", "tax_local_amt", "disc_local_amt", "order_amt", "net_amt", "disc_amt", "tax_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "ref_code", "description", "tax_percent_01", "remark_01", "remark_02", "is_printed", "userfield_01", "status" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("goods_replacement_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
			existing_item = new JSONObject();
		    existing_item.put("company_id", cursor.getString(0));
		    existing_item.put("division_id", cursor.getString(1));
		    existing_item.put("project_id", cursor.getString(2));
		    existing_item.put("salesman_id", cursor.getString(3));
		    existing_item.put("order_type", cursor.getString(4));
		    existing_item.put("doc_code", cursor.getString(5));
		    existing_item.put("customer_id", cursor.getString(6));
		    existing_item.put("branch_id", cursor.getString(7));
		    existing_item.put("branch_code", cursor.getString(8));
		    existing_item.put("area_id", cursor.getString(9));
		    existing_item.put("area_code", cursor.getString(10));
		    existing_item.put("del_address_01", cursor.getString(11));
		    existing_item.put("del_address_02", cursor.getString(12));
		    existing_item.put("del_address_03", cursor.getString(13));
		    existing_item.put("del_address_04", cursor.getString(14));
		    existing_item.put("del_attention", cursor.getString(15));
		    existing_item.put("del_postcode", cursor.getString(16));
		    existing_item.put("del_phone_01", cursor.getString(17));
		    existing_item.put("del_phone_02", cursor.getString(18));
		    existing_item.put("del_fax_01", cursor.getString(19));
		    existing_item.put("del_fax_02", cursor.getString(20));
		    existing_item.put("currency_id", cursor.getString(21));
		    existing_item.put("currency_rate", cursor.getString(22));
		    existing_item.put("doc_date", cursor.getString(23));
		    existing_item.put("order_local_amt", cursor.getString(24));
		    existing_item.put("net_local_amt", cursor.getString(25));
		    existing_item.put("tax_local_amt", cursor.getString(26));
		    existing_item.put("disc_local_amt", cursor.getString(27));
		    existing_item.put("order_amt", cursor.getString(28));
		    existing_item.put("net_amt", cursor.getString(29));
		    existing_item.put("disc_amt", cursor.getString(30));
		    existing_item.put("tax_amt", cursor.getString(31));
		    existing_item.put("disc_percent_01", cursor.getString(32));
		    existing_item.put("disc_percent_02", cursor.getString(33));
		    existing_item.put("disc_percent_03", cursor.getString(34));
		    existing_item.put("disc_percent_04", cursor.getString(35));
		    existing_item.put("ref_code", cursor.getString(36));
		    existing_item.put("description", cursor.getString(37));
		    existing_item.put("tax_percent_01", cursor.getString(38));
		    existing_item.put("remark_01", cursor.getString(39));
		    existing_item.put("remark_02", cursor.getString(40));
		    // is_printed is not sent raw: isPrinted maps null or 0 to the string 0, and any other
		    // stored value to 1.
		    existing_item.put("is_printed", isPrinted(cursor.getString(41)));
		    existing_item.put("userfield_01", cursor.getString(42));
		    existing_item.put("status", cursor.getString(43));
		    existing_item.put("DETAILS", loadIEDtlById(hdrId));
		}
		closeCursors(cursor);
		
		return existing_item;
	}
	
	/**
	 * Has no db null check of its own. It relies on loadIEById, its only caller, having checked
	 * already.
	 */
	private JSONArray loadIEDtlById(String hdrId) throws JSONException {
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "id", "line_no", "item_id", "price", "uom_id",	"uom_rate", "qty", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_date", "description", "remark", "reason_id", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "tax_amt", "tax_local_amt", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "disc_percent_09", "disc_percent_10", "disc_percent_11", "disc_percent_12", "userfield_01", "location_id", "batch_no" };
		String selection = "hdr_id=" + hdrId;
		Cursor cursor = db.query("goods_replacement_dtl", columns, selection, null, null, null, null);
		
		while (cursor.moveToNext()) {
			dtl = new JSONObject();
		    int j = 0;
		    // The extra increment steps over the id column at index 0, so line_no is read from
		    // index 1 and each later j++ lines up with the next name in columns; for example,
		    // item_id comes from index 2. The id value is not sent.
		    j++; 
		    dtl.put("line_no", cursor.getString(j++));
		    dtl.put("item_id", cursor.getString(j++));
		    dtl.put("price", cursor.getString(j++));
		    dtl.put("uom_id", cursor.getString(j++));
		    dtl.put("uom_rate", cursor.getString(j++));
		    dtl.put("qty", cursor.getString(j++));
		    dtl.put("order_amt", cursor.getString(j++));
		    dtl.put("net_amt", cursor.getString(j++));
		    dtl.put("disc_amt", cursor.getString(j++));
		    dtl.put("order_local_amt", cursor.getString(j++));
		    dtl.put("net_local_amt", cursor.getString(j++));
		    dtl.put("disc_local_amt", cursor.getString(j++));
		    dtl.put("disc_percent_01", cursor.getString(j++));
		    dtl.put("disc_percent_02", cursor.getString(j++));
		    dtl.put("disc_percent_03", cursor.getString(j++));
		    dtl.put("disc_percent_04", cursor.getString(j++));
		    dtl.put("del_date", cursor.getString(j++));
		    dtl.put("description", cursor.getString(j++));
		    dtl.put("remark", cursor.getString(j++));
		    dtl.put("reason_id", cursor.getString(j++));
		    dtl.put("tax_group_id", cursor.getString(j++));
		    dtl.put("tax_id_01", cursor.getString(j++));
		    dtl.put("tax_id_02", cursor.getString(j++));
		    dtl.put("tax_id_03", cursor.getString(j++));
		    dtl.put("tax_id_04", cursor.getString(j++));
		    dtl.put("tax_percent_01", cursor.getString(j++));
		    dtl.put("tax_percent_02", cursor.getString(j++));
		    dtl.put("tax_percent_03", cursor.getString(j++));
		    dtl.put("tax_percent_04", cursor.getString(j++));
		    dtl.put("tax_amt", cursor.getString(j++));
		    dtl.put("tax_local_amt", cursor.getString(j++));
		    dtl.put("disc_percent_05", cursor.getString(j++));
		    dtl.put("disc_percent_06", cursor.getString(j++));
		    dtl.put("disc_percent_07", cursor.getString(j++));
		    dtl.put("disc_percent_08", cursor.getString(j++));
		    dtl.put("disc_percent_09", cursor.getString(j++));
		    dtl.put("disc_percent_10", cursor.getString(j++));
		    dtl.put("disc_percent_11", cursor.getString(j++));
		    dtl.put("disc_percent_12", cursor.getString(j++));
		    dtl.put("userfield_01", cursor.getString(j++));
		    dtl.put("location_id", cursor.getString(j++));
		    dtl.put("batch_no", cursor.getString(j++));
		    table.put(dtl);
		}
		closeCursors(cursor);
		
		return table;
	}

	/**
	 * Same header layout as loadIEById, read from sales_ret_hdr, with lines under DETAILS. It also
	 * looks up doc_hdr_field for this table and id. The result is added as FIELD only when such a
	 * row exists, so otherwise the key is absent.
	 */
	private JSONObject loadSRById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject existing_item = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "order_type", "doc_code", "customer_id", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "currency_id", "currency_rate", "doc_date", "order_local_amt", "net_local_amt", "tax_local_amt", "disc_local_amt", "order_amt", "net_amt", "disc_amt", "tax_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "ref_code", "description", "tax_percent_01", "remark_01", "remark_02", "is_printed", "userfield_01", "status" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("sales_ret_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
			existing_item = new JSONObject();
		    existing_item.put("company_id", cursor.getString(0));
		    existing_item.put("division_id", cursor.getString(1));
		    existing_item.put("project_id", cursor.getString(2));
		    existing_item.put("salesman_id", cursor.getString(3));
		    existing_item.put("order_type", cursor.getString(4));
		    existing_item.put("doc_code", cursor.getString(5));
		    existing_item.put("customer_id", cursor.getString(6));
		    existing_item.put("branch_id", cursor.getString(7));
		    existing_item.put("branch_code", cursor.getString(8));
		    existing_item.put("area_id", cursor.getString(9));
		    existing_item.put("area_code", cursor.getString(10));
		    existing_item.put("del_address_01", cursor.getString(11));
		    existing_item.put("del_address_02", cursor.getString(12));
		    existing_item.put("del_address_03", cursor.getString(13));
		    existing_item.put("del_address_04", cursor.getString(14));
		    existing_item.put("del_attention", cursor.getString(15));
		    existing_item.put("del_postcode", cursor.getString(16));
		    existing_item.put("del_phone_01", cursor.getString(17));
		    existing_item.put("del_phone_02", cursor.getString(18));
		    existing_item.put("del_fax_01", cursor.getString(19));
		    existing_item.put("del_fax_02", cursor.getString(20));
		    existing_item.put("currency_id", cursor.getString(21));
		    existing_item.put("currency_rate", cursor.getString(22));
		    existing_item.put("doc_date", cursor.getString(23));
		    existing_item.put("order_local_amt", cursor.getString(24));
		    existing_item.put("net_local_amt", cursor.getString(25));
		    existing_item.put("tax_local_amt", cursor.getString(26));
		    existing_item.put("disc_local_amt", cursor.getString(27));
		    existing_item.put("order_amt", cursor.getString(28));
		    existing_item.put("net_amt", cursor.getString(29));
		    existing_item.put("disc_amt", cursor.getString(30));
		    existing_item.put("tax_amt", cursor.getString(31));
		    existing_item.put("disc_percent_01", cursor.getString(32));
		    existing_item.put("disc_percent_02", cursor.getString(33));
		    existing_item.put("disc_percent_03", cursor.getString(34));
		    existing_item.put("disc_percent_04", cursor.getString(35));
		    existing_item.put("ref_code", cursor.getString(36));
		    existing_item.put("description", cursor.getString(37));
		    existing_item.put("tax_percent_01", cursor.getString(38));
		    existing_item.put("remark_01", cursor.getString(39));
		    existing_item.put("remark_02", cursor.getString(40));
		    existing_item.put("is_printed", isPrinted(cursor.getString(41)));
		    existing_item.put("userfield_01", cursor.getString(42));
		    existing_item.put("status", cursor.getString(43));
		    existing_item.put("DETAILS", loadSRDetailsById(hdrId));
		    JSONObject docHdrField = loadDocHdrFields("sales_ret_hdr", hdrId);
		    if (docHdrField != null) {
		    	existing_item.put("FIELD", docHdrField);
		    }
		}
		closeCursors(cursor);
		
		return existing_item;
	}
	
	/**
	 * Lists the sales_ret_dtl lines of one return. Each row id is read first into a local variable
	 * rather than into the JSON, and is used only to fetch that line's photos. Like loadIEDtlById,
	 * it has no db null check and trusts its caller.
	 */
	private JSONArray loadSRDetailsById(String hdrId) throws JSONException {
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "id", "line_no", "item_id", "price", "uom_id",	"uom_rate", "qty", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_date", "description", "remark", "reason_id", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "tax_amt", "tax_local_amt", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "disc_percent_09", "disc_percent_10", "disc_percent_11", "disc_percent_12", "userfield_01", "location_id", "batch_no", "serial_no", "expiry_date" };
		String selection = "hdr_id=" + hdrId;
		Cursor cursor = db.query("sales_ret_dtl", columns, selection, null, null, null, null);
		while (cursor.moveToNext()) {
			dtl = new JSONObject();
		    int j = 0;
		    String id = cursor.getString(j++);
		    dtl.put("line_no", cursor.getString(j++));
		    dtl.put("item_id", cursor.getString(j++));
		    dtl.put("price", cursor.getString(j++));
		    dtl.put("uom_id", cursor.getString(j++));
		    dtl.put("uom_rate", cursor.getString(j++));
		    dtl.put("qty", cursor.getString(j++));
		    dtl.put("order_amt", cursor.getString(j++));
		    dtl.put("net_amt", cursor.getString(j++));
		    dtl.put("disc_amt", cursor.getString(j++));
		    dtl.put("order_local_amt", cursor.getString(j++));
		    dtl.put("net_local_amt", cursor.getString(j++));
		    dtl.put("disc_local_amt", cursor.getString(j++));
		    dtl.put("disc_percent_01", cursor.getString(j++));
		    dtl.put("disc_percent_02", cursor.getString(j++));
		    dtl.put("disc_percent_03", cursor.getString(j++));
		    dtl.put("disc_percent_04", cursor.getString(j++));
		    dtl.put("del_date", cursor.getString(j++));
		    dtl.put("description", cursor.getString(j++));
		    dtl.put("remark", cursor.getString(j++));
		    dtl.put("reason_id", cursor.getString(j++));
		    dtl.put("tax_group_id", cursor.getString(j++));
		    dtl.put("tax_id_01", cursor.getString(j++));
		    dtl.put("tax_id_02", cursor.getString(j++));
		    dtl.put("tax_id_03", cursor.getString(j++));
		    dtl.put("tax_id_04", cursor.getString(j++));
		    dtl.put("tax_percent_01", cursor.getString(j++));
		    dtl.put("tax_percent_02", cursor.getString(j++));
		    dtl.put("tax_percent_03", cursor.getString(j++));
		    dtl.put("tax_percent_04", cursor.getString(j++));
		    dtl.put("tax_amt", cursor.getString(j++));
		    dtl.put("tax_local_amt", cursor.getString(j++));
		    dtl.put("disc_percent_05", cursor.getString(j++));
		    dtl.put("disc_percent_06", cursor.getString(j++));
		    dtl.put("disc_percent_07", cursor.getString(j++));
		    dtl.put("disc_percent_08", cursor.getString(j++));
		    dtl.put("disc_percent_09", cursor.getString(j++));
		    dtl.put("disc_percent_10", cursor.getString(j++));
		    dtl.put("disc_percent_11", cursor.getString(j++));
		    dtl.put("disc_percent_12", cursor.getString(j++));
		    dtl.put("userfield_01", cursor.getString(j++));
		    dtl.put("location_id", cursor.getString(j++));
		    dtl.put("batch_no", cursor.getString(j++));
		    // IMAGES uses the row id read at index 0, not line_no, because sales_ret_image rows
		    // point at their line through dtl_id.
		    dtl.put("IMAGES", loadSRImage(id));
		    table.put(dtl);
		}
		closeCursors(cursor);
		
		return table;
	}
	
	/**
	 * Finds the doc_hdr_field row whose table_name equals the source table and whose doc_id equals
	 * the header id, with both values bound as parameters. It returns that row's user text and
	 * user field columns keyed by name, or null when no such row exists.
	 */
	private JSONObject loadDocHdrFields(String tableName, String hdrId) throws JSONException {
		final String[] columns = new String[] {
			"table_name",
			"usertext_01", 
			"usertext_02",
			"usertext_03",
			"usertext_04",
			"usertext_05",
			"usertext_06",
			"usertext_07",
			"usertext_08",
			"usertext_09",
			"usertext_10",
			"userfield_01",
			"userfield_02",
			"userfield_03",
			"userfield_04",
			"userfield_05",
			"userfield_06",
			"userfield_07",
			"userfield_08",
			"userfield_09",
			"userfield_10",
		};
		final String selection = "table_name = ? AND doc_id = ?";
		final QueryParams params = new QueryParams(tableName, hdrId);
		final String tableName_ = "doc_hdr_field";
		
		// loadModel keeps only the first matching row and closes its own cursor, so duplicate
		// field rows for one document are not merged.
		return loadModel(tableName_, columns, selection, params.toParams());
	}
	
	/**
	 * Returns the picture and thumbnail of every sales_ret_image row attached to one return line
	 * through dtl_id. The array is empty when the line has no photos.
	 */
	private JSONArray loadSRImage(String dtlId) throws JSONException {
		String[] columns = { "picture", "thumbnail" };
		String selection = "dtl_id=" + dtlId;
		Cursor mCursor = db.query("sales_ret_image", columns, selection, null, null, null, null);
		JSONArray images = new JSONArray();
		JSONObject image;
		
		
		while (mCursor.moveToNext()) {
			image = new JSONObject();
			int i = 0;
			
			image.put("picture", mCursor.getString(i++));
			image.put("thumbnail", mCursor.getString(i++));
			images.put(image);
		}		
		closeCursors(mCursor);
		
		return images;
	}
	

	/**
	 * Builds the CN header from rr_cn_hdr, copying every selected column by position, then nests
	 * its rr_cn_dtl lines as DETAILS. Returns null when no header matches.
	 */
	private JSONObject loadCNById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject existing_item = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "rr_code", "cn_code", "customer_id", "branch_id", "branch_code", "area_id", "area_code", "term_id", "term_code", "term_day", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "bill_address_01", "bill_address_02", "bill_address_03", "bill_address_04", "bill_attention", "bill_postcode", "bill_phone_01", "bill_phone_02", "bill_fax_01", "bill_fax_02", "currency_id", "currency_rate", "doc_date", "order_local_amt", "net_local_amt", "tax_local_amt", "disc_local_amt", "order_amt", "net_amt", "disc_amt", "tax_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "ref_code", "description", "tax_percent_01", "remark_01", "remark_02", "status", "is_printed", "is_cn_printed", "userfield_01" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("rr_cn_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
			existing_item = new JSONObject();
			int cols = columns.length;
		    for (int i = 0, j = 0; i < cols; i++, j++) {
		    	existing_item.put(columns[i], cursor.getString(j));
		    }
		    existing_item.put("DETAILS", loadCNDtlById(hdrId));
		}
		cursor.close();
		
		return existing_item;
	}
	
	/**
	 * Lists the rr_cn_dtl lines with hdrId bound as a parameter. Every selected column, including
	 * location_id and userfield_01, is copied under its own name.
	 */
	private JSONArray loadCNDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
	
		String[] columns = { "line_no", "item_id", "batch_no", "serial_no", "expiry_date", "price", "uom_id", "uom_rate", "qty", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_date", "description", "remark", "reason_id", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "tax_amt", "tax_local_amt", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "userfield_01", "location_id" };
		
		final QueryParams params = new QueryParams(hdrId);
		Cursor cursor = db.query("rr_cn_dtl", columns, "hdr_id = ?", params.toParams(), null, null, null);
		
		while (cursor.moveToNext()) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
		    for (int i = 0, j = 0; i < cols; i++, j++) {
		    	dtl.put(columns[i], cursor.getString(j));
		    }
		    table.put(dtl);
		}
		cursor.close();
	
		return table;
	}
	
	/*
	 * Customer Payment
	 */
	private JSONObject loadREById(String hdrId) throws JSONException {
		// Builds the RE header from debtor_payment_hdr, copying every selected column by position.
		// It then nests three arrays: the debtor_payment_ref rows as DETAILS, the
		// debtor_payment_image attachments as IMAGES, and the mobile_print_hist entries for doc
		// type RE as PRINT. Returns null for an unknown id.
		if ( db == null ) { return null; } 
		JSONObject hdr = null;
		String[] columns = {"company_id", "project_id", "division_id", "salesman_id", "doc_code", "customer_id", "currency_id", "currency_rate", "doc_date", "payment_amt", "payment_local_amt", "balance_amt", "balance_local_amt", "bank_charge_amt", "description", "cheque_no", "payment_type", "payment_method_id", "net_payment_amt", "remark", "status", "ref_no_02", "user_field_01", "user_field_02", "user_field_03", "cheque_date", "userdate_01", "useryesno_01", "usernumber_01", "is_printed", "dn_refs" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("debtor_payment_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
		    hdr = new JSONObject();
		    int cols = columns.length;
		    for (int i = 0, j = 0; i < cols; i++, j++) {
		    	hdr.put(columns[i], cursor.getString(j));
		    }
		    hdr.put("DETAILS", loadREDtlById(hdrId));
		    hdr.put("IMAGES", loadREImagesById(hdrId));	
		    hdr.put("PRINT", loadREPrintById(hdrId));	
		}
		cursor.close();
		
		return hdr;
	}

	private JSONArray loadREDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "doc_id", "doc_type", "ko_amt", "ko_local_amt", "sign" };
		Cursor cursor = db.query("debtor_payment_ref", columns, "hdr_id = " + hdrId, null, null, null, null);
		
		while (cursor.moveToNext()) {
			dtl = new JSONObject();
		    dtl.put("doc_id", cursor.getString(0));
		    dtl.put("doc_type", cursor.getString(1));
		    dtl.put("ko_amt", cursor.getString(2));
		    dtl.put("ko_local_amt", cursor.getString(3));
		    dtl.put("sign", cursor.getString(4));
		    table.put(dtl);
		}
		cursor.close();
		
		return table;
	}
	
	/**
	 * Collects the attachment type, thumbnail, picture and remark of each debtor_payment_image row
	 * whose hdr_id matches, as one object per row.
	 */
	private JSONArray loadREImagesById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "attachment_type", "thumbnail", "picture", "remark" };
		Cursor cursor = db.query("debtor_payment_image", columns, "hdr_id = " + hdrId, null, null, null, null);
		
		while (cursor.moveToNext()) {
			dtl = new JSONObject();
		    dtl.put("attachment_type", cursor.getString(0));
		    dtl.put("thumbnail", cursor.getString(1));
		    dtl.put("picture", cursor.getString(2));
		    dtl.put("remark", cursor.getString(3));
		    table.put(dtl);
		}
		
		return table;
	}
	
	/**
	 * Reads the mobile_print_hist entries whose doc_id is this header and whose doc_type is the
	 * literal RE, with both values bound. Fixing the doc_type keeps out print history of other
	 * types that happens to share the same numeric id.
	 */
	private JSONArray loadREPrintById(String hdrId) throws JSONException {
		final String[] columns = new String[] {"doc_type", "doc_id", "type", "print_date"};
		final String selection = "doc_id = ? AND doc_type = ?";
		final QueryParams params = new QueryParams(hdrId, "RE");
		final String tableName = "mobile_print_hist";
		
		return loadJsonArray(tableName, columns, selection, params);
	}

	/**
	 * Turns every matching row into a JSON object, with each listed column read as text under its
	 * own name in the order given. params is converted through toParams into the bound selection
	 * arguments. Returns an empty array when nothing matches, and null only when db is null.
	 */
	private JSONArray loadJsonArray(String tableName, String[] columns, String selection, QueryParams params) throws JSONException {
		if (db == null) {return null;}
		JSONArray arr = new JSONArray();
		Cursor mCursor = db.query(tableName, columns, selection, params.toParams(), null, null, null);
		while (mCursor.moveToNext()) {
			JSONObject obj = new JSONObject();
			int i = 0;
			for (String col : columns) {
				obj.put(col, mCursor.getString(i++));
			}

			arr.put(obj);
		}

		return arr;
	}
	
	/**
	 * Builds the GEO record from location_check_in by id, copying every selected column by
	 * position. It then adds both photos and the check_in_image rows under IMAGES. Returns null
	 * for an unknown id.
	 */
	private JSONObject loadGEOById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject existing_item = null;
		String[] columns = { "salesman_id", "division_id", "customer_id", "salesman_id", "branch_id", "branch_code", "area_id", "area_code", "lat", "lng", "checkin_date", "checkout_date", "checkout_lat", "checkout_lng", "reason_id", "temp_cust_name", "temp_cust_address_01", "temp_cust_address_02", "temp_cust_address_03", "temp_cust_address_04", "userfield_01", "remark", "sync_id" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("location_check_in", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
			existing_item = new JSONObject();
			int cols = columns.length;
		    for (int i = 0, j = 0; i < cols; i++, j++) {
		    	existing_item.put(columns[i], cursor.getString(j));
		    }
		    
		    // A null branch_id in the table never reaches the JSON, because JSONObject.put removes
		    // a key given null. optString then returns an empty string, and the record is sent
		    // with branch_id 0 instead. A stored value such as 7 is left as it is.
		    String branch_id = existing_item.optString("branch_id");
		    if (branch_id.isEmpty() || "".equalsIgnoreCase(branch_id)) {
			     existing_item.put("branch_id", "0");
		    }
		    // The two photos come from separate queries on location_check_in by the same id, not
		    // from the columns copied above.
		    existing_item.put("checkin_photo", getGEOCheckInImage(hdrId));	
		    existing_item.put("checkout_photo", getGEOCheckOutImage(hdrId));	
		    existing_item.put("IMAGES", loadGEOImagesById(hdrId));	
		}
		cursor.close();
		
		return existing_item;
	}
	
	/**
	 * Type 1 reads the checkin_photo column of the same location_check_in row.
	 */
	private String getGEOCheckInImage(String hdrId) {
		return getGEOCheckInImage(hdrId, 1);
	}

	/**
	 * Passes type 2, which the shared method below reads from checkout_photo.
	 */
	private String getGEOCheckOutImage(String hdrId) {
		return getGEOCheckInImage(hdrId, 2);
	}
	
	/**
	 * Any type other than 1 reads checkout_photo. Returns null when no row has this id or when the
	 * photo column is null.
	 */
	private String getGEOCheckInImage(String hdrId, int type) {
		if ( db == null ) { return null; } 
		String photo = null;
		
		String[] columns = type == 1 ? new String[] { "checkin_photo" } : new String[] { "checkout_photo" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("location_check_in", columns, selection, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			photo = cursor.getString(0);
		}
		cursor.close();
		
		return photo;
	}
	
	/**
	 * Lists the check_in_image rows whose check_in_id is this record's id, one object each with
	 * remark, type, thumbnail, picture and userfield_01.
	 */
	private JSONArray loadGEOImagesById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		
		String[] columns = { "remark", "type", "thumbnail", "picture", "userfield_01" };
		Cursor cursor = db.query("check_in_image", columns, "check_in_id=" + hdrId, null, null, null, null);
		JSONArray images = new JSONArray();
		
		while (cursor.moveToNext()) {
			JSONObject image = new JSONObject();
			int i = 0;
			image.put("remark", cursor.getString(i++));
			image.put("type", cursor.getString(i++));
			image.put("thumbnail", cursor.getString(i++));
			image.put("picture", cursor.getString(i++));
			image.put("userfield_01", cursor.getString(i++));
			
			images.put(image);
		}
		cursor.close();
		
		return images;
	}

	/**
	 * Builds the CC header from call_card_hdr and nests its lines under DETAILS. The indexes are
	 * written by hand and follow the columns array, ending with location_check_in_id at index 58.
	 * Returns null for an unknown id.
	 */
	private JSONObject loadCCById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONObject existing_item = null;
		String[] columns = { "company_id", "division_id", "project_id", "salesman_id", "order_type", "doc_code", "doc_date", "ref_code", "description", "customer_id", "term_id", "term_code", "term_day", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "currency_id", "currency_rate", "order_amt", "net_amt", "disc_amt", "tax_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "tax_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "remark_01", "remark_02", "useryesno_02", "status", "updated", "userfield_01", "userfield_02", "userdate_01","location_check_in_id" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("call_card_hdr", columns, selection, null, null, null, null);
		if (cursor.moveToFirst()) {
		    existing_item = new JSONObject();
		    existing_item.put("company_id", cursor.getString(0));
		    existing_item.put("division_id", cursor.getString(1));
		    existing_item.put("project_id", cursor.getString(2));
		    existing_item.put("salesman_id", cursor.getString(3));
		    existing_item.put("order_type", cursor.getString(4));
		    existing_item.put("doc_code", cursor.getString(5));
		    existing_item.put("doc_date", cursor.getString(6));
		    existing_item.put("ref_code", cursor.getString(7));
		    existing_item.put("description", cursor.getString(8));
		    existing_item.put("customer_id", cursor.getString(9));
		    existing_item.put("term_id", cursor.getString(10));
		    existing_item.put("term_code", cursor.getString(11));
		    existing_item.put("term_day", cursor.getString(12));
		    existing_item.put("branch_id", cursor.getString(13));
		    existing_item.put("branch_code", cursor.getString(14));
		    existing_item.put("area_id", cursor.getString(15));
		    existing_item.put("area_code", cursor.getString(16));
		    existing_item.put("del_address_01", cursor.getString(17));
		    existing_item.put("del_address_02", cursor.getString(18));
		    existing_item.put("del_address_03", cursor.getString(19));
		    existing_item.put("del_address_04", cursor.getString(20));
		    existing_item.put("del_attention", cursor.getString(21));
		    existing_item.put("del_postcode", cursor.getString(22));
		    existing_item.put("del_phone_01", cursor.getString(23));
		    existing_item.put("del_phone_02", cursor.getString(24));
		    existing_item.put("del_fax_01", cursor.getString(25));
		    existing_item.put("del_fax_02", cursor.getString(26));
		    existing_item.put("currency_id", cursor.getString(27));
		    existing_item.put("currency_rate", cursor.getString(28));
		    existing_item.put("order_amt", cursor.getString(29));
		    existing_item.put("net_amt", cursor.getString(30));
		    existing_item.put("disc_amt", cursor.getString(31));
		    existing_item.put("tax_amt", cursor.getString(32));
		    existing_item.put("order_local_amt", cursor.getString(33));
		    existing_item.put("net_local_amt", cursor.getString(34));
		    existing_item.put("disc_local_amt", cursor.getString(35));
		    existing_item.put("tax_local_amt", cursor.getString(36));
		    existing_item.put("disc_percent_01", cursor.getString(37));
		    existing_item.put("disc_percent_02", cursor.getString(38));
		    existing_item.put("disc_percent_03", cursor.getString(39));
		    existing_item.put("disc_percent_04", cursor.getString(40));
		    existing_item.put("tax_group_id", cursor.getString(41));
		    existing_item.put("tax_id_01", cursor.getString(42));
		    existing_item.put("tax_id_02", cursor.getString(43));
		    existing_item.put("tax_id_03", cursor.getString(44));
		    existing_item.put("tax_id_04", cursor.getString(45));
		    existing_item.put("tax_percent_01", cursor.getString(46));
		    existing_item.put("tax_percent_02", cursor.getString(47));
		    existing_item.put("tax_percent_03", cursor.getString(48));
		    existing_item.put("tax_percent_04", cursor.getString(49));
		    existing_item.put("remark_01", cursor.getString(50));
		    existing_item.put("remark_02", cursor.getString(51));
		    existing_item.put("useryesno_02", cursor.getString(52));
		    existing_item.put("status", cursor.getString(53));
		    existing_item.put("updated", cursor.getString(54));
		    existing_item.put("userfield_01", cursor.getString(55));
		    existing_item.put("userfield_02", cursor.getString(56));
		    existing_item.put("userdate_01", cursor.getString(57));
		    existing_item.put("location_check_in_id", cursor.getString(58));
		    
		    existing_item.put("DETAILS", loadCCDtlById(hdrId));
		}
		cursor.close();
		return existing_item;
	}

	/**
	 * Lists the call_card_dtl lines of a call card in line_no order. Besides plain copies, it
	 * applies two rewrites. A foc_flag of 2 blanks promo_uuid and sets order_qty to -1, and empty
	 * loose and case quantities get a placeholder value.
	 */
	private JSONArray loadCCDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "line_no", "item_id", "location_id", "uom_id", "uom_rate", "price", "description", "del_date", "order_amt", "net_amt", "disc_amt", "order_local_amt", "net_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "foc_flag", "promo_uuid", "promo_qty", "promotion_hdr_id", "remark", "promo_uuid", "promotion_dtl_id", "balance_qty", "order_qty", "loose_balance_qty", "loose_order_qty", "loose_shelf_qty", "loose_price", "loose_uom_id", "loose_uom_rate", "case_balance_qty", "case_order_qty", "case_shelf_qty", "case_price", "case_uom_id", "case_uom_rate", "tax_group_id", "tax_amt", "tax_local_amt", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "batch_no", "expiry_date", "serial_no" };
		String selection = "hdr_id=" + hdrId;
		Cursor cursor = db.query("call_card_dtl", columns, selection, null, null, null, "line_no ASC");
		int rows = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < rows; i++) {
			// A row with a null line_no is skipped, but the cursor still advances at the bottom of
			// the loop.
			if (cursor.getString(0) != null) {
			    dtl = new JSONObject();
			    
			    dtl.put("line_no", cursor.getString(0));
			    dtl.put("item_id", cursor.getString(1));
			    dtl.put("location_id", cursor.getString(2));
			    dtl.put("uom_id", cursor.getString(3));
			    dtl.put("uom_rate", cursor.getString(4));
			    dtl.put("price", cursor.getString(5));
			    dtl.put("description", cursor.getString(6));
			    dtl.put("del_date", cursor.getString(7));
			    dtl.put("order_amt", cursor.getString(8));
			    dtl.put("net_amt", cursor.getString(9));
			    dtl.put("disc_amt", cursor.getString(10));
			    dtl.put("order_local_amt", cursor.getString(11));
			    dtl.put("net_local_amt", cursor.getString(12));
			    dtl.put("disc_local_amt", cursor.getString(13));
			    dtl.put("disc_percent_01", cursor.getString(14));
			    dtl.put("disc_percent_02", cursor.getString(15));
			    dtl.put("disc_percent_03", cursor.getString(16));
			    dtl.put("disc_percent_04", cursor.getString(17));
			    dtl.put("disc_percent_05", cursor.getString(18));
			    dtl.put("disc_percent_06", cursor.getString(19));
			    dtl.put("disc_percent_07", cursor.getString(20));
			    dtl.put("disc_percent_08", cursor.getString(21));
			    String focFlag = cursor.getString(22);
			    dtl.put("foc_flag", focFlag);
			    dtl.put("promo_uuid", cursor.getString(23));
			    dtl.put("promo_qty", cursor.getString(24));
			    dtl.put("promotion_hdr_id", cursor.getString(25));
			    dtl.put("remark", cursor.getString(26));
			    dtl.put("promo_uuid", cursor.getString(27));
			    dtl.put("promotion_dtl_id", cursor.getString(28));
			    dtl.put("balance_qty", cursor.getString(29));
			    dtl.put("order_qty", cursor.getString(30));
			    
			    // This check runs after promo_uuid and order_qty were put, so it overwrites them.
			    // With foc_flag 2, the line goes out with an empty promo_uuid and an order_qty of
			    // -1, whatever the table holds. Moving the check above those puts would undo this.
			    if (focFlag != null && !focFlag.isEmpty() && focFlag.equals("2")) {
			    	dtl.put("promo_uuid", "");
			    	dtl.put("order_qty", "-1");
			    }
			    
			    // Each of the six loose and case quantities is sent as the string -1 when it is
			    // null or empty, so the key is always present, while a stored 0 is sent as 0. For
			    // example, a row with loose_shelf_qty null and case_shelf_qty 3 sends -1 and 3.
			    String loose_balance_qty = cursor.getString(31);
				if (loose_balance_qty != null && !loose_balance_qty.isEmpty()) {
					dtl.put("loose_balance_qty", loose_balance_qty);
				}else{
					dtl.put("loose_balance_qty", "-1");
				}
				
			    String loose_order_qty = cursor.getString(32);
				if (loose_order_qty != null && !loose_order_qty.isEmpty()) {
					dtl.put("loose_order_qty", loose_order_qty);
				}else{
					dtl.put("loose_order_qty", "-1");
				}
				
				String loose_shelf_qty = cursor.getString(33);
				if (loose_shelf_qty != null && !loose_shelf_qty.isEmpty()) {
					dtl.put("loose_shelf_qty", loose_shelf_qty);
				}else{
					dtl.put("loose_shelf_qty", "-1");
				}
				
			    dtl.put("loose_price", cursor.getString(34));
			    dtl.put("loose_uom_id", cursor.getString(35));
			    dtl.put("loose_uom_rate", cursor.getString(36));
			    
			    
			    String case_balance_qty = cursor.getString(37);
				if (case_balance_qty != null && !case_balance_qty.isEmpty()) {
					dtl.put("case_balance_qty", case_balance_qty);
				}else{
					dtl.put("case_balance_qty", "-1");
				}
				
			    String case_order_qty = cursor.getString(38);
				if (case_order_qty != null && !case_order_qty.isEmpty()) {
					dtl.put("case_order_qty", case_order_qty);
				}else{
					dtl.put("case_order_qty", "-1");
				}
				
				String case_shelf_qty = cursor.getString(39);
				if (case_shelf_qty != null && !case_shelf_qty.isEmpty()) {
					dtl.put("case_shelf_qty", case_shelf_qty);
				}else{
					dtl.put("case_shelf_qty", "-1");
				}
			    
			    dtl.put("case_price", cursor.getString(40));
			    dtl.put("case_uom_id", cursor.getString(41));
			    dtl.put("case_uom_rate", cursor.getString(42));
			    dtl.put("tax_group_id", cursor.getString(43));
			    dtl.put("tax_amt", cursor.getString(44));
			    dtl.put("tax_local_amt", cursor.getString(45));
			    dtl.put("tax_id_01", cursor.getString(46));
			    dtl.put("tax_id_02", cursor.getString(47));
			    dtl.put("tax_id_03", cursor.getString(48));
			    dtl.put("tax_id_04", cursor.getString(49));
			    dtl.put("tax_percent_01", cursor.getString(50));
			    dtl.put("tax_percent_02", cursor.getString(51));
			    dtl.put("tax_percent_03", cursor.getString(52));
			    dtl.put("tax_percent_04", cursor.getString(53));
			    dtl.put("batch_no", cursor.getString(54));
			    dtl.put("expiry_date", cursor.getString(55));
			    dtl.put("serial_no", cursor.getString(56));
			    
			    table.put(dtl);
			}			
			cursor.moveToNext();
		}
		cursor.close();
		return table;
	}


	/**
	 * Unlike most header loaders, it creates the JSON object before checking for a row, so an
	 * unknown customer id yields an empty object instead of null. getUploadData then keeps the CUS
	 * entry and sends an empty HEADER rather than dropping it.
	 */
	private JSONObject loadCustomerById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = { "id", "category_id", "userfield_01" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("customer", columns, selection, null, null, null, null);
		hdr = new JSONObject();
		if (cursor.moveToFirst()) {
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
		}

		closeCursors(cursor);
		return hdr;
	}

	/**
	 * Builds the ID header from stk_consignment_hdr by position and nests the stk_consignment_dtl
	 * lines as DETAILS. Returns null when no header matches. Cursors are closed through
	 * closeCursors.
	 */
	private JSONObject loadConsignmentById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = {
				"doc_code",
				"doc_date",
				"division_id",
				"customer_id",
				"company_id",
				"description",
				"net_amt",
				"net_local_amt",
				"ref_code",
				"reason_id",
				"remark_01",
				"remark_02",
				"storekeeper_id",
				"userfield_01",
				"branch_id",
				"branch_code",
				"area_id",
				"area_code",
				"del_address_01",
				"del_address_02",
				"del_address_03",
				"del_address_04",
				"del_attention",
				"del_postcode",
				"del_phone_01",
				"del_phone_02",
				"del_fax_01",
				"del_fax_02",
				"status",
				"is_printed"
		};
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("stk_consignment_hdr", columns, selection, null, null, null, null);
		if ( cursor.moveToFirst() ) {
			hdr = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
			hdr.put("DETAILS", loadConsignmentDtlById(hdrId));
		}
		closeCursors(cursor);
		return hdr;
	}

	/**
	 * id and hdr_id are among the selected columns, so each consignment line carries its own row
	 * id and its header id in the JSON.
	 */
	private JSONArray loadConsignmentDtlById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONArray table = new JSONArray();
		String[] columns = {
				"id",
				"hdr_id",
				"line_no",
				"item_id",
				"description",
				"uom_id",
				"uom_rate",
				"uom_qty",
				"price",
				"qty",
				"net_amt",
				"net_local_amt",
				"remark",
				"fr_location_id",
				"to_location_id",
				"fr_batch_no",
				"fr_expiry_date",
				"usernumber_01"
		};
		Cursor cursor = db.query("stk_consignment_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);
		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		closeCursors(cursor);
		return table;
	}

	/**
	 * Same shape as loadConsignmentById, but read from stk_consignment_ret_hdr and
	 * stk_consignment_ret_dtl; it serves the IX doc type.
	 */
	private JSONObject loadConsignmentRetById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = {
				"doc_code",
				"doc_date",
				"division_id",
				"customer_id",
				"company_id",
				"description",
				"net_amt",
				"net_local_amt",
				"ref_code",
				"reason_id",
				"remark_01",
				"remark_02",
				"storekeeper_id",
				"userfield_01",
				"branch_id",
				"branch_code",
				"area_id",
				"area_code",
				"del_address_01",
				"del_address_02",
				"del_address_03",
				"del_address_04",
				"del_attention",
				"del_postcode",
				"del_phone_01",
				"del_phone_02",
				"del_fax_01",
				"del_fax_02",
				"status",
				"is_printed"
		};
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("stk_consignment_ret_hdr", columns, selection, null, null, null, null);
		if ( cursor.moveToFirst() ) {
			hdr = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
			hdr.put("DETAILS", loadConsignmentRetDtlById(hdrId));
		}
		closeCursors(cursor);
		return hdr;
	}

	/**
	 * Copies every selected stk_consignment_ret_dtl column, the ids included, by position for each
	 * line of the return.
	 */
	private JSONArray loadConsignmentRetDtlById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONArray table = new JSONArray();
		String[] columns = {
				"id",
				"hdr_id",
				"line_no",
				"item_id",
				"description",
				"uom_id",
				"uom_rate",
				"uom_qty",
				"price",
				"qty",
				"net_amt",
				"net_local_amt",
				"remark",
				"fr_location_id",
				"to_location_id",
				"fr_batch_no",
				"fr_expiry_date",
				"usernumber_01"
		};
		Cursor cursor = db.query("stk_consignment_ret_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);
		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		closeCursors(cursor);
		return table;
	}

	/**
     * @return Draft Customer (Confirm Customer) Header
     * @throws JSONException
     */
	private JSONObject loadDraftCustById(String hdrId) throws JSONException {
		// Builds the DC record from confirm_customer, copying the selected columns by position,
		// and adds its confirm_customer_image rows as IMAGES. Returns null when no row matches.
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = {
				"customer_id",
				"company_name",
				"salesman_id",
				"tin_no",
				"new_ssm_no",
				"sst_reg",
				"nric_no",
				"passport_no",
				"phone_01",
				"cust_userfield_01",
				"cust_userfield_02",
				"cust_userfield_03",
				"cust_userfield_04",
				"cust_userfield_05",
				"status",
				"email",
				"email_01",
				"email_02",
				"request_date",
				"created",
				"createdby",
				"updated",
				"updatedby"
		};
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("confirm_customer", columns, selection, null, null, null, null);
		if ( cursor.moveToFirst() ) {
			hdr = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
			// Load images
			hdr.put("IMAGES", loadDraftCustImageByHdrId(hdrId));
		}
		closeCursors(cursor);
		return hdr;
	}

	/**
     * @return Draft Customer Images
     * @throws JSONException
     */
	private JSONArray loadDraftCustImageByHdrId(String hdrId) throws JSONException {
		// Returns all confirm_customer_image rows of one draft customer. Each row includes the
		// ext_thumbnail and ext_picture columns and the created and updated audit fields.
		if ( db == null )
			return null;

		JSONArray table = new JSONArray();
		String[] columns = {
				"id",
				"hdr_id",
				"remark",
				"thumbnail",
				"picture",
				"ext_thumbnail",
				"ext_picture",
				"created",
				"createdby",
				"updated",
				"updatedby"
		};
		Cursor cursor = db.query("confirm_customer_image", columns, "hdr_id=" + hdrId, null, null, null, null);
		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		closeCursors(cursor);
		return table;
	}

	/**
     * @return Request form header
     * @throws JSONException
     */
	private JSONObject loadSRFById(String hdrId) throws JSONException {
		// Builds the SRF header from spec_req_form_hdr by position and nests its lines as DETAILS.
		// Returns null for an unknown id.
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = {
				"doc_code",
				"doc_date",
				"ref_code",
				"company_id",
				"customer_id",
				"salesman_id",
				"approved_id",
				"processed_id",
				"project_id",
				"division_id",
				"branch_id",
				"branch_code",
				"area_id",
				"area_code",
				"del_address_01",
				"del_address_02",
				"del_address_03",
				"del_address_04",
				"del_attention",
				"del_postcode",
				"del_phone_01",
				"del_phone_02",
				"del_fax_01",
				"del_fax_02",
				"description",
				"currency_id",
				"currency_rate",
				"valid_from",
				"valid_to",
				"remark_01",
				"remark_02",
				"remark_03",
				"remark_04",
				"status",
				"is_printed"
		};
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("spec_req_form_hdr", columns, selection, null, null, null, null);
		if ( cursor.moveToFirst() ) {
			hdr = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
			// Load detail
			hdr.put("DETAILS", loadSRFDtlById(hdrId));
		}
		closeCursors(cursor);
		return hdr;
	}

	/**
     * @return Request form details
     * @throws JSONException
     */
	private JSONArray loadSRFDtlById(String hdrId) throws JSONException {
		// Lists the spec_req_form_dtl lines. Each line's own id is kept out of the JSON and used
		// only to fetch that line's attachments into IMAGES.
		if ( db == null )
			return null;
		JSONArray table = new JSONArray();
		String[] columns = {
				"id",
				"line_no",
				"service_item_id",
				"item_id",
				"description",
				"so_hdr_id",
				"inv_hdr_id",
				"std_qty",
				"std_foc_qty",
				"std_price",
				"total_amt",
				"uom_id",
				"uom_rate",
				"request_qty",
				"request_foc_qty",
				"request_price",
				"request_amt",
				"total_request_disc_amt",
				"request_avg_price",
				"request_disc_percent_01",
				"request_disc_percent_02",
				"request_disc_percent_03",
				"request_disc_percent_04",
				"request_type_id",
				"request_text",
				"remark_01",
				"remark_02"
		};
		Cursor cursor = db.query("spec_req_form_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);
		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			int j = 0;
			String dtlId = cursor.getString(j++); // note: primary id at first column.

			// Names and cursor positions are walked by separate counters. j already points past
			// the id, and the id name is skipped without advancing j. The two line up only while
			// id stays first in columns; for example, line_no, the second name, is read from
			// cursor index 1.
			for (int i = 0; i < cols; i++) {
				String columnName = columns[i];
				if (columnName.equals("id")) {
					continue;
				}
				dtl.put(columnName, cursor.getString(j));
				j++;
			}

			// Load images
			dtl.put("IMAGES", loadSRFImageByDtlId(dtlId));
			table.put(dtl);
		}
		closeCursors(cursor);
		return table;
	}

	/**
     * @return Request form photos
     * @throws JSONException
     */
	private JSONArray loadSRFImageByDtlId(String dtlId) throws JSONException {
		String[] columns = { "picture", "thumbnail" };
		String selection = "dtl_id=" + dtlId;
		Cursor mCursor = db.query("spec_req_form_attachment", columns, selection, null, null, null, null);
		JSONArray images = new JSONArray();
		JSONObject image;
		while (mCursor.moveToNext()) {
			image = new JSONObject();
			int i = 0;
			image.put("picture", mCursor.getString(i++));
			image.put("thumbnail", mCursor.getString(i++));
			images.put(image);
		}
		closeCursors(mCursor);
		return images;
	}

	/**
	 * Builds the IT header from stk_transfer_hdr by position and nests its stk_transfer_dtl lines,
	 * ids included, as DETAILS. Returns null for an unknown id.
	 */
	private JSONObject loadStockTransferById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONObject hdr = null;
		String[] columns = {
				"doc_code",
				"doc_date",
				"division_id",
				"company_id",
				"description",
				"net_amt",
				"net_local_amt",
				"ref_code",
				"reason_id",
				"remark_01",
				"remark_02",
				"storekeeper_id",
				"userfield_01",
				"status",
				"is_printed",
		};
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("stk_transfer_hdr", columns, selection, null, null, null, null);
		if ( cursor.moveToFirst() ) {
			hdr = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				hdr.put(columns[i], cursor.getString(j));
			}
			hdr.put("DETAILS", loadStockTransferDtlById(hdrId));
		}

		cursor.close();
		return hdr;
	}

	/**
	 * Copies all nineteen selected stk_transfer_dtl columns per line by position, including the
	 * from-location batch, serial and expiry fields.
	 */
	private JSONArray loadStockTransferDtlById(String hdrId) throws JSONException {
		if ( db == null )
			return null;

		JSONArray table = new JSONArray();
		String[] columns = {
				"id",
				"hdr_id",
				"line_no",
				"item_id",
				"description",
				"uom_id",
				"uom_rate",
				"uom_qty",
				"price",
				"qty",
				"net_amt",
				"net_local_amt",
				"remark",
				"fr_location_id",
				"to_location_id",
				"fr_batch_no",
				"fr_serial_no",
				"fr_expiry_date",
				"usernumber_01"

		};
		Cursor cursor = db.query("stk_transfer_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);
		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		closeCursors(cursor);
		return table;
	}

	/**
     * @return Load document header by doc type & header primary id
     * @throws JSONException
     */
	private JSONObject loadHeaderByDocTypeAndId(String doc_type, String doc_id) throws JSONException {
		// Chooses the loader for a queue entry by doc_type. The tests are separate if statements
		// rather than else branches, but no two share a string, so at most one loader runs. An
		// unrecognised type returns null, which getUploadData handles like a missing document by
		// deleting the queue row.
		if ( db == null ) { 
			return null; 
		} 
		JSONObject item = null;
		if (doc_type.equals("SO")) {
			item = loadSOById(doc_id);
		}
		// do_inv_hdr has no doc_type among its selected columns. The three types are told apart on
		// upload only by the doc_type in the wrapper object that getUploadData builds.
		if (doc_type.equals("IN") || doc_type.equals("CS") || doc_type.equals("DO")) {
			item = loadDOINById(doc_id);
		}
		if (doc_type.equals("SR")) {
			item = loadSRById(doc_id);
		}
		if (doc_type.equals("CN")) {
			item = loadCNById(doc_id);
		}
		if (doc_type.equals("RE")) {
			item = loadREById(doc_id);
		}
		if (doc_type.equals("GEO")) {
			item = loadGEOById(doc_id);
		}
		if (doc_type.equals("CC")) {
			item = loadCCById(doc_id);
		}
		if (doc_type.equals("CUS")) {
			item = loadCustomerById(doc_id);
		}
		if (doc_type.equals("IT")) {
			item = loadStockTransferById(doc_id);
		}
		if (doc_type.equals("GR")) {
			item = loadGRById(doc_id);
		}
		if (doc_type.equals("PR")) {
			item = loadPRById(doc_id);
		}
		if (doc_type.equals("IC")) {
			item = loadICById(doc_id);
		}
		if (doc_type.equals("DI")) {
			item = loadDIById(doc_id);
		}
		if (doc_type.equals("EI")) {
			item = loadEIById(doc_id);
		}
		if (doc_type.equals("IE")) {
			item = loadIEById(doc_id);
		}
		if (doc_type.equals("PI")) {
			item = loadPIById(doc_id);
		}
		if (doc_type.equals("MV")) {
			item = loadMarketVisitHdrById(doc_id);
		}
		if (doc_type.equals("ID")) {
			item = loadConsignmentById(doc_id);
		}
		if (doc_type.equals("IX")) {
			item = loadConsignmentRetById(doc_id);
		}
		if (doc_type.equals("SRF")) {
			item = loadSRFById(doc_id);
		}
		if (doc_type.equals("DC")) { // Draft (confirm) customer
			item = loadDraftCustById(doc_id);
		}
		
		return item;
	}
	
	/**
	 * Deletes the listed mobile_sync entries together with the local documents they point to, for
	 * the types SO, IN, CS, DO, SR, RE and IT. For those types, the header goes by id and its
	 * lines by hdr_id. Entries of any other type leave the queue while their documents stay. Each
	 * id is read with toString, so numbers and strings both work, and all values are bound as
	 * parameters. No transaction is begun here.
	 */
	public void deleteMobileSync(JSONArray del_ids) throws JSONException {
		if ( !initDbConnection()) {
			return;
		}
		
		String sql = "", selection = "";
		String[] columns;
		ArrayList<String> del_id_list = new ArrayList<String>();
		if (del_ids != null) {
			int len = del_ids.length();
			for (int i = 0; i < len; i++){ 
				String del_id = del_ids.get(i).toString();
				del_id_list.add(del_id);
			}
		}
		
		// buildPlaceholders makes one ? per id, so the argument array and the IN list always have
		// the same count; for example, three ids give id IN (?,?,?).
		String[] delIdArgs = del_id_list.toArray(new String[0]);
		String inPlaceholders = buildPlaceholders(delIdArgs.length);
		
		columns = new String[] { "id", "doc_type", "doc_id" };
		selection = "id IN (" + inPlaceholders + ")";
		Cursor cursor = db.query("mobile_sync", columns, selection, delIdArgs, null, null, null);
		int rows = cursor.getCount();
		
		cursor.moveToFirst();
		for (int i = 0; i < rows; i++) {
			
			// Column 1 of the queue row is the doc_type and column 2 is the doc_id. The doc_id is
			// bound for both the header delete and the line delete.
			Object[] docIdArgs = new Object[] { cursor.getString(2) };
			if (cursor.getString(1).equals("SO")) {
				sql = "DELETE FROM sales_odr_hdr WHERE id = ?";
				db.execSQL(sql, docIdArgs);
				sql = "DELETE FROM sales_odr_dtl WHERE hdr_id = ?";
				db.execSQL(sql, docIdArgs);
			}
			if (cursor.getString(1).equals("IN") || cursor.getString(1).equals("CS") || cursor.getString(1).equals("DO")) {
				sql = "DELETE FROM do_inv_hdr WHERE id = ?";
				db.execSQL(sql, docIdArgs);
				sql = "DELETE FROM do_inv_dtl WHERE hdr_id = ?";
				db.execSQL(sql, docIdArgs);
			}
			if (cursor.getString(1).equals("SR")) {
				sql = "DELETE FROM sales_ret_hdr WHERE id = ?";
				db.execSQL(sql, docIdArgs);
				sql = "DELETE FROM sales_ret_dtl WHERE hdr_id = ?";
				db.execSQL(sql, docIdArgs);
			}
			if (cursor.getString(1).equals("RE")) {
				sql = "DELETE FROM debtor_payment_hdr WHERE id = ?";
				db.execSQL(sql, docIdArgs);
				sql = "DELETE FROM debtor_payment_ref WHERE hdr_id = ?";
				db.execSQL(sql, docIdArgs);
			}
			if (cursor.getString(1).equals("IT")) {
				sql = "DELETE FROM stk_transfer_hdr WHERE id = ?";
				db.execSQL(sql, docIdArgs);
				sql = "DELETE FROM stk_transfer_dtl WHERE hdr_id = ?";
				db.execSQL(sql, docIdArgs);
			}
			
			cursor.moveToNext();
		}
		
		// The queue rows are deleted last, because the loop above had to read them to find their
		// documents.
		sql = "DELETE FROM mobile_sync WHERE id IN (" + inPlaceholders + ")";
		db.execSQL(sql, (Object[]) delIdArgs);
	}
	
	/**
	 * Returns count question marks joined by commas, such as ?,? for 2; a count of 0 gives an
	 * empty string.
	 */
	private static String buildPlaceholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}
	
	/**
	 * Counts every row in mobile_sync. It also returns 0 when the connection fails, so an empty
	 * queue and a failed connection look the same to the caller.
	 */
	public int getTotalUploadDataSize() {
		if ( !initDbConnection()) {
			return 0;
		}		
		
		int size = 0;
		
		String[] columns = { "id", "doc_type", "doc_id" };
		String selection = null;
		Cursor cursor = db.query("mobile_sync", columns, selection, null, null, null, null);
		
		size = cursor.getCount();
		cursor.close();
		
		return size;
	}
	
	/**
	 * @param batch_size maximum number of sync records to load
	 * @param processed ids already processed or failed; ids of records without a header are added
	 */
	public JSONArray getUploadData(int batch_size, ArrayList<String> processed) throws JSONException {
		// Returns null both when the connection fails and when no unprocessed queue rows remain.
		// When rows exist but all of them are dropped, the result is an empty array. Rows are
		// taken ordered by doc_type then id, at most batch_size at a time. Each kept entry carries
		// id, doc_type and the loaded HEADER.
		if ( !initDbConnection()) {
			return null;
		}
		
		JSONArray mobile_data = null;
		
		
		// batch_size is turned into the string form that query takes for its limit argument.
		String limit = " " + batch_size;
		String[] columns = { "id", "doc_type", "doc_id" };
		// Ids already in processed are excluded in SQL. Util.implodeArray joins the list with
		// commas into the NOT IN list, so its entries are expected to be numeric ids.
		String selection = "id NOT IN (" + Util.implodeArray(processed, ",") + ")";
		Cursor cursor = db.query("mobile_sync", columns, selection, null, null, null, "doc_type ASC,id ASC", limit);
		int rows = cursor.getCount();
		cursor.moveToFirst();
		if (rows > 0) {
			mobile_data = new JSONArray();			
		}
		for (int i = 0; i < rows; i++) {
			int insert_data = 1;
			JSONObject mobile;
			JSONObject header;
			int id = cursor.getInt(0);
			// The per-row scan of processed repeats the SQL exclusion as a second check. An id
			// found there is logged and skipped without loading its document.
			for (int j = 0; j < processed.size(); j++) {
				if (String.valueOf(id).equals(processed.get(j))) {
					Log.e(TAG, String.valueOf(id) + " in processed/error list");
					insert_data = 0;
				}
			}
			if (insert_data == 1) {
				mobile = new JSONObject();
				mobile.put("id", String.valueOf(id));
				mobile.put("doc_type", cursor.getString(1));
				
				header = loadHeaderByDocTypeAndId(cursor.getString(1), cursor.getString(2));
				// A null header means the document row is gone, was excluded by a loader rule such
				// as status 5 for SO, or has an unknown type. The id is then added to processed
				// and the queue row is deleted at once, so no later batch retries it. The caller's
				// list is changed in place.
				if (header != null) {
					mobile.put("HEADER", header);
					mobile_data.put(mobile);	
				}else{
					processed.add(String.valueOf(id));
					String sql = "DELETE FROM mobile_sync WHERE id IN (" + id + ")";
					Log.e(TAG,sql);
					db.execSQL(sql);
				}
				
			}
			cursor.moveToNext();			
		}
		
		cursor.close();
		return mobile_data;
	}

	
	/**
	 * Returns one object per document_no row, taking only id, running_no (index 3) and remark
	 * (index 10) from the cursor. Returns null when the table is empty or the connection fails.
	 */
	public JSONArray loadUploadDocNo() throws JSONException {
		if ( !initDbConnection()) {
			return null;
		}
		
		JSONArray doc_rn = null;
		
		String[] columns = { "id", "doc_type", "doc_prefix", "running_no", "running_no_length", "doc_suffix", "is_active", "division_id", "company_id", "salesman_id", "remark" };
		String selection = null;
		Cursor cursor = db.query("document_no", columns, selection, null, null, null, null);
		int rows = cursor.getCount();
		cursor.moveToFirst();
		
		if (rows > 0) {
			doc_rn = new JSONArray();			
		}
		
		for (int i = 0; i < rows; i++) {
			JSONObject running_no;
			
			running_no = new JSONObject();
			running_no.put("id", cursor.getString(0));
			running_no.put("running_no", cursor.getString(3));
			running_no.put("remark", cursor.getString(10));
			doc_rn.put(running_no);	
			
			cursor.moveToNext();			
		}
		
		return doc_rn;
	}
	
	/**
	 * 
	 * @param obj
	 * @return id of the processed record, or -1 on failure
	 * 
	 */
	public int performDatabaseOperation(JSONObject obj) throws Exception {
		// Applies one downloaded change from obj: action picks insert, update or delete, name is
		// the table, and id is the row. Returns id when the action ran, when the action matched
		// none of the three, or when an insert hit a duplicate key. Returns -1 on a connection
		// failure or any other error. TableOutOfSyncException is the only exception that leaves
		// the method.
		if ( !initDbConnection()) {
			return -1;
		}
		
		int last_id = -1;
		try {
			int action = obj.getInt("action");
			int id = obj.getInt("id");
			String name = obj.getString("name");
			if (obj.has("flag")) {
				obj.getString("flag");
			}
			Log.v(TAG, name + " " + id  + " " + action);
			last_id = id;
			if (action == SyncAction.INSERT) {
				
				// Every key of data becomes a column value, with no filtering against the table's
				// columns. A key the local table lacks makes insertOrThrow fail with a no such
				// column message, which is handled below.
				ContentValues values = new ContentValues();
				JSONObject data = obj.getJSONObject("data");
				Iterator i = data.keys();
			    while (i.hasNext()) {
			    	String key = (String) i.next();
			        putValues(values, data, name, key);
			    }				
				try {
					db.insertOrThrow(name, null, values);	
				}catch(Exception e) {
					// A duplicate primary key, recognised by either text in the message, keeps
					// last_id at id, so the row counts as handled and is not retried. Any other
					// insert failure sets last_id to -1.
					if(e.getMessage().contains("PRIMARY KEY must be unique") || e.getMessage().contains("code 1555")) {
						last_id = id;
					}else{
						last_id = -1;
					}
					
					// A missing table or column message is turned into TableOutOfSyncException
					// naming the table. That exception passes the outer catch untouched, so the -1
					// set just above is not returned in this case.
					boolean tableOutOfSync = e.getMessage().contains("no such table") || e.getMessage().contains("no such column");
					if (tableOutOfSync) {
						throw new TableOutOfSyncException(name);	
					}
				}
				
			}else if(action == SyncAction.UPDATE){
				ContentValues values = new ContentValues();
				JSONObject data = obj.getJSONObject("data");
				Iterator i = data.keys();
			    while (i.hasNext()) {
			    	String key = (String) i.next();
			        putValues(values, data, name, key);
			    }
			    
			    // Update and delete match the row by id. When no row has that id, nothing changes
			    // and the id is still returned.
			    db.update(name, values, "id=" + id, null);
			}else if(action == SyncAction.DELETE){
				db.delete(name, "id=" + id, null);
			}
			
		}catch (TableOutOfSyncException e) {
			// Rethrown here so that the general catch below does not turn it into -1.
			throw e;
		}catch (Exception e) {
			// Errors such as a missing action, id, name or data key end up here and are reported
			// as -1.
			Log.v(TAG, "DB ERRPR  : " + e.getMessage());
			
			last_id = -1;
		}
		return last_id;
	}
	
	/**
	 * 
	 * @param values
	 * @param data
	 * @param tableName
	 * @param key
	 * @throws JSONException
	 */
	private void putValues(ContentValues values, JSONObject data, String tableName, String key) throws JSONException {
		String value = data.isNull(key) ? null : data.getString(key);
		// null item descriptions are stored as empty strings
		if ( tableName.equalsIgnoreCase("item") && (key.equalsIgnoreCase("description") || key.equalsIgnoreCase("description1")) && data.isNull(key)) {
			value = "";
		}
		values.put(key, value);
	}

	/**
	 * 
	 * @param values
	 * @param value
	 * @param tableName
	 * @param key
	 */
	private void putValues(ContentValues values, String value, String tableName, String key) {
		// null item descriptions are stored as empty strings
		if ( tableName.equalsIgnoreCase("item") && (key.equalsIgnoreCase("description") || key.equalsIgnoreCase("description1")) && value == null) {
			// Same rule as the JSON overload above, for values arriving from a SyncCommandPayload
			// map. Here null is tested on the value itself, because there is no JSON null to
			// check.
			value = "";
		}
		values.put(key, value);
	}
	
	
	/**
	 * Applies one SyncCommandPayload to the table it names: action 1 inserts, 2 updates by payload
	 * id, and 3 deletes by payload id. Only map keys listed in columns are written. Any failure, a
	 * duplicate key included, is logged and rethrown wrapped in SyncCommandException, unlike
	 * performDatabaseOperation, which turns most failures into -1. Returns -1 only when the
	 * connection fails.
	 */
	public int executeCommand(SyncCommandPayload payload, List<String> columns) throws Exception {
		if ( !initDbConnection()) {
			return -1;
		}
		
		int syncId = -1;
		
		try {
			String table = payload.getName();
			int action = payload.getAction();
			
			switch (action) {
				case 1:
					Log.d(TAG, "Insert");
					ContentValues values = toContentValues(columns, payload);
					db.insertOrThrow(table, null, values);
					break;
				case 2:
					Log.d(TAG, "Update");
					ContentValues updateValues = toContentValues(columns, payload);
					db.update(table, updateValues, "id=" + payload.getId(), null);
					break;
				case 3:
					Log.d(TAG, "Delete");
					db.delete(table, "id=" + payload.getId(), null);
					break;
			}
			
			// The sync id comes from the payload and is returned for any action value, including
			// one outside 1 to 3 that writes nothing.
			syncId = payload.getSyncId();
			
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			throw new SyncCommandException(e);
		}
		
		return syncId;
	}
	
	
	/**
	 * Keeps only the payload entries whose key is in columns, such as the list getTableColumns
	 * returns for the table. For example, data with id, name and extra checked against columns id
	 * and name yields values for id and name only. Keys the local schema does not have are dropped
	 * instead of failing the insert.
	 */
	private ContentValues toContentValues(final List<String> columns, SyncCommandPayload payload) {
		Map<String, String> data = payload.getData();
		final ContentValues values = new ContentValues();
		
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (columns.contains(entry.getKey())) {
				putValues(values, entry.getValue(), payload.getName(), entry.getKey());		
			}
		}
		
		return values;
	}
	
	/**
	 * Stores the four profile fields in mobile_profile and returns the profile id. A missing key
	 * throws and yields an empty string, and a failed connection yields null.
	 * SQLiteDatabase.insert signals failure through its return value rather than an exception, so
	 * a rejected insert still returns the id.
	 */
	public String insertMobileProfile(JSONObject mobile_profile) {
		if ( !initDbConnection()) {
			return null;
		}
		
		try {
			
			ContentValues values = new ContentValues();
			values.put("id", mobile_profile.getString("id"));
			values.put("user_id", mobile_profile.getString("user_id"));
			values.put("username", mobile_profile.getString("username"));
			values.put("device_uuid", mobile_profile.getString("device_uuid"));
			
			db.insert("mobile_profile", null, values);	
			
			return mobile_profile.getString("id");
		}catch(Exception e) {
			return "";
		}
	}
	
	/**
	 * Writes the date into the updated column of every mobile_profile row, formatted as yyyy-MM-dd
	 * HH:mm:ss in the device's default time zone. Returns true only when at least one row changed,
	 * so an empty table or an error gives false.
	 */
	public boolean updateMobileProfileUpdated(Date updatedDate) {
		if ( !initDbConnection() ) {
			return false;
		}
		
		boolean updated = false;
		try {
			SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ContentValues values = new ContentValues();
			values.put("updated", mSdf.format(updatedDate));
			
			int result = db.update("mobile_profile", values, null, null);
			updated = result > 0;
		}catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return updated;
	}
	
	/**
	 * Returns true when the database version is 1 or above and false for version 0. A failed
	 * connection also returns true, so true alone does not prove the database is reachable.
	 */
	public boolean checkMobileDatabase() {
		boolean check_db = false;
		
		if ( !initDbConnection()) {
			return true;
		}
		
		Log.v(TAG, "Mobile Database : " + db.getVersion());
		if (db.getVersion() >= 1) {
			check_db = true;
		}
		return check_db;
	}	
	
	/**
	 * Looks in sqlite_master for a table with exactly this name, binding the name to the
	 * :tableName parameter, and returns true when a row comes back. A failed connection also
	 * returns true, so false always means the database was reachable and lacks the table.
	 */
	public boolean tableExists(String tableName) {
		if (!initDbConnection()) {
			return true;
		}
		
		final String tableExist_ = "SELECT name FROM sqlite_master WHERE type='table' AND name = :tableName";
		Cursor c = null;
		boolean result = false;
		try {
			c = db.rawQuery(tableExist_,new String[]{tableName});
			result = c.moveToNext();
		}finally{
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}
	
	public List<String> getTableColumns(String tableName) {
		if (!initDbConnection()) {
			return null;
		}
		Cursor c = null;
		List<String> columns = new ArrayList<String>();
		
		try {
			c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			while ( c.moveToNext() ) {
				columns.add(c.getString(1));
			}
		}finally{
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return columns;		
	}
	
	
	/**
	 * Reports whether the local database belongs to another user. The password is hashed with MD5
	 * and compared against the user table, and a row matching both username and hash means no
	 * conflict. Without such a match, any user row means conflict, while an empty user table means
	 * no conflict. A query error, such as a database with no user table yet, also means no
	 * conflict, but a failed connection means conflict.
	 */
	public boolean checkIsMobileDbConflict(String username, String password) {
		boolean is_conflict = true;
		
		if ( !initDbConnection()) {
			return true;
		}
		try {
			String pass_md5 = "";
			
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(password.getBytes());
			// BigInteger drops leading zero bytes, so %032x pads the hex back to 32 characters.
			// Without the padding, a digest starting with byte 0x0a would come out one digit
			// short.
			pass_md5 = String.format("%032x", new BigInteger(1,md.digest()));
			
			String[] columns = { "id" };
			String selection = "username = ? AND password= ?";
			final QueryParams params = new QueryParams(username, pass_md5);
			Cursor cursor = db.query("user", columns, selection, params.toParams(), null, null, null);
			if (cursor.moveToFirst()) {
				is_conflict = false;
				Log.v(TAG, "Database check ok");
			}else{
				cursor.close();
				// This second query has no filter, so any user row at all means the database is
				// tied to some user.
				cursor = db.query("user", columns, null, null, null, null, null);
				if (cursor.moveToFirst()) {
					Log.v(TAG, "This database belong to other mobile user.");
				}else{
					Log.v(TAG, "With Database schema, but no mobile user");
					is_conflict = false;
				}				
			}
			
			cursor.close();
			
		} catch(Exception e) {
			Log.v(TAG, "Empty Database Schema");
			is_conflict = false;
		}
		
		return is_conflict;
	}
	
	/**
	 * Replaces the contents of mobile_dashboard with the entries of response.dashboard_data,
	 * writing only keys that are real columns of the table. A failed insert for one entry is
	 * ignored and the loop goes on. Returns 1 whenever the connection worked, even if
	 * dashboard_data is missing, and -1 otherwise.
	 */
	public int insertDashboardData(JSONObject response) {
		if ( !initDbConnection()) {
			return -1;
		}
		
		// The column list is read before the delete so that each entry can be filtered against it;
		// keys the local schema does not have are left out.
		List<String> dashboardColumns = getTableColumns("mobile_dashboard");
		
		try {
			db.execSQL("delete from mobile_dashboard");
			
			ContentValues values = new ContentValues();
			JSONArray dashboard_data = response.getJSONArray("dashboard_data");
			
			for (int i = 0; i < dashboard_data.length(); i++) {
				
				JSONObject role_form_data = dashboard_data.getJSONObject(i);
				Iterator<?> keys = role_form_data.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String val = role_form_data.getString(key);
					if (dashboardColumns.contains(key)) {
						values.put(key, val);
					}
				}
				try {
					db.insertOrThrow("mobile_dashboard", null, values);
				}catch (Exception e) {

				}
			}
		}catch(Exception e) {
			Log.v(TAG, "DB ERRPR  : " + e.getMessage());
		}
		
		return 1;
	}
	
	/**
	 * Replaces mobile_route_plan_summary with the entries of response.data. Each entry needs date,
	 * effective, completed, scheduled and unscheduled. A missing key throws out of the loop into
	 * the outer catch, which leaves the earlier entries inserted. Returns 1 whenever the
	 * connection worked.
	 */
	public int insertRoutePlanSummary(JSONObject response) {
		if ( !initDbConnection()) {
			return -1;
		}
		
		try {
			db.execSQL("DELETE from mobile_route_plan_summary");
			
			ContentValues values = new ContentValues();
			JSONArray dashboard_data = response.getJSONArray("data");
			
			for (int i = 0; i < dashboard_data.length(); i++) {
				
				JSONObject role_form_data = dashboard_data.getJSONObject(i);
				
				values.put("date", role_form_data.getString("date"));
				values.put("effective", role_form_data.getString("effective"));
				values.put("completed", role_form_data.getString("completed"));
				values.put("scheduled", role_form_data.getString("scheduled"));
				// unscheduled is read with getLong, so a value that is not numeric throws here,
				// while the other four fields are taken as text.
				values.put("unscheduled", role_form_data.getLong("unscheduled"));
				
				try {
					db.insertOrThrow("mobile_route_plan_summary", null, values);
				}catch (Exception e) {

				}				
				
				
			}
		}catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			
		}
		
		return 1;
	}
	
	public boolean deleteTable(String table) throws Exception {
		return deleteTables(table);
	}
	
	/**
	 * Empties every named table in one transaction. If any delete throws, the exception is logged
	 * and rethrown, and none of the deletes are kept, since setTransactionSuccessful is not
	 * reached. Returns false only when the connection fails, and true after a committed run.
	 */
	public boolean deleteTables(String ... tables) throws Exception {
		if (!initDbConnection()) {
			return false;
		}
		
		if (db != null) {
			db.beginTransaction();
			
			try {
				for (String table: tables) {
					db.delete(table, null, null);	
				}
				
				db.setTransactionSuccessful();
				
			} catch(Exception e) {
				Log.e(TAG, e.getMessage(), e);
				throw e;
			} finally {
				if (db != null && db.isOpen()) {
					db.endTransaction();	
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Deletes only the inventory rows flagged is_temp = 1, in a transaction of its own; other
	 * inventory rows stay. A failure is logged and rethrown, and the delete is rolled back.
	 */
	public void deletePreSyncTables() {
		if (!initDbConnection()) {
			return;
		}
		
		db.beginTransaction();
		
		try {
			db.delete("inventory", "is_temp = 1", null);
			db.setTransactionSuccessful();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			throw e;	
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Clears the ten item tables and inventory in a single deleteTables transaction, so either all
	 * eleven are emptied or none are.
	 */
	public boolean deleteItemTables() throws Exception {
		return deleteTables("item", "item_bom", "item_bom_list", "item_cost", "item_division",
			"item_group", "item_group_1", "item_group_2", "item_price", "item_uom", "inventory");
	}
	
	/**
	 * Clears the same eleven tables as deleteItemTables plus five promotion tables, sixteen in one
	 * transaction.
	 */
	public boolean deletePromotionAndItemTables() throws Exception {
		return deleteTables("item", "item_bom", "item_bom_list", "item_cost", "item_division",
				"item_group", "item_group_1", "item_group_2", "item_price", "item_uom", "inventory",
				"promotion_hdr", "promotion_dtl", "promotion_image", "customer_promotion", "promotion_division");
	}
	
	/**
	 * Clears the nine customer-related tables, debtor_trans included, in one transaction.
	 */
	public boolean deleteCustomerTables() throws Exception {
		return deleteTables("customer", "customer_blacklist", "user_customer", "customer_branch",
				"customer_category", "customer_contact", "customer_division", "customer_ob", 
				"debtor_trans");
	}
	
	/**
	 * Clears only debtor_aging, still through a deleteTables transaction.
	 */
	public boolean deleteAgingTables() throws Exception {
		return deleteTables("debtor_aging");
	}
	
	/**
	 * Builds the MV record from visit_hdr, with its visit_dtl rows as DETAILS. The object is
	 * created before the row check, so an unknown id gives an empty object, which getUploadData
	 * uploads rather than dropping the queue entry.
	 */
	private JSONObject loadMarketVisitHdrById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		String[] columns = { "division_id", "customer_id", "salesman_id", "branch_id", "branch_code", "area_id", "area_code", "description", "ref_no_01", "ref_no_02", "remark_01", "remark_02", "remark_03", "remark_04" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("visit_hdr", columns, selection, null, null, null, null);
		
		JSONObject hdr = new JSONObject();
		
		if (cursor.moveToFirst()) {
		    hdr.put("division_id", cursor.getString(0));
			hdr.put("customer_id", cursor.getString(1));
			hdr.put("salesman_id", cursor.getString(2));
			hdr.put("branch_id", cursor.getString(3));
			hdr.put("branch_code", cursor.getString(4));
			hdr.put("area_id", cursor.getString(5));
			hdr.put("area_code", cursor.getString(6));
			hdr.put("description", cursor.getString(7));
			hdr.put("ref_no_01", cursor.getString(8));
			hdr.put("ref_no_02", cursor.getString(9));
			hdr.put("remark_01", cursor.getString(10));
			hdr.put("remark_02", cursor.getString(11));
			hdr.put("remark_03", cursor.getString(12));
			hdr.put("remark_04", cursor.getString(13));
		    hdr.put("DETAILS", loadMarketVisitDtlById(hdrId));
		}
		cursor.close();
		
		return hdr;
	}
	
	/**
	 * Lists the visit_dtl rows of a visit, each with its description, four content columns and
	 * four photo columns; hdr_id is copied into every line.
	 */
	private JSONArray loadMarketVisitDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; } 
		JSONArray table = new JSONArray();
		JSONObject dtl = null;
		String[] columns = { "hdr_id", "line_no", "description", "content_01", "content_02", "content_03", "content_04", "photo_01", "photo_02", "photo_03", "photo_04" };
		String selection = "hdr_id=" + hdrId;
		Cursor cursor = db.query("visit_dtl", columns, selection, null, null, null, null);
		int rows = cursor.getCount();
		
		cursor.moveToFirst();
		for (int i = 0; i < rows; i++) {
			if (cursor.getString(0) != null) {
			    dtl = new JSONObject();
			    dtl.put("hdr_id", cursor.getString(0));
				dtl.put("line_no", cursor.getString(1));
				dtl.put("description", cursor.getString(2));
				dtl.put("content_01", cursor.getString(3));
				dtl.put("content_02", cursor.getString(4));
				dtl.put("content_03", cursor.getString(5));
				dtl.put("content_04", cursor.getString(6));
				dtl.put("photo_01", cursor.getString(7));
				dtl.put("photo_02", cursor.getString(8));
				dtl.put("photo_03", cursor.getString(9));
				dtl.put("photo_04", cursor.getString(10));
				
			    table.put(dtl);
			}
			cursor.moveToNext();			
		}
		
		return table;
	}
	
	/**
	 * Builds the GR header from gr_pi_hdr by position, with gr_pi_dtl lines as DETAILS. As with
	 * loadCustomerById, an unknown id gives an empty object instead of null.
	 */
	private JSONObject loadGRById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "gr_code", "doc_date", "order_type", "purchase_type", "company_id", "vendor_id", "purchaser_id", "project_id", "division_id", "payment_method_id", "term_id", "term_code", "term_day", "branch_id", "branch_code", "area_id", "area_code", "address_01", "address_02", "address_03", "address_04", "attention", "postcode", "phone_01", "phone_02", "fax_01", "fax_02", "description", "currency_rate", "currency_id", "remark_01", "remark_02", "userfield_02", "userfield_03" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("gr_pi_hdr", columns, selection, null, null, null, null);

		JSONObject existing_item = new JSONObject();

		if (cursor.moveToFirst()) {
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				existing_item.put(columns[i], cursor.getString(j));
			}
			existing_item.put("DETAILS", loadGRDtlById(hdrId));
		}
		cursor.close();

		return existing_item;
	}

	/**
	 * Copies the ten selected gr_pi_dtl columns of each line by position.
	 */
	private JSONArray loadGRDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "line_no", "item_id", "location_id", "uom_id", "uom_rate", "description", "stock_rotation_id", "shelf_id", "qty", "remark" };
		Cursor cursor = db.query("gr_pi_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		cursor.close();

		return table;
	}

	/**
	 * Builds the PR header from prch_ret_hdr, id included, with prch_ret_dtl lines as DETAILS. An
	 * unknown id gives an empty object, not null.
	 */
	private JSONObject loadPRById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "id", "doc_code", "ref_code", "doc_date", "company_id", "vendor_id", "term_id", "purchaser_id", "term_code", "term_day", "division_id", "branch_id", "branch_code", "currency_id", "currency_rate", "description", "remark_01", "remark_02", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "branch_code", "remark_01", "area_id", "area_code", "tax_percent_01", "tax_group_id", "order_type", "userfield_01", "order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "disc_amt", "disc_local_amt", "net_amt", "net_local_amt", "status" };
		String selection = "id=" + hdrId;
		Cursor cursor = db.query("prch_ret_hdr", columns, selection, null, null, null, null);

		JSONObject existing_item = new JSONObject();

		if (cursor.moveToFirst()) {
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				existing_item.put(columns[i], cursor.getString(j));
			}
			existing_item.put("DETAILS", loadPRDtlById(hdrId));
		}
		cursor.close();

		return existing_item;
	}

	/**
	 * Copies every selected prch_ret_dtl column by position, including the row id and the created
	 * and updated audit fields.
	 */
	private JSONArray loadPRDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "id", "line_no", "item_id", "price", "uom_id",	"uom_rate", "qty", "order_amt", "net_amt", "disc_amt", "tax_amt", "order_local_amt", "net_local_amt", "tax_local_amt", "disc_local_amt", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "del_date", "description", "location_id", "batch_no", "remark", "reason_id", "tax_group_id", "tax_id_01", "tax_id_02", "tax_id_03", "tax_id_04", "tax_percent_01", "tax_percent_02", "tax_percent_03", "tax_percent_04", "userfield_01", "created", "createdby", "updated", "updatedby" };
		Cursor cursor = db.query("prch_ret_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			int cols = columns.length;
			for (int i = 0, j = 0; i < cols; i++, j++) {
				dtl.put(columns[i], cursor.getString(j));
			}
			table.put(dtl);
		}
		cursor.close();

		return table;
	}

	/**
	 * Builds the IC header from stk_count_hdr with hand-written indexes, and nests its
	 * stk_count_dtl lines as DETAILS. An unknown id gives an empty object.
	 */
	private JSONObject loadICById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "company_id", "division_id", "storekeeper_id", "description", "doc_code", "doc_date", "doc_type", "ref_code", "remark_01", "remark_02" };
		Cursor cursor = db.query("stk_count_hdr", columns, "id=" + hdrId, null, null, null, null);

		JSONObject existing_item = new JSONObject();

		if (cursor.moveToFirst()) {
			existing_item.put("company_id", cursor.getString(0));
			existing_item.put("division_id", cursor.getString(1));
			existing_item.put("storekeeper_id", cursor.getString(2));
			existing_item.put("description", cursor.getString(3));
			existing_item.put("doc_code", cursor.getString(4));
			existing_item.put("doc_date", cursor.getString(5));
			existing_item.put("doc_type", cursor.getString(6));
			existing_item.put("ref_code", cursor.getString(7));
			existing_item.put("remark_01", cursor.getString(8));
			existing_item.put("remark_02", cursor.getString(9));
			existing_item.put("DETAILS", loadICDtlById(hdrId));
		}
		cursor.close();

		return existing_item;
	}

	/**
	 * Lists the stk_count_dtl lines with hand-written indexes that follow the columns array; each
	 * line includes inventory_qty next to the counted qty.
	 */
	private JSONArray loadICDtlById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "line_no", "item_id", "location_id", "uom_id", "uom_rate", "batch_no", "description", "expiry_date", "inventory_qty", "qty", "remark", "serial_no", "shelf_id", "stock_rotation_id" };
		Cursor cursor = db.query("stk_count_dtl", columns, "hdr_id=" + hdrId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			JSONObject dtl = new JSONObject();
			dtl.put("line_no", cursor.getString(0));
			dtl.put("item_id", cursor.getString(1));
			dtl.put("location_id", cursor.getString(2));
			dtl.put("uom_id", cursor.getString(3));
			dtl.put("uom_rate", cursor.getString(4));
			dtl.put("batch_no", cursor.getString(5));
			dtl.put("description", cursor.getString(6));
			dtl.put("expiry_date", cursor.getString(7));
			dtl.put("inventory_qty", cursor.getString(8));
			dtl.put("qty", cursor.getString(9));
			// The remark column is sent under the key remark1; the other keys match their column
			// names.
			dtl.put("remark1", cursor.getString(10));
			dtl.put("serial_no", cursor.getString(11));
			dtl.put("shelf_id", cursor.getString(12));
			dtl.put("stock_rotation_id", cursor.getString(13));
			table.put(dtl);
		}
		cursor.close();

		return table;
	}

	/**
	 * Builds the DI record from draft_item and adds four arrays read from draft_item_division,
	 * draft_item_uom, draft_item_barcode and draft_item_image. Each array is matched by item_id
	 * equal to this draft id. An unknown id gives an empty object.
	 */
	private JSONObject loadDIById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "code", "description", "description1", "item_group_id", "item_group_01_id", "item_group_02_id", "location_id", "stock_currency_id", "uom_id" };
		Cursor cursor = db.query("draft_item", columns, "id=" + hdrId, null, null, null, null);

		JSONObject item = new JSONObject();

		if (cursor.moveToFirst()) {
			// mapToJson fills the object created above and returns that same reference.
			item = mapToJson(item, columns, cursor);
			item.put("DIVISIONS", loadDIDivById(hdrId));
			item.put("UOMS", loadDIUomById(hdrId));
			item.put("BARCODES", loadDIBarcodeById(hdrId));
			item.put("IMAGES", loadDIImageById(hdrId));
		}
		cursor.close();

		return item;
	}

	/**
	 * This loader and the three after it return one object per row, keyed by the selected columns
	 * through mapToJson, and an empty array when the draft item has no such rows.
	 */
	private JSONArray loadDIDivById(String itemId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "division_id" };
		Cursor cursor = db.query("draft_item_division", columns, "item_id=" + itemId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	private JSONArray loadDIUomById(String itemId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "uom_id", "uom_rate", "selling_price", "cost_price" };
		Cursor cursor = db.query("draft_item_uom", columns, "item_id=" + itemId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	private JSONArray loadDIBarcodeById(String itemId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "uom_id", "barcode" };
		Cursor cursor = db.query("draft_item_barcode", columns, "item_id=" + itemId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	private JSONArray loadDIImageById(String itemId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "thumbnail", "picture" };
		Cursor cursor = db.query("draft_item_image", columns, "item_id=" + itemId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	/**
	 * Builds the PI record from mobile_picking and lists its picking_trans rows by picking_code
	 * rather than by id. An unknown id gives an empty object.
	 */
	private JSONObject loadPIById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "id", "picking_code" };
		Cursor cursor = db.query("mobile_picking", columns, "id=" + hdrId, null, null, null, null);

		JSONObject hdr = new JSONObject();

		if (cursor.moveToFirst()) {
			hdr = mapToJson(hdr, columns, cursor);
			// picking_code is read back from the JSON just filled. If the column is null, put has
			// removed the key, so getString throws JSONException, which propagates out of this
			// method and out of the upload call.
			hdr.put("DETAILS", loadPIDetailByCode(hdr.getString("picking_code")));
		}
		cursor.close();

		return hdr;
	}

	/**
	 * picking_code is bound as a parameter, and every selected column, including the five uom,
	 * rate and qty slots, is copied for each row.
	 */
	private JSONArray loadPIDetailByCode(String picking_code) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "id", "picking_code", "mode", "item_id", "location_id", "shelf_id", "batch_no", "serial_no", "stock_rotation_id", "expiry_date", "uom_id_01", "uom_id_02", "uom_id_03", "uom_id_04", "uom_id_05", "uom_rate_01", "uom_rate_02", "uom_rate_03", "uom_rate_04", "uom_rate_05", "qty_01", "qty_02", "qty_03", "qty_04", "qty_05", "picked_case_qty", "case_uom", "case_uom_id", "picked_loose_qty", "loose_uom", "loose_uom_id", "picked_total_qty", "userfield_01", "useryesno_02" };
		Cursor cursor = db.query("picking_trans", columns, "picking_code = ?", new String[] {picking_code}, null, null, null);
		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	/**
	 * Builds the EI record from edit_item, sending only item_id, plus the edit_item_barcode rows
	 * whose hdr_id is this record's id as BARCODES. An unknown id gives an empty object.
	 */
	private JSONObject loadEIById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		String[] columns = { "item_id" };
		Cursor cursor = db.query("edit_item", columns, "id=" + hdrId, null, null, null, null);

		JSONObject item = new JSONObject();

		if (cursor.moveToFirst()) {
			item = mapToJson(item, columns, cursor);
			item.put("BARCODES", loadEIBarcodeById(hdrId));
		}
		cursor.close();

		return item;
	}

	private JSONArray loadEIBarcodeById(String hdrId) throws JSONException {
		if ( db == null ) { return null; }
		JSONArray table = new JSONArray();
		String[] columns = { "uom_id", "barcode" };
		Cursor cursor = db.query("edit_item_barcode", columns, "hdr_id=" + hdrId, null, null, null, null);

		while ( cursor.moveToNext() ) {
			table.put(mapToJson(columns, cursor));
		}
		cursor.close();

		return table;
	}

	/**
	 * Moves call cards with status 5 out of the positive id range. Each such header with a
	 * positive id gets a new negative id below the current smallest one, and its CC entries in
	 * mobile_sync are repointed to it. Its lines move to the new hdr_id, and lines with positive
	 * ids also get new negative ids. Everything runs in one transaction, which is rolled back and
	 * the exception rethrown on failure.
	 */
	public void normaliseProposedCallCards() throws Exception {
		if (!initDbConnection()) {
			return;
		}

		db.beginTransaction();

		try {
			int startPid = getMinPrimaryId("call_card_hdr") - 1;
			int startDtlPid = getMinPrimaryId("call_card_dtl") - 1;

			Cursor hdr = db.rawQuery("SELECT id" +
					" FROM call_card_hdr" +
					" WHERE status = ?", new String[] {"5"});
			while (hdr.moveToNext()) {
				int oldHdrId = hdr.getInt(0);
				// Only a positive id triggers a move. A header that already has a negative id
				// keeps it, though its lines are still checked below.
				boolean hdr_is_proposed = oldHdrId > 0;
				int newHdrId = hdr_is_proposed ? startPid : oldHdrId;

				if (hdr_is_proposed) {
					db.execSQL("UPDATE call_card_hdr SET id = ?"+" WHERE id = ? ", new Object[] {newHdrId, oldHdrId});
					// mobile_sync rows of type CC that pointed at the old id are repointed, so the
					// queue still finds the header under its new id.
					db.execSQL("UPDATE mobile_sync SET doc_id = ? WHERE doc_id = ? AND doc_type = ?", new Object[] {newHdrId, oldHdrId, "CC"});
				}

				// Lines are found by the old header id, because call_card_dtl still holds that
				// value until each line is rewritten below.
				Cursor dtl = db.rawQuery("SELECT id FROM call_card_dtl WHERE hdr_id = ?", new String[] {String.valueOf(oldHdrId)});
				while (dtl.moveToNext()) {
					int oldDtlPid = dtl.getInt(0);
					boolean dtl_is_proposed = (oldDtlPid > 0);
					int newDtlPid = dtl_is_proposed ? startDtlPid : oldDtlPid;
					// A line is rewritten when its header moved or its own id is positive. A
					// non-positive line under a moved header keeps its id but takes the new
					// hdr_id, and the counter still steps down by one.
					if (hdr_is_proposed || dtl_is_proposed) {
						db.execSQL("UPDATE call_card_dtl SET hdr_id = ? , id = ? WHERE id = ? ", new Object[] {newHdrId, newDtlPid, oldDtlPid});
						startDtlPid--;
					}
				}
				dtl.close();
				// startPid drops by one for every status 5 header, including headers that kept
				// their id, so the new negative ids can have gaps.
				startPid--;
			}

			hdr.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns MIN(id) capped at 0. A table whose smallest id is -7 gives -7, and one whose ids
	 * start at 15 gives 0. Subtracting one from the result therefore yields an id below every
	 * existing one and below zero.
	 */
	protected int getMinPrimaryId(String tableName) {
		int leastId = 0;
		Cursor curMaxId = db.rawQuery("SELECT MIN(id) FROM " + tableName, null);
		if (curMaxId.moveToFirst())
			leastId = Math.min(curMaxId.getInt(0),0);
		curMaxId.close();

		return leastId;
	}

	/**
	 * Shorthand for the overload below, starting from a new, empty JSONObject.
	 */
	protected JSONObject mapToJson(String[] columns, Cursor cursor) throws JSONException {
		return mapToJson(new JSONObject(), columns, cursor);
	}

	/**
	 * Copies cursor columns by position into obj under the given names, so the cursor must have
	 * been queried with the same array in the same order. A null column value leaves its key out,
	 * because JSONObject.put with null removes the key. Returns the same obj it was given.
	 */
	protected JSONObject mapToJson(JSONObject obj, String[] columns, Cursor cursor) throws JSONException {
		int i = 0;
		for (String col : columns) {
			obj.put(col, cursor.getString(i++));
		}
		return obj;
	}

	/**
	 * Returns true only when system_settings holds a row with code moRotiMode whose setting is
	 * exactly the string 1. A database at version 0, a missing row, any other value, or any
	 * exception during the query gives false.
	 */
	public boolean isMoRotiMode() {
		if (!checkMobileDatabase()) {
			return false;
		}

		Cursor cursor = null;
		boolean moRotiMode = false;

		try {
			cursor = db.query("system_settings", new String[] {"setting"}, "code = ?", new String[] {"moRotiMode"}, null, null, null);

			if(cursor.moveToNext()) {
				String result = cursor.getString(0);

				if(result != null && "1".equals(result))
					moRotiMode = true;
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return moRotiMode;
	}

	/**
	 * Uploads are allowed exactly when isMoRotiMode is false, which includes the case of a version
	 * 0 database.
	 */
	public boolean getAllowUpload() {
		return !isMoRotiMode();
	}

	/**
	 * Builds the list of sync choices by keeping each label whose flag at the same index is true,
	 * so types and each include array must keep the same length and order. A version 0 database
	 * offers only Full Sync. In moRotiMode, the list is Full Sync, Reset, Upload Database and
	 * Hard-Reset; otherwise it holds all nine labels.
	 */
	public String[] getSyncTypes() {
		String[] types = new String[] {
				"Full Sync",
				"Sync Item Images",
				"Sync Customer",
				"Sync Item",
				"Sync Promotion",
				"Sync Aging",
				"Reset",
				"Upload Database",
				"Hard-Reset"
		};

		boolean[] include = new boolean[] {
				true,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false
		};

		// Override by database status
		if(checkMobileDatabase()) {
			if(isMoRotiMode()) {
				include = new boolean[] {
						true,
						false,
						false,
						false,
						false,
						false,
						true,
						true,
						true
				};
			} else {
				// Normal Full sync mode
				include = new boolean[] {
						true,
						true,
						true,
						true,
						true,
						true,
						true,
						true,
						true
				};
			}
		}

		List<String> items = new ArrayList<String>();

		for (int i = 0; i < include.length; ++i) {
			if(include[i])
				items.add(types[i]);
		}

		return items.toArray(new String[] {});
	}

	/**
	 * Normalises a stored print flag to the string 0 or 1. null and 0 (case-insensitive) give 0,
	 * and any other value, such as 2 or Y, gives 1.
	 */
	protected String isPrinted(String isPrinted) {
		String result = "0";
		if ( isPrinted != null && !"0".equalsIgnoreCase(isPrinted) ) {
			result = "1";
		}
		return result;
	}

	// Clears only the thumbnail of the given item image row
	public void clearThumbnail(Context context, String itemId) {
		// Takes its connection from getDbConnection for the passed context instead of
		// initDbConnection, and stores it in the shared db field, so later calls on this instance
		// use that handle. When no connection is returned, it shows the connection error toast.
		// itemId is matched against item_image.id, and update errors are only logged.
		if ( (db = getDbConnection(context)) == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		try {
			ContentValues values = new ContentValues();
			values.putNull("thumbnail");
			db.update("item_image", values, "id = ?", new String[] {itemId});
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Closes each given cursor that is not null and not yet closed, so it accepts cursors that
	 * were already closed or never created.
	 */
	private void closeCursors(Cursor... cursors) {
		for (Cursor cursor : cursors) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first matching row as an object keyed by the column names, or null when nothing
	 * matches. The try-with-resources block closes the cursor on every path, exceptions included.
	 */
	private JSONObject loadModel(String table, String[] columns, String selection, String[] selectionArgs) throws JSONException {
		JSONObject result = null;

		try (Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null)) {
			if (cursor.moveToNext()) {
				result = new JSONObject();
				for (int i = 0, j = 0, len = columns.length; i < len; i++, j++) {
					result.put(columns[i], cursor.getString(j));
				}
			}
		}

		return result;
	}

	/**
	 * Like loadModel, but keeps every matching row; no match gives an empty array, never null.
	 */
	private JSONArray loadModels(String table, String[] columns, String selection, String[] selectionArgs) throws JSONException {
		JSONArray result = new JSONArray();

		try (Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null)) {
			while (cursor.moveToNext()) {
				JSONObject model = new JSONObject();
				for (int i = 0, j = 0, len = columns.length; i < len; i++, j++) {
					model.put(columns[i], cursor.getString(j));
				}
				result.put(model);
			}
		}

		return result;
	}

	/**
	 * The legacy sync screens create the class without a context and hand it to each call.
	 */
	public SyncDb() {
	}

	/**
	 * Sets the shared context field and returns this, so the wrappers below can chain the call.
	 * The context stays set for later calls on the same instance.
	 */
	private SyncDb with(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Each Context overload from here on sets the context through with and then runs the plain
	 * method on this instance, so its return value and side effects are those of the plain method.
	 */
	public boolean startConnection(Context context) {
		return with(context).startConnection();
	}

	public String getMobileProfile(Context context) {
		return with(context).getMobileProfile();
	}

	public int getTotalUploadDataSize(Context context) {
		return with(context).getTotalUploadDataSize();
	}

	/**
	 * The Context form of getUploadData under a different name; processed is still changed in
	 * place, as in getUploadData.
	 */
	public JSONArray loadUploadData(Context context, int batch_size, ArrayList<String> processed) throws JSONException {
		return with(context).getUploadData(batch_size, processed);
	}

	public JSONArray loadUploadDocNo(Context context) throws JSONException {
		return with(context).loadUploadDocNo();
	}

	public int performDatabaseOperation(Context context, JSONObject obj) throws Exception {
		return with(context).performDatabaseOperation(obj);
	}

	public String insertMobileProfile(Context context, JSONObject mobile_profile) {
		return with(context).insertMobileProfile(mobile_profile);
	}

	public boolean checkMobileDatabase(Context context) {
		return with(context).checkMobileDatabase();
	}

	public boolean tableExists(Context context, String tableName) {
		return with(context).tableExists(tableName);
	}

	public List<String> getTableColumns(Context context, String tableName) {
		return with(context).getTableColumns(tableName);
	}

	public boolean checkIsMobileDbConflict(Context context, String username, String password) {
		return with(context).checkIsMobileDbConflict(username, password);
	}

	/**
	 * The delete wrappers keep the single-transaction behaviour of deleteTables for their table
	 * groups.
	 */
	public boolean deleteItemTables(Context context) throws Exception {
		return with(context).deleteItemTables();
	}

	public boolean deletePromotionAndItemTables(Context context) throws Exception {
		return with(context).deletePromotionAndItemTables();
	}

	public boolean deleteCustomerTables(Context context) throws Exception {
		return with(context).deleteCustomerTables();
	}

	public boolean deleteAgingTables(Context context) throws Exception {
		return with(context).deleteAgingTables();
	}
}
