/*
 * Sorts product maps by their "description" string in ascending order; getDesc is the overridable
 * hook that picks the key, and a null description on either side throws NullPointerException.
 */
package com.ixronex.ssp.comparer;

import java.util.Comparator;
import java.util.Map;

public class ProductListByDescComparer implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String l = getDesc(lhs);
        String r = getDesc(rhs);

        return l.compareTo(r);
    }

    protected String getDesc(Map<String, String> item) {
        return item.get("description");
    }
}
