/*
 * Turns a match score into a theme colour attribute: success at 80 or above, warning from 50 to
 * 79, and error below 50.
 */
package com.ixronex.ssp.callcard.assist.text;

import com.rallevia.barcode.R;

public class OrderSuggestionScore {
    public static final int NONE   = 0;
    public static final int LOW    = 1;
    public static final int MEDIUM = 2;
    public static final int HIGH   = 3;

    private static final int HIGH_THRESHOLD   = 80;
    private static final int MEDIUM_THRESHOLD = 50;

    public static int getScoreColor(final int score) {
        if (score >= HIGH_THRESHOLD) {
            return R.attr.colorSuccess;
        } else if (score >= MEDIUM_THRESHOLD) {
            return R.attr.colorWarning;
        } else {
            return R.attr.colorError;
        }
    }
}
