package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Database queries for terms, barcodes, prices, costs and transfers. Each call sets the inherited
 * db field before it queries.
 */
public class SspDb extends DbUtil{

	private final String TAG;

	/**
	 * This supplies the price group vs customer category option read by loadItemPrice.
	 */
	protected SysSettings sysSettings;
	//**********************************************************************
	//*******************				- TERM -			********************
	//**********************************************************************

	public Map<String, String> loadTermByCustomerId(final String customerId )
	{
		Map<String, String> term = null;

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;

		try {

			String[] params = {customerId};

			// The LEFT JOIN means a customer with no term still gives a map whose values are all
			// null. An unknown customer id gives null instead.
			String sql = "SELECT t.code, t.description, t.period FROM customer c LEFT JOIN terms t ON c.term_id = t.id  WHERE c.id = ? ";
			logQuery(sql, params);

			cursor = db.rawQuery(sql, params);

			if (cursor.moveToNext()) {

				term = new ArrayMap<>();
				term.put("code", cursor.getString(0));
				term.put("description", cursor.getString(1));
				term.put("period", cursor.getString(2));

			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return term;
	}

	//**********************************************************************
	//*******************			- ITEM BARCODE -		*******************
	//**********************************************************************

	public List<BarcodeItemObject> loadItemBarcode(Context context, String itemId )
	{
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		Cursor cursor = null;

		List<BarcodeItemObject> barcodeItems = new ArrayList<>();

		try {

			String[] params = {itemId};

			String sql = "SELECT ib.item_id, ib.barcode, uom.code FROM item_barcode ib " +
					"LEFT JOIN uom uom ON ib.uom_id = uom.id " +
					" WHERE ib.item_id = ? " +
					" ORDER BY uom.id asc";
			cursor = db.rawQuery(sql, params);

			// On an empty cursor getCount is 0, so the loop never reads the row this move failed
			// to reach.
			cursor.moveToFirst();

			int colCount = cursor.getCount();
			for( int i=0; i<colCount; i++ )
			{
				BarcodeItemObject barcodeItem = new BarcodeItemObject();

				barcodeItem.setItemId(cursor.getString(0));
				barcodeItem.setBarcode(cursor.getString(1));
				barcodeItem.setUomCode(cursor.getString(2));

				barcodeItems.add(barcodeItem);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return barcodeItems;
	}
	
	/**
	 * The same lookup returned as maps. The UOM code is stored under UomModel.CONTENT_URI +
	 * "/code", and each entry carries uom_id instead of item_id.
	 */
	public List<Map<String, String>> loadItemBarcode(String itemId )
	{
		List<Map<String, String>> barcodeItems = null;

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;

		try {
			barcodeItems = new ArrayList<>();
			String sql = "SELECT ib.uom_id, ib.barcode, uom.code FROM item_barcode ib " +
					"LEFT JOIN uom uom ON ib.uom_id = uom.id " +
					" WHERE ib.item_id = ? " +
					" ORDER BY uom.id asc";
			String[] params = {itemId};
			cursor = db.rawQuery(sql ,params);


			while (cursor.moveToNext()) {
				Map<String, String> barcodeItem = new ArrayMap<String, String>();
				barcodeItem.put("uom_id", cursor.getString(0));
				barcodeItem.put("barcode", cursor.getString(1));
				barcodeItem.put(UomModel.CONTENT_URI+"/code", cursor.getString(2));

				barcodeItems.add(barcodeItem);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return barcodeItems;
	}

	//**********************************************************************
	//*******************			 - ITEM PRICE -			*******************
	//**********************************************************************

	public HashMap<String, String> loadItemPrice(Context context, String itemId, String uomId, String priceGroupId, String cusCatId, String currencyId )
	{
		if( !initDbConnection() )
			return null;

		Cursor cursor = null;
		int priceGrpCusCatId = sysSettings.getPriceGrpCusCat();

		// An empty or null group becomes "0", which skips the price group pass and falls through
		// to the division and generic passes.
		if(priceGroupId == null || priceGroupId.isEmpty()) {
			priceGroupId="0";
		}

		Log.v("_itemid","_itemid "+itemId);
		Log.v("_uomid","_uomid "+uomId);
		Log.v("_pricegroupid","_pricegroupid "+priceGroupId);
		Log.v("_currencyid","_currencyid "+currencyId);

		try {

			Date date = new Date();
			// The pattern puts today at midnight, so the string comparison below keeps rows whose
			// validity range covers the whole of today.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			// Rows come back with the highest price group first and, within a group, the highest
			// division first. IFNULL turns an item price without a price level row into division
			// 0, so the passes below can tell "all divisions" rows apart from division-specific
			// ones.
			String sql = "SELECT ip.id AS itemPriceID, ip.unit_price AS unit_price, ip.price_group_id AS price_group_id, IFNULL(ipl.division_id, 0) AS division_id"
					+ " FROM item_price ip"
					+ " LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id"
					+ " WHERE ip.item_id = ?"
					+ " AND ip.uom_id = ?"
					+ " AND ip.valid_from <= '" + sdf.format(date) + "'"
					+ " AND ip.valid_to >= '" + sdf.format(date) + "'"
					+"ORDER BY price_group_id DESC, division_id DESC";

			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[]{itemId, uomId});

			HashMap<String, String> hashMap = null;

			//when option is 4 (price group vs customer category) loop by cusCatId
			if(priceGrpCusCatId == 4 && !cusCatId.equalsIgnoreCase("0")) {
				if (cursor.moveToFirst()) {
					for (int index = 0; index < cursor.getCount(); index++) {
						String id = cursor.getString(0);
						String unit_price = cursor.getString(1);
						String ext_price_group_id = cursor.getString(2);
						String division_id = cursor.getString(3);

						if (ext_price_group_id.equalsIgnoreCase(cusCatId)) {
							hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("unit_price", unit_price);

							return hashMap;
						}
						cursor.moveToNext();
					}
				}
			}

			//loop by price group id
			//if price group is not 0,
			if(!priceGroupId.equalsIgnoreCase("0")) {
				if (cursor.moveToFirst()) {
					for (int index = 0; index < cursor.getCount(); index++) {
						String id = cursor.getString(0);
						String unit_price = cursor.getString(1);
						String ext_price_group_id = cursor.getString(2);
						String division_id = cursor.getString(3);

						if (ext_price_group_id.equalsIgnoreCase(priceGroupId)) {
							hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("unit_price", unit_price);

							return hashMap;
						}
						cursor.moveToNext();
					}
				}
			}

			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String price_group_id = cursor.getString(2);
					String division_id = cursor.getString(3);

					// This only takes a row priced for every group but limited to the division the
					// user has selected.
					if (!division_id.equalsIgnoreCase("0") && price_group_id.equalsIgnoreCase("0") && division_id.equalsIgnoreCase(MyApplication.SELECTED_DIVISION)) {
						hashMap = new HashMap<String, String>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}

					cursor.moveToNext();
				}
			}

			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String price_group_id = cursor.getString(2);
					String division_id = cursor.getString(3);

					// This is the last resort: a row that applies to every group and every
					// division.
					if (division_id.equalsIgnoreCase("0") && price_group_id.equalsIgnoreCase("0")) {
						hashMap = new HashMap<String, String>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return null;
	}

	//**********************************************************************
	//*******************			- ITEM COST -			*******************
	//**********************************************************************

	public List<Map<String, String>> loadItemCost(String itemId )
	{

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;
		List<Map<String, String>> costs = new ArrayList<>();

		try {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			String sql = "SELECT ic.id, ic.unit_price, d.code, u.code FROM item_cost ic"
						+" LEFT JOIN uom u ON ic.uom_id = u.id"
						+" LEFT JOIN division d ON ic.division_id = d.id"
						+" WHERE ic.item_id = ? AND ic.valid_from <= '"+sdf.format(date)+"' AND ic.valid_to >= '"+sdf.format(date)+"' ORDER BY ic.division_id, ic.unit_price";

			String[] params = {itemId};

			logQuery(sql, params);

			cursor = db.rawQuery(sql, params);

			while(cursor.moveToNext())
			{
				Map<String, String> cost = new ArrayMap<String, String>();
				cost.put("id", cursor.getString(0));
				cost.put("unit_price", cursor.getString(1));
				cost.put(DivisionModel.CONTENT_URI+"/code", cursor.getString(2));
				cost.put(UomModel.CONTENT_URI+"/code", cursor.getString(3));

				costs.add(cost);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return costs;
	}
	
	/**
	 * Picks the item cost for one UOM that is valid today. A row for the selected division wins,
	 * and division 0 is never matched in that pass.
	 */
	public HashMap<String, String> loadItemCost(Context context, String itemId, String uomId, String divisionId )
	{
		db = getDbConnection(context);
		
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Cursor cursor = null;
		
		try {

			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			String sql = "SELECT ic.id AS itemPriceID, ic.unit_price AS unit_price, ic.division_id AS division_id"
					+ " FROM item_cost ic"
					+ " WHERE ic.item_id = ?"
					+ " AND ic.uom_id = ?"
					+ " AND ic.valid_from <= '" + sdf.format(date) + "'"
					+ " AND ic.valid_to >= '" + sdf.format(date) + "'"
					+"ORDER BY division_id DESC";

			cursor = db.rawQuery(sql, new String[]{itemId, uomId});
			
			HashMap<String, String> hashMap = null;
			
			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String division_id = cursor.getString(2);

					if (!division_id.equalsIgnoreCase("0") && division_id.equalsIgnoreCase(MyApplication.SELECTED_DIVISION)) {
						hashMap = new HashMap<>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}

					cursor.moveToNext();
				}
			}

			// fall back to the first row when no row matches the selected division
			if(cursor.moveToFirst() && cursor.getCount() > 0) {
				String id = cursor.getString(0);
				String unit_price = cursor.getString(1);
				String division_id = cursor.getString(2);

				hashMap = new HashMap<>();
				hashMap.put("id", id);
				hashMap.put("unit_price", unit_price);
				return hashMap;
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			
		}
		finally {
			if(db != null)
				db.isOpen();
		}
		
		return null;
	}

	//**********************************************************************
	//*******************			- TRANSFER -			*******************
	//**********************************************************************

	public Vector<?> loadTransferAllVanToWarehouse(Context context){

		db = getDbConnection(context);

		if(db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Cursor cursor = null;

		Vector result = new Vector();

		try {
			Map<String, String> deliveryLocation = loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);

			// The balance is the running balance plus the opening quantity, and only items with a
			// positive total are listed. The grouping gives one row per item and batch.
			String sql = "SELECT inv.item_id, inv.batch_no, (inv.balance_qty + inv.ob_qty) AS balance, i.code, i.description, i.description1, i.dimension, i.barcode"
					+ " FROM inventory inv"
					+ " LEFT JOIN item i ON i.id = inv.item_id"
					+ " LEFT JOIN item_division id ON i.id = id.item_id"
					+ " WHERE balance > 0 AND inv.location_id = "
					+ (deliveryLocation != null ? deliveryLocation.get("id") : "")
					+ " AND id.division_id = "+MyApplication.SELECTED_DIVISION
					+ " GROUP BY inv.item_id, inv.batch_no";

			Log.e(TAG, sql);

			cursor = db.rawQuery(sql, null);

			while( cursor.moveToNext() )
			{
				if( cursor.getString(0) != null )
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
					map.put(DoInvDtlModel.CONTENT_URI+"/batch_no", cursor.getString(1));
					map.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(2));
					map.put(ItemModel.CONTENT_URI+"/code", cursor.getString(3));
					map.put(ItemModel.CONTENT_URI+"/description", cursor.getString(4));
					map.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(5));
					map.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(6));
					map.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(7));

					//default checkbox
					map.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

					//get uom
					UomObject uomObj = findSmallestUomByItemId(map.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
					// Items without a smallest UOM are dropped from the result.
					if(uomObj!=null)
					{
						map.put(UomModel.CONTENT_URI+"/code", uomObj.getStrUomCode());
						map.put(UomModel.CONTENT_URI+"/id", uomObj.getStrUomId());
						result.add(map);
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Suggests items that the current salesman delivered within the last "days" days, filtered by
	 * keyword. It returns one map per item, keyed by content URI paths.
	 */
	public Vector<?> loadTransferSuggest(Context context, String keyword, int days) {

		db = getDbConnection(context);

		if(db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Vector result = new Vector();

		try{

			String sql = "";

			//get dateFrom and dateTo
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();

			Date date = calendar.getTime();
			//get dateTo
			String dateTo = sdf.format(date)+" 23:59:59";//date to
			// Example: days = 7 gives a window from seven days before today at 00:00:00 up to
			// today at 23:59:59, with both ends included.
			calendar.add(Calendar.DATE, (-1*days));//go back the given number of days
			date = calendar.getTime();
			//get dateFrom
			String dateFrom = sdf.format(date)+" 00:00:00";//date from

			String sqlLike = "AND (i.code LIKE ?"
					+" OR i.barcode LIKE ?"
					+" OR desc LIKE ?)";
			// The same pattern is bound three times, once for code, once for barcode, and once for
			// the combined description alias.
			String likeKeyword = "%" + keyword + "%";

			// The quantity is summed after multiplying by uom_rate. For example, 2 of a UOM with
			// rate 12 adds 24. That is why each row is later paired with the item's smallest UOM
			// and not with dt.uom_id.
			sql = "SELECT dt.item_id, i.code, i.description, i.description1," +
					"i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
					"sum(qty * uom_rate) as ttl_qty, u.code, dt.uom_id, i.dimension, i.barcode " +
					"FROM `do_inv_dtl` dt " +
					"INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id " +
					"INNER JOIN `uom` u ON u.id = dt.uom_id " +
					"INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
					"WHERE dh.salesman_id = "+MyApplication.USER_ID+" AND " +
					"dh.status = 4 ";

			sql += "and dh.order_type = 'v' ";

			sql += sqlLike +
					" AND price > 0 AND dh.doc_date >= '"+dateFrom+"' AND dh.doc_date <= '"+dateTo+"' ";

			sql += "GROUP BY dt.item_id";

			Log.e(TAG, sql);

			Cursor cursor = db.rawQuery(sql, new String[]{likeKeyword, likeKeyword, likeKeyword});
			int Count = cursor.getCount();
			cursor.moveToFirst();

			for( int i=0; i<Count; i++ )
			{

				if( cursor.getString(0) != null )
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
					map.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
					map.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
					map.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
					map.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(5));
					map.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(8));
					map.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(9));

					//default checkbox
					map.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

					//get uom
					UomObject uomObj = findSmallestUomByItemId(map.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
					// As above, items without a smallest UOM are left out.
					if(uomObj!=null)
					{
						map.put(UomModel.CONTENT_URI+"/code", uomObj.getStrUomCode());
						map.put(UomModel.CONTENT_URI+"/id", uomObj.getStrUomId());
						result.add(map);
					}
					cursor.moveToNext();
				}

			}

			cursor.close();

		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally{
			if(db != null)
				db.isOpen();
		}


		return result;
	}
}
