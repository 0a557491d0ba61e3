/*
 * Orders sales detail rows by their PRODUCT_CODE string; if either code is missing, the pair
 * compares equal.
 */
package com.ixronex.ssp.comparer;

import java.util.Comparator;
import java.util.Map;

public class SalesDetailLineByItemCode implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String lhsItemCode = lhs.get("PRODUCT_CODE");
        String rhsItemCode = rhs.get("PRODUCT_CODE");

        if (lhsItemCode != null && rhsItemCode != null) {
            return lhsItemCode.compareTo(rhsItemCode);
        }

        return 0;
    }
}
