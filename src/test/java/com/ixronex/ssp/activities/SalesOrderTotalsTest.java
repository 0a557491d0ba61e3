/*
 * Two tests fill the static order header and detail list that SalesOrderHeaderView reads, run its
 * adaptive total calculation, then read back each line's tax and net strings and the static header
 * totals it leaves behind.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import static org.junit.Assert.assertEquals;

/** The order header's adaptive tax: rounding remainders carry from line to line. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTotalsTest {
    @Test
    public void exclusiveTaxCarriesItsRoundingRemainderToTheNextLine() {
        // Only currency_rate is set on the header; at rate 1, local amounts equal foreign ones.
        MyApplication.SALES_HEADER = new HashMap<>(Map.of("currency_rate", "1"));
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        // Each line alone taxes to 5.55 × 6% = 0.333, so rounding every line on its own would give
        // 0.99 in all.
        for (int i = 0; i < 3; i++) {
            MyApplication.SALES_DETAIL_LIST.add(new HashMap<>(Map.of("order_amt", "5.55", "disc_amt", "0", "TAX_INCLUSIVE", "0", "TAX_RATE", "6")));
        }
        SalesOrderHeaderView.updateTotalAmtByAdaptiveCalculation();

        // The carry works like this: 0.333 rounds to 0.33 and leaves 0.003; 0.333 + 0.003 = 0.336
        // rounds to 0.34 and leaves −0.004; 0.333 − 0.004 = 0.329 rounds to 0.33.
        assertEquals("0.33", MyApplication.SALES_DETAIL_LIST.get(0).get("tax_amt"));
        assertEquals("0.34", MyApplication.SALES_DETAIL_LIST.get(1).get("tax_amt"));
        assertEquals("0.33", MyApplication.SALES_DETAIL_LIST.get(2).get("tax_amt"));
        assertEquals("5.89", MyApplication.SALES_DETAIL_LIST.get(1).get("net_amt"));
        assertEquals(1.00, SalesOrderHeaderView.dTotalTaxAmt, 0.0001);
        // 3 × 5.55 = 16.65 plus the 1.00 of tax.
        assertEquals(17.65, SalesOrderHeaderView.dTotalHdrNetAmt, 0.0001);
    }

    @Test
    public void inclusiveTaxIsTakenOutOfTheDiscountedLine() {
        MyApplication.SALES_HEADER = new HashMap<>(Map.of("currency_rate", "2"));
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        // The discount comes off first, giving 116 − 10 = 106, and the 6% is already inside it.
        MyApplication.SALES_DETAIL_LIST.add(new HashMap<>(Map.of("order_amt", "116", "disc_amt", "10", "TAX_INCLUSIVE", "1", "TAX_RATE", "6")));
        SalesOrderHeaderView.updateTotalAmtByAdaptiveCalculation();

        Map<String, String> line = MyApplication.SALES_DETAIL_LIST.get(0);
        // 106 × 6 / 106 = 6.00. The net stays 106.00 because the tax is taken out of it, not added
        // on, and the local amounts double at currency_rate 2.
        assertEquals("6.00", line.get("tax_amt"));
        assertEquals("12.00", line.get("tax_local_amt"));
        assertEquals("106.00", line.get("net_amt"));
        assertEquals("212.00", line.get("net_local_amt"));
    }
}
