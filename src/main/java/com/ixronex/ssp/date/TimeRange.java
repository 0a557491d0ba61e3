/*
 * Holds a span as a count and a unit letter, and shifts a LocalDateTime forward or back by that
 * span. The unit letter is checked only when plus or minus needs it. toString rebuilds the text
 * form, so create(range.toString()) gives the same count and unit.
 */
package com.ixronex.ssp.date;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * A span such as "15m", "2h", "1d" or "1w": a count and a unit letter (m, h, d, w).
 */
public class TimeRange {
    private final int duration;
    private final String unit;

    public TimeRange(int duration, String unit) {
        this.duration = duration;
        this.unit = unit;
    }

    /** Parses a setting such as "2h". */
    public static TimeRange create(String value) {
        // After trimming, the last character is the unit and the rest is the count: " 2h " gives 2
        // and "h". An empty value throws, and a count that is not a number throws
        // NumberFormatException.
        String text = value.trim();
        return new TimeRange(Integer.parseInt(text.substring(0, text.length() - 1)), text.substring(text.length() - 1));
    }

    public int getDuration() {
        return duration;
    }

    public String getUnit() {
        return unit;
    }

    public LocalDateTime plus(LocalDateTime time) {
        return time.plus(duration, chronoUnit());
    }

    public LocalDateTime minus(LocalDateTime time) {
        return time.minus(duration, chronoUnit());
    }

    /**
     * Unit letters are case-sensitive. An unknown letter such as "H" throws here, on the first
     * plus or minus, not in create.
     */
    private ChronoUnit chronoUnit() {
        switch (unit) {
            case "m": return ChronoUnit.MINUTES;
            case "h": return ChronoUnit.HOURS;
            case "d": return ChronoUnit.DAYS;
            case "w": return ChronoUnit.WEEKS;
            default: throw new IllegalArgumentException("Unknown time unit " + unit);
        }
    }

    @Override
    public String toString() {
        return duration + unit;
    }
}
