/*
 * Defines the tax table name, its column strings and its content URI; TAX_GROUP_ID holds the
 * column name tax_group_id, whose prefix matches TaxGroupModel's table name.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TaxModel extends BaseModel implements BaseColumns{
  	public static final String TABLE_NAME      = "tax";
	
  	public static final String ID			   = "id";
  	public static final String CODE            = "code";
  	public static final String DESCRIPTION     = "description";
  	public static final String RATE            = "rate";
  	public static final String SEQUENCE        = "sequence";
  	public static final String TAX_GROUP_ID    = "tax_group_id";
  	public static final String TAX_ON_TAX      = "tax_on_tax";
  	public static final String NON_TAXABLE     = "non_taxable";
  	public static final String GL_ACCOUNT_TAX  = "gl_account_tax";
  	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
