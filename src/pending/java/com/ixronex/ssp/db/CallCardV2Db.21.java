package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CallCardV2Db extends SspDb {
	private final String TAG;
	
	public String saveMarketVisit(Context context) throws Exception {
		db = this.getDbConnection(context);
		
		if (db == null)	{
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return null;
		}
		
		long hdrId = 0;
		
		if (db != null) {
			db.beginTransaction();
			
			try {
				ContentValues values = new ContentValues();
				
				boolean hdrNew = false;
				
				// The header is inserted only when SALES_HEADER has no id yet. The new id is
				// stored there at once, because the update below and every detail row read it from
				// that map.
				if (MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id") == null) {
					values.put("customer_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/customer_id"));
					values.put("salesman_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/salesman_id"));
					values.put("division_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/division_id"));
					values.put("visit_date", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/visit_date"));
					
					hdrId = db.insert("visit_hdr", null, values);
					hdrNew = true;
					
					MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/id", String.valueOf(hdrId));
					
				}
				
				// When the header is new, values still holds customer, salesman, division and
				// visit date, so the update writes those again along with the fields below.
				values.put("branch_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id"));
				values.put("branch_code", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_code"));
				values.put("area_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_id"));
				values.put("area_code", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_code"));
				values.put("description", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/description"));
				values.put("ref_no_01", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01"));
				
				values.put("remark_01", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_01"));
				values.put("remark_02", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_02"));
				
				
				// Number of header rows updated, for logging.
				int numUpdated = db.update("visit_hdr", values, "id=" + MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"), null);
				
				Log.v("Num of header updated", numUpdated + "");
				int lineNo = 1;
				
				// Lines without a line_no get size*1000 (three lines give 3000) so the sort below
				// puts them after lines that already have a number. Numbered lines must stay below
				// this value, or new lines will sort between them.
				int pendingLineNo = MyApplication.SALES_DETAIL_LIST.size()*1000;
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> products = MyApplication.SALES_DETAIL_LIST.get(i);
					
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/line_no") == null) {
						products.put(MarketVisitDtlModel.CONTENT_URI + "/line_no", String.valueOf(pendingLineNo));
					}
				}
				
				// The comparator is loaded by class name at run time. If that class is renamed,
				// the save throws, rolls back and returns null.
				Collections.sort(MyApplication.SALES_DETAIL_LIST, (Comparator<Map<String, String>>)Class.forName("com.ixronex.ssp.comparer.MarketVisitListByLineNoComparer").newInstance());
				
				// Rows are written in sorted order and line_no is renumbered 1, 2, 3..., so any
				// stored line_no values, including the pending ones, are replaced.
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> products = MyApplication.SALES_DETAIL_LIST.get(i);
					long dtlId = 0;
					
					// We delete the product detail with status -1.
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/status") != null && products.get(MarketVisitDtlModel.CONTENT_URI + "/status").equals("-1")) {
						db.delete("visit_dtl", "id=" + products.get(MarketVisitDtlModel.CONTENT_URI + "/id"), null);
					}
					
					ContentValues values2 = new ContentValues();
					
					values2.put("hdr_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"));
					values2.put("line_no", String.valueOf(lineNo));
					lineNo++;
					
					values2.put("content_01", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_01"));
					values2.put("content_02", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_02"));
					values2.put("content_03", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_03"));
					values2.put("content_04", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_04"));
					
					values2.put("photo_01", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_01"));
					values2.put("photo_02", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_02"));
					values2.put("photo_03", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_03"));
					values2.put("photo_04", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_04"));
					
					// The new row id is written back into the detail map, so saving again updates
					// this row instead of inserting it a second time.
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/id") == null) {
						dtlId = db.insert("visit_dtl", null, values2);
						products.put(MarketVisitDtlModel.CONTENT_URI + "/id", String.valueOf(dtlId));
					}
					else {
						db.update("visit_dtl", values2, "id=" + products.get(MarketVisitDtlModel.CONTENT_URI + "/id"), null);
					}
				}
				
				// A mobile_sync row is queued only when this call created the header, so later
				// saves of the same visit do not queue it again.
				if (hdrNew) {
					ContentValues mbValues = new ContentValues();
					mbValues.put("doc_type", DocumentType.MV.toString());
					mbValues.put("doc_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"));
					db.insert("mobile_sync", null, mbValues);
				}
				// Nothing is committed unless every step succeeds. On an exception, endTransaction
				// in finally rolls back and the method returns null.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally {
				if (db != null && db.isOpen())
					db.endTransaction();
			}
		}
		
		// This is the inserted header id. When an existing header was only updated, it is "0".
		return String.valueOf(hdrId);
	}
	
	public String loadAdjustmentCodeSetting() {
		if ( ! initDbConnection() )
			return null;
		
		String moPriceAdjCode = null;
		Cursor c = null;
		try {
			String query = "code = 'moPriceAdjCode'";
			String[] columns = {"setting"};
			
			c = db.query("system_settings", columns, query, null, null, null, null);
			// Only the first matching setting is used. The result is null when there is no
			// connection, no row, or an error.
			if (c.moveToFirst()) {
				moPriceAdjCode = c.getString(0);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			moPriceAdjCode = null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return moPriceAdjCode;
	}
	
	public Map<String, Double> getCostPerUomByItemId(String itemId, String divisionId) {
		String date = MyApplication.getSaveTimestamp(new Date());
		QueryParams params = new QueryParams(itemId, date, "0", divisionId);
		final Map<String, Double> costPerUom = new HashMap<>();
		
		// The date, "0" and the division fill the placeholders, so division 0 rows and
		// division-specific rows both match. Later rows overwrite earlier ones for the same uom.
		// Ordering by division ascending and vendor descending means, per uom, the highest
		// matching division wins, and within it the lowest vendor.
		queryForExecute("SELECT uom_id, unit_price FROM item_cost WHERE item_id = ? AND ? BETWEEN valid_from AND valid_to AND division_id IN (?, ?) ORDER BY division_id ASC, vendor_id DESC ", params.toParams(), c -> {
			costPerUom.put(c.getString(0), c.getDouble(1));
		});
		
		return costPerUom;
	}
	
	public Map<String, Double> getMinPricePerUomByItemId(Context context, String itemId, String divisionId) {
		if ( ! initDbConnection(context) )
			return null;
		
		Map<String, Double> listObj = new HashMap<String, Double>();
		
		String nonVatUom = "ip.uom_id";
		Cursor c = null;
		try {
			String[] args = new String[]{itemId};
			// Only rows whose valid_from and valid_to both equal this fixed timestamp are read.
			// Base prices without a price level are loaded first.
			String sql = "SELECT " + 
											nonVatUom + ", ip.unit_price " + 
									 "FROM item_price ip LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id " +
									 "WHERE ip.item_id = ? AND ipl.id IS NULL AND ip.price_group_id = 0 AND ip.valid_from = '1970-02-02 00:00:00' AND ip.valid_to = '1970-02-02 00:00:00'";
			logQuery(sql, args);
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				listObj.put(c.getString(0), c.getDouble(1));
			}
			c.close();
			
			// Division price levels are loaded second, so they overwrite the base price for the
			// same uom. If an error occurs, the caller gets whatever was read so far.
			args = new String[]{itemId, divisionId};
			sql = "SELECT " + 
							nonVatUom + ", ip.unit_price " + 
						"FROM item_price ip LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id " +
						"WHERE ip.item_id = ? AND ipl.id IS NOT NULL AND ip.price_group_id = 0 AND ipl.division_id = ? AND ip.valid_from = '1970-02-02 00:00:00' AND ip.valid_to = '1970-02-02 00:00:00'";
			
			logQuery(sql, args);
			
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				listObj.put(c.getString(0), c.getDouble(1));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return listObj;
	}
	
	public void increaseStkTransferIsPrinted(Context context, String stkTransferId) {
		if ( ! initDbConnection(context) )
			return;
		
		try {
			ContentValues values = new ContentValues();
			// This sets the flag to 1, and repeated calls leave it at 1.
			values.put("is_printed", 1);
			db.update("stk_transfer_hdr", values, "id=?", new String[]{ stkTransferId });
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public void increaseCCIsPrinted(String callCardId) {
		if ( ! initDbConnection() ) return;
		Cursor c = null;
		try {
			String sql = "SELECT d.is_printed FROM call_card_hdr d WHERE d.id = ?";
			c = db.rawQuery(sql, new String[]{ callCardId });
			if (c.moveToNext()) {
				int isPrinted = 0;
				String printed = c.getString(0);
				// A null or empty is_printed counts as 0 before the increment. If no header
				// matches, nothing is written.
				if(printed != null && !printed.equals("")) {
					isPrinted = c.getInt(0);
				}
				ContentValues values = new ContentValues();
				isPrinted++;
				values.put("is_printed", isPrinted);
				db.update("call_card_hdr", values, "id=?", new String[]{ callCardId });
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	/**
	 * Returns -1 when there is no connection, no matching header, or an error.
	 */
	public int getCCPrintCount(Context context, String callCardId) {
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return -1;
		}

		int isPrinted = -1;
		Cursor c = null;
		try {
			String[] args = new String[]{ callCardId };
			c = db.rawQuery("SELECT d.is_printed FROM call_card_hdr d WHERE d.id = ?", args);
			if (c.moveToNext()) {
				isPrinted = c.getInt(0);
			}

		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			isPrinted = -1;
		} finally {
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}

		return isPrinted;
	}
	
	public int getInvPrintCount (String invId) {
		if ( ! initDbConnection(context) )
			return -1;
		
		// Returns -1 when there is no matching invoice or the query fails.
		int isPrinted = -1;
		Cursor c = null;
		try {
			String[] args = new String[]{ invId };
			logQuery("SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?", args);
			c = db.rawQuery("SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?", args);
			if (c.moveToNext()) {
				isPrinted = c.getInt(0);
			}
			c.close();
		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			isPrinted = -1;
		} finally {
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		
		return isPrinted;
	}
	
	public Map<String, Map<String, String>> getLastInvPrice(String customerId, String divisionId) {
		if ( ! initDbConnection(context) )
			return null;
		
		Map<String, Map<String, String>> lastInvPrice = new HashMap<String, Map<String, String>>();
		Cursor c = null;
		try {
			String[] args = new String[]{customerId, divisionId};
			// Rows come newest first, and the first row seen for each item#uom key is kept, so
			// each key holds the latest invoiced price. Promotion lines are left out.
			String sql = "SELECT d.item_id, d.uom_id, d.price, d.list_price FROM do_inv_dtl d LEFT JOIN do_inv_hdr h on d.hdr_id = h.id " +
						 "WHERE h.customer_id = ? AND h.division_id = ? AND (d.promotion_hdr_id = 0 OR d.promotion_hdr_id is null) " +
						 "ORDER BY h.doc_date DESC, d.id DESC ";
			logQuery(sql, args);
			c = db.rawQuery(sql, args);

			while (c.moveToNext()) {
				String itemId = c.getString(0);
				String uomId = c.getString(1);
				String price = c.getString(2);
				String listPrice = c.getString(3);

				// The key is item id and uom id, for example "12#3".
				String k = itemId + "#" + uomId;
				if(!lastInvPrice.containsKey(k)) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("price", price);
					m.put("list_price", listPrice);
					lastInvPrice.put(k, m);
				}
			}
		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			// Null means the query failed. An empty map means no matching invoices.
			lastInvPrice = null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return lastInvPrice;
	}
	
	public List<Map<String, String>> findCopyCallCards(String divisionId, String orderType, String customerId) {
		//Find call cards.
		//UNION call card with sales order.
		String query = "SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, h.currency_id, h.order_type, h.status, 'SO' as type " + 
					   		   	 "FROM sales_odr_hdr h " +
						 		 	 "LEFT JOIN customer c ON h.customer_id = c.id " + 
						 		 "WHERE h.order_type = ? " + (divisionId != null ? "AND h.division_id = ? " : "") + (customerId != null ? "AND h.customer_id = ? " : "") +
					   		   "UNION " +
					   		   	 "SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, h.currency_id, h.order_type, h.status, 'CC' as type " + 
						 		 	 "FROM call_card_hdr h " +
							 			"LEFT JOIN customer c ON h.customer_id = c.id " + 
							 		 "WHERE h.order_type = ? " + (divisionId == null ? "" : "AND h.division_id = ? ") + (customerId != null ? "AND h.customer_id = ? " : "") +
					   		 "ORDER BY h.doc_date DESC";
		
		QueryParams params = new QueryParams();
		// Only v, a, b and c are passed through as given. Any other order type queries "m". A null
		// orderType throws here.
		if (orderType.equalsIgnoreCase("v") || 
			orderType.equalsIgnoreCase("a") || orderType.equalsIgnoreCase("b") || orderType.equalsIgnoreCase("c")) {
			params.addParam(orderType);
		} else {
			params.addParam("m");
		}
		if (divisionId != null) {
			params.addParam(divisionId);
		}
		if (customerId != null) {
			params.addParam(customerId);
		}
		// The UNION repeats the same placeholders in the same order. Appending the values again
		// fills the call card half, so with order type "a" and division "2" the arguments are a,
		// 2, a, 2.
		params.addParams(params.toParams());
		
		List<Map<String, String>> list = queryForListMap(query, params.toParams(), c -> {
			Map<String, String> map = new ArrayMap<String, String>();
			map.put("id", c.getString(0));
			map.put("doc_code", c.getString(1));
			map.put("doc_date", c.getString(2));
			map.put("net_amt", String.valueOf(c.getDouble(3)));
			map.put("code", c.getString(4));
			map.put("company_name", c.getString(5));
			// This runs one currency lookup per row. The symbol key is absent when no currency
			// matches.
			Map<String, String> currency = findCurrency(c.getString(6));
			if(currency != null) {
				map.put("symbol", currency.get("symbol"));
			}
			map.put("order_type", c.getString(7));
			map.put("status", c.getString(8));
			// The 'SO' or 'CC' literal marks the source table and keeps UNION from merging equal
			// rows from both tables. The key is stored as "Type".
			map.put("Type", c.getString(9));
			return map;
		});
		return list;
	}
	
	private Map<String, String> findCurrency(String currencyId) {
		return queryForMap("currency", new String[]{"id", "symbol"}, "id = ? ", new QueryParams(currencyId).toParams(), null);
	}
	
	public List<Map<String, String>> loadStocks(final String callCardId) {
		String query = "SELECT s.id, s.line_no, s.hdr_id, s.location_id, s.item_id, s.unit_bal, s.unit_qty, s.qty, s.uom_id, s.uom_rate, " +
								  "u.code, i.code, i.description, i.description1, i.description2 " + 
					   " FROM do_inv_stk s " + 
					   		"LEFT JOIN do_inv_hdr h ON h.id = s.hdr_id " + 
					   		"LEFT JOIN call_card_hdr c ON c.doc_code = h.inv_code " + 
					   		" LEFT JOIN item i ON i.id = s.item_id " +
					   		"LEFT JOIN uom u ON u.id = s.uom_id" +
					   " WHERE c.id = ?";
		
		List<Map<String, String>> maps = queryForModels(query, new QueryParams(callCardId).toParams(), c -> {
			Map<String, String> map = new ArrayMap<String, String>();
			map.put("id", c.getString(0));
			map.put("line_no", c.getString(1));
			map.put("hdr_id", c.getString(2));
			map.put("location_id", c.getString(3));
			map.put("item_id", c.getString(4));
			map.put("unit_bal", c.getString(5));
			map.put("unit_qty", c.getString(6));
			map.put("qty", c.getString(7));
			map.put("uom_id", c.getString(8));
			map.put("uom_rate", c.getString(9));
			
			// Joined uom and item columns are keyed with their model URI prefix. Stock columns use
			// bare names.
			map.put(UomModel.CONTENT_URI + "/code", c.getString(10));
			map.put(ItemModel.CONTENT_URI + "/code", c.getString(11));
			map.put(ItemModel.CONTENT_URI + "/description", c.getString(12));
			map.put(ItemModel.CONTENT_URI + "/description1", c.getString(13));
			map.put(ItemModel.CONTENT_URI + "/description2", c.getString(14));
			
			return map;
		});
		
		return maps;
	}
	
	private String ifNull(String str, String defaultVal) {
		return str != null ? str : defaultVal;
	}
	
}
