/*
 * Column-name constants and the content URI for the spec_req_form_attachment table. A row holds a
 * picture and a thumbnail with their extensions, a link to a detail row by dtl_id and dUUID, four
 * user columns each of text, number, date and yes/no, a folder type, and created and updated
 * stamps with their users. Implementing BaseColumns adds the standard _ID and _COUNT names.
 */
package com.ixronex.ssp.specreqform;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class SpecReqFormAttachmentModel extends BaseModel implements BaseColumns {

	public static final String USERDATE_01 = "userdate_01";
	public static final String USERNUMBER_01 = "usernumber_01";
	public static final String FOLDER_TYPE = "folder_type";
	/**
	 * Same "dUUID" key that SRFViewModel writes on photo maps to tie them to detail rows.
	 */
	public static final String DETAIL_UUID = "dUUID";
	/**
	 * "id", which is a separate name from BaseColumns._ID ("_id").
	 */
	public static final String ID = "id";
	public static final String USERFIELD_03 = "userfield_03";
	public static final String USERNUMBER_04 = "usernumber_04";
	public static final String TABLE_NAME = "spec_req_form_attachment";
	public static final String USERNUMBER_02 = "usernumber_02";
	public static final String USERYESNO_04 = "useryesno_04";
	public static final String USERYESNO_03 = "useryesno_03";
	public static final String USERFIELD_02 = "userfield_02";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/spec_req_form_attachment");
	public static final String CREATED = "created";
	public static final String USERDATE_02 = "userdate_02";
	public static final String EXT_PICTURE = "ext_picture";
	public static final String USERFIELD_04 = "userfield_04";
	public static final String THUMBNAIL = "thumbnail";
	public static final String USERYESNO_02 = "useryesno_02";
	public static final String CREATED_BY = "createdby";
	public static final String USERDATE_04 = "userdate_04";
	public static final String PICTURE = "picture";
	public static final String USERFIELD_01 = "userfield_01";
	public static final String USERDATE_03 = "userdate_03";
	public static final String UPDATED = "updated";
	public static final String USERYESNO_01 = "useryesno_01";
	public static final String EXT_THUMBNAIL = "ext_thumbnail";
	public static final String DTL_ID = "dtl_id";
	public static final String UPDATED_BY = "updatedby";
	public static final String USERNUMBER_03 = "usernumber_03";

}
