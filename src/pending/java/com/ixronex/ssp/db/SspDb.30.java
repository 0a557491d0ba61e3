package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.object.SalesDashboardObject;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {
    private final String TAG;

    // Market Visit
    public Vector<?> loadMarketVisitByDivision(Context context, String divisionId, Boolean superuser) {
        db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		Vector<Object> vector = null;
		try {
			StringBuilder sb = new StringBuilder();
    		sb.append("SELECT m.id, visit_date, area_code, branch_code, c.code, c.company_name ");
    		sb.append("FROM visit_hdr m ");
    		// LEFT JOIN keeps visits with no matching customer, whose code and company_name come
    		// back null.
    		sb.append("LEFT JOIN customer c ON m.customer_id = c.id");
    		// superuser must be non-null, since it is unboxed here. Non-superusers are limited to
    		// one division, and the bound args below follow the same condition.
    		sb.append(!superuser ? " WHERE m.division_id = ? " : "");
    		sb.append(" ORDER BY visit_date ASC");
    		
    		String[] args = !superuser ? new String[] { divisionId } : null;
    		Cursor cursor = db.rawQuery(sb.toString(), args);
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			// The vector is created only when rows exist, so callers get null both for no visits
			// and for errors.
			if(totalResult > 0){
				vector = new Vector<Object>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(1));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(2));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(3));
					map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(4));
					map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(5));
					vector.add(x, map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if (db != null && db.isOpen()){
			}
		}
		
		return vector;
    }
    
    public Vector<?> loadMarketVisitByCustomer(Context context, String divisionId, Boolean superuser, String id) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		Vector<Object> vector = null;
		try {
			StringBuilder sb = new StringBuilder();
    		sb.append("SELECT m.id, visit_date, area_code, branch_code, c.code, c.company_name ");
    		sb.append("FROM visit_hdr m ");
    		sb.append("LEFT JOIN customer c ON m.customer_id = c.id ");
    		sb.append("WHERE ");
    		sb.append(!superuser ? "m.division_id = ? AND " : "");
    		// Filtering on c.id drops visits without a customer, even though the join is LEFT.
    		sb.append("c.id = ?");
    		sb.append(" ");
    		sb.append(" ORDER BY visit_date ASC");
    		
    		// The args follow the placeholder order: division first when present, then the
    		// customer id.
    		String[] args = !superuser ? new String[] { divisionId, id } : new String[] { id };
    		Cursor cursor = db.rawQuery(sb.toString(), args);
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			if(totalResult > 0){
				vector = new Vector<Object>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(1));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(2));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(3));
					map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(4));
					map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(5));
					vector.add(x, map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if (db != null && db.isOpen()){
			}
		}
		
		return vector;
    }
    
    
    public List<String> findItemIdFromPromoId(Context context, String promo_id) {
		db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		// The list is returned empty when nothing matches or the query fails. null is returned
		// only when there is no connection.
		List<String> lst = new ArrayList<String>();
		Cursor cursor = null;
		try {
			String sql = 
					"select distinct d.item_id from promotion_dtl d where d.promotion_hdr_id = ?";

			cursor = db.rawQuery(sql, new String[] { promo_id });
			cursor.moveToFirst();
			int count = cursor.getCount();
			
			for(int i=0; i<count; i++)
			{
				lst.add(cursor.getString(0));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return lst;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return lst;
	}
    
    
    public int getDailySalesCustCount(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  // The device's local date is formatted to match the YYYY-MM-DD text that SQLite's
		  // date(doc_date) produces.
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  int count=0;
		  
		  try 
		  {
			  // Statuses 0 and 1 are excluded from the count. No space is needed before the
			  // concatenated AND, because the closing parenthesis ends the token.
			  final String sql = "SELECT COUNT(DISTINCT(customer_id)) FROM do_inv_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  // Only documents of the logged-in salesman are counted.
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   count= cursor.getInt(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return count;
	}
    
    public double getDailySales(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  double total=0;
		  
		  try 
		  {
			  final String sql = "SELECT SUM(net_amt) FROM do_inv_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   total= cursor.getDouble(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return total;
	}
    
    public double getDailyReturn(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  double total=0;
		  
		  try 
		  {
			  final String sql = "SELECT SUM(net_amt) FROM rr_cn_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   total= cursor.getDouble(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return total;
	}
    
    
    public int getDailyCheckInCustCount(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  int count=0;
		  
		  try 
		  {
			  // Unlike the sales figures, check-ins are not limited to the current salesman.
			  final String sql = "SELECT count(distinct(l.customer_id)) FROM location_check_in l " +
				    		     "WHERE l.division_id = ? AND DATE(l.checkin_date) = ? ";

			  final String[] params = new String[2];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   count= cursor.getInt(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return count;
	}
    
    public SalesDashboardObject loadDailyDashboardSales(String divisionId, Boolean superuser) {
    	return loadDashboardSales(divisionId, superuser, "item_group", null, 0, 0);
    }
    
    public SalesDashboardObject loadYearlyDashboardSales(String divisionId, Boolean superuser) {
    	return loadYearlyDashboardSales(divisionId, superuser, "item_group", null);
    }
    
    public SalesDashboardObject loadMonthlyDashboardSales(String divisionId, Boolean superuser) {
    	return loadMonthlyDashboardSales(divisionId, superuser, "item_group", null);
    }
    
    public SalesDashboardObject loadYearlyDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode) {
    	// A null month means the yearly total covers every month of the current year.
    	return loadDashboardSales(divisionId, superuser, reportName, groupByCode, null, Calendar.getInstance().get(Calendar.YEAR));
    }
    
    public SalesDashboardObject loadMonthlyDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode) {
    	Calendar cal = Calendar.getInstance();
    	// Calendar.MONTH is zero-based, so January (0) becomes 1 to match the stored month.
    	int month = cal.get(Calendar.MONTH) + 1;
    	int year = cal.get(Calendar.YEAR);
    	return loadDashboardSales(divisionId, superuser, reportName, groupByCode, month, year);
    }
    
    private SalesDashboardObject loadDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode, Integer month, Integer year) {
		List<String> criterias = new ArrayList<>();
		QueryParams params = new QueryParams();
		
		// Each criterion is added together with its bound value, so the WHERE text and params stay
		// in the same order.
		criterias.add("report_name = ?");
		params.addParam(reportName);
		
		// Superuser sees every division. The short-circuit means superuser is only unboxed when
		// divisionId is non-null.
		if(divisionId != null && !superuser){
			criterias.add("division_id = ?");
			params.addParam(divisionId);
		}
		
		// A null month or year drops that filter. The daily caller passes 0 for both, so only rows
		// stored with month 0 and year 0 match.
		if(month != null){
			criterias.add("month = ?");
			params.addParam(String.valueOf(month));
		}
		if(year != null){
			criterias.add("year = ?");
			params.addParam(String.valueOf(year));
		}
		
		if(groupByCode != null && !groupByCode.trim().isEmpty()) {
			criterias.add("group_by = ?");
			params.addParam(groupByCode);
		}
		
		StringBuilder sb = new StringBuilder();
		// IFNULL turns an empty match into 0 instead of NULL. An aggregate with no GROUP BY always
		// yields exactly one row.
		sb.append("SELECT IFNULL(SUM(amt_before_tax), 0), IFNULL(SUM(return_before_tax), 0), IFNULL(SUM(dn_before_tax), 0) ");
		sb.append("FROM mobile_dashboard ");
		sb.append(criterias.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", criterias));
		return queryForModel(sb.toString(), params.toParams(), cursor -> {
			SalesDashboardObject object = new SalesDashboardObject();
			
			object.setTotalInvoice(cursor.getDouble(0));
			object.setTotalReturn(cursor.getDouble(1));
			object.setTotalDN(cursor.getDouble(2));
			
			return object;
		});
	}
    
    public HashMap<String, String> loadTotalSales(Context context, String divisionId) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = null;
		Cursor cursor = null;
		try {
			Date currentDate = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			
			
			// A SUM with no GROUP BY returns one row. A NULL sum leaves YEAR_TO_DATE absent from
			// the map.
			String sql = "SELECT SUM(amt_before_tax) FROM mobile_dashboard WHERE division_id = ? AND report_name = 'item_group'";
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			
			if(totalResult > 0){
				map = new HashMap<String, String>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					map.put("YEAR_TO_DATE", cursor.getString(0));
				}
				cursor.moveToNext();
			}
			
			
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The current month is inserted as a literal number, 1 to 12. With no year condition,
			// that month of any stored year is summed.
			sql = "SELECT SUM(amt_before_tax) FROM mobile_dashboard WHERE "
					+ "division_id = ? AND report_name = 'item_group' AND month = "+(cal.get(Calendar.MONTH)+1) ;
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			
			totalResult = cursor.getCount();
			cursor.moveToFirst();
			if(totalResult > 0 && map == null){
				map = new HashMap<String, String>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					map.put("MONTH_TO_DATE", cursor.getString(0));
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			if (db != null && db.isOpen()){
			}
		}
		
		return map;
    }
    
    
    public HashMap<String, String> loadTargetSales(Context context, String divisionId) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		Cursor cursor = null;
		try {
			// strftime with 'now' uses SQLite's UTC clock, not the device's local calendar.
			cursor = db.rawQuery("SELECT sum(target_amt) FROM target_division WHERE division_id = ? AND strftime('%Y', target_date) = strftime('%Y', 'now') AND strftime('%m', target_date) = strftime('%m', 'now')", new String[] { divisionId });
			if (cursor.moveToNext()) {
				// A NULL sum is stored as a null value under the key, not left out.
				map.put("MONTH_TO_DATE", cursor.getString(0));
			}
			
			cursor = db.rawQuery("SELECT sum(target_amt) FROM target_division WHERE division_id = ? AND strftime('%Y', target_date) = strftime('%Y', 'now')", new String[] { divisionId });
			if (cursor.moveToNext()) {
				map.put("YEAR_TO_DATE", cursor.getString(0));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// On an error the map is returned with whatever keys were already filled.
			return map;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return map;
    }
    
    public HashMap<String, String> loadTargetSales(Context context, String target_field, String field_value) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		Cursor cursor = null;
		try {
			String field = "item_group_id";
			// Only these fixed column names reach the SQL text. Any other target_field falls back
			// to item_group_id, while the value itself is always bound. A null target_field ends
			// in the catch and returns the empty map.
			switch (target_field) {
	        	case "item_group": field  = "item_group_id"; 	break;
	        	case "item_group_1": field = "item_group_01_id"; 	break;
	        	case "item_group_2": field = "item_group_02_id"; 	break;
			}
			
			String sql = "SELECT sum(target_amt) FROM target_item_group WHERE " + field + " = ? AND strftime('%Y', target_date) = strftime('%Y', 'now') AND strftime('%m', target_date) = strftime('%m', 'now')";
			cursor = db.rawQuery(sql, new String[] { field_value });
			if (cursor.moveToNext()) {
				map.put("MONTH_TO_DATE", cursor.getString(0));
			}
			
			sql = "SELECT sum(target_amt) FROM target_item_group WHERE " + field + " = ? AND strftime('%Y', target_date) = strftime('%Y', 'now')";
			cursor = db.rawQuery(sql, new String[] { field_value });
			if (cursor.moveToNext()) {
				map.put("YEAR_TO_DATE", cursor.getString(0));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return map;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return map;
    }
    
    
    public List<SalesDashboardObject> loadMonthlySales(Context context, String divisionId, Boolean superuser, String reportName, String groupByCode) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		List<SalesDashboardObject> sales = null;
		Cursor cursor = null;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		try {
			
			List<String> params = new ArrayList<>();
			
			// Parameters are added in the order their placeholders appear in the SQL below
			// (division_id, then report_name, then group_by), so this order and the builder's must
			// change together.
			if(divisionId != null && !superuser) params.add(divisionId);
			
			params.add(reportName);
			
			String groupBy = "";
			if(groupByCode != null && !groupByCode.trim().isEmpty()) {
				groupBy = " AND group_by = ? ";
				
				params.add(groupByCode);
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT month, SUM(amt_before_tax), SUM(return_before_tax), SUM(dn_before_tax) ");
			sb.append("FROM mobile_dashboard ");
			sb.append("WHERE ");
			sb.append(divisionId == null || superuser ? "" : "division_id = ? AND ");
			sb.append("report_name = ? ");
			sb.append(groupBy);
			// The year is inserted as a literal rather than bound, so it has no entry in params.
			sb.append("AND year = " + year + " ");
			sb.append("GROUP BY month");
			
			String sql = sb.toString();
			
			Log.d(TAG, sql);
			Log.d(TAG, params.toString());
			
			cursor = db.rawQuery(sql, params.toArray(new String[params.size()]));
			
			// One entry per month, filled in from the rows returned
			Map<Integer, SalesDashboardObject> objs = new HashMap<>();
			sales = new ArrayList<>();
			// All 12 months are created up front, so the list always has 12 entries, indexed
			// January to December. A month with no rows keeps a fresh object.
			for(int i=1; i<=12; i++) {
				SalesDashboardObject obj = new SalesDashboardObject();
				
				objs.put(i, obj);
				sales.add(obj);
			}
			
			while(cursor.moveToNext()) {
				// Rows whose month is outside 1 to 12 find no entry and are skipped.
				SalesDashboardObject obj = objs.get(cursor.getInt(0));
				if(obj != null) {
					obj.setTotalInvoice(cursor.getDouble(1));
					obj.setTotalReturn(cursor.getDouble(2));
					obj.setTotalDN(cursor.getDouble(3));
					
					Log.e(TAG, obj.toString());
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return sales;
    }
}
