/*
 * Checks the printed-document formatters with fixed inputs: amounts with grouping and two
 * decimals, negatives in brackets, amounts in words, and stored date-times shown day first.
 */
package com.ixronex.ssp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How printed documents show amounts and dates. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFormatTest {
    @Test
    public void amountsPrintWithTwoDecimalsAndNegativesInBraces() {
        assertEquals("1,234.57", MyApplication.convertPriceFormat(1234.567, true, false));
        // The -12.5 case drops the minus sign and puts the amount in brackets instead: (12.50).
        assertEquals("(12.50)", MyApplication.convertPriceFormat(-12.5, false, true));
        assertEquals("(3.00)", MyApplication.displayCurrencyDecimalPlace(-3));
    }

    @Test
    public void amountsPrintInWords() {
        // Cents follow "and cents", so the .5 of 1234.5 reads as fifty; 2000015 skips its empty
        // thousands group.
        assertEquals("one thousand two hundred thirty four and cents fifty", new NumberToWords().convertNumber(1234.5));
        assertEquals("two million fifteen", new NumberToWords().convertNumber(2000015));
        assertEquals("zero", new NumberToWords().convertNumber(0));
    }

    @Test
    public void datesPrintDayFirstAndTheEpochAsNoDate() {
        assertEquals("17-12-2026", MyApplication.formatDisplayDate("2026-12-17 09:30:00"));
        // The epoch instant stands for no date and formats to null, not 01-01-1970.
        assertNull(MyApplication.formatDisplayDate("1970-01-01 00:00:00"));
    }
}
