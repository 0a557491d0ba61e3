package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DocumentNoModel extends BaseModel implements BaseColumns {
	//***************************** Table def ****************************** 
	public static final String TABLE_NAME 								  =  "document_no" ;
	public static final Uri CONTENT_URI 									=  Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
	
	public static final String ID 												=  "id" 								; 	
	/**
	 * code here and doc_code at the end of the class are two different columns. Pick the constant
	 * by its string value, because the Java names are easy to confuse.
	 */
	public static final String CODE 											=  "code" 								; 	
	public static final String COMPANY_ID 								=  "company_id"     			; 
	public static final String DIVISION_ID 								=  "division_id"    			; 
	public static final String SALESMAN_ID 								=  "salesman_id"    			; 
	public static final String DOC_TYPE 									=  "doc_type"       			; 
	/**
	 * doc_prefix, doc_suffix, running_no and running_no_length are column names only. This class
	 * builds or formats no document number from them.
	 */
	public static final String DOC_PREFIX 								=  "doc_prefix"     			; 
	public static final String DOC_SUFFIX 								=  "doc_suffix"     			; 
	public static final String PERSON_SPECIFIC 						=  "person_specific" 			; 
	public static final String IS_ACTIVE 									=  "is_active"      			; 
	public static final String RUNNING_NO 								=  "running_no"     			; 
	public static final String RUNNING_NO_LENGTH 					=  "running_no_length"		; 	
	public static final String REMARK										  =  "remark"		      				; 	
	public static final String DESCRIPTION 								=  "description"    			; 	
	/**
	 * month and year name two columns stored beside running_no. This class sets no type or range
	 * for either.
	 */
	public static final String MONTH											=	 "month"								; 
	public static final String YEAR												=	 "year"									;
	public static final String DOC_CODE										= "doc_code"							;
}
