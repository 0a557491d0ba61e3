package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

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
 * Reads and writes rows of the do_inv_hdr and do_inv_dtl tables, handing each row back as a map of
 * strings keyed by column name.
 */
public class SspDb extends DbUtil {
	private final String TAG;
	protected DateFormat dateFormat;

	/**
	 * Lists headers with status 0 whose sales type matches regardless of case, ordered by id. They
	 * are limited to one division unless flagAllDivision is true. Returns null on no connection
	 * (after a toast), on no rows, or on any error, so callers must test for null rather than for
	 * an empty vector.
	 */
	public Vector<?> loadPartial_DO_Invoice_Header(Context context,
			String salesType, String divisionId, Boolean flagAllDivision) {
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		HashMap<String, String> data;
		Vector<HashMap<String, String>> vecMap = null;
		String sql = "";

		try {
			// The division placeholder exists only when flagAllDivision is false, and the args
			// array below must keep the same count and order. A null flag fails unboxing inside
			// the try and ends in the catch, which returns null.
			sql = "SELECT do_inv_hdr.id, do_inv_hdr.do_code, do_inv_hdr.inv_code, do_inv_hdr.doc_date, "
						+ "do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.sales_type, "
						+ "do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, "
						+ "do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt "
						+ "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id "
						+ "WHERE lower(do_inv_hdr.sales_type) = lower(?)" + (flagAllDivision == true? "" : " AND do_inv_hdr.division_id = ?")
						+ " AND do_inv_hdr.status = 0"
						+ " ORDER BY do_inv_hdr.id ASC";
			// Values are bound as text, the same as the quoted literals they replace
			String[] args = flagAllDivision == true ? new String[] { String.valueOf(salesType) }
					: new String[] { String.valueOf(salesType), String.valueOf(divisionId) };
			Cursor c = db.rawQuery(sql, args);
			int count = c.getCount();			
			c.moveToFirst();
			// No rows gives null, not an empty vector.
			if (count > 0) {
				vecMap = new Vector<HashMap<String, String>>();
			} else {
				vecMap = null;
			}
			for (int i = 0; i < count; i++) {				
				if (c.getString(0) != null) {
					data = new HashMap<String, String>();
					data.put("id",				c.getString(0));
					data.put("do_code",			c.getString(1));
					data.put("inv_code", 		c.getString(2));
					data.put("doc_date",		c.getString(3));
					// net_amt is read as a double and turned back into text, so a stored 12 comes
					// out as "12.0".
					data.put("net_amt",			String.valueOf(c.getDouble(4)));
					data.put("code",			c.getString(5));
					data.put("company_name",	c.getString(6));
					data.put("sales_type",		c.getString(7));
					String currId = c.getString(8);
					// When no currency row matches, the "symbol" key is simply absent from this
					// row's map.
					Cursor c_curr = db.query("currency", new String[] { "symbol" }, "id=" + currId, null, null, null, null);
					if (c_curr.moveToFirst()) {
						data.put("symbol", c_curr.getString(0));
					}
					data.put("disc_percent_01",		c.getString(9));
					data.put("disc_percent_02",			c.getString(10));
					data.put("disc_percent_03",		c.getString(11));
					data.put("disc_percent_04",	c.getString(12));
					data.put("disc_amt",		c.getString(13));
					c_curr.close();

					// Rows are added at the cursor position, so list order follows do_inv_hdr.id
					// ascending.
					vecMap.add(i, data);
				}
				c.moveToNext();
			}
			c.close();

		} catch(Exception ex) {
			Log.e(TAG,
					ex.getMessage(), ex);
			return null;
		} finally {
            if (db != null) {
                db.isOpen();
            }
        }
		return vecMap;
	}
	
