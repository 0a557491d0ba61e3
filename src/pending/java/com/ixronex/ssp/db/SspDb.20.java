package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DueDateUtil;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Reads debtor transactions from the local database into maps keyed by column name, with a
 * computed Balance added to each row.
 */
public class SspDb extends DbUtil {
	private final String TAG;

	/**
	 * Fills the {yy}, {yyyy}, {m} and {mm} placeholders of a document number pattern from the
	 * given date. Locale.US keeps the month name in English whatever the device locale is.
	 */
	private String getDocNoFormat(String format, Date date){
		String yy="", yyyy="",m="",mmm="";
		SimpleDateFormat yearf = new SimpleDateFormat("yy",Locale.US);
		SimpleDateFormat yearff = new SimpleDateFormat("yyyy", Locale.US);
		SimpleDateFormat monthf = new SimpleDateFormat("MM",Locale.US);
		SimpleDateFormat monthff = new SimpleDateFormat("MMM",Locale.US);
		try {
			m = monthf.format(date);
			mmm = monthff.format(date);
			yy = yearf.format(date);
			yyyy = yearff.format(date);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}

		// {yy} and {yyyy}, and {m} and {mm}, cannot match inside each other, so the replace order
		// does not matter. For March, {m} becomes "03" and {mm} becomes "MAR". If formatting
		// fails, the placeholders are replaced with empty strings.
		return format.replace("{yy}", yy).replace("{yyyy}", yyyy).replace("{m}", m).replace("{mm}", mmm.toUpperCase());
	}
	//DebtorTrans
	public Vector<?> searchDebtorTrans(Context context, String sageCustId, String divisionId, String sort){
		Vector<HashMap<String, Object>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
			"id",
			"customer_id",
			"customer_code",
			"customer_name",
			"term_day",
			"doc_type",
			"doc_id",
			"doc_no",
			"doc_date",
			"currency_code",
			"currency_rate",
			"amt",
			"paid_amt",
			"local_amt",
			"paid_local_amt",
			"sign"
		} ;

			Cursor debtorC = db.query("debtor_trans", projection, "customer_id = ? AND division_id = ?", new String[] { sageCustId, divisionId }, null, null, null, null);
			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			// vecData stays null when there are no rows, so callers get null for an empty result,
			// a missing connection and any exception alike.
			if(rowCount>0){
				vecData = new Vector<HashMap<String, Object>>();
			}

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,Object> record= new HashMap<String,Object>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					record.put("amt",debtorC.getString(11));
					// Parsing the amount strings means a null or non-numeric amount throws, and
					// the whole search returns null.
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",debtorC.getString(12));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("local_amt",debtorC.getString(13));
					double var3 = Double.parseDouble(debtorC.getString(13));
					record.put("paid_local_amt",debtorC.getString(14));
					double var4 = Double.parseDouble(debtorC.getString(14));
					record.put("sign",debtorC.getString(15));
					// The sign column is read as a bare sign character with "1" appended, so "-"
					// parses to -1 and "+" to 1; a null or other value throws and the whole search
					// returns null.
					num = Integer.parseInt(debtorC.getString(15)+"1");

