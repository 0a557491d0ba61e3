/*
 * Formats a LocalDate for display as day-month-year and for saving as year-month-day, building
 * each formatter on first use.
 */
package com.ixronex.ssp.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class SFADateFormatter {
    public static DateTimeFormatter displayDateFmt;
    public static String DISPLAY_DATE_FORMAT = "dd-MM-yyyy";

    public static DateTimeFormatter saveDateFmt;
    public static String SAVE_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The pattern is read only when the formatter is first built. Assigning DISPLAY_DATE_FORMAT or
     * SAVE_DATE_FORMAT afterwards has no effect while the cached formatter exists.
     */
    public static String formatDisplayDate(LocalDate date) {
        if (displayDateFmt == null) {
            displayDateFmt = DateTimeFormatter.ofPattern(DISPLAY_DATE_FORMAT);
        }
        return displayDateFmt.format(date);
    }

    public static String formatSaveDate(LocalDate date) {
        if (saveDateFmt == null) {
            saveDateFmt = DateTimeFormatter.ofPattern(SAVE_DATE_FORMAT);
        }
        return saveDateFmt.format(date);
    }
}
