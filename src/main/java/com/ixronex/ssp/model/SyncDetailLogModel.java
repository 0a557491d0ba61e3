/*
 * Declares the sync_report_log table's name, its column names and the short codes stored in its
 * level and type columns. It has no content URI and does not extend BaseModel.
 */
package com.ixronex.ssp.model;

public class SyncDetailLogModel {
    public static final String TABLE_NAME = "sync_report_log";

    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String SESSION_ID = "session_id";
    public static final String REF_ID = "ref_id";
    public static final String REF_TYPE = "ref_type";
    public static final String REF_CODE = "ref_code";
    public static final String MESSAGE = "message";
    public static final String LEVEL = "level";
    /**
     * DEBUG, WARNING and ERROR are values for the LEVEL column, not column names.
     */
    public static final String DEBUG = "D";
    public static final String WARNING = "W";
    public static final String ERROR = "E";
    public static final String TYPE = "type";
    /**
     * UPLOAD and DOWNLOAD are values for the TYPE column. DOWNLOAD and DEBUG are both "D", so the
     * column read tells them apart.
     */
    public static final String UPLOAD = "U";
    public static final String DOWNLOAD = "D";
}
