/*
 * Reads customer records and their related lookups (categories, areas, divisions, licenses,
 * salesmen, locations, branches) from the app's SQLite database and returns them as value objects
 * or string-keyed maps. Every method uses the connection inherited from SspDb, either opening it
 * through initDbConnection and walking a Cursor directly, or passing SQL and a row mapper to the
 * inherited queryForModels, queryForModel, queryForListMap or countQuery helpers. Both findAll
 * variants build their SQL through prepareFindAllSql. That method adds fragments from
 * getCustAddressSql, getDebtIntervalSql, getLastSalesDiffSql and getSortTypeSql, so the cursor
 * indexes the row mappers read must match the select list it builds.
 */
package com.ixronex.ssp.customer;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerLocationModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.SortType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Each method builds its own SELECT and reads the cursor by position, so adding or reordering a
 * column means changing the matching getString indexes too.
 */
public class CustomerDb extends SspDb {
	private static final String TAG = CustomerDb.class.getSimpleName();
	public CustomerDb(Context context) {
		super(context);
	}
	
	/**
	 * Returns the categories that at least one customer linked to the division uses. The result is
	 * null when the connection can't be opened or the query throws, and an empty list when no
	 * linked customer has a category.
	 */
	public List<CustomerCategoryObject> loadCustomerCategory(Context context, String divisionId) {
		List<CustomerCategoryObject> cirs = null;
		// The db field is only usable after initDbConnection succeeds, so this check must come
		// before any query.
		boolean isDbOpen = initDbConnection(context);
		if (!isDbOpen) {
			return null;
		}
		
		String sql = "";
		String[] columns = new String[] { 
			"id", "code", "description" };
		sql = "SELECT " + TextUtils.join(", ", columns);
		sql += " FROM customer_category";
		sql += " WHERE id IN ";
		// The subquery yields each category id of the division's customers once. Although the join
		// is a LEFT JOIN, the not-null test on cust.category_id also drops division rows whose
		// customer row is missing.
		sql += "(SELECT DISTINCT(cust.category_id) FROM customer_division custDiv ";
		sql += "LEFT JOIN customer cust ";
		sql += " ON custDiv.customer_id = cust.id ";
		sql += "WHERE cust.category_id is not null ";
		sql += " AND custDiv.division_id = ? )";

		Cursor cursor = null;
		CustomerCategoryObject cro = null;
		try {
			Log.d(TAG, sql);
			// divisionId fills the single ? placeholder at the end of the subquery.
			cursor = db.rawQuery(sql, new String[] { divisionId });
			cirs = new ArrayList<CustomerCategoryObject>();
			while(cursor.moveToNext()){
				// Cursor columns 0 to 2 follow the columns array: id, code, description.
				cro = new CustomerCategoryObject(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2)
						);
				cirs.add(cro);
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			// Returning null here discards any rows already added, so a failure never reaches the
			// caller as a partial list.
			return null;
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return cirs;
	}
	
	/**
	 * Same pattern as loadCustomerCategory, but for areas, selected through customer.area_id; null
	 * on a failed connection or query, empty when none match.
	 */
	public List<AreaObject> loadArea(Context context, String divisionId) {
		List<AreaObject> cirs = null;
		boolean isDbOpen = initDbConnection(context);
		if (!isDbOpen) {
			return null;
		}
		
		String sql = "";
		String[] columns = new String[] { 
			"id", "code", "description" };
		sql = "SELECT " + TextUtils.join(", ", columns);
		sql += " FROM area";
		sql += " WHERE id IN ";
		sql += "(SELECT DISTINCT(cust.area_id) FROM customer_division custDiv ";
		sql += "LEFT JOIN customer cust ";
		sql += " ON custDiv.customer_id = cust.id ";
		sql += "WHERE cust.area_id is not null ";
		sql += " AND custDiv.division_id = ? )";

		Cursor cursor = null;
		AreaObject cro = null;
		try {
			// The same QueryParams value feeds both the log line and the bound arguments, so the
			// logged values are the ones sent to the query.
			QueryParams params = new QueryParams(divisionId);
			this.logQuery(sql, params);
		
			cursor = db.rawQuery(sql, params.toParams());
			cirs = new ArrayList<AreaObject>();
			while(cursor.moveToNext()){
				cro = new AreaObject(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2)
						);
				cirs.add(cro);
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			this.closeCursors(cursor);
		}
		
		return cirs;
	}
	
	/**
	 * Same pattern for customer_category_1, reached through customer.category_01_id; null on
	 * failure, an empty list when no linked customer has that category.
	 */
	public ArrayList<CustomerCategory1Object> loadCustomerCategory1(Context context, String divisionId) {
		ArrayList<CustomerCategory1Object> cirs = null;
		boolean isDbOpen = initDbConnection(context);
		if (!isDbOpen) {
			return null;
		}
		
		String sql = "";
		String[] columns = new String[] { 
			"id", "code", "description" };
		sql = "SELECT " + TextUtils.join(", ", columns);
		sql += " FROM customer_category_1";
		sql += " WHERE id IN ";
		sql += "(SELECT DISTINCT(cust.category_01_id) FROM customer_division custDiv ";
		sql += "LEFT JOIN customer cust ";
		sql += " ON custDiv.customer_id = cust.id ";
		sql += "WHERE cust.category_01_id is not null ";
		sql += " AND custDiv.division_id = ? )";

		Cursor cursor = null;
		CustomerCategory1Object cro = null;
		try {
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			cirs = new ArrayList<CustomerCategory1Object>();
			while(cursor.moveToNext()){
				cro = new CustomerCategory1Object(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2)
						);
				cirs.add(cro);
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return cirs;
	}
	
	/**
	 * Same pattern for customer_category_2, reached through customer.category_02_id; null on
	 * failure, an empty list when none match.
	 */
	public ArrayList<CustomerCategory2Object> loadCustomerCategory2(Context context, String divisionId) {
		ArrayList<CustomerCategory2Object> cirs = null;
		boolean isDbOpen = initDbConnection(context);
		if (!isDbOpen) {
			return null;
		}
		
		String sql = "";
		String[] columns = new String[] { 
			"id", "code", "description" };
		sql = "SELECT " + TextUtils.join(", ", columns);
		sql += " FROM customer_category_2";
		sql += " WHERE id IN ";
		sql += "(SELECT DISTINCT(cust.category_02_id) FROM customer_division custDiv ";
		sql += "LEFT JOIN customer cust ";
		sql += " ON custDiv.customer_id = cust.id ";
		sql += "WHERE cust.category_02_id is not null ";
		sql += " AND custDiv.division_id = ? )";

		Cursor cursor = null;
		CustomerCategory2Object cro = null;
		try {
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			cirs = new ArrayList<CustomerCategory2Object>();
			while(cursor.moveToNext()){
				cro = new CustomerCategory2Object(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2)
						);
				cirs.add(cro);
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return cirs;
	}
	
	/**
	 * Reads both license numbers and expiry values of one customer into a map keyed by the column
	 * names without the table prefix. It returns null when the connection fails, when no row has
	 * that id, or when the query throws. The connection is opened with the inherited context
	 * field, since this method takes no context parameter.
	 */
	public Map<String, String> loadLicensesByCustomerId(String customerId) {
		boolean isDbOpen = initDbConnection(context);
		if (!isDbOpen) {
			return null;
		}
		
		ArrayMap<String, String> licenses = null;
		
		String[] columns = new String[] { 
				"customer.license_no_01",
				"customer.license_expire_01",
				"customer.license_no_02",
				"customer.license_expire_02",
		};
		String sql = "SELECT " + TextUtils.join(", ", columns);
		sql += " FROM customer";
		sql += " WHERE customer.id = ?";
		
		Cursor cursor = null;
		try {
			String[] args = new String[]{customerId};
			this.logQuery(sql, args);
			cursor = db.rawQuery(sql, args);
			// Only the first matching row is read; the map is created only if that row exists,
			// which is how a missing customer becomes null.
			if (cursor.moveToNext()) {
				licenses = new ArrayMap<>();
				licenses.put("license_no_01", cursor.getString(0));
				licenses.put("license_expire_01", cursor.getString(1));
				licenses.put("license_no_02", cursor.getString(2));
				licenses.put("license_expire_02", cursor.getString(3));
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return licenses;
	}
	
	/**
	 * Lists the distinct usernames of the users assigned to the customer through user_customer.
	 */
	public List<String> loadSalesmans(String customerId) {
		// The LEFT JOIN keeps a user_customer row whose user has no user_ref entry; that row
		// contributes a null username. DISTINCT collapses a user assigned more than once.
		String sql = "SELECT distinct ur.username FROM user_customer uc LEFT JOIN user_ref ur ON uc.user_id = ur.id WHERE uc.customer_id = ? ";
		
		// Each row becomes a one-entry map, and the stream then pulls the username back out,
		// giving a plain list in query order.
		return this.queryForListMap(sql, new QueryParams(customerId).toParams(), cursor -> {
			ArrayMap<String, String> map = new ArrayMap<>();
			map.put("username", cursor.getString(0));
			return map;
		}).stream().map(m -> {
			return m.get("username");
		}).collect(Collectors.toList());
	}
	
	/**
	 * Runs the customer list query for the criteria and turns each row into a map. The keys are
	 * the same as in the String-valued findAll below.
	 */
	public List<Map<String, Object>> findAll(Context context, CustomerCriteria ccf) {
		String sql = prepareFindAllSql(ccf);
		return this.queryForModels(sql, new QueryParams().toParams(), cur -> {			
			//Customer Model
			Map<String, Object> mModel = new ArrayMap<>();
			// Indexes follow the select list of prepareFindAllSql. Index 13 is cust_name, which is
			// used only for keyword matching and is never read here.
			String id = cur.getString(0),
				   code = cur.getString(1),
				   companyName = cur.getString(2),
				   ref_code = cur.getString(4),
				   new_reg_no = cur.getString(6),
				   tin_no = cur.getString(5),
				   visit = cur.getString(11);

			mModel.put("id", id);
			mModel.put("code", code);
			mModel.put("company_name", companyName);
			mModel.put("company_name_01", cur.getString(3));
			mModel.put("ref_code", ref_code);
			mModel.put("tin_no", tin_no);
			mModel.put("new_reg_no", new_reg_no);
			mModel.put("license_no_02", cur.getString(7));
			mModel.put("license_expire_02", cur.getString(8));
			mModel.put("consolidated_einv", cur.getString(9));
			mModel.put("DebtTransDate", cur.getString(10));
			mModel.put("Visit", visit);
			mModel.put("AREA_CODE", cur.getString(12));
			
			mModel.put("LastSalesDate", cur.getString(14));
			mModel.put("LastCheckIn", cur.getString(15));
			mModel.put("DebtDayDiff", cur.getString(16));
			mModel.put("LastSalesDayDiff", cur.getString(17));

			// DebtTransDate is null exactly when the LEFT JOIN found no debtor_trans row with SIGN
			// below zero for this customer, so HasDebtTrans is "true" only when at least one such
			// row exists.
			String value = mModel.get("DebtTransDate") == null ? "false" : "true";
			mModel.put("HasDebtTrans", value);
	
			// The sort value uses the same field as the ORDER BY from getSortTypeSql: code for
			// SortType.Code, company name otherwise. For example, a company name of "acme trading"
			// under name sort gives index_field "A" and sort value "acme trading".
			value = (ccf.getSortType() == SortType.Code ? code : companyName);
			
			mModel.put("index_field", String.valueOf(value.toUpperCase().charAt(0)));
			mModel.put(CustomerModel.CONTENT_URI + "/_sort_value", value);
			
			return mModel;
		});
	}
	
	/**
	 * Same query and mapping as the Context overload, but every value is kept as a String.
	 */
	public List<Map<String, String>> findAll(CustomerCriteria ccf) {
		String sql = prepareFindAllSql(ccf);
		return this.queryForModels(sql, new QueryParams().toParams(), cur -> {			
			//Customer Model
			Map<String, String> mModel = new ArrayMap<>();
			String id = cur.getString(0),
				   code = cur.getString(1),
				   companyName = cur.getString(2),
				   ref_code = cur.getString(4),
				   new_reg_no = cur.getString(6),
				   tin_no = cur.getString(5),
				   visit = cur.getString(11);

			mModel.put("id", id);
			mModel.put("code", code);
			mModel.put("company_name", companyName);
			mModel.put("company_name_01", cur.getString(3));
			mModel.put("ref_code", ref_code);
			mModel.put("tin_no", tin_no);
			mModel.put("new_reg_no", new_reg_no);
			mModel.put("license_no_02", cur.getString(7));
			mModel.put("license_expire_02", cur.getString(8));
			mModel.put("consolidated_einv", cur.getString(9));
			mModel.put("DebtTransDate", cur.getString(10));
			mModel.put("HasDebtTrans", ((mModel.get("DebtTransDate") == null) ? "false" : "true")); 
			mModel.put("Visit", visit);
			mModel.put("AREA_CODE", cur.getString(12));
			
			mModel.put("LastSalesDate", cur.getString(14));
			mModel.put("LastCheckIn", cur.getString(15));
			mModel.put("DebtDayDiff", cur.getString(16));
			mModel.put("LastSalesDayDiff", cur.getString(17));
			
			String value = (ccf.getSortType() == SortType.Code ? code : companyName);

			mModel.put("index_field", String.valueOf(value.toUpperCase().charAt(0)));
			mModel.put(CustomerModel.CONTENT_URI + "/_sort_value", value);
			
			return mModel;
		});
	}
	
	/**
	 * Builds the customer list SELECT for one division. It starts with fixed joins that derive
	 * debt age, last sale and today's check-in, then appends each optional criterion as an AND
	 * term, then the ORDER BY, then an optional paging clause. The order of these pieces matters:
	 * every WHERE term must come before the ORDER BY, and the paging clause must come last.
	 */
	private String prepareFindAllSql(CustomerCriteria ccf) {
		Date today = new Date();
		// The date uses the device's default time zone, in yyyy-MM-dd form to match the output of
		// SQLite DATE(), so the equality test inside the check-in subquery can succeed.
		String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(today);
		String allowOutliers = "";
		// When isBlocked() is true, customers whose division link has a non-zero is_blocked are
		// excluded. When it is false, blocked customers are listed too.
		if (ccf.isBlocked()) {
			allowOutliers = " AND cd.is_blocked = 0 ";
		}
		String sortBy = getSortTypeSql(ccf.getSortType());
		List<String> filters = new ArrayList<>();
		String tmpFilter = null;
		// Interval and last-sale filters are collected only when their fragment is non-null, so an
		// interval value without a mapping adds no condition.
		if (ccf.hasDebtInterval()) {
			tmpFilter = getDebtIntervalSql(ccf.getDebtInterval());
			if (tmpFilter != null) {
				filters.add(tmpFilter);
			}
		}
		if (ccf.hasLastSalesDiff()) {
			tmpFilter = getLastSalesDiffSql(ccf.getLastSalesDayDiff());
			if (tmpFilter != null) {
				filters.add(tmpFilter);
			}
		}
		Log.d(TAG, "Filter criteria : " + ccf);
		// Columns 0-17 are id, code, company_name, company_name_01, ref_code, tin_no, new_reg_no,
		// license_no_02, license_expire_02, consolidated_einv, DebtTransDate, checkin_today,
		// AreaCode, cust_name, salesDate, checkin_date, DebtDayDiff and LastSalesDayDiff.
		// DebtTransDate is the earliest doc_date among negative-SIGN debtor_trans rows. salesDate
		// is the latest do_inv_hdr doc_date for the same customer and division. checkin_today is 1
		// if any check-in falls on today's date and 0 otherwise; IFNULL also gives 0 when there is
		// no check-in. If any part of cust_name is NULL, SQLite's || operator makes the whole
		// value NULL.
		String sql = "SELECT c.id, c.code, c.company_name, c.company_name_01, c.ref_code, c.tin_no, c.new_reg_no, c.license_no_02, c.license_expire_02, c.consolidated_einv, dt.DebtTransDate, IFNULL(checkin_today, 0), a.code AS AreaCode" +
				  ", c.code || ' ' || c.company_name || ' ' || c.company_name_01 || ' ' || c.ref_code AS cust_name" +
				  ", lastSales.salesDate, checkin.checkin_date, "+
				  "julianday('now') - julianday(dt.DebtTransDate) as DebtDayDiff, "+
				  "julianday('now') - julianday(lastSales.salesDate) as LastSalesDayDiff "+
				"FROM customer c " +
				  "JOIN customer_division cd ON c.id = cd.customer_id "+
				  "LEFT JOIN area a ON a.id = c.area_id "+
				  "LEFT JOIN (SELECT customer_id, MIN(doc_date) as DebtTransDate FROM debtor_trans WHERE SIGN < 0 GROUP BY customer_id ) dt ON dt.customer_id = c.id "+
				  "LEFT JOIN (SELECT customer_id, division_id, MAX(doc_date) salesDate FROM do_inv_hdr GROUP BY customer_id, division_id) lastSales ON lastSales.customer_id = c.id AND lastSales.division_id = cd.division_id "+
				  "LEFT JOIN (SELECT customer_id, MAX(checkin_date) as checkin_date, MAX(DATE(checkin_date) == '"+todayDate+"') as checkin_today FROM location_check_in WHERE division_id = "+ccf.getDivId()+" GROUP BY customer_id ) checkin ON checkin.customer_id = c.id "+
				"WHERE cd.division_id = " + ccf.getDivId()+" "+
					"AND ((" +DbUtil.getLikeKeywordWithSeq("cust_name", ccf.getKeyword()) + ") " + getCustAddressSql(ccf.getKeyword()) + ") " +
					allowOutliers +
					(ccf.hasArea() ? " AND area_id = " + ccf.getAreaId() : "") +
					(ccf.hasAreas() ? " AND area_id IN (" + TextUtils.join(", ", ccf.getAreaIds()) + ")" : "") +
					(ccf.hasCategory() ? " AND category_id = " + ccf.getCatId() : "") +
					(ccf.hasCategories() ? " AND category_id IN (" + TextUtils.join(", ", ccf.getCategoryIds()) + ")" : "") +
					(ccf.hasCategory1() ? " AND category_01_id = " + ccf.getCat1Id() : "") +
					(ccf.hasCategories1() ? " AND category_01_id IN (" + TextUtils.join(", ", ccf.getCategory1Ids()) + ")" : "") +
					(ccf.hasCategory2() ? " AND category_02_id = " + ccf.getCat2Id() : "") +
					(ccf.hasCategories2() ? " AND category_02_id IN (" + TextUtils.join(", ", ccf.getCategory2Ids()) + ")" : "") +
					(ccf.hasSalesmans() ? " AND c.id IN (SELECT customer_id "+
												" FROM user_customer "+
												"WHERE user_id IN (" + TextUtils.join(", ", ccf.getSalesmanIds()) + ")) " : "") +
					(filters.size() > 0 ? " AND " + TextUtils.join(" AND ", filters) + " " : "")+
				sortBy;
		// The paging clause goes after ORDER BY; a null fragment leaves the query unpaged.
		if (ccf.hasPagination()) {
			String limit = getPaginationSql(ccf);
			if (limit != null) {
				sql += " " + limit;
			}
		}
		return sql;
	}
	
	/**
	 * Returns one OR clause per billing and delivery address column, each matching the keyword as
	 * a substring. The clauses are appended inside the same parentheses as the cust_name test, so
	 * a customer matches on either its name or any address. A null or blank keyword gives an empty
	 * string, which leaves only the name test. For example, keyword "Main" yields eight clauses
	 * such as "OR address_01 like '%Main%'".
	 */
	private String getCustAddressSql(String keyword) {
		StringBuilder addresses = new StringBuilder();
		if (keyword != null && keyword.trim().length() > 0) {
			String ADDRESS = "address_";
			String DEL_ADDRESS = "del_address_";
			
			String[] address = {
				ADDRESS + "01", ADDRESS + "02",
				ADDRESS + "03", ADDRESS + "04",
				DEL_ADDRESS + "01", DEL_ADDRESS + "02",
				DEL_ADDRESS + "03", DEL_ADDRESS + "04"
			};
			
			// quotes in the keyword are doubled so they stay inside the SQL literal
			String escapedKeyword = keyword.replace("'", "''");
			for (int i = 0; i < address.length; i++) {
				addresses.append("OR " + address[i] +" like '%" + escapedKeyword + "%'");
			}
			
		}
		
		return addresses.toString();
	}
	
	/**
	 * Maps a debt-age bucket to a condition on the DebtDayDiff column from the select list. Each
	 * lower bound is inclusive and each upper bound exclusive, so every day count lands in exactly
	 * one bucket: 29.9 falls in LESS_30 and 30.0 in LESS_60. The value is fractional because
	 * julianday('now') includes the time of day. A customer with no negative-SIGN transaction has
	 * a null DebtDayDiff and fails every bucket. Any other interval returns null and adds no
	 * filter.
	 */
	private String getDebtIntervalSql(DebtInterval interval) {
		if (interval == DebtInterval.LESS_30) {
			return "DebtDayDiff >= 0 AND DebtDayDiff < 30";
		} else if (interval == DebtInterval.LESS_60) {
			return "DebtDayDiff >= 30 AND DebtDayDiff < 60";
		} else if (interval == DebtInterval.LESS_90) {
			return "DebtDayDiff >= 60 AND DebtDayDiff < 90";
		} else if (interval == DebtInterval.LESS_120) {
			return "DebtDayDiff >= 90 AND DebtDayDiff < 120";
		} else if (interval == DebtInterval.LESS_150) {
			return "DebtDayDiff >= 120 AND DebtDayDiff < 150";
		} else if (interval == DebtInterval.MORE_OR_EQUAL_150) {
			return "DebtDayDiff >= 150";
		}
		
		return null;
	}
	
	/**
	 * The first three values give bounded ranges, and any other value, including null, falls to
	 * the last branch (30 days or more). A customer with no invoice in the division has a null
	 * LastSalesDayDiff, so it fails every one of these conditions.
	 */
	private String getLastSalesDiffSql(LastSalesDayDiff ld) {
		if (ld == LastSalesDayDiff.LESS_ONE_WEEK) {
			return "LastSalesDayDiff < 7";
		} else if (ld == LastSalesDayDiff.LESS_TWO_WEEK) {
			return "LastSalesDayDiff >= 7 AND LastSalesDayDiff < 14";
		} else if (ld == LastSalesDayDiff.LESS_ONE_MONTH) {
			return "LastSalesDayDiff >= 14 AND LastSalesDayDiff < 30";
		} else {
			return "LastSalesDayDiff >= 30";
		}
	}
	
	/**
	 * Code sort uses company name as a tie-breaker; any other sort type, including null, orders by
	 * name only. The surrounding spaces let the result be concatenated directly after the WHERE
	 * terms.
	 */
	private String getSortTypeSql(SortType st) {
		if (st == SortType.Code) {
			return " ORDER BY c.code, c.company_name ";
		} 
		return " ORDER BY c.company_name ";
	}
	
	/**
	 * Load division data by customer id
	 * 
	 * @param context
	 * @param customerId
	 * @return list
	 */
	public List<DivisionObject> loadDivisionByCustomerId(Context context, String customerId) {
		// Unlike the loaders above, a query exception here is only logged, and the list gathered
		// so far (possibly empty) is returned. Null comes back only when the connection can't be
		// opened.
		List<DivisionObject> dros = null;
		
		boolean isDbOpen = initDbConnection();
		if (!isDbOpen) {
			return null;
		}
		dros = new ArrayList<DivisionObject>();
		String sql = "SELECT ";
		sql 	   += "division.id, ";
		sql 	   += "division.code, ";
		sql 	   += "division.description, ";
		sql 	   += "division.company_id ";
		sql 	   += "FROM division ";
		sql 	   += "JOIN customer_division ON division.id = customer_division.division_id ";
		sql 	   += "WHERE customer_division.customer_id = ?";
		
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(sql, new String[] { customerId });
			while(cursor.moveToNext()){
				// Only id, code, description and company_id come from the query; the remaining
				// five constructor arguments are passed as empty strings.
				DivisionObject dro = new DivisionObject(
									cursor.getString(0), 
									cursor.getString(1),
									cursor.getString(2), 
									cursor.getString(3),
									"", 
									"", 
									"",
									"", 
									""
								);
				
				dros.add(dro);
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			this.closeCursors(cursor);
		}
		
		return dros;
	}
	
	/**
	 * Looks up the customer_division row that links both ids, asking for its customer_id,
	 * division_id and price_group_id, and passes the helper's result through toHashMap.
	 */
	public HashMap<String, String> findCustomerDivision(String customerId, String divisionId) {
		return toHashMap(this.queryForMap("customer_division",
				new String[]{"customer_id",
							"division_id",
							"price_group_id"},
				"customer_id = ? AND "+
				"division_id = ? ",
				new QueryParams(customerId, divisionId).toParams(),
				null));
	}
	
	/**
	 * True only when a row with this id has consolidated_einv equal to 1; a missing customer or
	 * any other flag value gives false.
	 */
	public boolean isConsolidatedEInv(String customerId) {
		String sql = "SELECT count(*) FROM customer WHERE id = ? AND consolidated_einv = 1";
		return countQuery(sql, new QueryParams(customerId).toParams()) > 0;
	}
	
	/**
	 * Gives 0 for a customer that isn't consolidated. Otherwise it gives the single limit from
	 * sysSettings, which is the same for every consolidated customer.
	 */
	public double getConsolidatedEInvMaxAmt(String customerId) {
		double maxAmt = 0;
		if (isConsolidatedEInv(customerId)) {
			maxAmt = sysSettings.getConsolidatedEInvMaxAmt();
		}
		
		return maxAmt;
	}
	
	/**
	 * Gives one map per customer_location row of the customer. Because of the LEFT JOINs, a
	 * missing location or branch leaves that code null. The content-URI prefixes keep the location
	 * code and the branch code under distinct keys.
	 */
	public List<Map<String, String>> findCustomerLocations(String customerId) {
		String sql = "SELECT l.code, b.code FROM customer_location cl "+
						"LEFT JOIN location l on l.id = cl.location_id "+
						"LEFT JOIN customer_branch b on b.id = cl.customer_branch_id "+
						"WHERE cl.customer_id = ?";
		return this.queryForModels(sql, new QueryParams(customerId).toParams(), cur -> {
			Map<String, String> mCode = new ArrayMap<>();
			mCode.put(LocationModel.CONTENT_URI + "/code", cur.getString(0));
			mCode.put(CustomerBranchModel.CONTENT_URI + "/code", cur.getString(1));
			
			return mCode;
		});
	}
	
	/**
	 * Keeps rows whose location and customer both exist, and whose branch id is either 0 or points
	 * to an existing branch. Rows are ordered by customer code, then branch code. The bare id,
	 * code and description keys hold the location's values.
	 */
	public List<Map<String, String>> findCustomerLocations() {
		String sql = "SELECT l.id, l.code, l.description, cl.id, c.id, c.code, c.company_name, b.id, b.code " +
					"FROM customer_location cl " +
						"LEFT JOIN location l on l.id = cl.location_id "+
						"LEFT JOIN customer c ON cl.customer_id = c.id " +
						"LEFT JOIN customer_division cd ON cd.customer_id = c.id " +
						"LEFT JOIN customer_branch b on b.id = cl.customer_branch_id "+
					"WHERE l.id IS NOT NULL AND c.id IS NOT NULL AND "+
					"(cl.customer_branch_id = 0 OR b.id IS NOT NULL) "+
					"ORDER BY c.code, b.code";
		return this.queryForModels(sql, new QueryParams().toParams(), cur -> {
			Map<String, String> mCustLocn = new ArrayMap<>();
			mCustLocn.put("id", cur.getString(0));
			mCustLocn.put("code", cur.getString(1));
			mCustLocn.put("description", cur.getString(2));
			mCustLocn.put(CustomerLocationModel.CONTENT_URI + "/id", cur.getString(3));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/id", cur.getString(4));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/code", cur.getString(5));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/company_name", cur.getString(6));
			mCustLocn.put(CustomerBranchModel.CONTENT_URI + "/id", cur.getString(7));
			mCustLocn.put(CustomerBranchModel.CONTENT_URI + "/code", cur.getString(8));
			
			return mCustLocn;
		});
	}
	
	/**
	 * Loads one customer_location row by id. There is no existence filter here, so a missing
	 * location, customer or branch gives null values rather than dropping the row.
	 */
	public Map<String, String> findCustomerLocationById(String customerLocationId) {
		String sql = "SELECT l.id, l.code, l.description, cl.id, c.id, c.code, c.company_name, c.company_name_01, c.ref_code, b.id, b.code " +
				"FROM customer_location cl " +
					"LEFT JOIN location l on l.id = cl.location_id "+
					"LEFT JOIN customer c ON cl.customer_id = c.id " +
					"LEFT JOIN customer_division cd ON cd.customer_id = c.id " +
					"LEFT JOIN customer_branch b on b.id = cl.customer_branch_id "+
				"WHERE cl.id = ?";
		return this.queryForModel(sql, new QueryParams(customerLocationId).toParams(), cur -> {
			Map<String, String> mCustLocn = new ArrayMap<>();
			mCustLocn.put("id", cur.getString(0));
			mCustLocn.put("code", cur.getString(1));
			mCustLocn.put("description", cur.getString(2));
			mCustLocn.put(CustomerLocationModel.CONTENT_URI + "/id", cur.getString(3));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/id", cur.getString(4));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/code", cur.getString(5));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/company_name", cur.getString(6));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/company_name_01", cur.getString(7));
			mCustLocn.put(CustomerModel.CONTENT_URI + "/ref_code", cur.getString(8));
			mCustLocn.put(CustomerBranchModel.CONTENT_URI + "/id", cur.getString(9));
			mCustLocn.put(CustomerBranchModel.CONTENT_URI + "/code", cur.getString(10));
			
			return mCustLocn;
		});
	}
	
	/**
	 * Loads one customer with its category, area and branch details. The aliases are offset by one
	 * from the table names: c1 is customer_category, reported as CUSTOMER_CAT_*; c2 is
	 * customer_category_1, reported as CUSTOMER_CAT1_*; and c3 is customer_category_2, reported as
	 * CUSTOMER_CAT2_*.
	 */
	public Map<String, String> findCustomer(String customerId){
		String sql = "SELECT "
				+ "c.id, "
				+ "c.code, "
				+ "c.company_name, "
				+ "c.credit_limit, "
				+ "c.del_address_01, "
				+ "c.del_address_02, "
				+ "c.del_address_03, "
				+ "c.del_address_04, "
				+ "c.del_postcode, "
				+ "c.term_id, "
				+ "c.currency_id, "
				+ "c.del_attention, "
				+ "c.del_phone_01, "
				+ "c.del_phone_02, "
				+ "c.del_fax_01, "
				+ "c.del_fax_02, "
				+ "c.area_id, "
				+ "c.company_name_01, "
				+ "c.phone_01, "
				+ "c.phone_02, "
				+ "c.fax_01, "
				+ "c.fax_02, "
				+ "c.address_01, "
				+ "c.address_02, "
				+ "c.address_03, "
				+ "c.address_04, "
				+ "c.postcode, "
				+ "c.attention, "
				+ "c.ref_code, "
				+ "c.category_id, "
				+ "c.remark, "
				+ "c.userfield_01, "
				+ "c.category_01_id, "
				+ "c.useryesno_01, c.useryesno_02, "
				+ "c1.code AS cat1_code, "
				+ "c2.code AS cat2_code, "
				+ "c3.code AS cat3_code, "
				+ "a.code AS area_code, "
				+ "a.description AS area_desc, "
				+ "c1.description AS cat1_desc, "
				+ "c2.description AS cat2_desc, "
				+ "c3.description AS cat3_desc, "
				+ "c.gst_reg_no, "
				+ "c.tin_no, "
				+ "c.registration_no, "
				+ "c.new_reg_no, "
				+ "b.code, "
				+ "b.branch_code_2, "
				+ "b.name, "
				+ "b.branch_name_2 "
				+ "FROM customer c "
				+ "LEFT JOIN customer_category c1 ON c.category_id = c1.id "
				+ "LEFT JOIN customer_category_1 c2 ON c2.id = c.category_01_id "
				+ "LEFT JOIN customer_category_2 AS c3 ON c3.id = c.category_02_id "
				+ "LEFT JOIN area a ON a.id = c.area_id "
				+ "LEFT JOIN customer_branch b ON b.customer_id = c.id "
				+ "WHERE c.id = ? "
				;
			
		// Cursor indexes 0 to 50 follow the select list in order. Branches are joined on
		// customer_id, so a customer with several branches matches several rows.
		return this.queryForModel(sql, new QueryParams(customerId).toParams(), cur -> {
			//Customer Model
			Map<String, String> mCode = new HashMap<>();
			mCode.put("id", cur.getString(0));
			mCode.put("code", cur.getString(1));
			mCode.put("company_name", cur.getString(2));
			mCode.put("credit_limit", cur.getString(3));
			mCode.put("del_address_01", cur.getString(4));
			mCode.put("del_address_02", cur.getString(5));
			mCode.put("del_address_03", cur.getString(6));
			mCode.put("del_address_04", cur.getString(7));
			mCode.put("del_postcode", cur.getString(8));
			mCode.put("term_id", cur.getString(9));
			mCode.put("currency_id", cur.getString(10));
			mCode.put("del_attention", cur.getString(11));
			mCode.put("del_phone_01", cur.getString(12));
			mCode.put("del_phone_02", cur.getString(13));
			mCode.put("del_fax_01", cur.getString(14));
			mCode.put("del_fax_02", cur.getString(15));
			mCode.put("area_id", cur.getString(16));
			mCode.put("company_name_01", cur.getString(17));
			mCode.put("phone_01", cur.getString(18));
			mCode.put("phone_02", cur.getString(19));
			mCode.put("fax_01", cur.getString(20));
			mCode.put("fax_02", cur.getString(21));
			mCode.put("address_01", cur.getString(22));
			mCode.put("address_02", cur.getString(23));
			mCode.put("address_03", cur.getString(24));
			mCode.put("address_04", cur.getString(25));
			mCode.put("postcode", cur.getString(26));
			mCode.put("attention", cur.getString(27));
			mCode.put("ref_code", cur.getString(28));
			mCode.put("category_id", cur.getString(29));
			mCode.put("remark", cur.getString(30));
			mCode.put("userfield_01", cur.getString(31));
			mCode.put("category_01_id", cur.getString(32));
			mCode.put("useryesno_01", cur.getString(33));
			mCode.put("useryesno_02", cur.getString(34));
	
			mCode.put("CUSTOMER_CAT_CODE", cur.getString(35));
			mCode.put("CUSTOMER_CAT1_CODE", cur.getString(36));
			mCode.put("CUSTOMER_CAT2_CODE", cur.getString(37));
			mCode.put("AREA_CODE", cur.getString(38));
			// The area code is stored under both AREA_CODE and AreaCode, so callers using either
			// key get the same value.
			mCode.put("AreaCode", cur.getString(38));
			mCode.put("AreaDesc", cur.getString(39));
			mCode.put("CUSTOMER_CAT_DESC", cur.getString(40));
			mCode.put("CUSTOMER_CAT1_DESC", cur.getString(41));
			mCode.put("CUSTOMER_CAT2_DESC", cur.getString(42));
			mCode.put("gst_reg_no", cur.getString(43));
			mCode.put("tin_no", cur.getString(44));
			mCode.put("registration_no", cur.getString(45));
			mCode.put("new_reg_no", cur.getString(46));
	
			//customer Branch
			mCode.put(CustomerBranchModel.CONTENT_URI + "/code", cur.getString(47));
			mCode.put(CustomerBranchModel.CONTENT_URI + "/branch_code_2", cur.getString(48));
			mCode.put(CustomerBranchModel.CONTENT_URI + "/name", cur.getString(49));
			mCode.put(CustomerBranchModel.CONTENT_URI + "/branch_name_2", cur.getString(50));
			
			return mCode;
		});
		
	}
}
