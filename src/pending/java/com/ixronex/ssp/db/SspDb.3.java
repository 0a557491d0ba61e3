package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;
	
	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean forReturn, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// Use rawQuery not query
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance, item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 "FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" + 
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!forReturn)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  "	ORDER BY description";
			
			
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);		
		}
	}
	

	public Vector<?> searchProductByCategory(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean hasStockOnly, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance, item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 " FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" + 
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!hasStockOnly)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_01_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  "	 ORDER BY description";
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);		
		}
	}
	
	public Vector<?> searchProductByItemGroup2(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean hasStockOnly, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance , item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 " FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" +
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!hasStockOnly)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_02_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  " ORDER BY description";
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			cursor.close();
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);
		}		
	}
	/**
	 * Return matching items of an item group as a vector of maps,
	 * flagging items that have a current promotion for the price group
	 * 
	 * @param context
	 * @param searchValue
	 * @param divisionId
	 * @param itemgroupId
	 * @param strComparator
	 * @param cusId price group id
	 * @return
	 */
	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, String cusId) {

		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

			final String sql = "SELECT item.id, item.code, item.description, item.description1, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+     "AND promotion_hdr.price_group_id = ?"
					+ 		" AND valid_from <= '"
					+ sdfSource.format(currentDate)
					+ "'"
					+ " AND valid_to >= '"
					+ sdfSource.format(currentDate)
					+ "' LIMIT 1) AS has_promo,"
					+ " (SELECT COUNT(id) FROM item_uom WHERE item_id = item.id) AS uom_num"
					+ " FROM item LEFT JOIN item_division ON item.id = item_division.item_id WHERE (code LIKE ?"
					+ " OR barcode LIKE ?"
					+ " OR description LIKE ?)"
					+ " AND (item_division.division_id = ? AND item.item_group_id = ?)" 
					+ " ORDER BY description ASC";
					
			// search value is bound so that quotes in it cannot break the query
			final String likeValue = "%" + searchValue + "%";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cusId), likeValue, likeValue, likeValue, String.valueOf(divisionId), String.valueOf(itemgroupId) });

			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			if(nRow > 0) {
				result = new Vector<HashMap<String, String>>();
			} 
			
			for (i = 0; i < nRow; i++) {
				HashMap<String, String> tmpH;

				if (cursor.getString(0) != null) {
					tmpH = new HashMap<String, String>();
					tmpH.put("id", cursor.getString(0));
					tmpH.put("code", cursor.getString(1));
					tmpH.put("description", cursor.getString(2));
					tmpH.put("description1", cursor.getString(3));
					tmpH.put("HasPromo", cursor.getString(4));
					tmpH.put("UomNum", cursor.getString(5));
					result.add(i, tmpH);
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if(nRow > 0) {
				final Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			
			return result;
			
		} catch (Exception e) {
			Log.e("ERROR", e.getMessage());
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}
	
	/**
	 * Return matching items of a division as a vector of maps,
	 * flagging items that have a current promotion for the price group
	 * 
	 * @param context
	 * @param searchValue
	 * @param divisionId
	 * @param strComparator
	 * @param cusId price group id
	 * @return
	 */
	public Vector<?> searchProductWithPromo(Context context, String searchValue, String divisionId, String strComparator, String cusId) {

		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

			final String sql = "SELECT item.id, item.code, item.description, item.description1, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+     "AND promotion_hdr.price_group_id = ?"
					+ 		" AND valid_from <= '"
					+ sdfSource.format(currentDate)
					+ "'"
					+ " AND valid_to >= '"
					+ sdfSource.format(currentDate)
					+ "' LIMIT 1) AS has_promo,"
					+ " (SELECT COUNT(id) FROM item_uom WHERE item_id = item.id) AS uom_num"
					+ " FROM item LEFT JOIN item_division ON item.id = item_division.item_id WHERE (code LIKE ?"
					+ " OR barcode LIKE ?"
					+ " OR description LIKE ?)"
					+ " AND item_division.division_id = ?"
					+ " ORDER BY description ASC";
					
			// search value is bound so that quotes in it cannot break the query
			final String likeValue = "%" + searchValue + "%";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cusId), likeValue, likeValue, likeValue, String.valueOf(divisionId) });

			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			if(nRow > 0) {
				result = new Vector<HashMap<String, String>>();
			} 
			
			for (i = 0; i < nRow; i++) {
				HashMap<String, String> tmpH;

				if (cursor.getString(0) != null) {
					tmpH = new HashMap<String, String>();
					tmpH.put("id", cursor.getString(0));
					tmpH.put("code", cursor.getString(1));
					tmpH.put("description", cursor.getString(2));
					tmpH.put("description1", cursor.getString(3));
					tmpH.put("HasPromo", cursor.getString(4));
					tmpH.put("UomNum", cursor.getString(5));
					result.add(i, tmpH);
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if(nRow > 0) {
				final Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}
	
	public String checkItemHasPromo(String itemId, String userfield01, String divisionId, String userfield02, String userfield03) {
		if( !initDbConnection() ){
			return null;
		}
		
		String hasPromo = "0";
		try {
			int nRow;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			final SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			final String sql = "SELECT item.id, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"JOIN customer_promotion ON customer_promotion.promotion_hdr_id=promotion_hdr.id "
					+ 		"JOIN promotion_division ON promotion_division.promotion_hdr_id=promotion_hdr.id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+ "AND ((customer_promotion.customer_id = ? AND customer_promotion.division_id = ?)"
			        + " OR (customer_promotion.userfield_01 LIKE ?) OR (customer_promotion.userfield_02 LIKE ?) OR (customer_promotion.userfield_03 LIKE ?))"
			        + "AND valid_from <= '" + sdfSource.format(currentDate)+ "'"
					+ " AND valid_to >= '"+ sdfSource.format(currentDate)+ "'"
					+ "AND (promotion_division.division_id = ?) "
					+ "AND promotion_hdr.promotion_type != 'm' "
					+ "LIMIT 1) AS has_promo FROM item LEFT JOIN item_division ON "
					+ "item.id = item_division.item_id "
					+ "WHERE (item.id = ?) "
					+ "AND (item_division.division_id = ?)";
					

			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(MyApplication.SELECTED_CUSTOMER_ID), String.valueOf(divisionId),
					String.valueOf(userfield01), String.valueOf(userfield02), String.valueOf(userfield03),
					String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(itemId), String.valueOf(divisionId) });
			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			for (int i = 0; i < nRow; i++) {
				if (cursor.getString(0) != null) {
					hasPromo = cursor.getString(1);
				}
				cursor.moveToNext();
			}	
			
			cursor.close();	
			
			return hasPromo;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return hasPromo;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}
	
}
