/*
 * Limits an EditText to numbers within a range by checking the text that would result from each
 * edit. The bounds come in as Doubles or as strings parsed with Double.parseDouble, which throws
 * on unparsable input. The bounds may be given in either order.
 */
package com.ixronex.ssp.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private Double min;
    private Double max;

    public InputFilterMinMax(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    /**
     * Rebuilds the whole field as it would look after the edit and accepts it (null) only if it
     * parses and is in range. Otherwise it returns "", which drops the inserted text. A pure
     * deletion has nothing to drop, so it still takes effect.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // With min 0, max 100 and "5" in the field, typing "0" at the end gives "50", which is
            // accepted; another "0" gives "500", which is rejected. A lone "-" or "." fails to
            // parse and is rejected too.
            Double input = Double.parseDouble(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(Double a, Double b, Double c) {
        // The ends are inclusive, and whichever bound is larger acts as the maximum, so (100, 0)
        // behaves like (0, 100).
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
