package com.ixronex.ssp.date;

/**
 * Date patterns: as the database stores a date, and as a document shows it.
 */
public final class DateFormat {
    public static final String DATABASE_DATE = "yyyy-MM-dd";
    public static final String DOC_DATE = "dd-MM-yyyy";
}
