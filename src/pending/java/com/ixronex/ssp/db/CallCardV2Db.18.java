package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CallCardV2Db extends SspDb {

	private final String TAG;
	
	
	/**
	 * Returns null only when the connection fails. No rows or a query error give "N/A".
	 */
	public String loadOrderHistoryV2(String itemId, String customerId, String divisionId, double conversion) {
		boolean status = initDbConnection();
		if (!status) {
			return null;
		}
		String result = "N/A";
		Cursor c = null;
		List<String> orderHistories = new ArrayList<>();
				
		//-----START Order History------
		try {
			// Sums qty * uom_rate per header, only for status 4 headers. It keeps the four highest
			// header ids.
			String query = "SELECT dh.id as hdr_id, dh.doc_date, SUM(qty * uom_rate) as totalQty, dd.description FROM do_inv_dtl dd " +
							"INNER JOIN do_inv_hdr dh ON dh.id = dd.hdr_id AND dh.status = 4 " +
							"AND customer_id = ? AND dd.item_id = ? " +
							"AND division_id = ? " +
							"GROUP BY dh.id ORDER BY dh.id DESC LIMIT 4";
			QueryParams qp = new QueryParams(customerId, itemId, divisionId);
			c = db.rawQuery(query, qp.toParams());

			while (c.moveToNext()) {
				String docDate = c.getString(1);

				double qty = c.getDouble(2);
				// Converts base units into the caller's uom. Example: 24 with conversion 12 gives
				// 2. A conversion of 0 yields Infinity or NaN.
				double uomQty = qty/conversion;
				String strUomQty = MyApplication.formatQty(uomQty);

				orderHistories.add(strUomQty + " (" + MyApplication.getDisplayShortDate(docDate)+ ")");
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(c);
		}

		if (!orderHistories.isEmpty()) {
			result = TextUtils.join(", ", orderHistories);
		}
		//-----END Order History------
		
		return result;
	}
	
	public List<Map<String, String>> findStkTransferDtlByHdrId(String hdrId) {
		Cursor c = null;
		Cursor uomCursor = null;
		Cursor locCursor = null;
		// Stays null when the connection fails. After an exception, rows added so far are still
		// returned.
		List<Map<String, String>> list = null;
		
		boolean status = initDbConnection();
		if (status) {
			list = new ArrayList<Map<String, String>>();
			try {
				QueryParams qp = new QueryParams(hdrId);
				String query = "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code FROM item_uom iu " +
						"LEFT JOIN uom u on u.id = iu.uom_id " +
						"WHERE iu.item_id IN (SELECT distinct(item_id) FROM stk_transfer_dtl WHERE hdr_id = ? )";
				
				uomCursor = db.rawQuery(query, qp.toParams());
				Map<String, List<UomObject>> uomData = new HashMap<>();
				while (uomCursor.moveToNext()) {
			
					String item_id = uomCursor.getString(0);
					String uomId = uomCursor.getString(1);
					String uomRate = uomCursor.getString(2);
					String uomCode = uomCursor.getString(3);
					List<UomObject> uoms = uomData.get(item_id);

					if (uoms == null) {
						uoms = new ArrayList<UomObject>();
						uomData.put(item_id, uoms);
					}

					UomObject uo = new UomObject(uomId, uomCode, uomRate, "0");
					uoms.add(uo);
				}

				// Every location is cached by id, so each line's from and to codes are looked up
				// without a query per row. An unknown id shows "-".
				query = "SELECT id,code,description FROM location";
				locCursor = db.rawQuery(query, null);
				Map<String, Map<String, String>> locations = new HashMap<>();
				while (locCursor.moveToNext()) {
					Map<String, String> location = new HashMap<>();
					String id = locCursor.getString(0);
					String code = locCursor.getString(1);
					String description = locCursor.getString(2);
					location.put(LocationModel.CONTENT_URI + "/" + "id", id);
					location.put(LocationModel.CONTENT_URI + "/code", code);
					location.put(LocationModel.CONTENT_URI + "/description", description);
					
					locations.put(id, location);
				}
				
				Date now = new Date();
				// Items with no matching cost row report cost 0 rather than null.
				String dbCost= "IFNULL(pcost.cost, 0) AS cost";
				// latest item cost valid as of today, per item base uom
				String costSubQuery = "(SELECT DISTINCT ic1.item_id, ic1.uom_id, ic1.unit_price AS cost FROM item_cost ic1 " +
						"LEFT JOIN item i1 ON i1.id = ic1.item_id " +
						"INNER JOIN (SELECT ic2.item_id AS ic2_item_id, ic2.uom_id AS ic2_uom_id, " +
						"MAX(ic2.valid_to || '_' || ic2.id) AS ic2_id FROM item_cost ic2 " +
						"LEFT JOIN item i2 ON i2.id = ic2.item_id " +
						"WHERE ic2.valid_from <= '"+new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)+"' AND ic2.uom_id = i2.uom_id " +
						"GROUP BY ic2_item_id, ic2_uom_id ) " +
						"ic2_result ON ic2_result.ic2_item_id = ic1.item_id AND ic2_result.ic2_uom_id = ic1.uom_id " +
						"AND ic2_result.ic2_id = (ic1.valid_to || '_' || ic1.id) WHERE ic1.uom_id = i1.uom_id) AS pcost";

				String query3 = "SELECT d.line_no,d.item_id, d.description, d.qty, d.price, d.uom_qty, d.remark, i.code, i.description, " +
						"i.description1, i.barcode, i.dimension, fr_location_id, to_location_id, " + dbCost + ", u.code, d.uom_rate, d.net_local_amt " +
						"FROM stk_transfer_dtl d " +
						"LEFT JOIN item i ON i.id = d.item_id " +
						"LEFT JOIN uom u ON u.id = d.uom_id " +
						"LEFT JOIN " + costSubQuery + " ON (pcost.item_id = d.`item_id`) " +
						"WHERE d.hdr_id = ? ";

				c = db.rawQuery(query3, qp.toParams());
				while(c.moveToNext()) {
					Map<String, String> data = new ArrayMap<>();

					data.put(StkTransferDtlModel.CONTENT_URI + "/line_no", c.getString(0));
					data.put("item_id", c.getString(1));
					data.put(StkTransferDtlModel.CONTENT_URI + "/description", c.getString(2));
					data.put(StkTransferDtlModel.CONTENT_URI + "/qty", c.getString(3));
					data.put(StkTransferDtlModel.CONTENT_URI + "/price", c.getString(4));
					data.put(StkTransferDtlModel.CONTENT_URI + "/uom_qty", c.getString(5));
					data.put("remark", c.getString(6));

					data.put(ItemModel.CONTENT_URI + "/code", c.getString(7));
					data.put(ItemModel.CONTENT_URI + "/description", c.getString(8));
					data.put(ItemModel.CONTENT_URI + "/description1", c.getString(9));

					data.put(ItemModel.CONTENT_URI + "/barcode", c.getString(10));
					data.put(ItemModel.CONTENT_URI + "/dimension", c.getString(11));

					data.put(StkTransferDtlModel.CONTENT_URI + "/fr_stock_rotation_id", c.getString(12));
					data.put(StkTransferDtlModel.CONTENT_URI + "/to_location_id", c.getString(13));
					data.put(StkTransferDtlModel.CONTENT_URI + "/_cost", c.getString(14));
					data.put(UomModel.CONTENT_URI + "/code", c.getString(15));
					data.put(StkTransferDtlModel.CONTENT_URI + "/uom_rate", c.getString(16));
					data.put(StkTransferDtlModel.CONTENT_URI + "/net_local_amt", c.getString(17));

					Map<String, String> fr_location = locations.get(data.get(StkTransferDtlModel.CONTENT_URI + "/fr_stock_rotation_id"));
					String fr_location_code = "-";
					if (fr_location != null )
						fr_location_code = fr_location.get(LocationModel.CONTENT_URI + "/code");

					data.put(StkTransferDtlModel.CONTENT_URI + "/_fr_location", fr_location_code);

					Map<String, String> to_location = locations.get(data.get(StkTransferDtlModel.CONTENT_URI + "/to_location_id"));
					String to_location_code = "-";
					if (to_location != null )
						to_location_code = to_location.get(LocationModel.CONTENT_URI + "/code");

					data.put(StkTransferDtlModel.CONTENT_URI + "/_to_location", to_location_code);


					List<UomObject> uoms = uomData.get(data.get("item_id"));
					// An item with no item_uom rows shows its raw qty as loose "UNIT".
					if (uoms == null) {
						data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", data.get(StkTransferDtlModel.CONTENT_URI + "/qty"));
						data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", "UNIT");
					} else {
						// split the base qty into the largest (case) and smallest (loose) uom
						UomObject upperUom = null;
						UomObject lowerUom = null;
						// Finds the lowest and highest uom rate. On equal rates the earlier row is
						// kept.
						for(int i = 0;i < uoms.size(); i++){
							lowerUom = (lowerUom == null)? uoms.get(i) : lowerUom;
							upperUom = (upperUom == null)? uoms.get(i) : upperUom;
							UomObject uom = uoms.get(i);
							lowerUom = (uom.uomRate() < lowerUom.uomRate())? uom : lowerUom;
							upperUom = (uom.uomRate() > upperUom.uomRate())? uom : upperUom;
						}
						double uomQty = MyApplication.parseQty(data.get(StkTransferDtlModel.CONTENT_URI + "/qty"));

						// With one rate, or all rates equal, the whole qty is shown in that uom.
						// Example: 24 at rate 12 gives 2.
						if (upperUom.uomRate() == lowerUom.uomRate()) {
							double uomLoose = uomQty / lowerUom.uomRate();

							data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(uomLoose));
							data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", lowerUom.getStrUomCode());
						} else {
							// The cast drops the fraction to get whole cases. Example: qty 30 with
							// rates 12 and 1 gives caseQty 2 and looseQty (30 - 24) / 1 = 6.
							double caseQty = (int) (uomQty / upperUom.uomRate());
							double looseQty = (uomQty - (caseQty * upperUom.uomRate()))/lowerUom.uomRate();

							data.put(StkTransferDtlModel.CONTENT_URI + "/_case_qty", MyApplication.formatQty(caseQty));
							data.put(StkTransferDtlModel.CONTENT_URI + "/_case_uom", upperUom.getStrUomCode());
							// The case qty is always written, even when it is 0. The loose part is
							// added only when it is positive.
							if (looseQty > 0){
								data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(looseQty));
								data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", lowerUom.getStrUomCode());
							}
						}
					}

					list.add(data);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				closeCursors(c, uomCursor, locCursor);
			}
		}
		return list;
	}

	/**
	 * Sets the header status to "1" and returns true whatever the update count. Errors are
	 * rethrown after the finally block runs.
	 */
	public boolean voidStockTransfer(Context ctx,String id) throws Exception {
		db = getDbConnection(ctx);
		if (db == null) {
			Toast.makeText(ctx, ctx.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		if(db != null){

			db.beginTransaction();
			try {
				ContentValues cvSC = new ContentValues();
				cvSC.put("status", "1");
				db.update("stk_transfer_hdr", cvSC, "id = ?", new String[] { String.valueOf(id) });
				db.setTransactionSuccessful();
				Log.v("Delete!", "Delete sc");

			} catch(Exception e) {
				e.printStackTrace();
				throw(e);
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached, otherwise
				// it rolls back. The connection is closed in both cases.
				if(db != null && db.isOpen()){
					db.endTransaction();
					db.close();
				}
			}
		}
		return true;
	}

	/**
	 * Unlike loadOrderHistoryV2, this returns null both when there are no rows and on a query
	 * error.
	 */
	public String loadReturns(Context ctx, String itemId, String customerId, String divisionId, double conversion) {
		db = getDbConnection(ctx);
		if (db == null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}

		String result = null;

		Cursor c = null;
		StringBuilder sb = new StringBuilder();

		//-----START Returns------
		try {
			String query = "SELECT rh.id as hdr_id, rh.doc_date, SUM(qty * uom_rate) as totalQty FROM rr_cn_dtl rd " +
					"INNER JOIN rr_cn_hdr rh ON rh.id = rd.hdr_id AND rh.status = 4 " +
					"AND customer_id = ? AND rd.item_id = ? " +
					"AND division_id = ? " +
					"GROUP BY rh.id ORDER BY rh.id DESC LIMIT 4";
			c = db.rawQuery(query, new String[] {customerId, itemId, divisionId});

			DecimalFormat format = new DecimalFormat("0.00");
			while(c.moveToNext()) {
				// Inserts the separator before every entry but the first.
				if (!sb.toString().isEmpty()) {
					sb.append(", ");
				}
				String docDate = c.getString(1);

				// getLong truncates the summed base qty to a whole number before it is divided.
				long qty = c.getLong(2);
				double uomQty = qty/conversion;

				// Trailing ".00" is removed. Example: 18 with conversion 12 gives "1.50", and 24
				// gives "2".
				String strUomQty = format.format(uomQty).replaceAll("\\.00$", "");

				sb.append(strUomQty).append(" (").append(MyApplication.getDisplayShortDate(docDate)).append(")");
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}


		if (sb.length() > 0) {
			result = sb.toString();
		}

		//-----END Returns------


		return result;
	}
		
}
