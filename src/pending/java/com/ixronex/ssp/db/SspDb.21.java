package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.DueDateUtil;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;

	public List<Map<String, String>> loadOverDueBillsByDivision(String customerId, String divisionId, String mode, int overdueDays){
		// A null return means no connection or a read error. An empty list means the customer has
		// no open items in that division.
		if (!initDbConnection())
			return null;

		List<Map<String, String>> list = new ArrayList<>();
		String qry = "";
		Cursor cursor = null;
		try{
			String[] params = new String[2];		//customer_id, division_id

			params[0] = customerId;
			params[1] = divisionId;
			qry = "SELECT d.id, d.customer_id, d.customer_code, d.customer_name, d.term_day, d.doc_type, "
					+ "d.doc_id, d.doc_no, d.doc_date, d.currency_code, d.currency_rate, d.amt, d.paid_amt, "
					+ "d.due_date, d.local_amt, d.paid_local_amt, d.sign, d.term_code, d.description, "
					+ "d.remark, d.ref_no_01, t.type_id, u.username, p.code "
					+ "FROM debtor_trans d "
					+ "LEFT JOIN terms t ON t.id = d.term_id "
					+ "LEFT JOIN user_ref u ON u.id = d.salesman_id "
					+ "LEFT JOIN ("
						+ "SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr "
						+ "UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr "
						+ "UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr "
					+ ") dr ON dr.id = d.doc_id AND dr.doc_type = d.doc_type "
					+ "LEFT JOIN project p ON p.id = dr.project_id "
					+ "WHERE d.customer_id = ? AND d.division_id = ? AND d.amt <> d.paid_amt";

			logQuery(qry, params);
			cursor = db.rawQuery(qry, params);			
			while(cursor.moveToNext()){
				Map<String, String> map = new ArrayMap<>();

				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
				map.put("customer_code", cursor.getString(2));
				map.put("customer_name", cursor.getString(3));
				String termDay = cursor.getString(4);
				map.put("term_day", termDay);
				map.put("doc_type", cursor.getString(5));
				map.put("doc_id", cursor.getString(6));
				map.put("doc_no", cursor.getString(7));
				String docDate = cursor.getString(8);
				map.put("doc_date", docDate);
				map.put("currency_code", cursor.getString(9));
				map.put("currency_rate", cursor.getString(10));
				map.put("amt", String.valueOf(cursor.getDouble(11)));
				map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
				String dueDate = cursor.getString(13);
				map.put("due_date", dueDate);
				double localAmt = cursor.getDouble(14);
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocalAmt = cursor.getDouble(15);
				map.put("paid_local_amt", String.valueOf(paidLocalAmt));
				String sign = cursor.getString(16);
				map.put("sign", sign);
				map.put("term_code", cursor.getString(17));
				map.put("description", cursor.getString(18));
				map.put("remark", cursor.getString(19));
				map.put("ref_no_01", cursor.getString(20));
				int termTypeId = cursor.getInt(21);
				// Balance is the outstanding local amount with its sign flipped by the row's sign.
				// For example, local_amt 100, paid_local_amt 40 and sign "-1" give 60, while sign
				// "1" gives -60. If sign is not an integer string, the exception below discards
				// the whole result.
				map.put("Balance", String.valueOf((localAmt - paidLocalAmt) * Integer.parseInt(sign) * -1));

				map.put("username", cursor.getString(22));
				map.put("project", cursor.getString(23));

				//Calculate due date from doc_date and the term
				int termDays = Integer.parseInt(termDay);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar docCal = Calendar.getInstance();
				Calendar calResult = null;
				// If doc_date does not parse as yyyy-MM-dd, the warning is only logged and docCal
				// keeps the current time. The due date is then counted from today.
				try {
					docCal.setTime(sdf.parse(docDate));
				}catch (ParseException ex){
					Log.w(TAG, ex.getMessage(), ex);
				}
				// The due date comes from the term type and day count, not from the stored
				// due_date column, which is passed through unchanged above.
				calResult = DueDateUtil.getDueDate(docCal, termTypeId, termDays);

				map.put("DueDate", MyApplication.getSaveDate(calResult.getTime()));
				// DueDate is saved before the grace days are added, so the map shows the real due
				// date. Overdue is "Y" only when due date plus overdueDays is strictly before now.
				// For example, with overdueDays 7, a bill becomes overdue once more than 7 days
				// have passed since its due date.
				calResult.add(Calendar.DAY_OF_MONTH, overdueDays);
				//Check whether overdue or not
				map.put("Overdue",
						calResult.before(Calendar.getInstance()) ? "Y" : "N");
				list.add(map);
			}
		}catch (Exception ex){
			// A failure on any single row, such as a non-numeric term_day, makes the caller get
			// null rather than the rows read so far.
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return list;
	}

	public Vector<?> loadPaidDebtorTrans(Context context, String cust_id, String division_id) {
		
		db = getDbConnection(context);
		if (db == null)
		{			
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		String[] col 	= {"id","customer_id","customer_code","customer_name","term_day","doc_type"
				, "doc_id", "doc_no", "doc_date","currency_code","currency_rate","amt",
				"paid_amt", "due_date"};
		
		Vector<HashMap<String, String>> detailList = null;
		
		try 
		{
			// amt = paid_amt keeps only fully settled transactions, so Balance is normally 0 here.
			Cursor cursor = db.query("debtor_trans", col, 
					"customer_id = ? AND amt = paid_amt AND division_id = ?"
					, new String[]{cust_id, division_id}, null, null, null, null);
			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			// The list is only created when rows exist, so a customer with no paid items gets
			// null, not an empty Vector.
			if (nrows > 0)	detailList 		= new Vector<>();
						
			for (int i = 0; i < nrows; i++) 
			{
				if (cursor.getString(0) != null) 
				{
					HashMap<String, String> map 	= new HashMap<>();

					map.put("id"			, cursor.getString(0));
					map.put("customer_id"	, cursor.getString(1));
					map.put("customer_code"	, cursor.getString(2));
					map.put("customer_name"	, cursor.getString(3));
					map.put("term_day"		, cursor.getString(4));
					map.put("doc_type"		, cursor.getString(5));
					map.put("doc_id"		, cursor.getString(6));
					map.put("doc_no"		, cursor.getString(7));
					map.put("doc_date"		, cursor.getString(8));
					map.put("currency_code"	, cursor.getString(9));
					map.put("currency_rate"	, cursor.getString(10));
					
					map.put("amt", String.valueOf(cursor.getDouble(11)));
					double amt = Double.parseDouble(cursor.getString(11));
					map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
					double paidAmt = Double.parseDouble(cursor.getString(12));
					map.put("due_date", cursor.getString(13));

					map.put("Balance", String.valueOf(amt - paidAmt));

					detailList.add(i, map);
				}
								
				cursor.moveToNext();
			}
			
			cursor.close();
						
			// Rows are ordered by due date using the comparer, not in database order.
			if (nrows > 0)
				Collections.sort((List<HashMap<String, String>>) detailList, new DebtorTransListByDueDateComparer());
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return detailList;
	}
	
	public HashMap<String, String> loadDebtorTransByIDType(Context c, String id, String type)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return null;
		}
		
		String[] col 	= {"id","customer_id","customer_code","customer_name","term_day","doc_type"
				, "doc_id", "doc_no", "doc_date","currency_code","currency_rate","local_amt",
				"paid_local_amt", "paid_amt", "amt", "due_date"};		
		HashMap<String, String> map = null;
		
		try 
		{
			// The lookup is by both id and doc_type. The result is null both when nothing matches
			// and when the query fails.
			Cursor cursor = db.query("debtor_trans", col, 
					"id=? AND doc_type=?"
					, new String[]{id, type}, null, null, null);
			if (cursor.moveToFirst())
			{										
				map = new HashMap<>();

				map.put("id"			, cursor.getString(0));
				map.put("customer_id"	, cursor.getString(1));
				map.put("customer_code"	, cursor.getString(2));
				map.put("customer_name"	, cursor.getString(3));
				map.put("term_day"		, cursor.getString(4));
				map.put("doc_type"		, cursor.getString(5));
				map.put("doc_id"		, cursor.getString(6));
				map.put("doc_no"		, cursor.getString(7));
				map.put("doc_date"		, cursor.getString(8));
				map.put("currency_code"	, cursor.getString(9));
				map.put("currency_rate"	, cursor.getString(10));	
				
				map.put("local_amt", String.valueOf(cursor.getDouble(11)));
				double localAmt = cursor.getDouble(11);
				map.put("paid_local_amt", String.valueOf(cursor.getDouble(12)));
				double paidLocalAmt = cursor.getDouble(12);
				map.put("paid_amt", String.valueOf(cursor.getDouble(13)));
				map.put("amt", String.valueOf(cursor.getDouble(14)));
				map.put("due_date", cursor.getString(15));

				// Unlike the overdue list, this Balance is not multiplied by sign.
				map.put("Balance", String.valueOf(localAmt - paidLocalAmt));
			}
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return map;
	}
	
	public Vector<?> loadPartialPaymentHeaderByCust(Context c, String mode, String custId, boolean voided)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return null;
		}
		
		Vector<HashMap<String, String>> detailList = null;
		
		try 
		{
			// voided selects status -1 only. Otherwise every other status is included. Newest ids
			// come first.
			String sql = "SELECT debtor_payment_hdr.id, " +
                            "debtor_payment_hdr.doc_code, " +
                            "debtor_payment_hdr.doc_date, " +
                            "debtor_payment_hdr.payment_type, " +
                            "debtor_payment_hdr.payment_amt, " +
                            "debtor_payment_hdr.balance_amt, " +

                            "customer.code, " +
                            "customer.company_name, " +

                            "debtor_payment_hdr.currency_id, " +
                            "debtor_payment_hdr.customer_id, " +
                            "debtor_payment_hdr.userdate_01 " +

                            "FROM debtor_payment_hdr, customer ON debtor_payment_hdr.customer_id = customer.id " +
                            "WHERE debtor_payment_hdr.customer_id = ? " +
                            "AND " + (voided ? "status = -1" : "status <> -1") + " " +
                            "ORDER BY debtor_payment_hdr.id DESC";
			Cursor cursor = db.rawQuery(sql, new String[]{custId});

			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			// A customer with no matching headers yields null rather than an empty Vector.
			if (nrows > 0)	detailList 		= new Vector<>();
						
			for (int i = 0; i < nrows; i++) 
			{
				if (cursor.getString(0) != null) 
				{	
					HashMap<String, String> map 	= new HashMap<>();
					
					map.put("id"	, cursor.getString(0));
					map.put("doc_code"	, cursor.getString(1));
					map.put("doc_date"	, cursor.getString(2));
					map.put("payment_type"	, cursor.getString(3));
					map.put("payment_amt"	, cursor.getString(4));
					map.put("balance_amt"	, cursor.getString(5));
					
					map.put("code", cursor.getString(6));
					map.put("company_name", cursor.getString(7));
					map.put("customer_id"	, cursor.getString(9));
					map.put("userdate_01"	, cursor.getString(10));

					// The currency symbol is looked up per header. It is left out of the map when
					// currency_id is null or matches no currency row.
					String currency_id = cursor.getString(8);
					String[] col_cur = {"symbol"};
					if (currency_id != null)
					{
						Cursor cursor_cur = db.query("currency", col_cur,
								"id=?"
								, new String[]{currency_id}, null, null, null);

						if (cursor_cur.moveToFirst())	map.put("symbol"	, cursor_cur.getString(0));

						cursor_cur.close();
					}

					detailList.add(i, map);
				}
								
				cursor.moveToNext();
			}
			
			cursor.close();
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return detailList;
	}

	/**
	 * This overload returns oldest ids first and an empty list when nothing matches. The Context
	 * version returns newest first and null when empty.
	 */
	public List<Map<String, String>> loadPartialPaymentHeaderByCust(String customerId, boolean voided){
		if (!initDbConnection())
			return null;

		List<Map<String, String>> list = new ArrayList<>();
		Cursor cursor = null;
		try{
			String sql = "SELECT debtor_payment_hdr.id, "
					+ "debtor_payment_hdr.doc_code, "
					+ "debtor_payment_hdr.doc_date, "
					+ "debtor_payment_hdr.payment_type, "
					+ "debtor_payment_hdr.payment_amt, "
					+ "debtor_payment_hdr.balance_amt, "

					+ "customer.code, "
					+ "customer.company_name, "

					+ "debtor_payment_hdr.currency_id, "
					+ "debtor_payment_hdr.customer_id, "
					+ "debtor_payment_hdr.userdate_01 "

					+ "FROM debtor_payment_hdr, customer ON debtor_payment_hdr.customer_id = customer.id "
					+ "WHERE debtor_payment_hdr.customer_id = ? "
					+ "AND " + (voided ? "status = -1" : "status <> -1") + " "
					+ "ORDER BY debtor_payment_hdr.id ASC";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(customerId)});

			while(cursor.moveToNext()){
				Map<String, String> map	= new ArrayMap<>();
				map.put("id"	, cursor.getString(0));
				map.put("doc_code"	, cursor.getString(1));
				map.put("doc_date"	, cursor.getString(2));
				map.put("payment_type"	, cursor.getString(3));
				map.put("payment_amt"	, cursor.getString(4));
				map.put("balance_amt"	, cursor.getString(5));

				map.put("code", cursor.getString(6));
				map.put("company_name", cursor.getString(7));
				String currencyId = cursor.getString(8);
				map.put("customer_id"	, cursor.getString(9));
				map.put("userdate_01"	, cursor.getString(10));

				String[] colCur = {"symbol"};
				if (currencyId != null) {
					Cursor cursorCur = db.query("currency", colCur, "id = ?", new String[]{currencyId}, null, null, null);
					if (cursorCur.moveToNext())	map.put("symbol", cursorCur.getString(0));
					cursorCur.close();
				}

				list.add(map);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Returns false only when a payment header already uses docCode. A missing connection or a
	 * query error also returns true.
	 */
	public boolean checkCollectionCode(Context c, String docCode)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return true;
		}
		
		try 
		{
			// EXISTS always yields exactly one row holding 0 or 1.
			String sql = "SELECT EXISTS(SELECT 1 FROM debtor_payment_hdr WHERE doc_code = ?)";
			Cursor cursor = db.rawQuery(sql, new String[]{docCode});
			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			int data = 0;
			if (nrows > 0) data = cursor.getInt(0);
			
			if (data == 1)
				return false;
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return true;
	}
	
	public List<CollectionSummaryObject> loadCollectionSummary(Context context, int year, int month, int day, DebtorPaymentDate paymentDate)
	{
		db = getDbConnection(context);
		
		if (db == null)
		{			
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		Cursor cursor = null;
		List<CollectionSummaryObject> colList = new ArrayList<>();
		HashMap<Long, CollectionSummaryObject> objMap = new HashMap<>();
		CollectionSummaryObject obj = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Parsing and reformatting zero-pads the parts, so month 3 and day 5 become "-03-05"
			// to match date() output. month is 1-based here. The default lenient parsing rolls
			// out-of-range values forward, so month 13 becomes January of the next year.
			Date date = sdf.parse(year + "-" + month + "-" + day);
			String dateFilter = " AND date(h.userdate_01) = '" + sdf.format(date) + "'";

			// validate payment date
			if(paymentDate == DebtorPaymentDate.DOC) {
				dateFilter = " AND ((ms.id is not null AND date(h.userdate_01) = '" + sdf.format(date) + "')" +
						" OR (ms.id is null AND date(h.doc_date) = '" + sdf.format(date) + "'))";
			}

			String sql = "SELECT c.id, c.code, c.company_name, h.doc_code, h.payment_local_amt, h.payment_type "
					+ "FROM debtor_payment_hdr AS h "
					+ "JOIN customer AS c ON h.customer_id = c.id"
					+ " LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE'"
					+ (!MyApplication.SELECTED_DIVISION_ALL ? " WHERE h.division_id = " + MyApplication.SELECTED_DIVISION +
					" AND h.salesman_id = " + MyApplication.USER_ID : " WHERE h.salesman_id = " + MyApplication.USER_ID)
					+ dateFilter
					+ " ORDER BY c.code";
			
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, null);
			
			while (cursor.moveToNext())
			{
				obj = new CollectionSummaryObject();
				obj.setId(cursor.getLong(0));
				obj.setCode(cursor.getString(1));
				obj.setName(cursor.getString(2));
				obj.setDocNo(cursor.getString(3));
				double amount = cursor.getDouble(4);
				String pType = cursor.getString(5);
				
				// "q" counts as cheque and "o" as online, in any case. Every other type counts as
				// cash. A null payment_type throws, which stops reading and returns the customers
				// summed so far.
				if (pType.equalsIgnoreCase("q"))
					obj.setTotalCheque(amount);
				else if (pType.equalsIgnoreCase("o"))
					obj.setTotalOnline(amount);
				else
					obj.setTotalCash(amount);
				
				// Rows are grouped per customer id. Because the query orders by c.code, colList
				// keeps customers in code order. Each row object carries its amount in one total
				// only and is kept as a detail line.
				CollectionSummaryObject item = objMap.get(obj.getId());
				
				if (item == null)
				{
					item = new CollectionSummaryObject();
					item.setId(obj.getId());
					item.setCode(obj.getCode());
					item.setName(obj.getName());
					objMap.put(obj.getId(), item);
					colList.add(item);
				}
				
				item.setTotalCash(item.getTotalCash() + obj.getTotalCash());
				item.setTotalCheque(item.getTotalCheque() + obj.getTotalCheque());
				item.setTotalOnline(item.getTotalOnline() + obj.getTotalOnline());
				
				item.addDetail(obj);
			}
		}
		catch(Exception ex)
		{
			// Errors are only logged, so the caller gets whatever was collected before the
			// failure, never null.
			Log.e(TAG, ex.getMessage(), ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return colList;
	}

	public HashMap<String, String> loadBlackListByCustId(Context context, String custId){
		db = getDbConnection(context);

		if (db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		HashMap<String, String> map = null;
		try{
			// Blacklist and whitelist entries share customer_blacklist. A row counts as
			// blacklisted when created is anything other than '1970-01-01 00:00:00'. The result is
			// null when no such row exists.
			String qry = "SELECT id, "
					+ "customer_id "
					+ "FROM customer_blacklist "
					+ "WHERE customer_id = ? "
					+ "AND created <> '1970-01-01 00:00:00'";

			Cursor cursor = db.rawQuery(qry, new String[]{custId});
			if (cursor.moveToFirst()){
				map = new HashMap<>();
				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
			}
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally{
			if (db != null && db.isOpen());
		}
		return map;
	}

	public HashMap<String, String> loadWhiteListByCustId(Context context, String custId){
		db = getDbConnection(context);

		if (db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		HashMap<String, String> map = null;
		try{
			// A whitelist entry is a row whose created equals '1970-01-01 00:00:00' and whose
			// createdby is non-zero. Only the first match is returned.
			String qry = "SELECT id, "
					+ "customer_id "
					+ "FROM customer_blacklist "
					+ "WHERE customer_id = ? "
					+ "AND createdby <> 0 "
					+ "AND created = '1970-01-01 00:00:00'";

			Cursor cursor = db.rawQuery(qry, new String[]{custId});
			if (cursor.moveToFirst()){
				map = new HashMap<>();
				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
			}
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally{
			if (db != null && db.isOpen());
		}

		return map;
	}
}
