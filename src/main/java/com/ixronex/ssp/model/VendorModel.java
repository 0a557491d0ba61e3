/*
 * Defines the vendor table name, its column strings and a content URI for it. The constants cover
 * codes, company names, registration and tax exemption data, credit and overdue limits, contact
 * details, four address lines and three numbered groups of user columns. Queries should take
 * column names from these constants, because several constant names differ from their strings.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class VendorModel extends BaseModel implements BaseColumns  
{
	public static final String TABLE_NAME = "vendor";
	
	public static final String ID         		= "id";
	public static final String CODE 	  		= "code";
	public static final String REF_CODE  		= "ref_code";
	/**
	 * COMPANYNAME maps to company_name and COMPANYNAME1 to company_name_01, so the constant suffix
	 * does not match the column suffix.
	 */
	public static final String COMPANYNAME 		= "company_name";
	public static final String COMPANYNAME1 	= "company_name_01";
	public static final String REGISTRATION_NO	= "registration_no";
	public static final String BUSINESS_NATURE	= "business_nature";
	public static final String LOGO	  			= "logo";
	public static final String TAX_EXEMPT_NO  	= "tax_exempt_no";
	public static final String TAX_EXP_DATE 	= "tax_exp_date";
	public static final String CATEGORY_ID  	= "category_id";
	public static final String AGENT_ID  		= "agent_id";
	public static final String CREDIT_LIMIT 	= "credit_limit";
	public static final String TERM_ID  		= "term_id";
	public static final String CURRENCY_ID  	= "currency_id";
	public static final String OVERDUE_LIMIT 	= "overdue_limit";
	public static final String PHONE_1  		= "phone_01";
	public static final String PHONE_2  		= "phone_02";
	public static final String FAX_1 			= "fax_01";
	public static final String FAX_2 			= "fax_02";
	public static final String WEBSITE  		= "website";
	public static final String EMAIL  			= "email";
	public static final String ATTENTION  		= "attention";
	/**
	 * ADDRESS_1 through ADDRESS_4 map to address_01 through address_04; the PHONE and FAX pairs
	 * above follow the same pattern.
	 */
	public static final String ADDRESS_1  		= "address_01";
	public static final String ADDRESS_2  		= "address_02";
	public static final String ADDRESS_3  		= "address_03";
	public static final String ADDRESS_4  		= "address_04";
	public static final String POSTCODE   		= "postcode";
	public static final String AREA_ID  		= "area_id";
	public static final String REMARK  			= "remark";
	public static final String IS_ACTIVE  		= "is_active";
	/**
	 * The user columns come in three groups of three; USERNUMBER_1 is usernumber_01, and so on up
	 * to USERYESNO_3 as useryesno_03.
	 */
	public static final String USERNUMBER_1 	= "usernumber_01"	;
	public static final String USERNUMBER_2 	= "usernumber_02"	;
	public static final String USERNUMBER_3 	= "usernumber_03"	;
	public static final String USERFIELD_1 		= "userfield_01"	;
	public static final String USERFIELD_2 		= "userfield_02"	;
	public static final String USERFIELD_3 		= "userfield_03"	;
	public static final String USERYESNO_1 		= "useryesno_01"  	;
	public static final String USERYESNO_2 		= "useryesno_02"  	;
	public static final String USERYESNO_3 		= "useryesno_03" 	;
	public static final String ALLOW_EXCEED_CREDIT_LIMIT = "allow_exceed_credit_limit"; 
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
