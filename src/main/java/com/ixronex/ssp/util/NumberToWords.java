package com.ixronex.ssp.util;

/**
 * Spells an amount in English words for printed documents, e.g. 1234.5 gives
 * "one thousand two hundred thirty four and cents fifty".
 */
public class NumberToWords {
    private static final String[] ONES = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
    private static final String[] SCALES = {"", " thousand", " million", " billion"};

    /** The whole part in words, then "and cents" and the cents when there are any. */
    public String convertNumber(double number) {
        long cents = Math.round(Math.abs(number) * 100);
        String words = (number < 0 ? "minus " : "") + convert(cents / 100);
        return cents % 100 == 0 ? words : words + " and cents " + convert(cents % 100);
    }

    private String convert(long number) {
        if (number == 0) return ONES[0];
        StringBuilder words = new StringBuilder();
        for (int scale = 0; number > 0; scale++, number /= 1000) {
            int group = (int) (number % 1000);
            if (group > 0) {
                words.insert(0, belowThousand(group) + SCALES[scale] + (words.length() > 0 ? " " : ""));
            }
        }
        return words.toString();
    }

    private String belowThousand(int number) {
        String hundreds = number >= 100 ? ONES[number / 100] + " hundred" : "";
        int rest = number % 100;
        if (rest == 0) return hundreds;
        String restWords = rest < 20 ? ONES[rest] : TENS[rest / 10] + (rest % 10 > 0 ? " " + ONES[rest % 10] : "");
        return hundreds.isEmpty() ? restWords : hundreds + " " + restWords;
    }
}
