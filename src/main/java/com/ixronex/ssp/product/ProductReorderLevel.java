/*
 * Classifies a stock balance against a reorder quantity. A balance is low at or below the reorder
 * quantity, very low when strictly below half of it, and good above it. For reorder 10: a balance
 * of 4 is both very low and low, 10 is low only, and 11 is good.
 */
package com.ixronex.ssp.product;

public class ProductReorderLevel {
    public static final double LOW_LEVEL = 1.0;
    public static final double VERY_LOW_LEVEL = 0.5;

    public static boolean isVeryLowLevel(double balQty, double reorderQty) {
        return balQty < getVeryLowLevel(reorderQty);
    }

    public static boolean isLowLevel(double balQty, double reorderQty) {
        return balQty <= getLowLevel(reorderQty);
    }

    public static boolean isGoodLevel(double balQty, double reorderQty) {
        return balQty > getLowLevel(reorderQty);
    }

    public static double getLowLevel(double reorderQty) {
        return reorderQty * LOW_LEVEL;
    }

    public static double getVeryLowLevel(double reorderQty) {
        return reorderQty * VERY_LOW_LEVEL;
    }
}
