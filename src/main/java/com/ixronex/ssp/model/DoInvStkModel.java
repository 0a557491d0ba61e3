package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DoInvStkModel extends BaseModel implements BaseColumns {
	//***************************** Table def ****************************** 
	public static final String TABLE_NAME 	 			      =  "do_inv_stk" ;
	public static final Uri CONTENT_URI 		  			  =  Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
	
	public static final String ID 							  =  "id" 						; 	
	/**
	 * hdr_id and line_no are plain column names. Nothing in this class enforces a link to another
	 * table or an ordering between rows.
	 */
	public static final String HDR_ID 					      =  "hdr_id"                   ; 
	public static final String LINE_NO 					      =  "line_no"                  ; 
	public static final String ITEM_ID 					      =  "item_id"                  ; 
	public static final String LOCATION_ID 					  =  "location_id"              ; 
	public static final String UOM_ID 					      =  "uom_id"                   ; 
	/**
	 * uom_rate sits beside unit_qty, qty and unit_bal. These constants contain no arithmetic
	 * linking any of these four quantities.
	 */
	public static final String UOM_RATE 					  =  "uom_rate"                 ; 
	public static final String UNIT_QTY 					  =  "unit_qty"                 ;
	public static final String QTY 					          =  "qty"                      ; 
	public static final String UNIT_BAL 			          =  "unit_bal"                 ; 
	
	
}
