/*
 * Formats quantities as text with at most a given number of decimals, four by default, and parses
 * quantity strings leniently to double.
 */
package com.ixronex.ssp.util;

import java.text.DecimalFormat;

public class QtyUtil {
    public static String format(double qty) {
        return format(qty, 4);
    }
    
    public static String format(String qty) {
        return format(qty, 4);
    }
    
    public static String format(double qty, int decimalPlace) {
        return format(qty, decimalPlace, false);
    }
    
    public static String format(String qty, int decimalPlace) {
        return format(qty, decimalPlace, false);
    }
    
    public static String format(double qty, int decimalPlace, boolean zeroPadded) {
        DecimalFormat qtyControl = new DecimalFormat(getPattern(decimalPlace, zeroPadded));
        // Hides a trailing separator when no fraction digits print: with pattern 0.## the value
        // 2.0 gives 2 and 1.5 gives 1.5.
        qtyControl.setDecimalSeparatorAlwaysShown(false);
        return qtyControl.format(qty);
    }
    
    public static String format(String qty, int decimalPlace, boolean zeroPadded) {
        double qtyValue = toDouble(qty);
        DecimalFormat qtyControl = new DecimalFormat(getPattern(decimalPlace, zeroPadded));
        qtyControl.setDecimalSeparatorAlwaysShown(false);
        return qtyControl.format(qtyValue);
    }
    
    /**
     * Builds "0." followed by decimalPlace symbols. With decimalPlace 2 and padding the pattern is
     * 0.00, so 2.0 prints 2.00; with decimalPlace 0, values print as whole numbers.
     */
    private static String getPattern(int decimalPlace, boolean zeroPadded) {
        StringBuilder b = new StringBuilder("0.");
        for (int i=0; i<decimalPlace; i++) {
            if (zeroPadded) {
                b.append("0"); // 0 display even if value is zero -> 0.0000
            } else {
                b.append("#"); // 0 hide if value is zero
            }
        }
        
        return b.toString();
    }
    
    /**
     * Returns 0 for null or any unparsable text, so format("abc") prints 0 rather than failing.
     */
    public static double toDouble(String str) {
        double value = 0;
        
        try {
            if (str != null) {
                value = Double.parseDouble(str);
            }
        } catch (Exception ex) {
            // Do nothing;
        }
        
        return value;
    }
}
