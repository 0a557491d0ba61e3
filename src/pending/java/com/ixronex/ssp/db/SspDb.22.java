package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.DMSFlowLockType;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;
		
	public List<DivisionObject> loadDivisionByUserID(Context ctx, String userId) {
		Cursor c = null;
		DivisionObject division = null;
		List<DivisionObject> divisions = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT user_division.division_id, division.code, division.description, division.company_id, " +
						   "user_division.username, division.location_id, user_division.usernumber_01, user_division.usernumber_02 " +
						   "FROM user_division, division ON user_division.division_id = division.id WHERE user_id = ?";
			Log.e(TAG, query);
			// String.valueOf turns a null userId into the text "null", which then matches no
			// user_id instead of throwing.
			c = db.rawQuery(query, new String[] { String.valueOf(userId) });
			divisions = new ArrayList<DivisionObject>();
			while(c.moveToNext()) {
				division = new DivisionObject(c.getString(0), c.getString(1), 
											  c.getString(2), c.getString(3),
											  c.getString(4), c.getString(5), 
											  c.getString(6), "", c.getString(7));
				divisions.add(division);
			}
			
			// Extra entry that stands for all divisions of the user
			division = new DivisionObject("999", "ALL", "ALL DIVISIONS", "", divisions.size() > 0 ? divisions.get(0).getUsername() : "", "", "", "", "");
			divisions.add(division);
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			// Any failure while reading discards the partly built list, so callers get null rather
			// than a short list.
			divisions = null;
		}finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return divisions;
	}

	public ArrayList<DivisionObject> loadDivisionByUserIDAndCustID(Context ctx, String userId, String custId) {
		DivisionObject division = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT user_division.division_id, division.code, division.description, division.company_id, "
					+ "user_division.username, division.location_id, user_division.usernumber_01, "
					+ "price_group.code AS priceGroupCode, price_group.description AS priceGroupDesc, "
					+ "user_division.usernumber_02 "
					+ "FROM user_division "
					+ "JOIN division ON user_division.division_id = division.id "
					+ "JOIN customer_division ON user_division.division_id = customer_division.division_id "
					+ "LEFT JOIN price_group ON price_group.id = customer_division.price_group_id "
					+ "WHERE user_id = ? AND customer_id = ?";
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(custId) });
			
			int count = 0;
			count = c.getCount();
			c.moveToFirst();
			ArrayList<DivisionObject> divisionList = new ArrayList<DivisionObject>();
			c.moveToFirst();		
			// Reads exactly getCount() rows starting from moveToFirst(), so zero rows yields an
			// empty list, not null.
			for(int i = 0; i < count; i++){
				String id = c.getString(0);
				String code = c.getString(1);
				String description = c.getString(2);
				// The fourth column is division.company_id, although the variable is named codeId.
				String codeId = c.getString(3);
				String username = c.getString(4);
				String locationId = c.getString(5);
				
				String usernumber_01 = c.getString(6);
				String priceDisplayPriceGroup = c.getString(7);
				String priceDisplayPriceGroupDesc = c.getString(8);
				String usernumber_02 = c.getString(9);
				// Builds the price group label from its code and description. For example, code
				// "PG1" with description "Retail" gives "PG1 - Retail", and a division with no
				// price group gives "-".
				if(priceDisplayPriceGroup == null){
					priceDisplayPriceGroup = "-";
				}
				if(priceDisplayPriceGroupDesc != null){
					priceDisplayPriceGroup += " - "+priceDisplayPriceGroupDesc;
				}				
				
				division = new DivisionObject(id, code, description, codeId, username, locationId, usernumber_01
						, priceDisplayPriceGroup, usernumber_02);
				
				divisionList.add(division);
				c.moveToNext();
			}
			c.close();
			return divisionList;
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
	}

	public HashMap<String, String> loadDivisionById(Context ctx, String divId) {
		HashMap<String, String> item = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "description"};
			// divId is placed unquoted into the WHERE text rather than bound as an argument. Only
			// the first matching row is read, and the result is null when none match.
			Cursor c = db.query("division", columns, "id="+divId, null, null, null, null);
			if(c.moveToFirst()){
				item = new HashMap<String, String>();
				item.put("id", c.getString(0));
				item.put("code", c.getString(1));
				item.put("description", c.getString(2));
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return item;
	}

	public ArrayList<DivisionObject> loadDivisionByOpenBill(Context ctx, String custId) {
		if(!initDbConnection(ctx)){
			return null;
		}
		DivisionObject division = null;
		ArrayList<DivisionObject> divisionList = new ArrayList<DivisionObject>();
		Cursor c = null;
		
		try{
			// DISTINCT applies to the whole (division_id, division_code) pair, not just
			// division_id. Only transactions where amt differs from paid_amt are included.
			String query = "SELECT DISTINCT(division_id), division_code FROM debtor_trans WHERE customer_id = " + custId +
						   " AND amt <> paid_amt";
			String[] queryArgs = new String[] {};
			logQuery(query, queryArgs);
			
			c = db.rawQuery(query, queryArgs);
			while(c.moveToNext()) {
				// The division code is passed as both the code and the description.
				division = new DivisionObject(c.getString(0), c.getString(1), c.getString(1), "", "", "", "", "", "");
				divisionList.add(division);
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return divisionList;
	}
	
	public Vector<?> loadInventoryByItemId(Context ctx, String itemID) {
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT inventory.id, inventory.balance_qty, "+
					"location.code, location.description, shelf.code, shelf.description, shelf.aisle_code, shelf.bay_code, shelf.level_code, inventory.reserved_qty "+
					"FROM inventory "+
					"INNER JOIN location ON inventory.location_id = location.id "+
					"INNER JOIN shelf ON shelf.id = inventory.shelf_id "+
					"WHERE inventory.item_id = ?";
			c = db.rawQuery(query, new String[] { String.valueOf(itemID) });
			int count = 0;
			count = c.getCount();
			c.moveToFirst();
			// allData stays null when the item has no inventory rows, so callers get null both for
			// "no stock" and for an error.
			if(count > 0)
				allData = new Vector<HashMap<String, String>>();
			for( int i = 0; i < count; i++){
				
				if(c.getString(0) != null) {
					HashMap<String, String> item = new HashMap<String, String>();	
						item.put("id", c.getString(0));
						item.put("balance_qty", c.getString(1));
						item.put("code", c.getString(2));
						item.put("description", c.getString(3));
						item.put("ShelfCode", c.getString(4));
						item.put("ShelfDesc", c.getString(5));
						item.put("aisle_code", c.getString(6));
						item.put("bay_code", c.getString(7));
						item.put("level_code", c.getString(8));
						item.put("reserved_qty", c.getString(9));
					allData.add(i, item);
				}
				c.moveToNext();
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		return allData;
	}
	
	public Vector<HashMap<String, String>> loadStockBalanceByItemId(Context ctx, String itemId, String locationId, String companyId) {
		if(!initDbConnection(ctx)) {
			return null;
		}
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		
		try {
			// balance is balance_qty plus ob_qty, so 10 and 2 give 12. If either column is null,
			// SQLite makes the sum null.
			String query = "SELECT id, batch_no, expiry_date, balance_qty+ob_qty AS balance, reserved_qty "+
			"FROM inventory "+
			"WHERE item_id = ?";
			
			// locationId must not be null because trim() is called on it. A blank value falls back
			// to the division location.
			locationId = locationId.trim().isEmpty() ? MyApplication.DIVISION_LOCATION_ID : locationId;
			query += " AND location_id = ?";
			
			// A null or blank companyId falls back to the selected company.
			companyId = (companyId == null || companyId.trim().isEmpty()) ? MyApplication.SELECTED_COMPANY : companyId;
			query += " AND company_id = ?";
			// Returns the earliest expiry first. SQLite sorts null expiry dates ahead of all
			// others in ascending order.
			query += " ORDER BY expiry_date ASC";
			
			String[] args = new String[] { String.valueOf(itemId), String.valueOf(locationId), String.valueOf(companyId) };
			Log.d(TAG, query);
			c = db.rawQuery(query, args);
			// Unlike the three-argument overload, this one returns an empty vector when no rows
			// match, not null.
			allData = new Vector<HashMap<String, String>>();
			while(c.moveToNext()) {
				HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", c.getString(0));
					item.put("batch_no", c.getString(1));
					item.put("expiry_date", c.getString(2));
					item.put("balance_qty", c.getString(3));
					item.put("reserved_qty", c.getString(4));
				allData.add(item);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
			
		return allData;
	}
	
	public Vector<HashMap<String, String>> loadStockBalanceByItemId(Context ctx, String itemId, String locationId) {
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT id, batch_no, expiry_date, balance_qty+ob_qty AS balance, reserved_qty "+
			"FROM inventory "+
			"WHERE item_id = ?";
			locationId = locationId.trim().isEmpty() ? MyApplication.DIVISION_LOCATION_ID : locationId;
			query += " AND location_id = ?";
			query += " ORDER BY expiry_date ASC";
			c = db.rawQuery(query, new String[] { String.valueOf(itemId), String.valueOf(locationId) });
			int count = 0;
			count = c.getCount();
			// This overload leaves allData null when no rows match.
			if(count > 0)
				allData = new Vector<HashMap<String, String>>();
			c.moveToFirst();	
			for( int i = 0; i < count; i++){
				HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", c.getString(0));
					item.put("batch_no", c.getString(1));
					item.put("expiry_date", c.getString(2));
					item.put("balance_qty", c.getString(3));
					item.put("reserved_qty", c.getString(4));
				allData.add(i, item);
				c.moveToNext();
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return allData;
	}

	public Map<String, String> loadUserProfileById(String id) {
		if(!initDbConnection()) {
			return null;
		}
		Cursor c = null;
		Map<String, String> userProfile = null;
		
		try {
			String[] columns = new String[] {"id", "firstname", "lastname"};
			String[] args = new String[] { id };
			c = db.query("user_profiles", columns, "id = ?", args, null, null, null);
			if( c.moveToFirst() ) {
				userProfile = new ArrayMap<String, String>();
				userProfile.put("id", c.getString(0));
				userProfile.put("firstname", c.getString(1));
				userProfile.put("lastname", c.getString(2));
				List<String> onlyNotEmptyNames  = new ArrayList<String>();
				
				String firstname = userProfile.get("firstname");
				if( firstname != null && !firstname.trim().isEmpty()) {
					onlyNotEmptyNames.add(firstname);
				}
				
				String lastname = userProfile.get("lastname");
				if( lastname != null && !lastname.trim().isEmpty()) {
					onlyNotEmptyNames.add(lastname);
				}
				
				// Only non-blank names are joined. First "F" and last "L" give "F, L", one name
				// alone gives just that name, and neither gives "".
				String fullname = TextUtils.join(", ", onlyNotEmptyNames);
				userProfile.put("fullname", fullname);
			}
			
			c.close();
			
			columns = new String[] {"username"};
			args = new String[] { id };
			// The cursor variable is reused for a second query, and the finally block closes only
			// this last cursor.
			c = db.query("user", columns, "id = ?", args, null, null, null);
			if( c.moveToFirst() ) {
				userProfile.put("username", c.getString(0));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			closeCursors(c);
		}
		
		return userProfile;
	}
	
	// Builds "?, ?, ..., ?" for an IN clause with len placeholders
    private String makePlaceholders(int len) {
        // For example, len 3 gives "?, ?, ?", while len 0 or a negative len gives "".
        String in = "";
        for (int i=0;i<len;i++) {
        	if(len-i>1)
        		in = in+"?, ";
        	else
        		in = in+"?";
        }
        return in;
    }
    
    public int loadEditPriceSettingByUser(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// Reads only the current user's row. When the row is missing or the query fails, the
			// method returns 0.
			c = db.query("system_settings", columns, "code = 'moEditPrice' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadEditPriceSettingSystemWide(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// There is no user filter and no ORDER BY, so if several rows share this code, the row
			// that is read is unspecified.
			c = db.query("system_settings", columns, "code = 'moEditPrice'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadIsGenRepByUser(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moIsGeneral' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadMaxDtlLineSetting(Context ctx) {
		Cursor c = null;
		// The result is -1 when no setting row exists or the query fails, but the method returns 0
		// when there is no connection. Callers can therefore see both values.
		int result = -1;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moMaxDtlLine'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}

	public Map<String, String> loadAllVanSalesSettings() {
		if (!initDbConnection()) {
			return null;
		}

		Map<String, String> res = new HashMap<>();
		Cursor c = null;

		try {
			String[] columns = new String[] {"code", "setting"};
			// Rows arrive in descending user_id order and later puts overwrite earlier ones. So
			// for each code, the value from the row with the lowest user_id is the one kept.
			c = db.query("van_sales_settings", columns, "division_id = 0", null, null, null, "user_id DESC");
			while (c.moveToNext()) {
				res.put(c.getString(0), c.getString(1));
			}
		} catch (Exception e) {
			// On failure the map is returned with whatever was read so far. Null is returned only
			// when there is no connection.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(c);
		}

		return res;
	}

	public String loadVanSalesSettingsByKeyByDivision(Context ctx, String code, String divisionId) {
		db = getDbConnection(ctx);
		if(db == null){				
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		Cursor c = null;
		String result = null;
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// divisionId is placed unquoted into the WHERE text. Because the loop keeps the last
			// row and rows come in descending user_id order, the row with the lowest user_id wins.
			c = db.query("van_sales_settings", columns, "code = ? AND division_id = "+divisionId, new String[] { String.valueOf(code) }, null, null, "user_id DESC");
			int count = c.getCount();
			c.moveToFirst();
			
			for( int i = 0; i < count; i++){
				// Rows with a null id are skipped. The result is null if no row qualifies.
				if(c.getString(0) != null) {				
					result = c.getString(2);
				}
				c.moveToNext();
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			// On failure the method returns the last value read before the error, which may be
			// null.
			return result;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return result;
	}

	public String loadCheckCreditSetting(Context ctx) {
		Cursor c = null;
		// The setting is returned as text. "0" is used when there is no row, no connection, or an
		// error.
		String result = "0";
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return "0";
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moCheckCredit'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getString(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return "0";
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadFOCDefaultUOMSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moFOCDefaultUOM'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadHideCancelButtonSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moHideCancelButton'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public DMSFlowLockType loadDMSFlowLockSetting(Context ctx) {
		Cursor c = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			// Without a connection the method returns FULL_LOCK directly, not fromInt of the
			// default.
			return DMSFlowLockType.FULL_LOCK;
		}
		
		// 1 is used when the user has no moFlowLock row or when the query fails.
		int value = 1;
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moFlowLock' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				value = c.getInt(2);
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return DMSFlowLockType.fromInt(value);
	}
	
	public int loadNeedReturnReasonSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moNeedReturnReason'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
}
