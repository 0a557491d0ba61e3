package com.ixronex.ssp.formatter;

import com.ixronex.ssp.util.QtyUtil;

/**
 * Quantities as shown and stored: up to 4 decimal places, trailing zeros dropped (QtyUtil).
 */
public class QtyFormatter {
    public String format(double qty) {
        return QtyUtil.format(qty);
    }

    public String format(String qty) {
        return QtyUtil.format(qty);
    }

    /** 0 for null or unparsable text. */
    public double parse(String qty) {
        return QtyUtil.toDouble(qty);
    }
}
