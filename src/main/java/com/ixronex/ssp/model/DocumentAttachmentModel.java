/*
 * Holds the document_attachment table name, its content URI and three column names as constants.
 * The URI's path segment is taken from TABLE_NAME, so the two change together.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DocumentAttachmentModel extends BaseModel implements BaseColumns {
	//***************************** Table def ****************************** 
	public static final String TABLE_NAME 									=  "document_attachment" ;
	public static final Uri CONTENT_URI 		 		  					=  Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
	
	public static final String ID 											=  "id" 							; 
	/**
	 * doc_id and doc_type are separate columns, so a lookup on doc_id alone can match rows that
	 * have different doc_type values.
	 */
	public static final String DOC_ID 										=  "doc_id"             		; 
	public static final String DOC_TYPE 									=  "doc_type"                   ; 
	
}
