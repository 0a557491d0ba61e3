/*
 * Holds the mo_print_template table's name, content URI and column keys as constants. Each
 * template has a name, code, document type, printer type and audit columns for who created or
 * updated it and when.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PrintTemplatesModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME = "mo_print_template";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/mo_print_template");
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String DOC_TYPE = "doc_type";
	public static final String PRINTER_TYPE = "printer_type";
	/**
	 * The audit keys here use underscores (created_by, updated_date), unlike PickingModel's
	 * createdby and updatedby.
	 */
	public static final String CREATED_BY = "created_by";
	public static final String CREATED_DATE = "created_date";
	public static final String UPDATED_BY = "updated_by";
	public static final String UPDATED_DATE = "updated_date";
}