					// Unlike the outstanding loaders, this balance is not negated: local 100, paid
					// 40, sign "-" gives -60.
					var = (var3-var4)*num;
					// Balance is stored as a Double, not a String
					record.put("Balance",var);
					vecData.add(allId,record);
				}

				debtorC.moveToNext();
			}

			debtorC.close();
			// sort must be the fully qualified name of a Comparator with a no-arg constructor. A
			// bad name or type is caught and makes the method return null. Sorting is skipped for
			// no rows because vecData is still null.
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, Object>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				// The connection is left open here, and isOpen() only reads its state.
				db.isOpen();
			}
		}
		return vecData;
	}

	public Vector<?> loadOutstandingDebtorTrans(Context context, String customerId, String divisionId, String docType, String sort){
		Vector<HashMap<String, String>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
				"id",
				"customer_id",
				"customer_code",
				"customer_name",
				"term_day",
				"doc_type",
				"doc_id",
				"doc_no",
				"doc_date",
				"currency_code",
				"currency_rate",
				"amt",
				"paid_amt",
				"due_date",
				"local_amt",
				"paid_local_amt",
				"sign",
				"term_code",
				"description",
				"remark",
				"salesman_id"
			} ;

			Cursor debtorC;
			// A divisionId of "0" drops the division filter. A null divisionId throws and returns
			// null.
			if (!divisionId.equalsIgnoreCase("0")) {
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND doc_type = ? AND amt <> paid_amt AND division_id = ?", new String[] { customerId, docType, divisionId }, null, null, null, null);
			} else {
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND doc_type = ? AND amt <> paid_amt", new String[] { customerId, docType }, null, null, null, null);
			}
			String[] userProjection = new String[] { "id", "username"};
			// Every user is loaded into a map by id so that salesman_id can be turned into a
			// username. An unknown id or an empty name shows as "-".
			Cursor userCursor = db.query("user", userProjection, null, null, null, null, null);
			HashMap<String,String> users = new HashMap<String, String>();
			int totalUsers = userCursor.getCount();
			userCursor.moveToFirst();
			for (int i = 0;i < totalUsers;i++) {
				users.put(userCursor.getString(0), userCursor.getString(1));
				userCursor.moveToNext();
			}
			userCursor.close();

			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			if(rowCount>0){
				vecData = new Vector<HashMap<String, String>>();
			}

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,String> record= new HashMap<String,String>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					// Amounts are written back through getDouble, so they use Java double text
					// such as "100.0" whatever the stored form is.
					record.put("amt",String.valueOf(debtorC.getDouble(11)));
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",String.valueOf(debtorC.getDouble(12)));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("due_date", debtorC.getString(13));
					record.put("local_amt",String.valueOf(debtorC.getDouble(14)));
					double var3 = debtorC.getDouble(14);
					record.put("paid_local_amt",String.valueOf(debtorC.getDouble(15)));
					double var4 = debtorC.getDouble(15);
					record.put("sign",debtorC.getString(16));
					record.put("term_code", debtorC.getString(17));
					record.put("description", debtorC.getString(18));
					record.put("remark", debtorC.getString(19));

					String username = users.get(debtorC.getString(20));
					if(username != null && !username.isEmpty())
						record.put("username", username);
					else
						record.put("username", "-");

					num = Integer.parseInt(debtorC.getString(16));
					// The balance is negated after applying the sign: local 100, paid 40, sign -1
					// gives (60 * -1) * -1 = 60, and sign 1 gives -60.
					var = (var3-var4)*num*-1;
					record.put("Balance", String.valueOf(var));
					vecData.add(allId,record);
				}
				debtorC.moveToNext();
			}
			debtorC.close();
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, String>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				db.isOpen();
			}
		}
		return vecData;
	}

	public Vector<?> loadOutstandingDebtorTrans(Context context, String customerId, String divisionId, String sort){
		Vector<HashMap<String, String>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
					"id",
					"customer_id",
					"customer_code",
					"customer_name",
					"term_day",
					"doc_type",
					"doc_id",
					"doc_no",
					"doc_date",
					"currency_code",
					"currency_rate",
					"amt",
					"paid_amt",
					"due_date",
					"local_amt",
					"paid_local_amt",
					"sign",
					"term_code",
					"description",
					"remark",
					"salesman_id"
			} ;

			Cursor debtorC;
			if(!divisionId.equalsIgnoreCase("0"))
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND amt <> paid_amt AND division_id = ?", new String[] { customerId, divisionId }, null, null, null, null);
			else
				debtorC = db.query("debtor_trans", projection,"customer_id = ? AND amt <> paid_amt", new String[] { customerId }, null, null, null, null);

			String[] userProjection = new String[] { "id", "username"};
			Cursor userCursor = db.query("user", userProjection, null, null, null, null, null);
			HashMap<String,String> users = new HashMap<String, String>();
			int totalUsers = userCursor.getCount();
			userCursor.moveToFirst();
			for (int i = 0;i < totalUsers;i++) {
				users.put(userCursor.getString(0), userCursor.getString(1));
				userCursor.moveToNext();
			}
			userCursor.close();

			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			if(rowCount>0)
				vecData = new Vector<HashMap<String, String>>();

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,String> record= new HashMap<String,String>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					record.put("amt",String.valueOf(debtorC.getDouble(11)));
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",String.valueOf(debtorC.getDouble(12)));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("due_date", debtorC.getString(13));
					record.put("local_amt",String.valueOf(debtorC.getDouble(14)));
					double var3 = debtorC.getDouble(14);
					record.put("paid_local_amt",String.valueOf(debtorC.getDouble(15)));
					double var4 = debtorC.getDouble(15);
					record.put("sign",debtorC.getString(16));
					record.put("term_code", debtorC.getString(17));
					record.put("description", debtorC.getString(18));
					record.put("remark", debtorC.getString(19));

					String username = users.get(debtorC.getString(20));
					if(username != null && !username.isEmpty())
						record.put("username", username);
					else
						record.put("username", "-");

					num = Integer.parseInt(debtorC.getString(16));
					var = (var3-var4)*num*-1;
					record.put("Balance", String.valueOf(var));
					vecData.add(allId,record);
				}
				debtorC.moveToNext();
			}
			debtorC.close();
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, String>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				db.isOpen();
			}
		}
		return vecData;
	}

	public List<Map<String, String>> loadOutstandingDebtorTrans(String customerId, String divisionId){
		// This returns null only on a connection or query failure. When nothing is found it
		// returns an empty list, unlike the Vector overloads.
		if (!initDbConnection()) return null;
		List<Map<String, String>> vecData = new ArrayList<>();

		Cursor debtorC = null;
		try {
			// Holds the single customer id bound to the one "?" in the WHERE clause.
			QueryParams params = new QueryParams(customerId);
			// The UNION maps each doc_type (IN, CN, RE) to its header table so the project code
			// can be found. The LEFT JOINs keep rows with no salesman or project, and those rows
			// get null username and project.
			String sql = "SELECT dt.id," +
					" dt.customer_id," +
					" dt.customer_code," +
					" dt.customer_name," +
					" dt.term_day," +
					" dt.doc_type," +
					" dt.doc_id," +
					" dt.doc_no," +
					" dt.doc_date," +
					" dt.currency_code," +
					" dt.currency_rate," +
					" dt.amt," +
					" dt.paid_amt," +
					" dt.due_date," +
					" dt.local_amt," +
					" dt.paid_local_amt," +
					" dt.sign," +
					" dt.term_code," +
					" dt.description," +
					" dt.remark," +
					" dt.ref_no_01," +
					" u.username," +
					" p.code" +
					" FROM debtor_trans dt" +
					" LEFT JOIN user_ref u ON u.id = dt.salesman_id" +
					" LEFT JOIN (SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr ) dr ON dr.id = dt.doc_id AND dr.doc_type = dt.doc_type" +
					" LEFT JOIN project p ON p.id = dr.project_id" +
					" WHERE dt.customer_id = ? AND dt.amt <> dt.paid_amt";
			logQuery(sql, params);
			debtorC = db.rawQuery(sql, params.toParams());
			while (debtorC.moveToNext()) {
				Map<String, String> map = new ArrayMap<>();
				map.put("id", debtorC.getString(0));
				map.put("customer_id", debtorC.getString(1));
				map.put("customer_code", debtorC.getString(2));
				map.put("customer_name", debtorC.getString(3));
				map.put("term_day", debtorC.getString(4));
				map.put("doc_type", debtorC.getString(5));
				map.put("doc_id", debtorC.getString(6));
				map.put("doc_no", debtorC.getString(7));
				map.put("doc_date", debtorC.getString(8));
				map.put("currency_code", debtorC.getString(9));
				map.put("currency_rate", debtorC.getString(10));
				map.put("amt", String.valueOf(debtorC.getDouble(11)));
				map.put("paid_amt", String.valueOf(debtorC.getDouble(12)));
				map.put("due_date", debtorC.getString(13));
				double localAmt = debtorC.getDouble(14);
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocalAmt = debtorC.getDouble(15);
				map.put("paid_local_amt", String.valueOf(paidLocalAmt));
				String signStr = debtorC.getString(16);
				int sign = Integer.parseInt(signStr);
				map.put("sign", signStr);
				map.put("term_code", debtorC.getString(17));
				map.put("description", debtorC.getString(18));
				map.put("remark", debtorC.getString(19));
				map.put("ref_no_01", debtorC.getString(20));
				// Same rule as the other loaders: balance is (local - paid local) * sign, then
				// negated. Local 100, paid 40, sign 1 gives "-60.0".
				double var = (localAmt - paidLocalAmt) * sign;
				map.put("Balance", String.valueOf(var * -1));
				// No due date is worked out here, so every row is marked as not overdue.
				map.put("Overdue", "N");
				map.put("username", debtorC.getString(21));
				map.put("project", debtorC.getString(22));
				vecData.add(map);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			// The cursor is closed even when a row fails to parse part way through.
			if (debtorC != null && !debtorC.isClosed())
				debtorC.close();
		}
		return vecData;
	}

	public List<Map<String, String>> loadOverDueBillsBySalesman(String customerId, String salesmanId, String sort, int numOfC){
		if (!initDbConnection()) return null;
		List<Map<String, String>> vecData = new ArrayList<>();

		Cursor debtorC = null;
		try {
			String sql="SELECT d.id," +
						   " d.customer_id,"+
						   " d.customer_code,"+
						   " d.customer_name,"+
						   " d.term_day,"+
						   " d.doc_type,"+
						   " d.doc_id,"+
						   " d.doc_no,"+
						   " d.doc_date,"+
						   " d.currency_code,"+
						   " d.currency_rate,"+
						   " d.amt,"+
						   " d.paid_amt,"+
						   " d.due_date,"+
						   " d.local_amt,"+
						   " d.paid_local_amt,"+
						   " d.sign,"+
						   " d.term_code,"+
						   " d.description,"+
						   " d.remark,"+
						   " d.ref_no_01,"+
						   " t.type_id,"+
						   " u.username," +
						   " p.code" +
						   " FROM debtor_trans d" +
					 " LEFT JOIN terms t ON t.id = d.term_id" +
					 " LEFT JOIN user u ON u.id = d.salesman_id" +
					 " LEFT JOIN (SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr ) dr ON dr.id = d.doc_id AND dr.doc_type = d.doc_type" +
					 " LEFT JOIN project p ON p.id = dr.project_id" +
					 " WHERE d.customer_id = ? AND d.salesman_id = ? AND d.amt <> d.paid_amt";
			Log.d(TAG, sql);
			// String.valueOf turns a null id into the text "null", which then matches no row.
			debtorC = db.rawQuery(sql, new String[] { String.valueOf(customerId), String.valueOf(salesmanId) });
			while (debtorC.moveToNext()) {
				Map<String, String> map = new ArrayMap<>();
				map.put("id", debtorC.getString(0));
				map.put("customer_id", debtorC.getString(1));
				map.put("customer_code", debtorC.getString(2));
				map.put("customer_name", debtorC.getString(3));
				String termDayStr = debtorC.getString(4);
				map.put("term_day", termDayStr);
				map.put("doc_type", debtorC.getString(5));
				map.put("doc_id", debtorC.getString(6));
				map.put("doc_no", debtorC.getString(7));
				String docDateStr = debtorC.getString(8);
				map.put("doc_date", docDateStr);
				map.put("currency_code", debtorC.getString(9));
				map.put("currency_rate", debtorC.getString(10));
				map.put("amt", String.valueOf(Double.parseDouble(debtorC.getString(11))));
				map.put("paid_amt", String.valueOf(Double.parseDouble(debtorC.getString(12))));
				map.put("due_date", debtorC.getString(13));
				double localAmt = Double.parseDouble(debtorC.getString(14));
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocal = Double.parseDouble(debtorC.getString(15));
				map.put("paid_local_amt", String.valueOf(paidLocal));
				String signStr = debtorC.getString(16);
				int sign = Integer.parseInt(signStr);
				map.put("sign", signStr);
				map.put("term_code", debtorC.getString(17));
				map.put("description", debtorC.getString(18));
				map.put("remark", debtorC.getString(19));
				map.put("ref_no_01", debtorC.getString(20));
				// If the LEFT JOIN finds no terms row, type_id is NULL and this reads 0.
				int termTypeId = debtorC.getInt(21);
				map.put("Balance", String.valueOf((localAmt - paidLocal) * sign * -1));
				map.put("username", debtorC.getString(22));
				map.put("project", debtorC.getString(23));
				// term_day must be an integer string. Otherwise the exception aborts the whole
				// call and null is returned.
				int termDay = Integer.parseInt(termDayStr);
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				Calendar docDate = Calendar.getInstance();
				// If doc_date cannot be parsed, docDate keeps the current time, so the due date is
				// counted from now.
				try {
					docDate.setTime(f.parse(docDateStr));
				} catch (ParseException e) {
					Log.w(TAG, e.getMessage(), e);
				}
				Calendar dueDate = DueDateUtil.getDueDate(docDate, termTypeId, termDay);
				map.put("DueDate", MyApplication.getSaveDate(dueDate.getTime()));
				// The grace days from numOfC are added only after DueDate is stored, so the shown
				// due date does not include them. A bill with a due date on the 10th and numOfC 3
				// is overdue only once the 13th is before the current time.
				dueDate.add(Calendar.DATE, numOfC);
				map.put("Overdue", dueDate.before(Calendar.getInstance())?"Y":"N");
				vecData.add(map);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (debtorC != null && !debtorC.isClosed())
				debtorC.close();
		}
		return vecData;
	}
}
