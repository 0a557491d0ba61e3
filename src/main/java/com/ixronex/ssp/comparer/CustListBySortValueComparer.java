package com.ixronex.ssp.comparer;

import com.ixronex.ssp.model.CustomerModel;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders customers by the sort value under the customer content URI (code or company name),
 * ignoring case, as the customer list indexes them by upper-case first letter. A null sort value
 * throws NullPointerException.
 */
public class CustListBySortValueComparer implements Comparator<Map<String, String>> {
    @Override
    public int compare(Map<String, String> lhs, Map<String, String> rhs) {
        String l = getSortValue(lhs);
        String r = getSortValue(rhs);

        return l.compareToIgnoreCase(r);
    }

    protected String getSortValue(Map<String, String> item) {
        return item.get(CustomerModel.CONTENT_URI + "/_sort_value");
    }
}
