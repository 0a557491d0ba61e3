/*
 * Static helpers that split a total quantity into counts per unit, walking the uom list from last
 * to first, so it is expected in ascending rate order. The deprecated summarizeQty overloads
 * return "UnitQty" (the full total with the rate-1 code) and "SummaryQty" (the parts joined by
 * commas). getQtyByUoms keys counts by uom id, with "0" for the leftover. allocateByUoms keys
 * counts by UomObject and adds a made-up rate-1 "UNIT" entry for any leftover.
 */
package com.ixronex.ssp.uom;

import android.text.TextUtils;

import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.object.UomObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UomUtil {

    @Deprecated
    public static Map<String, String> summarizeQty(int totalQty, List<UomObject> uoms) {
        return summarizeQty(totalQty, uoms, false);
    }

    @Deprecated
    public static Map<String, String> summarizeQty(int totalQty, List<UomObject> uoms, boolean stringIfEmpty) {
        Map<String, String> qty = new HashMap<>();
        List<String> summaryQty = new ArrayList<>();
        int remainingQty = totalQty;
        UomObject unitUom = null;

        for (int d = uoms.size() - 1; d >= 0; d--) {
            UomObject uom = uoms.get(d);
            // The cast truncates toward zero; a negative total gives negative counts and a
            // non-positive remainder, so no leftover is listed.
            int cartonQty = (int) (remainingQty / uom.uomRate());
            if (cartonQty != 0) {
                remainingQty = (int) (remainingQty - (cartonQty * uom.uomRate()));

                summaryQty.add(cartonQty + " " + uom.getStrUomCode());
            }

            if (uom.uomRate() == 1.0) {
                unitUom = uom; //pick uom rate = 1 as unit uom
            }
        }

        if (remainingQty > 0) {
            summaryQty.add(String.valueOf(remainingQty));
        }

        if (summaryQty.size() == 0 && stringIfEmpty) {
            summaryQty.add("0" + (uoms.size() > 0 ? " " + uoms.get(0) : ""));
        }


        // Shows the whole total, not the breakdown; for example, 31 gives "31" followed by the
        // rate-1 code.
        String unitQtyStr = totalQty + (unitUom != null ? " " + unitUom.getStrUomCode() : "");
        String summaryQtyStr = TextUtils.join(", ", summaryQty);
        qty.put("UnitQty", unitQtyStr);
        qty.put("SummaryQty", summaryQtyStr);

        return qty;
    }

    @Deprecated
    public static Map<String, String> summarizeQty(double totalQty, List<UomObject> uoms, boolean stringIfEmpty) {
        QtyFormatter qtyFmt = new QtyFormatter();
        Map<String, String> qty = new HashMap<>();
        List<String> summaryQty = new ArrayList<>();
        double remainingQty = Math.abs(totalQty);
        UomObject unitUom = null;
        // Works on the absolute value and multiplies the sign back into each listed part.
        double sign = totalQty < 0 ? -1.0 : 1.0;

        for (int d = uoms.size() - 1; d >= 0; d--) {
            UomObject uom = uoms.get(d);
            boolean unitUomPick = uom.uomRate() == 1;
            int cartonQty = (int) (remainingQty / uom.uomRate());
            if (cartonQty != 0) {
                // At rate 1 the remainder is zeroed rather than reduced, so only its whole part is
                // listed. For example, 7.5 over rates 1 and 6 lists 1 and 1 with no leftover,
                // while a remainder below 1 (count 0) stays and is listed as leftover.
                if (unitUomPick) {
                    summaryQty.add(qtyFmt.format(cartonQty * sign) + " " + uom.getStrUomCode());
                    remainingQty = 0;
                } else {
                    remainingQty = remainingQty - (cartonQty * uom.uomRate());
                    summaryQty.add(qtyFmt.format(cartonQty * sign) + " " + uom.getStrUomCode());
                }
            }

            if (unitUomPick) { //pick uom rate = 1 as unit uom
                unitUom = uom;
            }
        }

        if (remainingQty > 0) {
            summaryQty.add(qtyFmt.format(remainingQty * sign));
        }

        if (summaryQty.size() == 0 && stringIfEmpty) {
            summaryQty.add("0" + (uoms.size() > 0 ? " " + uoms.get(0) : ""));
        }

        String unitQtyStr = qtyFmt.format(totalQty) + (unitUom != null ? " " + unitUom.getStrUomCode() : ""); //format unit qty
        String summaryQtyStr = TextUtils.join(", ", summaryQty);
        qty.put("UnitQty", unitQtyStr);
        qty.put("SummaryQty", summaryQtyStr);

        return qty;
    }

    public static Map<String, Integer> getQtyByUoms(int totalQty, List<UomObject> uoms) {
        // The TreeMap orders entries by id string, not by allocation order.
        Map<String, Integer> qty = new TreeMap<>();
        int remainingQty = totalQty;

        for (int d = uoms.size() - 1; d >= 0; d--) {
            UomObject uom = uoms.get(d);
            int cartonQty = remainingQty / uom.getUomRate();
            if (cartonQty != 0) {
                remainingQty = remainingQty - (cartonQty * uom.getUomRate());

                qty.put(uom.getStrUomId(), cartonQty);
            }
        }
        if (remainingQty > 0) {
            qty.put("0", remainingQty);
        }

        return qty;
    }

    public static Map<UomObject, Double> allocateByUoms(double totalQty, List<UomObject> uoms) {
        Map<UomObject, Double> group = new LinkedHashMap<>();
        double remainingQty = totalQty;

        for (int d = uoms.size() - 1; d >= 0; d--) {
            UomObject uom = uoms.get(d);
            // The cast keeps whole counts only; for example, 7.5 over rates 1 and 6 gives 1, then
            // 1, leaving 0.5.
            double uomQty = (int) (remainingQty / uom.getUomRate());
            if (uomQty != 0) {
                remainingQty = remainingQty - (uomQty * uom.getUomRate());
                group.put(uom, uomQty);
            }
        }

        if (remainingQty > 0) {
            // The arguments follow the (id, code, rate, "0.00") order used in UomDb, making a
            // rate-1 unit with id "0".
            UomObject unitUom = new UomObject("0", "UNIT", "1", "0.00");
            group.put(unitUom, remainingQty);
        }

        return group;
    }
}
