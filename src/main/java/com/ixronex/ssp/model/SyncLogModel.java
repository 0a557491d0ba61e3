/*
 * Declares the sync_log table's name, its column names and the codes stored in its type column. It
 * has no content URI.
 */
package com.ixronex.ssp.model;

public class SyncLogModel {
    public static final String TABLE_NAME = "sync_log";
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String TYPE = "type";
    /**
     * UPLOAD_DOC, UPLOAD_DOCNO and DOWNLOAD_DOCNO are values for the TYPE column, not column
     * names.
     */
    public static final String UPLOAD_DOC = "UD";
    public static final String UPLOAD_DOCNO = "UDN";
    public static final String DOWNLOAD_DOCNO = "DDN";
    public static final String JSON = "json";
}
