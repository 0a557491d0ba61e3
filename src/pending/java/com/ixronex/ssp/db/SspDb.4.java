package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;

	public HashMap<String, String> loadCustById(Context ctx, String custId) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		try {
			sql = "SELECT c.id, c.code, c.company_name, c.credit_limit, c.del_address_01, c.del_address_02, "
					+ "c.del_address_03, c.del_address_04, c.del_postcode, c.term_id, c.currency_id, c.del_attention,  "
					+ "c.del_phone_01, c.del_phone_02, c.del_fax_01, c.del_fax_02,  c.area_id, c.company_name_01, "
					+ "c.phone_01, c.phone_02,  c.fax_01, c.fax_02, c.address_01, c.address_02, "
					+ "c.address_03, c.address_04, c.postcode, c.attention,  c.ref_code,  "
					+ "c.category_id, c.remark, c.userfield_01, c.category_01_id, "
					+ "c.useryesno_01, c.useryesno_02, c1.code AS cat1_code, c2.code AS cat2_code,  "
					+ "c3.code AS cat3_code, a.code AS area_code, a.description AS area_desc, c1.description AS cat1_desc,  "
					+ "c2.description AS cat2_desc, c3.description AS cat3_desc, c.gst_reg_no, c.tin_no, c.registration_no, c.new_reg_no, "
					+ "b.code, b.branch_code_2, b.name, b.branch_name_2"
					+ " FROM customer c"
						+ " LEFT JOIN customer_category c1 ON  c.category_id = c1.id "
						+ " LEFT JOIN customer_category_1 c2 ON c2.id = c.category_01_id "
						+ " LEFT JOIN customer_category_2 AS c3 ON c3.id = c.category_02_id "
						+ " LEFT JOIN area a ON a.id = c.area_id "
						+ " LEFT JOIN customer_branch b ON b.customer_id = c.id"

					+ " WHERE c.id = ?"
					;

			c = db.rawQuery(sql, new String[]{custId});

			int cnt = 0;

			if(!c.moveToFirst()) {
				return null;
			}

			HashMap<String, String> custData = new HashMap<String, String>();

			custData.put("id", c.getString(cnt));
			cnt++;

			custData.put("code", c.getString(cnt));
			cnt++;

			custData.put("company_name", c.getString(cnt));
			cnt++;

			custData.put("credit_limit", c.getString(cnt));
			cnt++;

			custData.put("del_address_01", c.getString(cnt));
			cnt++;

			custData.put("del_address_02", c.getString(cnt));
			cnt++;

			custData.put("del_address_03", c.getString(cnt));
			cnt++;

			custData.put("del_address_04", c.getString(cnt));
			cnt++;

			custData.put("del_postcode", c.getString(cnt));
			cnt++;

			custData.put("term_id", c.getString(cnt));
			cnt++;

			custData.put("currency_id", c.getString(cnt));
			cnt++;

			custData.put("del_attention", c.getString(cnt));
			cnt++;

			custData.put("del_phone_01", c.getString(cnt));
			cnt++;

			custData.put("del_phone_02", c.getString(cnt));
			cnt++;

			custData.put("del_fax_01", c.getString(cnt));
			cnt++;

			custData.put("del_fax_02", c.getString(cnt));
			cnt++;

			custData.put("area_id", c.getString(cnt));
			cnt++;

			custData.put("company_name_01", c.getString(cnt));
			cnt++;

			custData.put("phone_01", c.getString(cnt));
			cnt++;

			custData.put("phone_02", c.getString(cnt));
			cnt++;

			custData.put("fax_01", c.getString(cnt));
			cnt++;

			custData.put("fax_02", c.getString(cnt));
			cnt++;

			custData.put("address_01", c.getString(cnt));
			cnt++;

			custData.put("address_02", c.getString(cnt));
			cnt++;

			custData.put("address_03", c.getString(cnt));
			cnt++;

			custData.put("address_04", c.getString(cnt));
			cnt++;

			custData.put("postcode", c.getString(cnt));
			cnt++;

			custData.put("attention", c.getString(cnt));
			cnt++;

			custData.put("ref_code", c.getString(cnt));
			cnt++;

			custData.put("category_id", c.getString(cnt));
			cnt++;

			custData.put("remark", c.getString(cnt));
			cnt++;

			custData.put("userfield_01", c.getString(cnt));
			cnt++;

			custData.put("category_01_id", c.getString(cnt));
			cnt++;

			custData.put("useryesno_01", c.getString(cnt));
			cnt++;

			custData.put("useryesno_02", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT_CODE", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT1_CODE", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT2_CODE", c.getString(cnt));
			cnt++;

			custData.put("AreaCode", c.getString(cnt));
			custData.put("AREA_CODE", c.getString(cnt));
			cnt++;

			custData.put("AreaDesc", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT_DESC", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT1_DESC", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT2_DESC", c.getString(cnt));
			cnt++;

			custData.put("gst_reg_no", c.getString(cnt));
			cnt++;

			custData.put("tin_no", c.getString(cnt));
			cnt++;

			custData.put("registration_no", c.getString(cnt));
			cnt++;

			custData.put("new_reg_no", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/code", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/branch_code_2", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/name", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/branch_name_2", c.getString(cnt));
			cnt++;

			String[] cols = {"tax_group_id"};
			Cursor tmp = db.query("customer_division", cols, "customer_id=? AND division_id="+MyApplication.SELECTED_DIVISION, new String[]{custId}, null, null, null);

			if (tmp.moveToFirst()) {
				custData.put("tax_group_id", tmp.getString(0));
			}
			tmp.close();

			// Optional extra field; failures here are ignored
			try {
				cols = new String[]{"id","usertext_01"};
				tmp = db.query("customer_field", cols, "customer_id=?", new String[]{custId}, null, null, null);

				if (tmp.moveToFirst()) {
					custData.put(CustomerFieldModel.CONTENT_URI+"/usertext_01", tmp.getString(1));
				}
				tmp.close();
			} catch (Exception ex) {

			}

			return custData;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return null;
	}

	public Vector<?> searchCustomer(Context ctx, String args, String divId, SortType sortType) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		Vector<Object> listData = null;

		try {
			sql = "SELECT COUNT(customer.id) FROM customer JOIN customer_division ON customer.id = customer_division.customer_id JOIN user_customer ON customer.id = user_customer.customer_id WHERE user_customer.user_id = "+MyApplication.USER_ID;
			c = db.rawQuery(sql, null);

			c.moveToFirst();

			int userCusts = c.getInt(0);

			c.close();

			String[] cols = new String[]{"id","code","setting"};
			c = db.query("system_settings", cols, "code = 'moShowDivCust' AND user_id = "+MyApplication.USER_ID, null, null, null, null);

			int userDivCust = 0;
			if (c.moveToFirst()) {
				userDivCust = c.getInt(2);
			}
			c.close();

			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			if (userCusts > 0 && userDivCust == 0) {
				sql = "SELECT customer.id, customer.code, customer.company_name, customer.company_name_01, customer.ref_code, "+
						" EXISTS (SELECT id FROM location_check_in WHERE customer_id = customer.id AND " +
						" date(checkin_date) = '" + sdf.format(now)+"' LIMIT 1), area.code AS AreaCode" +
						", customer.code || ' ' || customer.company_name || ' ' || customer.company_name_01 || ' ' || customer.ref_code AS cust_name" +
						" FROM customer " +
						" JOIN customer_division ON customer.id = customer_division.customer_id " +
						" LEFT JOIN user_customer ON customer.id = user_customer.customer_id " +
						" LEFT JOIN area ON area.id = customer.area_id " +
						" WHERE ("
						+ DbUtil.getLikeKeywordWithSeq("cust_name", args)
						+ ") AND customer_division.division_id = ?"
						+ " AND user_customer.user_id = " + MyApplication.USER_ID
						+ " LIMIT " + MyApplication.MAX_CUSTOMER_LIST;
			} else {
				sql = "SELECT customer.id, customer.code, customer.company_name, customer.company_name_01, customer.ref_code, "+
						" EXISTS (SELECT id FROM location_check_in WHERE customer_id = customer.id AND " +
						" date(checkin_date) = '" + sdf.format(now)+"' LIMIT 1), area.code AS AreaCode" +
						", customer.code || ' ' || customer.company_name || ' ' || customer.company_name_01 || ' ' || customer.ref_code AS cust_name" +
						" FROM customer, customer_division" +
						" ON customer.id = customer_division.customer_id " +
						" LEFT JOIN area ON area.id = customer.area_id " +
						" WHERE ("
						+ DbUtil.getLikeKeywordWithSeq("cust_name", args)
						+ ") AND customer_division.division_id = ?"
						+ " LIMIT " + MyApplication.MAX_CUSTOMER_LIST;
			}

			c = db.rawQuery(sql, new String[]{divId});

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			sql = "SELECT customer_id, MIN(doc_date) FROM `debtor_trans` WHERE SIGN < 0 GROUP BY customer_id";
			Cursor c1 = db.rawQuery(sql, null);

			int transCount = c1.getCount();

			c1.moveToFirst();

			HashMap<String, String> transInfo = new HashMap<>();
			for(int i = 0; i< transCount; i++){
				transInfo.put(c1.getString(0), c1.getString(1));

				c1.moveToNext();
			}

			c1.close();

			boolean existTrans = true;
			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					String custId = c.getString(0);

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("company_name", c.getString(2));
					custData.put("company_name_01", c.getString(3));
					custData.put("ref_code", c.getString(4));
					custData.put("Visit", c.getString(5));
					custData.put("AREA_CODE", c.getString(6));

					if(sortType==SortType.Code) {
						custData.put(CustomerModel.CONTENT_URI+"/_sort_value", c.getString(1));
					} else {
						custData.put(CustomerModel.CONTENT_URI+"/_sort_value", c.getString(2));
					}

					existTrans = false;
					if (transInfo.get(custId) != null) {
						custData.put("DebtTransDate", transInfo.get(custId));
						existTrans = true;
					}

					custData.put("HasDebtTrans", Boolean.toString(existTrans));
					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName("com.ixronex.ssp.comparer.CustListBySortValueComparer");
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public Vector<?> loadAllCustomer(Context ctx, int limit, String comparer) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		Cursor c;

		Vector<Object> listData = null;

		try {
			String[] cols = {"id", "code", "company_name"};
			c = db.query("customer", cols, null, null, null, null, null, String.valueOf(limit));

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("company_name", c.getString(2));

					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName(comparer);
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public boolean checkBlockCustById(Context ctx, String custId, String divId) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return false;
		}

		Cursor c;
		boolean ret = false;
		try {
			String[] cols = {"id","customer_id","division_id","is_blocked"};
			c = db.query("customer_division", cols, "customer_id=? AND division_id = ?", new String[]{custId, divId}, null, null, null);

			if (c.moveToFirst()) {
				if (c.getString(3).equalsIgnoreCase("1"))
				{
					ret = true;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return ret;
	}

	public Vector<?> searchPromotion(Context ctx, String args, String comparer, String promoAgentCodes, String promoBrandCodes, String promoCatCodes) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		Vector<Object> listData = null;

		try {
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			sql = "SELECT p.id, p.code, p.description, p.description_01, p.description_02, " +
					"p.valid_from, p.valid_to, p.promotion_type " +
					"FROM promotion_hdr AS p " +
					"JOIN customer_promotion AS cp ON p.id = cp.promotion_hdr_id " +
					"LEFT JOIN promotion_division AS pd ON pd.promotion_hdr_id = p.id " +
					"WHERE p.valid_from <= '"+sdf.format(now)+"' AND p.valid_to >= '"+sdf.format(now)+"' " +
					"AND (pd.division_id = "+MyApplication.SELECTED_DIVISION+") " +
					"AND ( " +
					"(cp.customer_id = "+MyApplication.SELECTED_CUSTOMER_ID+" AND cp.division_id = "+MyApplication.SELECTED_DIVISION+") " +
					"OR cp.userfield_01 LIKE ? " +
					"OR cp.userfield_02 LIKE ? " +
					"OR cp.userfield_03 LIKE ?) " +
					"AND p.promotion_type != 's' " +
					"AND (p.code LIKE ? OR p.description LIKE ?) " +
					"ORDER BY p.promotion_type ASC";

			// Filter codes and search text are bound as parameters rather than concatenated
			String pattern = "%"+args+"%";
			c = db.rawQuery(sql, new String[]{promoAgentCodes, promoBrandCodes, promoCatCodes, pattern, pattern});

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("description", c.getString(2));
					custData.put("description_01", c.getString(3));
					custData.put("description_02", c.getString(4));
					custData.put("valid_from", c.getString(5));
					custData.put("valid_to", c.getString(6));
					custData.put("promotion_type", c.getString(7));

					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName(comparer);
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public HashMap<String, String> loadPromoHdrById(String promoId) {
		if(!this.initDbConnection())
		{
			return null;
		}

		Cursor c = null;

		try {
			String[] cols = new String[]{
					"id", "code", "description", "description_01", "description_02",
					"remark", "valid_from", "valid_to", "is_editable", "validation_type",
					"min_qty", "max_qty", "promotion_type", "min_amt", "max_amt",
					"usernumber_01", "foc_qty", "useryesno_04"
			};

			c = db.query("promotion_hdr", cols, "id=?", new String[]{promoId}, null, null, null);

			int cnt = 0;
			HashMap<String, String> custData = null;

			if ( c.moveToNext() ) {

				custData = new HashMap<String, String>();

				custData.put("id", c.getString(cnt));
				cnt++;

				custData.put("code", c.getString(cnt));
				cnt++;

				custData.put("description", c.getString(cnt));
				cnt++;

				custData.put("description_01", c.getString(cnt));
				cnt++;

				custData.put("description_02", c.getString(cnt));
				cnt++;

				custData.put("remark", c.getString(cnt));
				cnt++;

				custData.put("valid_from", c.getString(cnt));
				cnt++;

				custData.put("valid_to", c.getString(cnt));
				cnt++;

				custData.put("is_editable", c.getString(cnt));
				cnt++;

				custData.put("validation_type", c.getString(cnt));
				cnt++;

				custData.put("min_qty", c.getString(cnt));
				cnt++;

				custData.put("max_qty", c.getString(cnt));
				cnt++;

				custData.put("promotion_type", c.getString(cnt));
				cnt++;

				custData.put("min_amt", c.getString(cnt));
				cnt++;

				custData.put("max_amt", c.getString(cnt));
				cnt++;

				custData.put("usernumber_01", c.getString(cnt));
				cnt++;

				custData.put("foc_qty", c.getString(cnt));
				cnt++;

				custData.put("useryesno_04", c.getString(cnt));
				cnt++;

				custData.put("PROMO_CODE", custData.get("code"));
			}

			return custData;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			closeCursors(c);
		}

		return null;
	}
}