	/**
	 * Returns the single header with this id, with keys named after the selected columns. Returns
	 * null when there is no connection, no such row, or an error.
	 */
	public Map<String, String> load_DO_Invoice_HeaderById(String hdrId) {
		Map<String, String> map = null;
		Cursor c = null;
		if (!initDbConnection()) {
			return null;
		}
		try {
			map = null;
			c = db.query("do_inv_hdr", new String[] { "id", "division_id", "company_id", "do_code", "inv_code", "ref_code",
					"doc_date", "customer_id", "term_id", "branch_id", "currency_id", "currency_rate", "disc_percent_01",
					"disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03",
					"del_address_04", "del_postcode", "del_attention", "del_fax_01", "del_fax_02", "del_phone_01", "del_phone_02",
					"bill_address_01", "bill_address_02", "bill_address_03", "bill_address_04", "bill_postcode", "bill_attention",
					"bill_fax_01", "bill_fax_02", "bill_phone_01", "bill_phone_02", "branch_code", "remark_01", "tax_group_id",
					"description", "area_id", "area_code", "due_date"}, 
				"id=" + hdrId, null, null, null, null);
			
			// Only the first row is read; the id filter is expected to match at most one.
			if (c.moveToFirst()) {
				map = new HashMap<String, String>();
				map.put("id", c.getString(0));
				map.put("division_id", c.getString(1));
				map.put("company_id", c.getString(2));
				map.put("do_code", c.getString(3));
				map.put("inv_code", c.getString(4));
				map.put("ref_code", c.getString(5));
				map.put("doc_date", c.getString(6));
				map.put("customer_id", c.getString(7));
				map.put("term_id", c.getString(8));
				map.put("branch_id", c.getString(9));
				map.put("currency_id", c.getString(10));
				map.put("currency_rate", c.getString(11));
				map.put("disc_percent_01", c.getString(12));
				map.put("disc_percent_02", c.getString(13));
				map.put("disc_percent_03", c.getString(14));
				map.put("disc_percent_04", c.getString(15));
				
				map.put("del_address_01", c.getString(16));
				map.put("del_address_02", c.getString(17));
				map.put("del_address_03", c.getString(18));
				map.put("del_address_04", c.getString(19));
				map.put("del_postcode", c.getString(20));
				map.put("del_attention", c.getString(21));
				map.put("del_fax_01", c.getString(22));
				map.put("del_fax_02", c.getString(23));
				map.put("del_phone_01", c.getString(24));
				map.put("del_phone_02", c.getString(25));
				map.put("bill_address_01", c.getString(26));
				map.put("bill_address_02", c.getString(27));
				map.put("bill_address_03", c.getString(28));
				map.put("bill_address_04", c.getString(29));
				map.put("bill_postcode", c.getString(30));
				map.put("bill_attention", c.getString(31));
				map.put("bill_fax_01", c.getString(32));
				map.put("bill_fax_02", c.getString(33));
				map.put("bill_phone_01", c.getString(34));
				map.put("bill_phone_02", c.getString(35));
				map.put("branch_code", c.getString(36));
				map.put("remark_01", c.getString(37));
				map.put("tax_group_id", c.getString(38));
				map.put("description", c.getString(39));
				map.put("area_id", c.getString(40));
				map.put("area_code", c.getString(41));
				map.put("due_date", c.getString(42));
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			this.closeCursors(c);
		}
		return map;
	}
	
	/**
	 * Loads every detail line of one header. Returns null on no connection (after a toast), on no
	 * lines, or on any error.
	 */
	public Vector<Map<String, String>> load_DO_Invoice_DetailsById(final Context ctx, final String hdrId) {
		db = this.getDbConnection(ctx);
		if (db == null ) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		Vector<Map<String, String>> vecDetail = null;		
		Map<String, String> map = null;
		Cursor c = null;
		
		Log.v(TAG, "Num of ");
		
		try {
			// promotion_hdr_id appears twice in this list, at index 9 and 21. The second put
			// replaces the first with the same column's value.
			c = db.query("do_inv_dtl", new String[] { "id", "hdr_id", "line_no", "item_id", 
					"location_id", "uom_id",		"uom_rate",		"price",
					"shelf_id",	"promotion_hdr_id",	 "del_date",       "qty",            
					"disc_percent_01",		"disc_percent_02", "disc_percent_03",            
					"disc_percent_04",		"disc_amt",		"net_amt",		"remark",            
					"foc_flag",		"promo_uuid",		"promotion_hdr_id", "promo_qty",
				}, "hdr_id=" + hdrId, null, null, null, null);
			int count = c.getCount();
			c.moveToFirst();
			
			if (count > 0) {
				vecDetail = new Vector<Map<String, String>>();
			} else {
				vecDetail = null;
			}
			
			for (int i = 0; i < count; i++) {
				if (c.getString(0) != null) {
					// A new random UUID is made on every load, so the "UUID" key differs between
					// two loads of the same line and cannot be used to find a row again.
					String uuid = String.valueOf(UUID.randomUUID());
					
					map = new HashMap<String, String>();
					map.put("UUID",		uuid);
					map.put("id", 		c.getString(0));
					map.put("hdr_id",	c.getString(1));
					map.put("line_no",	c.getString(2));
					String itemId = c.getString(3);
					map.put("item_id", 	itemId);
					map.put("location_id", 		c.getString(4));
					String uomId = c.getString(5);
					map.put("uom_id",		uomId);
					
					map.put("uom_rate",	c.getString(6));
					map.put("price", c.getString(7));
					map.put("shelf_id", c.getString(8));
					map.put("promotion_hdr_id", c.getString(9));
					map.put("del_date", c.getString(10));
					map.put("qty", c.getString(11));
					
					map.put("disc_percent_01", c.getString(12));
					map.put("disc_percent_02", c.getString(13));
					map.put("disc_percent_03", c.getString(14));
					map.put("disc_percent_04", c.getString(15));
					
					map.put("disc_amt", c.getString(16));
					
					// Read as a double like the header's net_amt, so 5 becomes "5.0".
					map.put("net_amt", 	String.valueOf(c.getDouble(17)));					
					map.put("remark", 		c.getString(18));
					map.put("foc_flag", 	c.getString(19));
					
					map.put("promo_uuid", 		c.getString(20));
					map.put("promotion_hdr_id",	c.getString(21));
					map.put("promo_qty",		c.getString(22));
					
					// UOM_CODE is left out of the map when the uom row is not found.
					Cursor c_uom = db.query("uom", new String[] { "id", "code" }, "id=" + uomId, null, null, null, null);
					if (c_uom.moveToFirst()) {
						map.put("UOM_CODE", c_uom.getString(1));
					}
					c_uom.close();
					
					Cursor c_item = db.query("item", new String[] { "id", "code", "description", "description1", "dimension"}, "id=" + itemId,
							null, null, null, null);
					if(c_item.moveToFirst()){
						map.put("PRODUCT_CODE",	 		c_item.getString(1));
						// Java string concatenation writes a null column as the text "null". For
						// example "Rice", null, "5kg" becomes "Rice null 5kg".
						map.put("PRODUCT_DESC",	 		c_item.getString(2) + " " + c_item.getString(3) + " " + c_item.getString(4));
					}
					c_item.close();
					vecDetail.add(i, map);
				}
				c.moveToNext();
			}
			c.close();
		} catch(Exception ex) {
			Log.e(TAG,
					ex.getMessage(), ex);
			return null;
		} finally {
            if (db != null) {
                db.isOpen();
            }
        }
		return vecDetail;
	}
	
	/**
	 * Saves one header, all lines in MyApplication.SALES_DETAIL_LIST, the next running number and
	 * a mobile_sync row in one transaction. Any exception is logged and rethrown, and the whole
	 * save rolls back. Returns false only when no connection can be opened.
	 */
	public boolean insert_DO_Invoice(final Context ctx, final Map<String, String> hdr, 
			final DocumentType doctype, final int running_no, final String id ,final String remark) throws Exception {
		
		if (!initDbConnection()) {
			return false;
		}
		if (db != null) {
			db.beginTransaction();
			
			try {
				//Create ContentValues type variable
				ContentValues hdrCV = new ContentValues();
				//Fill the contentValues with data, item for field
				hdrCV.put("company_id", hdr.get("company_id"));
				hdrCV.put("division_id", hdr.get("division_id"));
				hdrCV.put("project_id", "1");
				hdrCV.put("salesman_id", hdr.get("salesman_id"));
				hdrCV.put("order_type", "m");
				hdrCV.put("sales_type", hdr.get("sales_type"));
				hdrCV.put("do_code", hdr.get("do_code"));
				hdrCV.put("inv_code", hdr.get("inv_code"));
				hdrCV.put("customer_id", hdr.get("customer_id"));
				hdrCV.put("term_id", hdr.get("term_id"));
				hdrCV.put("term_code", hdr.get("term_code"));
				hdrCV.put("term_day", hdr.get("term_day"));
				hdrCV.put("branch_id", hdr.get("branch_id"));
				hdrCV.put("branch_code", hdr.get("branch_code"));
				hdrCV.put("area_id", hdr.get("area_id"));
				hdrCV.put("area_code", hdr.get("area_code"));
				
				hdrCV.put("del_address_01", hdr.get("del_address_01"));
				hdrCV.put("del_address_02", hdr.get("del_address_02"));
				hdrCV.put("del_address_03", hdr.get("del_address_03"));
				hdrCV.put("del_address_04", hdr.get("del_address_04"));
				hdrCV.put("del_postcode", hdr.get("del_postcode"));
				hdrCV.put("del_attention", hdr.get("del_attention"));
				hdrCV.put("del_fax_01", hdr.get("del_fax_01"));
				hdrCV.put("del_fax_02", hdr.get("del_fax_02"));
				hdrCV.put("del_phone_01", hdr.get("del_phone_01"));
				hdrCV.put("del_phone_02", hdr.get("del_phone_02"));
				
				hdrCV.put("bill_address_01", hdr.get("bill_address_01"));
				hdrCV.put("bill_address_02", hdr.get("bill_address_02"));
				hdrCV.put("bill_address_03", hdr.get("bill_address_03"));
				hdrCV.put("bill_address_04", hdr.get("bill_address_04"));
				hdrCV.put("bill_postcode", hdr.get("bill_postcode"));
				hdrCV.put("bill_attention", hdr.get("bill_attention"));
				hdrCV.put("bill_fax_01", hdr.get("bill_fax_01"));
				hdrCV.put("bill_fax_02", hdr.get("bill_fax_02"));
				hdrCV.put("bill_phone_01", hdr.get("bill_phone_01"));
				hdrCV.put("bill_phone_02", hdr.get("bill_phone_02"));
				
				hdrCV.put("currency_id", hdr.get("currency_id"));
				hdrCV.put("currency_rate", hdr.get("currency_rate"));
				
				hdrCV.put("doc_date", hdr.get("doc_date"));
				hdrCV.put("due_date", hdr.get("due_date"));
				
				hdrCV.put("order_amt", hdr.get("order_amt"));
				hdrCV.put("net_amt", hdr.get("net_amt"));
				hdrCV.put("disc_amt", hdr.get("disc_amt"));
				hdrCV.put("tax_amt", hdr.get("tax_amt"));
				hdrCV.put("order_local_amt", hdr.get("order_local_amt"));
				hdrCV.put("net_local_amt", hdr.get("net_local_amt"));
				hdrCV.put("disc_local_amt", hdr.get("disc_local_amt"));
				hdrCV.put("tax_local_amt", hdr.get("tax_local_amt"));
				
				hdrCV.put("disc_percent_01", hdr.get("disc_percent_01"));
				hdrCV.put("disc_percent_02", hdr.get("disc_percent_02"));
				hdrCV.put("disc_percent_03", hdr.get("disc_percent_03"));
				hdrCV.put("disc_percent_04", hdr.get("disc_percent_04"));
				
				// Optional tax fields are left out of the insert when absent, rather than written
				// as null.
				if (hdr.get("tax_group_id") != null) {
					hdrCV.put("tax_group_id", hdr.get("tax_group_id"));
				}
				if(hdr.get("tax_id_01") != null){
					hdrCV.put("tax_id_01", hdr.get("tax_id_01"));
				}
				if(hdr.get("tax_id_02") != null){
					hdrCV.put("tax_id_02", hdr.get("tax_id_02"));
				}
				if(hdr.get("tax_id_03") != null){
					hdrCV.put("tax_id_03", hdr.get("tax_id_03"));
				}
				if(hdr.get("tax_id_04") != null){
					hdrCV.put("tax_id_04", hdr.get("tax_id_04"));
				}
				if (hdr.get("tax_percent_01") != null) {
					hdrCV.put("tax_percent_01", hdr.get("tax_percent_01"));
				}
				if (hdr.get("tax_percent_02") != null) {
					hdrCV.put("tax_percent_02", hdr.get("tax_percent_02"));
				}
			
				if (hdr.get("tax_percent_03") != null) {
					hdrCV.put("tax_percent_03", hdr.get("tax_percent_03"));
				}
				if (hdr.get("tax_percent_04") != null) {
					hdrCV.put("tax_percent_04", hdr.get("tax_percent_04"));
				}
				
				hdrCV.put("ref_code", hdr.get("ref_code"));
				hdrCV.put("description", hdr.get("description"));
				// Status 0 is the value loadPartial_DO_Invoice_Header filters on, so a newly saved
				// header shows up there.
				hdrCV.put("status", 0);
				hdrCV.put("created", dateFormat.format(new Date()));
				hdrCV.put("createdby", MyApplication.USER_ID);
				hdrCV.put("updated", dateFormat.format(new Date()));
				hdrCV.put("updatedby", MyApplication.USER_ID);
				long hdr_id = db.insert("do_inv_hdr", null, hdrCV);
				
				// Line details come from the application-wide list, not from hdr. The list must
				// hold the lines of this document when the method is called.
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
					//Create ContentValues type variable
					ContentValues dtlCV= new ContentValues();
					//Fill the contentValues with data, item for field
					dtlCV.put("line_no", 	i + 1);
					// Each line points to the row id that db.insert returned for the header just
					// above.
					dtlCV.put("hdr_id", 	hdr_id);
					dtlCV.put("item_id", 	dtl.get("item_id"));
					dtlCV.put("location_id", 	dtl.get("location_id"));
					dtlCV.put("shelf_id", 		dtl.get("shelf_id"));
					dtlCV.put("price", 		dtl.get("price"));
					dtlCV.put("uom_id", 	dtl.get("uom_id"));
					dtlCV.put("uom_rate", 	dtl.get("uom_rate"));
					dtlCV.put("qty", 		dtl.get("qty"));
					
					dtlCV.put("order_amt",		dtl.get("order_amt"));
					dtlCV.put("net_amt",		dtl.get("net_amt"));
					dtlCV.put("disc_amt",		dtl.get("disc_amt"));
					dtlCV.put("order_local_amt", 	dtl.get("order_local_amt"));
					dtlCV.put("net_local_amt",		dtl.get("net_local_amt"));
					dtlCV.put("disc_local_amt",		dtl.get("disc_local_amt"));
					
					dtlCV.put("disc_percent_01",	dtl.get("disc_percent_01"));
					dtlCV.put("disc_percent_02",	dtl.get("disc_percent_02"));
					dtlCV.put("disc_percent_03",	dtl.get("disc_percent_03"));
					dtlCV.put("disc_percent_04",	dtl.get("disc_percent_04"));
					dtlCV.put("del_date",		dtl.get("del_date"));
					dtlCV.put("description",	dtl.get("description"));
					dtlCV.put("tax_amt", 		dtl.get("tax_amt"));
					dtlCV.put("tax_local_amt",	dtl.get("tax_local_amt"));
					
					if (dtl.get("foc_flag") != null) {
						dtlCV.put("foc_flag", dtl.get("foc_flag"));
					}

					if (dtl.get("promo_uuid") != null) {
						dtlCV.put("promo_uuid", dtl.get("promo_uuid"));
					}
					if (dtl.get("promo_qty") != null) {
						dtlCV.put("promo_qty", dtl.get("promo_qty"));
					}
					
					if (dtl.get("promotion_hdr_id") != null) {
						dtlCV.put("promotion_hdr_id", dtl.get("promotion_hdr_id"));
					}
					
					if (dtl.get("tax_group_id") != null) {
						dtlCV.put("tax_group_id", dtl.get("tax_group_id"));
					}
					
					if(dtl.get("tax_id_01") != null){
						dtlCV.put("tax_id_01", dtl.get("tax_id_01"));
					}
					if(dtl.get("tax_id_02") != null){
						dtlCV.put("tax_id_02", dtl.get("tax_id_02"));
					}
					if(dtl.get("tax_id_03") != null){
						dtlCV.put("tax_id_03", dtl.get("tax_id_03"));
					}
					if(dtl.get("tax_id_04") != null){
						dtlCV.put("tax_id_04", dtl.get("tax_id_04"));
					}
					if (dtl.get("tax_percent_01") != null) {
						dtlCV.put("tax_percent_01", dtl.get("tax_percent_01"));
					}
					if (dtl.get("tax_percent_02") != null) {
						dtlCV.put("tax_percent_02", dtl.get("tax_percent_02"));
					}
					if (dtl.get("tax_percent_03") != null) {
						dtlCV.put("tax_percent_03", dtl.get("tax_percent_03"));
					}
					if (dtl.get("tax_percent_04") != null) {
						dtlCV.put("tax_percent_04", dtl.get("tax_percent_04"));
					}
					
					dtlCV.put("created", dateFormat.format(new Date()));
					dtlCV.put("createdby", MyApplication.USER_ID);
					dtlCV.put("updated", dateFormat.format(new Date()));
					dtlCV.put("updatedby", MyApplication.USER_ID);
					db.insert("do_inv_dtl", null, dtlCV);
				}
				
				// Update the next running_no in the document_no table
				String r_note = "";
				
				// A null remark, or the text "null" in any letter case, is stored as an empty
				// string.
				if (remark != null) {
					r_note = remark;
					if (remark.equalsIgnoreCase("null")) {
						r_note  = "";
					}
				} 	
				
				ContentValues updCV = new ContentValues();
				// Stores the next number to hand out: a running_no of 41 saves 42. When no
				// document_no row matches all three keys, nothing is updated and no error is
				// raised.
				updCV.put("running_no", running_no + 1);
				updCV.put("remark", r_note);
				db.update("document_no", updCV, "doc_type=? AND division_id=? AND id=?",
						new String[] { doctype.toString(), String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(id) });
				
				ContentValues updCV1 = new ContentValues();
				// This row ties the new header id to its document type in mobile_sync.
				updCV1.put("doc_type", doctype.toString());
				updCV1.put("doc_id", hdr_id);
				db.insert("mobile_sync", null, updCV1);
				
				// Everything must succeed before this point. Without this call, endTransaction
				// rolls back the header, the lines, the number update and the sync row together.
				db.setTransactionSuccessful();
				Log.v("Save!", "Save sc");
				
			} catch(Exception ex) {
				Log.e(TAG,
						ex.getMessage(), ex);
				throw ex;
			} finally {
				// endTransaction is called only while the connection is still open.
				if (db != null && db.isOpen()) {
					db.endTransaction();
				}
			}
		}
		return true;
	}
	
}
