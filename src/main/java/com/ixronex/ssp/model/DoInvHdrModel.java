/*
 * Names the do_inv_hdr table, its content URI and its column names as string constants, so other
 * code can build queries and value maps from these fields instead of repeating literals. Nothing
 * here reads or writes data. The class holds only String constants and one Uri, which is built
 * when the class is initialised. The String fields are constant expressions, so javac copies their
 * values into each class that uses them. Changing a value therefore means recompiling those
 * callers as well.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Implementing BaseColumns also brings in the inherited _ID ("_id") and _COUNT ("_count")
 * constants. These are separate from the ID field below, whose value is "id", so _ID and ID name
 * different columns.
 */
public class DoInvHdrModel extends BaseModel implements BaseColumns {
	//***************************** Table def ****************************** 
	public static final String TABLE_NAME 	 			      	=  "do_inv_hdr" ;
	public static final Uri CONTENT_URI 		  				=  Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
	
	/**
	 * Any query built from these constants uses the string value, not the Java name. Each value
	 * must therefore match the column as it exists in the table, while the Java name can be
	 * renamed freely.
	 */
	public static final String ID 							  	=  "id" 						; 
	public static final String COMPANY_ID 					  	=  "company_id"                 ; 
	public static final String DIVISION_ID 				      	=  "division_id"                ; 
	/**
	 * do_code and inv_code are two separate columns, so one header row can carry both codes at
	 * once.
	 */
	public static final String DO_CODE 					      	=  "do_code"                    ; 
	public static final String INV_CODE 				      	=  "inv_code"                   ; 
	public static final String LOCATION_CHECK_IN_ID           	=  "location_check_in_id"       ; 
	public static final String USERNAME 					  	=  "username"                   ; 
	public static final String DOC_DATE 					  	=  "doc_date"                   ; 
	public static final String PROJECT_ID 				      	=  "project_id"                 ; 
	/**
	 * Branch and area each appear twice, as a code column and an id column. Both are plain names
	 * here, and this class does not tie the code to the id.
	 */
	public static final String BRANCH_CODE 				      	=  "branch_code"                ; 
	public static final String BRANCH_ID 					  	=  "branch_id"                  ; 
	public static final String AREA_CODE 					  	=  "area_code"                  ; 
	public static final String AREA_ID 					      	=  "area_id"                    ; 
	public static final String CUSTOMER_ID 				      	=  "customer_id"                ; 
	public static final String SALESMAN_ID 				      	=  "salesman_id"                ; 
	public static final String REF_CODE 					  	=  "ref_code"                   ; 
	/**
	 * The picking block has date, code and remark columns, and the shipment block that follows has
	 * only date and code.
	 */
	public static final String PICKING_DATE 				  	=  "picking_date"               ; 
	public static final String PICKING_CODE 				  	=  "picking_code"               ; 
	public static final String PICKING_REMARK 				  	=  "picking_remark"             ; 
	public static final String SHIPMENT_DATE 				  	=  "shipment_date"              ; 
	public static final String SHIPMENT_CODE 				  	=  "shipment_code"              ; 
	public static final String SALES_TYPE 				      	=  "sales_type"                 ; 
	/**
	 * term_day is one of three term-related columns in this table; term_code and term_id appear
	 * further down.
	 */
	public static final String TERM_DAY 					  	=  "term_day"                   ; 
	public static final String ORDER_TYPE 				      	=  "order_type"                 ; 
	public static final String REMARK_01 					  	=  "remark_01"                  ; 
	public static final String REMARK_02 					  	=  "remark_02"                  ; 
	/**
	 * currency_id and currency_rate sit just before the amount columns. Each amount below comes as
	 * a plain column and a _local_ column, as in order_amt with order_local_amt. These constants
	 * contain no arithmetic linking the two columns of a pair or linking either to the rate.
	 */
	public static final String CURRENCY_ID 				      	=  "currency_id"                ; 
	public static final String CURRENCY_RATE 				  	=  "currency_rate"              ; 
	public static final String ORDER_AMT 					  	=  "order_amt"                  ; 
	public static final String ORDER_LOCAL_AMT 			      	=  "order_local_amt"            ; 
	/**
	 * Four header-level discount percentages follow, with suffixes 01 to 04, then the disc_amt and
	 * disc_local_amt pair.
	 */
	public static final String DISC_PERCENT_01 			      	=  "disc_percent_01"            ; 
	public static final String DISC_PERCENT_02 			      	=  "disc_percent_02"            ; 
	public static final String DISC_PERCENT_03 			      	=  "disc_percent_03"            ; 
	public static final String DISC_PERCENT_04 			      	=  "disc_percent_04"            ; 
	public static final String DISC_AMT 					  	=  "disc_amt"                   ; 
	public static final String DISC_LOCAL_AMT 			      	=  "disc_local_amt"             ; 
	public static final String DUE_DATE 					  	=  "due_date"                   ; 
	/**
	 * Each tax_id_NN is paired with its tax_percent_NN, for NN from 01 to 04, under a single
	 * tax_group_id. The totals then follow as tax_amt and tax_local_amt.
	 */
	public static final String TAX_GROUP_ID 					=  "tax_group_id"                   ; 
	public static final String TAX_ID_01 						=  "tax_id_01"                   ; 
	public static final String TAX_PERCENT_01 					=  "tax_percent_01"                   ; 
	public static final String TAX_ID_02 						=  "tax_id_02"                   ; 
	public static final String TAX_PERCENT_02 					=  "tax_percent_02"                   ; 
	public static final String TAX_ID_03 						=  "tax_id_03"                   ; 
	public static final String TAX_PERCENT_03 					=  "tax_percent_03"                   ; 
	public static final String TAX_ID_04 						=  "tax_id_04"                   ; 
	public static final String TAX_PERCENT_04 					=  "tax_percent_04"                   ; 
	public static final String TAX_AMT 							=  "tax_amt"                   ; 
	public static final String TAX_LOCAL_AMT 					=  "tax_local_amt"                   ; 
	/**
	 * Net amounts use the same pairing of a plain column and a local column as order, discount and
	 * tax.
	 */
	public static final String NET_AMT 							=  "net_amt"                   ; 
	public static final String NET_LOCAL_AMT 					=  "net_local_amt"                   ; 
	/**
	 * term_code and term_id are separate from term_day above; any query about terms must pick the
	 * right one of the three.
	 */
	public static final String TERM_CODE 						=  "term_code"                   ; 
	public static final String TERM_ID 							=  "term_id"                   ; 
	public static final String DRIVER_NAME 						=  "driver_name"                   ; 
	public static final String TRANSPORT_CODE 					=  "transport_code"                   ; 
	/**
	 * The user columns come in four numbered groups: text, yes/no and number. Here the Java names
	 * keep the two-digit suffix, as in USERFIELD_01 for "userfield_01". The draft item models drop
	 * the leading zero in the Java name instead.
	 */
	public static final String USERFIELD_01 					=  "userfield_01"                   ;
	public static final String USERFIELD_02 					=  "userfield_02"                   ;
	public static final String USERFIELD_03 					=  "userfield_03"                   ;
	public static final String USERFIELD_04 					=  "userfield_04"                   ;
	public static final String USERYESNO_01 					=  "useryesno_01"                  	;
	public static final String USERYESNO_02 					=  "useryesno_02"                   ;
	public static final String USERYESNO_03 					=  "useryesno_03"                   ;
	public static final String USERYESNO_04 					=  "useryesno_04"                   ; 
	public static final String USERNUMBER_01 					=  "usernumber_01"                  ;
	public static final String USERNUMBER_02 					=  "usernumber_02"                  ;
	public static final String USERNUMBER_03 					=  "usernumber_03"                  ;
	public static final String USERNUMBER_04 					=  "usernumber_04"                  ; 	
	public static final String DESCRIPTION 						=  "description"                   ;
	/**
	 * The billing block has an attention column, two phones, two faxes, four address lines and a
	 * postcode. The delivery block below repeats the same shape column for column, with a del_
	 * prefix.
	 */
	public static final String BILL_ATTENTION 					=  "bill_attention"                   ;
	public static final String BILL_PHONE_01 					=  "bill_phone_01"                   ;
	public static final String BILL_PHONE_02 					=  "bill_phone_02"                   ;
	public static final String BILL_FAX_01 						=  "bill_fax_01"                   ;
	public static final String BILL_FAX_02 						=  "bill_fax_02"                   ;
	public static final String BILL_ADDRESS_01				    =  "bill_address_01"                   ;
	public static final String BILL_ADDRESS_02 				    =  "bill_address_02"                   ;
	public static final String BILL_ADDRESS_03 				    =  "bill_address_03"                   ;
	public static final String BILL_ADDRESS_04 				    =  "bill_address_04"                   ;
	public static final String BILL_POSTCODE 				    =  "bill_postcode"                   ;
	/**
	 * The delivery block mirrors the billing block above. A column added to one prefix has no
	 * counterpart under the other unless it is added here too.
	 */
	public static final String DEL_ATTENTION 					=  "del_attention"                   ;
	public static final String DEL_PHONE_01 					=  "del_phone_01"                   ;
	public static final String DEL_PHONE_02 					=  "del_phone_02"                   ;
	public static final String DEL_FAX_01 						=  "del_fax_01"                   ;
	public static final String DEL_FAX_02 						=  "del_fax_02"                   ;
	public static final String DEL_ADDRESS_01 					=  "del_address_01"                   ;
	public static final String DEL_ADDRESS_02 					=  "del_address_02"                   ;
	public static final String DEL_ADDRESS_03 					=  "del_address_03"                   ;
	public static final String DEL_ADDRESS_04 					=  "del_address_04"                   ;
	public static final String DEL_POSTCODE		 			    =  "del_postcode"                   ;
	/**
	 * status, is_exported and is_invoice_printed are column names only. This class does not fix
	 * which values they hold or how those values are encoded.
	 */
	public static final String STATUS							=  "status"                   ;
	public static final String IS_EXPORTED						=  "is_exported"              ;
	public static final String IS_INVOICE_PRINTED				=  "is_invoice_printed"		  ;
}
