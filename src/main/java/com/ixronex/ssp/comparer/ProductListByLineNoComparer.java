/*
 * Orders call card detail rows by the number stored under CallCardDtlModel.CONTENT_URI plus
 * "/line_no". The values are compared as integers, so "10" follows "9" rather than preceding it as
 * it would in a string compare.
 */
package com.ixronex.ssp.comparer;

import com.ixronex.ssp.model.CallCardDtlModel;

import java.util.Comparator;
import java.util.Map;

public class ProductListByLineNoComparer implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String l = getLineNo(lhs);
        String r = getLineNo(rhs);

        if (l != null && r != null) {
            try {
                return Integer.valueOf(Integer.parseInt(l)).compareTo(Integer.parseInt(r));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    protected String getLineNo(Map<String, String> item) {
        return item.get(CallCardDtlModel.CONTENT_URI + "/line_no");
    }
}
