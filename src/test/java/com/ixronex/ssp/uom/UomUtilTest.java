/*
 * Checks how UomUtil splits a quantity counted in pieces across units of measure, using PCS with
 * factor 1 and CTN with factor 12. It covers the summary text, the signed split of negative
 * quantities, zero, a quantity that leaves a remainder after the largest unit, and fractional
 * allocation.
 */
package com.ixronex.ssp.uom;

import static org.junit.Assert.assertEquals;

import com.ixronex.ssp.object.UomObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Quantities in the smallest UOM, split into the item's UOMs from the largest down, as the stock and receiving screens show them. */
@RunWith(RobolectricTestRunner.class)
public class UomUtilTest {
    /**
     * The third argument is the unit's conversion factor to the smallest unit: 1 for PCS and 12
     * for CTN.
     */
    private final UomObject pcs = new UomObject("1", "PCS", "1", "1.00");
    private final UomObject ctn = new UomObject("2", "CTN", "12", "12.00");

    @Test
    public void summaryNamesEachUomsShareAndKeepsTheSign() {
        // 29 = 2 × 12 + 5, giving "2 CTN, 5 PCS", while UnitQty shows the whole amount in pieces.
        Map<String, String> qty = UomUtil.summarizeQty(29.0, List.of(pcs, ctn), true);
        assertEquals("2 CTN, 5 PCS", qty.get("SummaryQty"));
        assertEquals("29 PCS", qty.get("UnitQty"));
        // For −29 each part carries the minus sign, "-2 CTN, -5 PCS", instead of only the first
        // part.
        assertEquals("-2 CTN, -5 PCS", UomUtil.summarizeQty(-29.0, List.of(pcs, ctn), true).get("SummaryQty"));
        assertEquals("0 PCS", UomUtil.summarizeQty(0.0, List.of(pcs, ctn), true).get("SummaryQty"));
    }

    @Test
    public void aRemainderNoUomHoldsGoesToTheUnit() {
        // Only CTN is given, so 29 = 2 CTN under key "2", and the 5 left over goes under key "0".
        assertEquals(Map.of("2", 2, "0", 5), UomUtil.getQtyByUoms(29, List.of(ctn)));
        Map<UomObject, Double> parts = UomUtil.allocateByUoms(26.5, List.of(pcs, ctn));
        // 26.5 = 2 CTN (24) + 2 PCS + 0.5, and the fraction no whole unit can hold goes to UNIT.
        // The map lists CTN before PCS.
        assertEquals("{CTN=2.0, PCS=2.0, UNIT=0.5}", parts.toString());
    }
}
