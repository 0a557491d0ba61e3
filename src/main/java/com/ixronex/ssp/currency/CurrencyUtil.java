/*
 * Rounds and formats money amounts to a fixed number of decimals, two by default. String, int and
 * double inputs are converted to BigDecimal and rounded HALF_UP to that scale. The DecimalFormat
 * built from generatePattern then prints the result, always with that many decimal digits.
 */
package com.ixronex.ssp.currency;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CurrencyUtil {
    private static final int DECIMALS = 2;

    private int decimals = DECIMALS;
    private DecimalFormat fmt;

    public CurrencyUtil() {
        this(DECIMALS);
    }

    public CurrencyUtil(int decimals) {
        this.decimals = decimals;
        fmt = new DecimalFormat(generatePattern(decimals));
    }

    /**
     * Two decimals give "0.00". Zero or a negative count gives "0", so the number is printed with
     * no fraction.
     */
    private String generatePattern(int decimals) {
        final String ONE = "0";
        StringBuilder builder = new StringBuilder(ONE);

        if (decimals > 0) {
            builder.append(".");
            for (int i = 0; i < decimals; i++) {
                builder.append(ONE);
            }
        }

        return builder.toString();
    }

    public BigDecimal toBigDecimal(String val) {
        // Throws NumberFormatException for text that is not a number, and NullPointerException for
        // null.
        return toBigDecimal(Double.parseDouble(val));
    }
    
    public BigDecimal toBigDecimal(int val) {
        return toBigDecimal((double) val);
    }
    
    public BigDecimal toBigDecimal(double val) {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its long
        // binary expansion.
        return toBigDecimal(BigDecimal.valueOf(val));
    }

    public BigDecimal toBigDecimal(BigDecimal val) {
        // With two decimals, 2.345 becomes 2.35 and 2.344 becomes 2.34.
        return val.setScale(decimals, BigDecimal.ROUND_HALF_UP);
    }

    public String format(String val) {
        return fmt.format(toBigDecimal(val));
    }

    public String format(double val) {
        return fmt.format(toBigDecimal(val));
    }

    public String format(BigDecimal val) {
        // This overload skips toBigDecimal. Extra digits are rounded by DecimalFormat's default
        // mode, HALF_EVEN, applied to the double value.
        return fmt.format(val.doubleValue());
    }
}
