/*
 * Sorts product maps by their "code" string in ascending order; getCode is the overridable hook
 * that picks the key, and a null code on either side throws NullPointerException.
 */
package com.ixronex.ssp.comparer;

import java.util.Comparator;
import java.util.Map;

public class ProductListByCodeComparer implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String l = getCode(lhs);
        String r = getCode(rhs);

        return l.compareTo(r);
    }

    protected String getCode(Map<String, String> item) {
        return item.get("code");
    }
}
