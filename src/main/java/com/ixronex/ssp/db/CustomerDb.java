/*
 * Loads the divisions linked to one customer through the customer_division join table. Each
 * division comes back as a DivisionObject with only its id, code, description and company id
 * filled.
 */
package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;

public class CustomerDb extends DbUtil {
	
	private final String TAG = toString();

	public ArrayList<DivisionObject> loadDivisionByCustomerId(Context context, String customerId) {
		Cursor cursor;
		ArrayList<DivisionObject> divisions;
		DivisionObject division;
		int count;
		
		// With no connection the user sees a toast and the method returns null, not an empty list,
		// so callers must check for null.
		if ((db = getDbConnection(context)) == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		final String SQL = "SELECT "
							+ "division.id, division.code, division.description, division.company_id "
							+ "FROM division "
							+ "JOIN customer_division ON division.id = customer_division.division_id "
							+ "WHERE customer_division.customer_id = ?";
		
		cursor = db.rawQuery(SQL, new String[]{String.valueOf(customerId)});
		divisions = new ArrayList<DivisionObject>();	
		count = cursor.getCount();
		
		// The loop runs getCount() times, so an empty result returns an empty list without reading
		// the cursor.
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			// Columns 0 to 3 follow the SELECT order (id, code, description, company_id), and the
			// five remaining constructor arguments are empty strings.
			division = new DivisionObject(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), "", "", "", "", "");
			divisions.add(division);
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return divisions;
	}
}
