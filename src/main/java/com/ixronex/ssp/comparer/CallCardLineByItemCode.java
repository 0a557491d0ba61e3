/*
 * Orders call card lines by the string stored under ItemModel.CONTENT_URI plus "/code", compared
 * lexicographically.
 */
package com.ixronex.ssp.comparer;

import com.ixronex.ssp.model.ItemModel;

import java.util.Comparator;
import java.util.Map;

public class CallCardLineByItemCode implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String lhsItemCode = lhs.get(ItemModel.CONTENT_URI + "/code");
        String rhsItemCode = rhs.get(ItemModel.CONTENT_URI + "/code");

        if (lhsItemCode != null && rhsItemCode != null) {
            return lhsItemCode.compareTo(rhsItemCode);
        }

        // When either code is missing the pair counts as equal, so such lines keep no fixed place
        // in the order.
        return 0;
    }
}
