package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;
	
	/**
	 * Returns tax rows for the group ordered by sequence, with all values as strings. No rows
	 * gives an empty list; a connection failure or exception gives null.
	 */
	public List<Map<String, String>> loadTaxDetailsByTaxGroupId(Context context, String taxGroupId) {
		if (!initDbConnection()) {
    		return null;
    	}
		
		Cursor  cursor =  null;
		List<Map<String, String>> listMapTaxDetails = new ArrayList<Map<String, String>>();
		try{
			
			String[] columns = {"id", "sequence", "rate"};
			
			String whereStatement = "tax_group_id=?";
			String orderby = "sequence";
					
			cursor = db.query("tax", columns, whereStatement, new String[]{taxGroupId}, null, null, orderby);
			
			while(cursor.moveToNext()) {
				Map<String, String> mapTaxDetails = new HashMap<String, String>();
				mapTaxDetails.put("id", cursor.getString(0));
				mapTaxDetails.put("sequence", cursor.getString(1));
				mapTaxDetails.put("rate", cursor.getString(2));
				
				listMapTaxDetails.add(mapTaxDetails);
			}
			
			return listMapTaxDetails;
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    	} finally {
			closeCursors(cursor);
 		}
		return null;
	}
	
	/**
	 * Falls back from customer to item to item group and returns the first level whose value is
	 * neither empty nor "0". Returns "0" when the connection fails, a query throws, or no level
	 * yields a value.
	 */
	public String findTaxGroupID(Context context, String customerID, String itemID, String itemGroupID) {
		Cursor cursor = null;
		Cursor cursorTaxCode = null;
		Cursor cursorTaxId = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return "0";
        }
		String sql = "";
		
		try{
			//get the customer tax id
			sql = "SELECT sales_tax_id FROM customer WHERE id = ?";
			
			// An empty customer id is queried as "0".
			if(customerID.isEmpty()) {
				customerID = "0";
			}
			
			cursor = db.rawQuery(sql, new String[]{customerID});
			
			int count = cursor.getCount();
			cursor.moveToFirst();
			
			String customerTaxId = "";
			
			// If several rows match, the last row read wins.
			for (int i = 0; i < count; i++) {
				customerTaxId = cursor.getString(0);
				cursor.moveToNext();
			}
			
			if(!customerTaxId.isEmpty() && !customerTaxId.equalsIgnoreCase("0")) {
				// A customer value of "999" becomes "0" here and is returned at once, so the item
				// and item-group levels are never consulted.
				customerTaxId = getValidTaxId(customerTaxId);
				return customerTaxId;
			} else {
				//get the item tax code
				sql = "SELECT sales_tax_code FROM item WHERE id = ?";
				
				cursorTaxCode = db.rawQuery(sql, new String[]{itemID});
				
				count = cursorTaxCode.getCount();
				cursorTaxCode.moveToFirst();
				
				String taxCode = "";
				
				for (int i = 0; i < count; i++) {
					taxCode = cursorTaxCode.getString(0);
					cursorTaxCode.moveToNext();
				}
				
				if(!taxCode.isEmpty() && !taxCode.equalsIgnoreCase("0")) {
					taxCode = getValidTaxId(taxCode);
					
					return taxCode;
				} else {
					//get the item group tax code id
					sql = "SELECT sales_tax_id FROM item_group WHERE id = ?";
					
					cursorTaxId = db.rawQuery(sql, new String[]{itemGroupID});
					
					count = cursorTaxId.getCount();
					cursorTaxId.moveToFirst();
					
					String taxId = "";
					
					for (int i = 0; i < count; i++) {
						taxId = cursorTaxId.getString(0);
						cursorTaxId.moveToNext();
					}
					
					if(!taxId.isEmpty() && !taxId.equalsIgnoreCase("0")) {
						taxId = getValidTaxId(taxId);
						return taxId;
					}
				}
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    	} finally {
    		if (cursor != null && !cursor.isClosed()) cursor.close();   
    		if (cursorTaxCode != null && !cursorTaxCode.isClosed()) cursorTaxCode.close();   
    		if (cursorTaxId != null && !cursorTaxId.isClosed()) cursorTaxId.close();   
 		}
		return "0";
	}
	
	/**
	 * Maps null and "999" to "0". Any other id, including "" or "0", passes through unchanged.
	 */
	private String getValidTaxId(String id) {
		if(id == null || id.equals("999"))
		{
			id = "0";
		}
		
		return id;
	}
	/**
	 * Returns null both when no orders exist for the division and when an exception occurs, never
	 * an empty vector. The join drops orders with no matching customer.
	 */
	public Vector<?> loadPartialSalesHeader(Context context, String divisionID) {
		Cursor cursorHDR = null;
		Cursor cursor = null;
		Vector<HashMap<String, String>> vectorPartialSOHdrData = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try{
			String sql = "SELECT sales_odr_hdr.id"
					+ ", sales_odr_hdr.doc_code"
					+ ", sales_odr_hdr.doc_date"
					+ ", sales_odr_hdr.net_amt"
					+ ", customer.code"
					+ ", customer.company_name"
					+ ", sales_odr_hdr.currency_id"
					+ ", sales_odr_hdr.disc_percent_01"
					+ ", sales_odr_hdr.disc_percent_02"
					+ ", sales_odr_hdr.disc_percent_03"
					+ ", sales_odr_hdr.disc_percent_04"
					+ ", sales_odr_hdr.disc_amt,"
					+ " sales_odr_hdr.status,"
					+ " sales_odr_hdr.customer_id"
					
					+ " FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id WHERE sales_odr_hdr.division_id = ?"
					+ " ORDER BY sales_odr_hdr.id ASC";
			
			cursor = db.rawQuery(sql, new String[]{divisionID});
			
			int count = cursor.getCount();
	        cursor.moveToFirst();
	        
	        // Callers must check for null: a division with no orders yields null, not an empty
	        // vector.
	        if (count > 0)
	        	vectorPartialSOHdrData = new Vector<HashMap<String, String>>();
	        else
	        	vectorPartialSOHdrData = null;
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursor.getString(0) != null) {
		        	HashMap<String, String> mapPartialSOHdrData = new HashMap<String, String>();
		        	mapPartialSOHdrData.put("id", cursor.getString(0));
		        	mapPartialSOHdrData.put("doc_code", cursor.getString(1));
		        	mapPartialSOHdrData.put("doc_date", cursor.getString(2));
		        	// getDouble reads a NULL column as 0, so numeric fields become "0.0" rather
		        	// than null.
		        	mapPartialSOHdrData.put("net_amt", String.valueOf(cursor.getDouble(3)));
		        	mapPartialSOHdrData.put("code", cursor.getString(4));
		        	mapPartialSOHdrData.put("company_name", cursor.getString(5));
		        	String currency_id = cursor.getString(6);
		        	
		        	String[] columns2 = {"symbol"};
		        	// Looks up the symbol for each order's own currency. If no currency row
		        	// matches, the "symbol" key is left out of that map.
		        	cursorHDR = db.query("currency", columns2 , "id=?", new String[]{String.valueOf(currency_id)}, null, null, null);
		        	
		        	if(cursorHDR.moveToFirst()) {
		        		String symbol = cursorHDR.getString(0);
		        		mapPartialSOHdrData.put("symbol", symbol);
		        	}
		        	
		        	mapPartialSOHdrData.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
		        	mapPartialSOHdrData.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
		        	mapPartialSOHdrData.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
		        	mapPartialSOHdrData.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
		        	mapPartialSOHdrData.put("disc_amt", String.valueOf(cursor.getDouble(11)));
		        	// String.valueOf turns a NULL status or customer id into the text "null".
		        	mapPartialSOHdrData.put("status", String.valueOf(cursor.getString(12)));
		        	mapPartialSOHdrData.put("customer_id", String.valueOf(cursor.getString(13)));
		        	
		        	cursorHDR.close();
		        	vectorPartialSOHdrData.add(j, mapPartialSOHdrData);
	        	}
	        	cursor.moveToNext();
	        }
	        cursor.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return vectorPartialSOHdrData;
	}
	
	public Map<String, String> loadSalesHeaderById(String recordID) {
		Map<String, String> mapSalesHdr = queryForModel(
				"sales_odr_hdr", 
				new String[]{"id","division_id","company_id","salesman_id","doc_code","ref_code","doc_date","customer_id","term_id","branch_id","currency_id","currency_rate",
						"disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_04","del_address_01","del_address_02","del_address_03",
						"del_address_04","del_attention","del_postcode","del_phone_01","del_phone_02","del_fax_01","del_fax_02","branch_code","description","tax_group_id",
						"area_id","area_code","remark_01","remark_02","status"}, 
				"id = ?", new QueryParams(recordID).toParams(), null);

		// A missing or empty status is reported as "5", the same value the open-order totals
		// exclude with status <> 5.
		String status = mapSalesHdr.get("status");
		if(status == null || status.isEmpty()) {
			mapSalesHdr.put("status", "5");
		}
		
		return mapSalesHdr;
	}
	
	public HashMap<String, String> loadTotalSOAmount(Context context) {
		Cursor cursor = null;
		Cursor cursorCurrency = null;
		HashMap<String, String> mapSOTotalAmt = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try {
			
			Log.d(TAG, "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1");
			
			// The symbol comes from the currency with the lowest id and is applied to all totals.
			// It stays "" when the table is empty.
			cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToNext()) {
				symbol = cursorCurrency.getString(0);
			}
			
			String TotalAmt = "0";
			String TotalNetAmt = "0";
			// IFNULL turns an empty result into 0, so both totals are present even with no orders.
			// TotalTaxableAmt is the net amount minus tax.
			String sql = "SELECT IFNULL(SUM(net_local_amt), 0), "
					+ "IFNULL(SUM(net_local_amt - tax_local_amt), 0)"
					+ "FROM sales_odr_hdr"
					+ " WHERE division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND salesman_id = " + MyApplication.USER_ID
					+ " AND status <> 5";
			
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, null);
			if(cursor.moveToNext()) {
				TotalAmt = cursor.getString(0);
				// TotalAmt keeps the raw SQL text, while the taxable amount is formatted through
				// saveCurrencyDecimalPlace.
				TotalNetAmt = MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1));
			}
			
			mapSOTotalAmt = new HashMap<String, String>();
			mapSOTotalAmt.put("TotalAmt", TotalAmt);
			mapSOTotalAmt.put("TotalTaxableAmt", TotalNetAmt);
			// A fixed label entry stored alongside the amounts.
			mapSOTotalAmt.put("Total", "Total");
			mapSOTotalAmt.put("symbol", symbol);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
    		if (cursorCurrency != null && !cursorCurrency.isClosed()) cursorCurrency.close();
		}

		Log.e("Debug"," > "+mapSOTotalAmt.toString());
		return mapSOTotalAmt;
		
	}
	
	public Vector<HashMap<String, String>> loadTotalSentSOByCust(Context context, int year, int month, int day) {
		Cursor cursorCode = null;
		Cursor cursorCurrency = null;
		Vector<HashMap<String, String>> vectorSOCustomerData = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Month is zero-based, hence the +1. Parsing and then formatting pads the parts, so
			// month 0 and day 5 give "...-1-5", which becomes "...-01-05" to match the output of
			// date(doc_date).
			Date chosenDate = sdf.parse(year+"-"+ (month+1) +"-"+day);
			String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt)"
					+ " FROM sales_odr_hdr_c AS s"
					+ " JOIN customer AS c ON s.customer_id = c.id"
					+ " WHERE  s.division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND s.salesman_id = " + MyApplication.USER_ID
					+ " AND date(doc_date) = '" + sdf.format(chosenDate) + "'"
					+ " GROUP BY s.customer_id"
					+ " ORDER BY c.code";
			
			cursorCode = db.rawQuery(sql, null);
			int count = cursorCode.getCount();
	        cursorCode.moveToFirst();
	        
	        // Returns null when no customer has orders on the chosen date.
	        if (count > 0)
	        	vectorSOCustomerData = new Vector<HashMap<String, String>>();
	        else
	        	vectorSOCustomerData = null;
			
	        cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursorCode.getString(0) != null) {
		        	HashMap<String, String> mapSOCustomerData = new HashMap<String, String>();
		        	mapSOCustomerData.put("code", cursorCode.getString(0));
		        	mapSOCustomerData.put("company_name", cursorCode.getString(1));
		        	mapSOCustomerData.put("TotalAmt", cursorCode.getString(2));
		        	// Per-customer sums come from sales_odr_hdr_c, grouped by customer and ordered
		        	// by customer code.
		        	mapSOCustomerData.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursorCode.getDouble(3)));
		        	mapSOCustomerData.put("symbol", symbol);
		        	
		        	vectorSOCustomerData.add(j, mapSOCustomerData);
	        	}
	        	cursorCode.moveToNext();
	        }
	        cursorCode.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return vectorSOCustomerData;
	}
	

	public HashMap<String, String> loadTotalSentSOAmount(Context context, int year, int month, int day) {
		Cursor cursor = null;
		Cursor cursorCurrency = null;
		HashMap<String, String> mapSOAmount = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date chosenDate = sdf.parse(year+"-"+ (month+1) +"-"+day);
			// An aggregate with no GROUP BY always returns exactly one row. When no order matches,
			// SUM is NULL, the check below skips it, and an empty map is returned rather than
			// null.
			String sql = "SELECT SUM(net_local_amt),SUM(net_local_amt - tax_local_amt)"
					+ " FROM sales_odr_hdr_c"
					+ " WHERE division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND salesman_id = " + MyApplication.USER_ID
					+ " AND date(doc_date) = '" + sdf.format(chosenDate) + "'";
			
			cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
	        cursor.moveToFirst();
	        
	        if (count > 0)
	        	mapSOAmount = new HashMap<String, String>();
	        else
	        	mapSOAmount = null;
			
	        cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursor.getString(0) != null) {
		        	mapSOAmount.put("TotalAmt", cursor.getString(0));
		        	mapSOAmount.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
		        	mapSOAmount.put("Total", "Total");
		        	mapSOAmount.put("symbol", symbol);
	        	}
	        	cursor.moveToNext();
	        }
	        cursor.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return mapSOAmount;
	}
	
	
	public Vector<HashMap<String, String>> loadTotalSOByCust(Context context) {
		Cursor cursorCode = null;
		Cursor cursorCurrency = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		// Created before the query, so no matching orders gives an empty vector. Only an exception
		// returns null.
		Vector<HashMap<String, String>> vectorSOCustomerData = new Vector<HashMap<String, String>>();
		
		try{
			Log.d(TAG, "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1");
			
			cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
			
			String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt)"
					+ " FROM sales_odr_hdr AS s "
					+ " LEFT JOIN customer AS c ON s.customer_id = c.id"
					+ " WHERE s.division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND s.salesman_id = " + MyApplication.USER_ID
					+ " AND s.status <> 5 "
					+ " GROUP BY s.customer_id"
					+ " ORDER BY c.code";
			
			Log.d(TAG, sql);
			
			cursorCode = db.rawQuery(sql, null);
			
	        // Each group row holds one customer's totals from sales_odr_hdr, excluding status 5.
	        while (cursorCode.moveToNext()) {
		        String code = cursorCode.getString(0);
		        String companyName = cursorCode.getString(1);
	        	
	        	HashMap<String, String> mapSOCustomerData = new HashMap<String, String>();
	        	mapSOCustomerData.put("code", code == null ? "-" : code);
	        	mapSOCustomerData.put("company_name", companyName == null ? "-" : companyName);
	        	mapSOCustomerData.put("TotalAmt", cursorCode.getString(2));
	        	mapSOCustomerData.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursorCode.getDouble(3)));
	        	mapSOCustomerData.put("symbol", symbol);
	        	        	
	        	vectorSOCustomerData.add(mapSOCustomerData);
	        }
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
    	} finally {
    		if (cursorCode != null && !cursorCode.isClosed()) cursorCode.close();
    		if (cursorCurrency != null && !cursorCurrency.isClosed()) cursorCurrency.close();
		}
		return vectorSOCustomerData;
	}	
}
