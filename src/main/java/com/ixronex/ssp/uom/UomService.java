/*
 * Formats quantities with unit codes and breaks a total into whole counts per unit. groupQtyUom
 * walks the uom list from last to first, taking as many whole units of each rate as fit in the
 * absolute total, so the list is expected in ascending rate order. The list overload of
 * formatQtyUom pairs that breakdown with the total shown in the rate-1 unit.
 */
package com.ixronex.ssp.uom;

import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.object.UomObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UomService {

    private QtyFormatter qtyFmt;

    public UomService(){
        this.qtyFmt = new QtyFormatter();
    }

    /**
     * Null elements are skipped; returns null when no unit has rate 1.
     */
    public UomObject findUnitUom(List<UomObject> uoms) {
        return uoms.stream()
                .filter(uom-> uom != null && uom.uomRate() == 1)
                .findFirst().orElse(null);
    }

    public String formatQtyUom(String qty, String uomCode) {
        StringBuilder builder = new StringBuilder(qtyFmt.format(qty));

        if (uomCode != null) {
            builder.append(" ").append(uomCode);
        }
        return builder.toString();
    }

    public String formatQtyUom(String qty, UomObject uom) {
        return formatQtyUom(qty, uom != null ? uom.getStrUomCode() : null);
    }

    public String formatQtyUom(double qty, UomObject uom) {
        return formatQtyUom(String.valueOf(qty), uom);
    }

    public boolean containsUomType(String key, String[] uomTypes) {
        boolean contain = false;
        if (key != null && uomTypes != null) {
            for (String type : uomTypes) {
                // This is a substring test: key "BOXPACK" matches type "BOX", and an empty type
                // matches any key.
                if (key.contains(type)) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    public UomQtySummary formatQtyUom(double totalQty, List<UomObject> uoms) {
        return formatQtyUom(totalQty, uoms, true);
    }

    public UomQtySummary formatQtyUom(double totalQty, List<UomObject> uoms, boolean unitQtyShowZeroIfEmpty) {
        UomObject unitUom = findUnitUom(uoms);
        String unitQty = formatQtyUom(totalQty, unitUom);

        // groupQtyUom works on the absolute value, so the total's sign is applied again to each
        // part.
        int sign = totalQty < 0 ? -1 : 1;

        String summarizeQty = String.join(", ",
                groupQtyUom(totalQty, uoms).entrySet().stream()
                .map(entry-> {
                    UomObject uom = entry.getKey();
                    double qty = entry.getValue();
                    // A leftover entry has a null key and prints as a bare number with no code.
                    return formatQtyUom(qty * sign, uom);
                })
                .collect(Collectors.toList()));

        // A zero total yields no groups, so the summary becomes 0 with the rate-1 code.
        if (unitQtyShowZeroIfEmpty && summarizeQty.isEmpty()) {
            summarizeQty = formatQtyUom(0.0, unitUom);
        }

        return new UomQtySummary(unitQty, summarizeQty);
    }

    /**
     * For example, rates 1, 6, 24 and total 31: 31/24 gives 1 with 7 left, 7/6 gives 1 with 1
     * left, and 1/1 gives 1 with nothing left. A rate list with no rate-1 unit, or a fractional
     * total, leaves a remainder.
     */
    public Map<UomObject, Double> groupQtyUom(double totalQty, List<UomObject> uoms) {
        Map<UomObject, Double> uomQtyMap = new LinkedHashMap<>();

        //allocate from largest uom
        double qty = Math.abs(totalQty);
        for (int d = uoms.size() - 1; d >= 0; d--) {
            UomObject uom = uoms.get(d);
            double uomQty = Math.floor(qty / uom.uomRate());

            if (uomQty != 0) {
                uomQtyMap.put(uom, uomQty);
                qty -= (uomQty * uom.uomRate());
            }
        }
        if (qty > 0) {
            // The remainder goes under a null key, e.g. 2.5 with a rate-1 unit gives 2 of it plus
            // 0.5 here.
            uomQtyMap.put(null, qty);
        }

        return uomQtyMap;
    }

}
