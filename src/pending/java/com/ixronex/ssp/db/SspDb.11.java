package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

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
 * Sales order reads and writes on the connection held in the inherited db field.
 */
public class SspDb extends DbUtil
{   
	private final String TAG;
	
	protected DateFormat dateFormat;
	
	/**
	 * Returns one map per sales_odr_dtl row whose hdr_id equals id. Returns null when there are no
	 * rows, when the connection cannot be opened, or when any exception occurs.
	 */
	public Vector<Map<String, String>> loadSalesDetailsById(Context context, String id){
		StringBuilder query = null;
		Cursor cur = null;
		int totalRecord;
		Vector<Map<String, String>> result = null;
		
		if(!initDbConnection())
			return null;

		try {
			// Each getString index below is a position in this SELECT list. Inserting or removing
			// a column shifts every later index, so the two must change together.
			query = new StringBuilder("SELECT ");
			query.append("sd.id, sd.hdr_id, sd.line_no, sd.item_id, sd.location_id, sd.uom_id, ");
			query.append("sd.uom_rate, sd.price, sd.shelf_id, ");
			query.append("sd.promotion_hdr_id, sd.del_date, sd.qty, sd.disc_percent_01, ");
			query.append("sd.disc_percent_02, sd.disc_percent_03, sd.disc_percent_04, sd.disc_amt, ");
			query.append("sd.net_amt, sd.remark, sd.foc_flag, sd.promo_uuid, ");
			// promotion_hdr_id and remark each appear twice in the list. Both copies take up an
			// index, so the map keeps the value read from the later position.
			query.append("sd.promotion_hdr_id, sd.promo_qty, sd.description, sd.remark, ");
			query.append("sd.order_amt, sd.tax_group_id, sd.tax_id_01, sd.tax_id_02, ");
			query.append("sd.tax_id_03, sd.tax_id_04, sd.tax_percent_01, sd.tax_percent_02, ");
			// The joined tax_group, uom and item columns are stored under upper-case keys so they
			// stay apart from the detail's own column names.
			query.append("sd.tax_percent_03, sd.tax_percent_04, sd.tax_amt, tg.code AS tax_code, ");
			query.append("tg.inclusive, tg.rate, sd.disc_percent_05, sd.disc_percent_06, ");
			query.append("sd.disc_percent_07, sd.disc_percent_08, sd.usernumber_01, uom.code, ");
			query.append("i.code, i.description, i.description1, i.description2, i.dimension ");
			query.append("FROM sales_odr_dtl AS sd ");
			query.append("LEFT JOIN tax_group AS tg ON sd.tax_group_id = tg.id ");
			query.append("LEFT JOIN uom AS uom ON sd.uom_id = uom.id ");
			query.append("LEFT JOIN item AS i ON sd.item_id = i.id ");
			query.append("WHERE hdr_id = ?");
			cur = db.rawQuery(query.toString(), new String[]{ id });
			
			// The count is taken before the loop. On an empty cursor the loop does not run, and
			// result stays null.
			totalRecord = cur.getCount();
			cur.moveToFirst();
			if( totalRecord > 0 ){
				result = new Vector<Map<String, String>>();
			}
			for( int i = 0; i < totalRecord; i++ ){
				// Rows whose first column (sd.id) is null are not added to the result.
				if(cur.getString(0)!= null)
				{
					// The UUID is random on every load and is not stored, so the same row gets a
					// different UUID each time.
					String uuid = String.valueOf(UUID.randomUUID());
					Map<String, String> map = new HashMap<String, String>();
					map.put("UUID", uuid);
					map.put("id", cur.getString(0));
					map.put("hdr_id", cur.getString(1));
					map.put("line_no", cur.getString(2));
					map.put("item_id", cur.getString(3));
					map.put("location_id", cur.getString(4));
					map.put("uom_id", cur.getString(5));
					map.put("uom_rate", cur.getString(6));
					map.put("price", cur.getString(7));
					map.put("shelf_id", cur.getString(8));
					map.put("promotion_hdr_id", cur.getString(9));
					map.put("del_date", cur.getString(10));
					map.put("qty", cur.getString(11));
					map.put("disc_percent_01", cur.getString(12));
					map.put("disc_percent_02", cur.getString(13));
					map.put("disc_percent_03", cur.getString(14));
					map.put("disc_percent_04", cur.getString(15));
					// These two are read as numbers and then turned back into text, so a stored 12
					// comes back as "12.0".
					map.put("disc_amt", String.valueOf(cur.getDouble(16)));
					map.put("net_amt", String.valueOf(cur.getDouble(17)));
					map.put("remark", cur.getString(18));
					map.put("foc_flag", cur.getString(19));
					map.put("promo_uuid", cur.getString(20));
					map.put("promotion_hdr_id", cur.getString(21));
					map.put("promo_qty", cur.getString(22));
					map.put("description", cur.getString(23));
					map.put("remark", cur.getString(24));
					map.put("order_amt", cur.getString(25));
					map.put("tax_group_id", cur.getString(26));
					map.put("tax_id_01", cur.getString(27));
					map.put("tax_id_02", cur.getString(28));
					map.put("tax_id_03", cur.getString(29));
					map.put("tax_id_04", cur.getString(30));
					map.put("tax_percent_01", cur.getString(31));
					map.put("tax_percent_02", cur.getString(32));
					map.put("tax_percent_03", cur.getString(33));
					map.put("tax_percent_04", cur.getString(34));
					map.put("tax_amt", cur.getString(35));
					map.put("TAX_CODE", cur.getString(36));
					map.put("TAX_INCLUSIVE", cur.getString(37));
					map.put("TAX_RATE", cur.getString(38));
					map.put("disc_percent_05", cur.getString(39));
					map.put("disc_percent_06", cur.getString(40));
					map.put("disc_percent_07", cur.getString(41));
					map.put("disc_percent_08", cur.getString(42));
					map.put("usernumber_01", cur.getString(43));
					map.put("UOM_CODE", cur.getString(44));
					map.put("PRODUCT_CODE", cur.getString(45));
					map.put("PRODUCT_DESC", cur.getString(46));
					map.put("PRODUCT_DESC_1", cur.getString(47));
					map.put("PRODUCT_DESC_2", cur.getString(48));
					map.put("dimension", cur.getString(49));
					result.add(i, map);
				}
				cur.moveToNext();
			}
			cur.close();			
		}
		catch(Exception x) {
			Log.e(this.TAG, x.getMessage(), x);	
			return null;
		}
		finally
		{
			if(db!=null)
			{
				if(db.isOpen())
					db.isOpen();
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the header, one detail row for each entry of MyApplication.SALES_DETAIL_LIST (not
	 * salesOrder), the next running number and a mobile_sync row, all in one transaction. Returns
	 * false with a toast only when no connection is available. Any failure is rethrown after a
	 * rollback.
	 */
	public boolean insertSalesOrder(Context context, HashMap<String, String> salesOrder, DocumentType docType, int running_no) throws Exception {
		Map<String, String> salesDetail;
		ContentValues values;
		long newId = -1;
		
		if( (db = getDbConnection(context)) == null )
		{
			// Toast needs a Looper thread, so this path must run on the UI thread.
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(db != null){
			db.beginTransaction();
			try {
				values = new ContentValues();
				values.put("company_id", salesOrder.get("company_id"));
				values.put("division_id", salesOrder.get("division_id"));
				values.put("project_id", "1");
				values.put("salesman_id", salesOrder.get("salesman_id"));
				values.put("order_type", "m"); 
				values.put("doc_code", salesOrder.get("doc_code"));
				values.put("doc_date", salesOrder.get("doc_date"));
				values.put("ref_code", salesOrder.get("ref_code"));
				values.put("description", salesOrder.get("description"));
				values.put("remark_01", salesOrder.get("remark_01"));
				values.put("remark_02", salesOrder.get("remark_02"));
				values.put("customer_id", salesOrder.get("customer_id"));
				values.put("term_id", salesOrder.get("term_id"));
				values.put("term_code", salesOrder.get("term_code"));
				values.put("term_day", salesOrder.get("term_day"));
				values.put("branch_id", salesOrder.get("branch_id"));
				values.put("branch_code", salesOrder.get("branch_code"));
				values.put("area_id", salesOrder.get("area_id"));
				values.put("area_code", salesOrder.get("area_code"));
				values.put("del_address_01", salesOrder.get("del_address_01"));
				values.put("del_address_02", salesOrder.get("del_address_02"));
				values.put("del_address_03", salesOrder.get("del_address_03"));
				values.put("del_address_04", salesOrder.get("del_address_04"));
				values.put("del_postcode", salesOrder.get("del_postcode"));
				values.put("del_attention", salesOrder.get("del_attention"));
				values.put("del_phone_01", salesOrder.get("del_phone_01"));
				values.put("del_phone_02", salesOrder.get("del_phone_02"));
				values.put("del_fax_01", salesOrder.get("del_fax_01"));
				values.put("del_fax_02", salesOrder.get("del_fax_02"));
				
				
				
				values.put("currency_id", salesOrder.get("currency_id"));
				values.put("currency_rate", salesOrder.get("currency_rate"));
				values.put("order_amt", salesOrder.get("order_amt"));
				values.put("net_amt", salesOrder.get("net_amt"));
				values.put("disc_amt", salesOrder.get("disc_amt"));
				values.put("tax_amt", salesOrder.get("tax_amt"));
				values.put("order_local_amt", salesOrder.get("order_local_amt"));
				values.put("net_local_amt", salesOrder.get("net_local_amt"));
				values.put("disc_local_amt", salesOrder.get("disc_local_amt"));
				values.put("tax_local_amt", salesOrder.get("tax_local_amt"));
				values.put("disc_percent_01", salesOrder.get("disc_percent_01"));
				values.put("disc_percent_02", salesOrder.get("disc_percent_02"));
				values.put("disc_percent_03", salesOrder.get("disc_percent_03"));
				values.put("disc_percent_04", salesOrder.get("disc_percent_04"));
				
				
				
				// Tax columns are set only when present. Absent ones take the table default
				// instead of an explicit NULL.
				if(salesOrder.get("tax_group_id") != null){
					values.put("tax_group_id", salesOrder.get("tax_group_id"));
				}
				if(salesOrder.get("tax_id_01") != null){
					values.put("tax_id_01", salesOrder.get("tax_id_01"));
				}
				if(salesOrder.get("tax_id_02") != null){
					values.put("tax_id_02", salesOrder.get("tax_id_02"));
				}
				if(salesOrder.get("tax_id_03") != null){
					values.put("tax_id_03", salesOrder.get("tax_id_03"));
				}
				if(salesOrder.get("tax_id_04") != null){
					values.put("tax_id_04", salesOrder.get("tax_id_04"));
				}
				if(salesOrder.get("tax_percent_01") != null){
					values.put("tax_percent_01", salesOrder.get("tax_percent_01"));
				}
				if(salesOrder.get("tax_percent_02") != null){
					values.put("tax_percent_02", salesOrder.get("tax_percent_02"));
				}
				if(salesOrder.get("tax_percent_03") != null){
					values.put("tax_percent_03", salesOrder.get("tax_percent_03"));
				}
				if(salesOrder.get("tax_percent_04") != null){
					values.put("tax_percent_04", salesOrder.get("tax_percent_04"));
				}
				values.put("created", dateFormat.format(new Date()));
				values.put("createdby", MyApplication.USER_ID);
				values.put("updated", dateFormat.format(new Date()));
				values.put("updatedby", MyApplication.USER_ID);
				
				// newId is the header's row id. It becomes hdr_id of every detail and doc_id in
				// mobile_sync.
				newId = db.insert("sales_odr_hdr", null, values);
				
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
					salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);

					values = new ContentValues();
					// line_no is 1-based, so the third list entry is stored as 3.
					values.put("line_no", i+1);
					values.put("hdr_id", newId);
					values.put("item_id", salesDetail.get("item_id"));
					// A missing or empty location is stored as 0.
					if ((salesDetail.get("location_id") == null) || (salesDetail.get("location_id").equalsIgnoreCase(""))){
						values.put("location_id", 0);
					} else{
						values.put("location_id", salesDetail.get("location_id"));
					}
					values.put("uom_id", salesDetail.get("uom_id"));
					values.put("uom_rate", salesDetail.get("uom_rate"));
					values.put("price", salesDetail.get("price"));
					values.put("description", salesDetail.get("description"));
					values.put("del_date", salesDetail.get("del_date"));
					values.put("qty", salesDetail.get("qty"));
					values.put("order_amt", salesDetail.get("order_amt"));
					values.put("net_amt", salesDetail.get("net_amt"));
					values.put("disc_amt", salesDetail.get("disc_amt"));
					values.put("order_local_amt", salesDetail.get("order_local_amt"));
					values.put("net_local_amt", salesDetail.get("net_local_amt"));
					values.put("disc_local_amt", salesDetail.get("disc_local_amt"));
					values.put("disc_percent_01", salesDetail.get("disc_percent_01"));
					values.put("disc_percent_02", salesDetail.get("disc_percent_02"));
					values.put("disc_percent_03", salesDetail.get("disc_percent_03"));
					values.put("disc_percent_04", salesDetail.get("disc_percent_04"));
					values.put("remark", salesDetail.get("remark"));

					if(salesDetail.get("foc_flag") != null){
						values.put("foc_flag", salesDetail.get("foc_flag"));
					}
					if(salesDetail.get("promo_uuid") != null){
						values.put("promo_uuid", salesDetail.get("promo_uuid"));
					}
					if(salesDetail.get("promo_qty") != null){
						values.put("promo_qty", salesDetail.get("promo_qty"));
					}
					if(salesDetail.get("promotion_hdr_id") != null){
						values.put("promotion_hdr_id", salesDetail.get("promotion_hdr_id"));
					}
					else{
						// Without a promotion, the detail gets promotion_hdr_id "0".
						values.put("promotion_hdr_id", "0");
					}
					
					if(salesDetail.get("tax_id_04") != null)
						values.put("tax_id_04", salesDetail.get("tax_id_04"));
					
					values.put("created", dateFormat.format(new Date()));
					values.put("createdby", MyApplication.USER_ID);
					values.put("updated", dateFormat.format(new Date()));
					values.put("updatedby", MyApplication.USER_ID);
					
					db.insert("sales_odr_dtl", null, values);
				}
				
				values = new ContentValues();
				// Stores the caller's number plus one, e.g. 41 becomes 42. The row is matched by
				// doc type and MyApplication.SELECTED_DIVISION, not by salesOrder's division_id.
				values.put("running_no", (running_no + 1));
				db.update("document_no", values, "doc_type=? AND division_id=?", new String[]{ docType.toString(), String.valueOf(MyApplication.SELECTED_DIVISION) });
				
				values = new ContentValues();
				values.put("doc_type", docType.toString());
				values.put("doc_id", newId);
				db.insert("mobile_sync", null, values);
				
				// This must run before return. endTransaction in finally commits only if it ran,
				// and rolls everything back otherwise.
				db.setTransactionSuccessful();

				Log.v("Save!", "Save sc");
				
				return true;
			} catch (Exception ex){
				Log.e(TAG, ex.getMessage(), ex);
				// The transaction is not marked successful here, so the finally block rolls back
				// the header, details, running number and sync row together.
				throw ex;
			} finally {
				if( db != null && db.isOpen() )
					db.endTransaction();
			}
		}
		return true;
	}
}
