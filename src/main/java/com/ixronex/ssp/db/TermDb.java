/*
 * Reads payment-term data. searchTerm lists terms whose code or description contains a filter
 * string, along with their term type. getTermIdByCustomerDivision returns the term assigned to one
 * customer in one division. Both methods open the connection first, close their cursor in a
 * finally block, and return null if the query throws.
 */
package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermDb extends SspDb
{
	private static final String TAG = TermDb.class.getSimpleName();
	private Context ctx;

	public TermDb(Context ctx)
	{
		super(ctx);
		this.ctx = ctx;
	}
	
	/**
	 * Returns an empty list when nothing matches, but null on an error, so callers must handle
	 * both. A null filter becomes the text "null" in the pattern. An empty filter gives %%, which
	 * matches every term whose code or description is not null.
	 */
	public List<Map<String, String>> searchTerm(String filter)
	{
		initDbConnection(ctx);
		
		List<Map<String, String>> items = null;
		
		Cursor c = null;
		try
		{
			// The LEFT JOIN keeps terms that have no matching type, giving null type code and
			// description for them. The row with id 99999 is always excluded.
			String query = "SELECT t.id, t.code, t.description, t.period, t.type_id, tt.code, tt.description " +
								   "FROM terms t " +
								   "LEFT JOIN terms_type tt ON t.type_id = tt.id "+
								   "WHERE (t.code LIKE ? OR t.description LIKE ?) AND t.id != ?";
			Log.e(TAG, query);
			String pattern = "%" + filter + "%";
			c = db.rawQuery(query, new String[]{pattern, pattern, "99999"});
			
			items = new ArrayList<Map<String, String>>();

			while (c.moveToNext())
			{
				String id = c.getString(0);
				
				if (id != null)
				{
					Map<String, String> item = new HashMap<String, String>();
					item.put("id", id);
					item.put("code", c.getString(1));
					item.put("description", c.getString(2));
					item.put("period", c.getString(3));
					item.put("type_id", c.getString(4));
					// Unlike the other keys, these two contain spaces and capitals, so callers
					// must use these exact keys.
					item.put("Type Code", c.getString(5));
					item.put("Type Desc", c.getString(6));
				
					items.add(item);
				}
			}
		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			
			items = null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		
		return items;
	}

	/**
	 * When several rows match the pair, the first row the cursor returns is used. Returns null
	 * when no row matches or the query fails.
	 */
	public String getTermIdByCustomerDivision(String customerId, String divisionId){
		initDbConnection(ctx);

		String termId = null;

		Cursor c = null;
		try{
			c = db.query("customer_division", new String[]{"term_id"}, "customer_id = ? AND division_id = ?", new String[]{customerId, divisionId}, null, null, null);

			if (c.moveToNext()){
				termId = c.getString(0);
			}
		}catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			termId = null;
		}finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return termId;
	}
}
