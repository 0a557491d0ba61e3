package com.ixronex.ssp.date;

import org.joda.time.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Optional;

/**
 * Converts dates between the forms the database saves and the forms screens and documents show.
 */
public class DateFormatter {
    private static final DateTimeFormatter SAVE_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The back office writes the epoch for "no date". */
    private static final String EPOCH_DATE = "1970-01-01";

    public static Optional<String> format(Date date, String pattern) {
        return Optional.ofNullable(date).map(d -> new SimpleDateFormat(pattern).format(d));
    }

    /**
     * Empty when the date is null or does not start with the given pattern.
     */
    public static Optional<String> format(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return Optional.empty();
        }
        try {
            return format(new SimpleDateFormat(fromPattern).parse(date), toPattern);
        } catch (ParseException e) {
            return Optional.empty();
        }
    }

    public static String formatDbDate(LocalDate date) {
        return DateTimeFormatter.ofPattern(DateFormat.DATABASE_DATE).format(date);
    }

    public static String getDisplayDate(DateTime date) {
        return date == null ? null : date.toString(DateFormat.DOC_DATE);
    }

    /**
     * Null for null and for the epoch, which stands for no date; any other value unchanged.
     */
    public static String normalizeEpochDate(String date) {
        return date == null || date.startsWith(EPOCH_DATE) ? null : date;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null for null.
     */
    public static LocalDateTime parseSaveDateTime(String dateTime) {
        return dateTime == null ? null : LocalDateTime.parse(dateTime, SAVE_DATE_TIME);
    }
}
