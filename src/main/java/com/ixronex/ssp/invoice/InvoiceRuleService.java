/*
 * Reports a detail as discounted by amount only when disc_percent_01 parses to -1; missing or
 * unparseable text counts as 0.
 */
package com.ixronex.ssp.invoice;

import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class InvoiceRuleService {
    public boolean isDiscByAmt(Map<String, String> detail) {
        double discPercent1 = NumberUtils.toDouble(detail.get("disc_percent_01"), 0);
        return discPercent1 == -1;
    }
}
