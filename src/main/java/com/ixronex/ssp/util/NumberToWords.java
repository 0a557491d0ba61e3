package com.ixronex.ssp.util;

import java.math.BigDecimal;

/**
 * Writes an amount in English words for printouts, e.g. 1234.5 gives "One Thousand Two Hundred
 * Thirty Four And Cents Fifty Only". Cents are rounded half-up to two places.
 */
public class NumberToWords {
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
            "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};
    private static final String[] SCALES = {"", " Thousand", " Million", " Billion"};

    public String convertNumber(double number) {
        BigDecimal amount = BigDecimal.valueOf(Math.abs(number)).setScale(2, BigDecimal.ROUND_HALF_UP);
        long whole = amount.longValue();
        int cents = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        String words = whole == 0 ? "Zero" : convert(whole);
        if (cents > 0) {
            words += " And Cents " + convert(cents);
        }
        return words + " Only";
    }

    private String convert(long number) {
        StringBuilder words = new StringBuilder();
        for (int scale = 0; number > 0; scale++, number /= 1000) {
            int chunk = (int) (number % 1000);
            if (chunk > 0) {
                words.insert(0, " " + convertChunk(chunk) + SCALES[scale]);
            }
        }
        return words.toString().trim();
    }

    private String convertChunk(int number) {
        StringBuilder words = new StringBuilder();
        if (number >= 100) {
            words.append(UNITS[number / 100]).append(" Hundred ");
            number %= 100;
        }
        if (number >= 20) {
            words.append(TENS[number / 10]).append(" ");
            number %= 10;
        }
        words.append(UNITS[number]);
        return words.toString().trim();
    }
}
