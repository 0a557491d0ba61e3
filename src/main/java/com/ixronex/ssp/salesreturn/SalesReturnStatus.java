/*
 * Maps sales return status codes to string resource ids. The map is built once, on the first
 * getInstance call, and then shared. getString turns a code into text and falls back to no_value
 * for any code without an entry, such as 7.
 */
package com.ixronex.ssp.salesreturn;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class SalesReturnStatus {
	public static final int DRAFT     =  0;    //Draft
	/**
	 * This shares 0 with DRAFT, so code 0 always displays as draft.
	 */
	public static final int APPROVED  =  0;
	public static final int DELETED   = -1;	   //Deleted
	public static final int VOID      =  1;    //Rejected
	/**
	 * This shares 1 with VOID, so code 1 displays through the VOID entry.
	 */
	public static final int REJECTED  =  1;
	public static final int L2_PENDING =  9;   //Pending (L2)
	public static final int PENDING   =  2;    //Pending (L1)
	public static final int WIP       =  3;    //WIP
	public static final int COMPLETED =  4;    //Completed
	public static final int PICKING    = 7;    //Picking

	public static final int[] STATUSES = {-1, 0, 1, 2, 3, 4, 7};
	
	private static Map<Integer, Integer> instance = null;
	
	public static Map<Integer, Integer> getInstance(){
		if(instance == null){
			instance = new ArrayMap<Integer, Integer>();
			instance.put(DELETED,   R.string.deleted);
			instance.put(DRAFT,     R.string.draft);
			instance.put(VOID,      R.string.Void);
			instance.put(WIP, 		R.string.wip);
			instance.put(COMPLETED, R.string.complete);

			instance.put(PENDING,   R.string.l1_pending);
			instance.put(L2_PENDING, R.string.l2_pending);
		}
		
		return instance;
	}
	
	public final static String getString(Context context, Integer value){
		Integer strId = getInstance().get(value);
		// A code missing from the map, such as 7, resolves to the no_value string instead of
		// failing.
		return context.getString(strId == null ? R.string.no_value : strId);
	}
}
