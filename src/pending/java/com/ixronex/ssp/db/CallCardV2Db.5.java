package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallCardV2Db extends SspDb {
	
	private final String TAG;

	/**
	 * Reads one call card from call_card_hdr_c into a map keyed by model URI paths, so customer,
	 * terms and currency fields land under those models' keys. It returns null when the connection
	 * fails, no row has the id, or the query throws.
	 */
	public Map<String,String> loadCallCardHeaderCByIdV2(Context context, String idx)
	{
		
		if (!initDbConnection()) return null;
		
		HashMap<String, String> data = null;		
		Cursor cur = null;
		
		try 
		{
			String[] COL_ARR_CALL_CARD_HDR = {"id","doc_code", "ref_code", "doc_date", "customer_id", 
					"term_id", "branch_id", "currency_id", "currency_rate", 
					"del_address_01", "del_address_02", "del_address_03", "del_address_04", 
					"del_attention", "del_postcode", "del_phone_01", "del_phone_02", 
					"del_fax_01", "del_fax_02", "branch_code", 
					"description", "area_id", "area_code", 				
					"remark_01", "remark_02", "status", "order_type","userfield_01","userdate_01"
					};

			cur = db.query("call_card_hdr_c", COL_ARR_CALL_CARD_HDR, "id=?", new String[]{String.valueOf(idx)}, null, null, null);				

			if(cur.moveToFirst())
			{
				data = new HashMap<String,String>();
				// The cursor indexes follow COL_ARR_CALL_CARD_HDR, so both must change together.
				data.put(CallCardHdrModel.CONTENT_URI + "/id"           , cur.getString(0));
				data.put(CallCardHdrModel.CONTENT_URI + "/doc_code"     , cur.getString(1));
				data.put(CallCardHdrModel.CONTENT_URI + "/ref_code"     , cur.getString(2));
				data.put(CallCardHdrModel.CONTENT_URI + "/doc_date"     , cur.getString(3));
				data.put(CustomerModel.CONTENT_URI + "/id"          	, cur.getString(4));
				data.put(TermsModel.CONTENT_URI +"/id"				    , cur.getString(5));
				data.put(CustomerModel.CONTENT_URI + "/_BranchID"			, cur.getString(6));
				data.put(CurrencyModel.CONTENT_URI +"/id" 				, cur.getString(7));
				data.put(CurrencyModel.CONTENT_URI + "/rate"			, cur.getString(8));
				
				
				String del_address_01 = cur.getString(9);
				String del_address_02 = cur.getString(10);
				String del_address_03 = cur.getString(11);
				String del_address_04 = cur.getString(12);
				
				// Delivery address lines are stored under both the customer keys and the call card
				// header keys.
				data.put(CustomerModel.CONTENT_URI + "/del_address_01", del_address_01);
				data.put(CustomerModel.CONTENT_URI + "/del_address_02", del_address_02);
				data.put(CustomerModel.CONTENT_URI + "/del_address_03", del_address_03);
				data.put(CustomerModel.CONTENT_URI + "/del_address_04", del_address_04);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", del_address_01);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", del_address_02);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", del_address_03);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", del_address_04);
				
				
				data.put(CustomerModel.CONTENT_URI + "/del_attention"	, cur.getString(13));
				data.put(CustomerModel.CONTENT_URI + "/del_postcode"	, cur.getString(14));
				data.put(CustomerModel.CONTENT_URI + "/del_phone_01"	, cur.getString(15));
				data.put(CustomerModel.CONTENT_URI + "/del_phone_02"	, cur.getString(16));
				data.put(CustomerModel.CONTENT_URI + "/del_fax_01"		, cur.getString(17));
				data.put(CustomerModel.CONTENT_URI + "/del_fax_02"		, cur.getString(18));
				data.put(CustomerModel.CONTENT_URI + "/_BranchCode"			, cur.getString(19));
				data.put(CallCardHdrModel.CONTENT_URI + "/description"	, cur.getString(20));
				
				data.put(CustomerModel.CONTENT_URI + "/area_id"			, cur.getString(21));
				data.put(CustomerModel.CONTENT_URI + "/_AreaCode"			, cur.getString(22));
				data.put(CallCardHdrModel.CONTENT_URI + "/remark_01"		, cur.getString(23));
				data.put(CallCardHdrModel.CONTENT_URI + "/remark_02"		, cur.getString(24));				
				data.put(CallCardHdrModel.CONTENT_URI + "/status"			, cur.getString(25));
				data.put(CallCardHdrModel.CONTENT_URI + "/order_type"	, cur.getString(26));
				data.put(CallCardHdrModel.CONTENT_URI + "/userfield_01"	, cur.getString(27));
				data.put(CallCardHdrModel.CONTENT_URI + "/userdate_01"			, cur.getString(28));	
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			data = null;
		} finally {
			closeCursors(cur);
		}

		return data;

	}
	
	/**
	 * The status change and its mobile_sync entry are committed together, or neither is kept on
	 * exception.
	 */
	public boolean voidCallCard(String id) {
		if (!initDbConnection()) return false;			
		db.beginTransaction();
		try
		{
			ContentValues dv = new ContentValues();
			
			// Status "1" is the value every void path here writes.
			dv.put("status", "1");		
			
			QueryParams up = new QueryParams(id);
						
			db.update("call_card_hdr", dv, "id = ? " , up.toParams());
			String doc_type = DocumentType.CC.toString();					
			insertMobileSync(doc_type, id, true);	

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {
			db.endTransaction();
		}

		return true;
	}

	/**
	 * Voids the call card, voids the invoices with the same doc_code, and puts their quantities
	 * back into inventory, all in one transaction. Any exception is caught and gives false, with
	 * no changes kept.
	 */
	public boolean voidVanSales(String id, String void_reason) throws Exception {
		if (!initDbConnection()) return false;
		db.beginTransaction();
		try
		{		
			ContentValues dv = new ContentValues();
			dv.put("status", "1");
			
			if(void_reason != null && !void_reason.equals(""))
				dv.put("remark_01", void_reason);
			
			db.update("call_card_hdr", dv, "id = ?" , new String[]{id});
			String cc_doc_code = null;			
			String sql = "SELECT doc_code FROM call_card_hdr WHERE id = ?";
			Cursor cur = db.rawQuery(sql, new String[]{id});
			
			// Linked invoices are found through the call card's doc_code. If the call card row is
			// missing, only the header status update runs.
			if(cur.moveToNext()){					
				cc_doc_code = cur.getString(0);
				String doc_code_arg = String.valueOf(cc_doc_code);
				
				ContentValues val = new ContentValues();			
				val.put("status", "1");
				if(void_reason != null && !void_reason.equals(""))
					val.put("remark_01", void_reason);

				sql = "do_code = ? OR (do_code = ? AND (inv_code = '' OR inv_code = '-'))";
				db.update("do_inv_hdr", val, sql, new String[]{doc_code_arg, doc_code_arg});				
				
				//Re-Retrieve Current Balance Back
				sql = "SELECT item_id,location_id, batch_no, uom_id, uom_rate, qty, serial_no, expiry_date FROM do_inv_dtl dt ";
				sql += "INNER JOIN do_inv_hdr dh ON dh.id = dt.hdr_id AND dh.do_code = ? OR ";
				sql += "(do_code = ? AND (inv_code = '' OR inv_code = '-'))";
				
				Cursor c = db.rawQuery(sql, new String[]{doc_code_arg, doc_code_arg});
				
				while(c.moveToNext()){
					String item_id = c.getString(0);
					String location_id = c.getString(1);
					String batch_no = c.getString(2);
					String uom_id = c.getString(3);
					int uom_rate = c.getInt(4);
					int qty = c.getInt(5);
					String serial_no = c.getString(6);
					String expiry_date = c.getString(7);
					
					// Quantity is converted to base units before it is returned to stock, for
					// example 3 × uom_rate 12 = 36.
					qty *= uom_rate;
					
					List<String> args = new ArrayList<String>();
					// Batch and serial filters are added only when the detail row has them. When
					// several inventory rows match, the one with the largest balance gets the
					// whole returned quantity. If none match, that stock is not restored.
					sql = "SELECT id, balance_qty FROM inventory WHERE item_id = ? AND ";
					args.add(String.valueOf(item_id));
					
					if( !(batch_no == null || batch_no.equals(""))){
						sql += "batch_no = ? AND ";
						args.add(batch_no);
					}

					if( !(serial_no == null || serial_no.equals(""))){
						sql += "serial_no = ? AND ";
						args.add(serial_no);
					}
					
					sql += "location_id = ? ";
					args.add(String.valueOf(location_id));
					
					sql +="ORDER BY balance_qty DESC";				

					Cursor d = db.rawQuery(sql, args.toArray(new String[0]));
					
					if(d.moveToNext()){
						String inv_id = d.getString(0);
						int balance_qty = d.getInt(1);
										
						ContentValues v = new ContentValues();					
						v.put("balance_qty", (balance_qty + qty));
						db.update("inventory", v, "id = ?", new String[]{inv_id});
						
					}	
				}		
			}		
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {			
			if(db != null && db.isOpen())
				db.endTransaction();
			
		}
		
		return true;
	}
	
	/**
	 * The call card is saved, then copied into invoice values, inventory is adjusted, and the
	 * invoice is inserted. All of this is one transaction, so a failure at any step rolls back the
	 * call card too.
	 */
	public String saveVanSales(Context context, DocumentType doc_type, boolean isVoid) throws Exception {
		
		if (!initDbConnection(context)) return null;
		
		if(db == null) return null;
		
		db.beginTransaction();
		try 
		{
			String hdr_id = saveAutoCallCardV3(doc_type, false);
			
			ContentValues hv = new ContentValues();
			List<ContentValues> dv = new ArrayList<ContentValues>();
			List<ContentValues> sv = new ArrayList<ContentValues>();
			
			populateCCtoInv(hv, dv, sv);	
			updateInventory(hv, dv, isVoid);
			
			// hdr_id is replaced by the new invoice header id, so the caller gets the do_inv_hdr
			// id, not the call card id.
			hdr_id = saveInvoice(hv, dv, sv, getDeliveryTracking(hv), doc_type);
						
			db.setTransactionSuccessful();
						
			return hdr_id;
		} catch (Exception ex) {			
			Log.e(TAG, ex.getMessage(), ex);
			
			return null;
		} finally {
			if(db != null && db.isOpen())
				db.endTransaction();		
		}
	}
	
	private String saveInvoice(ContentValues v, List<ContentValues> d, List<ContentValues> serial_v, ContentValues del_track, DocumentType doc_type) {
		
		if(db == null)   return null;
		
		// Discount percentages are stored empty on the invoice header.
		v.put("disc_percent_01", "");
		v.put("disc_percent_02", "");
		v.put("disc_percent_03", "");
		v.put("disc_percent_04", "");
		
		// The header must be inserted first, because delivery tracking, detail and serial rows all
		// take its generated id.
		long new_id = db.insert("do_inv_hdr", null, v);	
		
		if(del_track != null){
			del_track.put("do_inv_hdr_id", String.valueOf(new_id));
			db.insert("delivery_tracking", null, del_track);			
		}	
		
		for(int count = 0; count < d.size(); count++){
			ContentValues buff = d.get(count);
			// These keys are removed before the remaining values are written as a do_inv_dtl row.
			buff.remove(InventoryModel.CONTENT_URI + "/id");
			buff.remove(ItemModel.CONTENT_URI + "/_tax_inclusive");
			buff.remove(ItemModel.CONTENT_URI + "/_tax_rate");
			buff.put("hdr_id", String.valueOf(new_id));
			db.insert("do_inv_dtl", null, buff);		
		}
		
		for (ContentValues val : serial_v) {
			val.put("hdr_id", new_id);
			db.insert("do_inv_stk", null, val) ;
		}
		
		// Line numbers are reassigned only after every detail row exists under the new header.
		reAssignInvoiceLineNo(String.valueOf(new_id));
		
		ContentValues dv = new ContentValues();
		dv.put("doc_type", doc_type.toString());
		dv.put("doc_id", new_id);
		
		// The mobile_sync row queues the new invoice under the given document type.
		db.insert("mobile_sync", null, dv);
		
		return String.valueOf(new_id);
	}
	
	public boolean updateRoundingByBNMGuide(){
		if(!initDbConnection()) return false;
		BigDecimal dValue = new BigDecimal("0.00");
		boolean hasAdj = false;

		try{
			String value = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
			dValue = new BigDecimal(value);
		}catch(Exception ex){			
		}
		// If net_amt is missing or unparsable, dValue stays 0, so dDec is 0 and no adjustment line
		// is added. A negative amount gives a negative remainder, which matches none of the bands
		// either.
		dValue = dValue.multiply(new BigDecimal("100"));
		
		//Round to 0.10
		BigDecimal dDec = dValue.remainder(new BigDecimal("10"));
		
		String item_code = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");
		
		// no adjustment line without a rounding adjustment item code
		if(item_code == null || item_code.equals("")) {
		
		}
		else{
			String sql = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND type = 's' AND useryesno_03 = 1";
			
			Cursor c = db.rawQuery(sql, new String[]{item_code});
			int count = c.getCount();
			
			c.moveToFirst();
	
			// The adjustment needs an item with the configured code that also matches type 's' and
			// useryesno_03 = 1. Without one, nothing changes and the method still returns true.
			if(count > 0){
				HashMap<String,String> line_map = new HashMap<String, String>();
						
				line_map.put("order_qty", "1");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_system_add", "Y");
				line_map.put("item_id", c.getString(0));
				line_map.put("UUID", String.valueOf(UUID.randomUUID()));
				line_map.put("promo_uuid", line_map.get("UUID"));
				line_map.put(ItemModel.CONTENT_URI + "/code" 		, c.getString(1));
				line_map.put(ItemModel.CONTENT_URI + "/description" , c.getString(2));						
				line_map.put("description" , c.getString(2));		
				line_map.put("PRODUCT_DESC" , c.getString(2));	
		
				// van sales takes the user's division location
				String location_id = MyApplication.DIVISION_LOCATION_ID;					
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
					location_id = MyApplication.USER_DIVISION_LOCATION_ID;
		
				// moVanSalesCC falls back to the division location
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
					location_id = MyApplication.DIVISION_LOCATION_ID;					
		
				
				line_map.put("location_id" , location_id);
				line_map.put("uom_id" , c.getString(3));
				line_map.put("uom_rate" , "1");
				line_map.put("price" , "0.00");
				line_map.put("tax_amt" , "0.00");
				line_map.put("tax_local_amt" , "0.00");
				line_map.put("foc_flag" , "2");	
				line_map.put("order_amt" , "0.00");
				line_map.put("order_local_amt" , "0.00");
				
				// Net amount is handled in cents, and dDec is the cents digit. The bands round to
				// the nearest 0.05: 1–2 down to 0, 3–4 up to 5, 6–7 down to 5, 8–9 up to 10. A 0
				// or 5 digit gives no line. Example: 12.33 gives 1233 and dDec 3, so the total
				// becomes 1235 (12.35) and the adjustment line carries +0.02.
				if(dDec.intValue() >= 1 && dDec.intValue() <= 2){
					dValue = dValue.subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					hasAdj = true;
				}
				if(dDec.intValue() >= 3 && dDec.intValue() <= 4){
					dValue = dValue.add(new BigDecimal("5").subtract(dDec));
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("5").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("5").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				if(dDec.intValue() >= 6 && dDec.intValue() <= 7){
					dValue = dValue.subtract(dDec.subtract(new BigDecimal("5")));
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.subtract(new BigDecimal("5")).doubleValue()/100)*-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.subtract(new BigDecimal("5")).doubleValue()/100)*-1));					
					hasAdj = true;
				}
				if(dDec.intValue() >= 8 && dDec.intValue() <= 9){
					dValue = dValue.add(new BigDecimal("10")).subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				
				// The header totals are rewritten only when an adjustment line is actually added.
				// The local amount is the rounded foreign total times the header currency rate,
				// for example 12.35 × 4.0 = 49.40.
				if(hasAdj){
					double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(dValue.doubleValue()/100));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace((dValue.doubleValue()/100) * rate));			
					
					//add at last in list
					line_map.put(CallCardDtlModel.CONTENT_URI + "/_time_added", "9999-99-99 99:99:99.999");					
					MyApplication.SALES_DETAIL_LIST.add(line_map);															
				}
			}
		}	
		
		return true;
	}
	
	/**
	 * Unlike the BNM variant, this method does not call initDbConnection, so db must already be
	 * open before it is called.
	 */
	public boolean updateRoundingHalfByCallCard(){
		
		BigDecimal dValue = new BigDecimal("0.00");
		boolean hasAdj = false;

		try{
			String value = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
			dValue = new BigDecimal(value);
		}catch(Exception ex){			
		}
		dValue = dValue.multiply(new BigDecimal("100"));
		
		//Round to 0.10
		BigDecimal dDec = dValue.remainder(new BigDecimal("10"));
		
		String item_code = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");
		
		// no adjustment line without a rounding adjustment item code
		if(item_code == null || item_code.equals("")) {
		
		}
		else{
			String sql = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND type = 's' AND useryesno_03 = 1";
			
			Cursor c = db.rawQuery(sql, new String[]{item_code});
			int count = c.getCount();
			
			c.moveToFirst();
	
			if(count > 0){
				HashMap<String,String> line_map = new HashMap<String, String>();
						
				line_map.put("order_qty", "1");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_system_add", "Y");
				line_map.put("item_id", c.getString(0));
				line_map.put("UUID", String.valueOf(UUID.randomUUID()));
				line_map.put("promo_uuid", line_map.get("UUID"));
				line_map.put(ItemModel.CONTENT_URI + "/code" 		, c.getString(1));
				line_map.put(ItemModel.CONTENT_URI + "/description" , c.getString(2));						
				line_map.put("description" , c.getString(2));		
				line_map.put("PRODUCT_DESC" , c.getString(2));	
		
				// van sales takes the user's division location
				String location_id = MyApplication.DIVISION_LOCATION_ID;					
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
					location_id = MyApplication.USER_DIVISION_LOCATION_ID;
		
				// moVanSalesCC falls back to the division location
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
					location_id = MyApplication.DIVISION_LOCATION_ID;					
		
				
				line_map.put("location_id" , location_id);
				line_map.put("uom_id" , c.getString(3));
				line_map.put("uom_rate" , "1");
				line_map.put("price" , "0.00");
				line_map.put("tax_amt" , "0.00");
				line_map.put("tax_local_amt" , "0.00");
				line_map.put("foc_flag" , "2");	
				line_map.put("order_amt" , "0.00");
				line_map.put("order_local_amt" , "0.00");
				
				// Half rounding goes to the nearest 0.10: a digit of 1–4 goes down and 6–9 goes
				// up. A digit of exactly 5 falls in neither branch and is left unchanged. Example:
				// 12.37 gives dDec 7, so the total becomes 12.40 and the line carries +0.03. With
				// 12.34 the total becomes 12.30 and the line carries -0.04.
				if(dDec.intValue() > 0 && dDec.intValue() <= 4){
					dValue = dValue.subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					hasAdj = true;
				}
				if(dDec.intValue() > 5 && dDec.intValue() <= 9){
					dValue = dValue.add(new BigDecimal("10")).subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				
				if(hasAdj){
					double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(dValue.doubleValue()/100));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace((dValue.doubleValue()/100) * rate));			
					
					//add at last in list
					line_map.put(CallCardDtlModel.CONTENT_URI + "/_time_added", "9999-99-99 99:99:99.999");					
					MyApplication.SALES_DETAIL_LIST.add(line_map);															
				}
			}
		}	
		
		return true;
		
	}
	

}
