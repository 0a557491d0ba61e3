/*
 * Turns chart values into short sales labels. Values below 1000 show as whole numbers, thousands
 * show with one decimal and K, and millions show with two decimals and M.
 */
package com.ixronex.ssp.dashboard;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class SalesValueFormatter implements IValueFormatter {
    private static final int thousand = 1000;
    private static final int million = 1000000;
    private static final String thousandSymbol = "K";
    private static final String millionSymbol = "M";

    private static final String defaultDecimalFormat = "%.0f";
    private static final String thousandDecimalFormat = "%.1f";
    private static final String millionDecimalFormat = "%.2f";

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String formattedValue = getFormattedNumber(defaultDecimalFormat, value);
        String symbol = "";

        // Worked examples: 2500000 gives "2.50M", 1500 gives "1.5K" and 999 gives "999". Negative
        // values are never scaled. String.format uses the default locale, so the decimal separator
        // follows the device settings.
        if (value >= million) {
            formattedValue = getFormattedNumber(millionDecimalFormat, value/million);
            symbol = millionSymbol;
        } else if (value >= thousand) {
            formattedValue = getFormattedNumber(thousandDecimalFormat, value/thousand);
            symbol = thousandSymbol;
        }

        return formattedValue + symbol;
    }

    private String getFormattedNumber(String format, float number) {
        return String.format(format, number);
    }
}
