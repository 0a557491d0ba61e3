/*
 * Maps the one-letter payment codes below to Android string resource ids used as display labels,
 * with a fallback label for any code not listed.
 */
package com.ixronex.ssp.util;

import com.ixronex.ssp.activities.R;

public class DebtorPaymentType {
    public static final String CASH = "c";
    public static final String CHEQUE = "q";
    public static final String ONLINE_TRANSFER = "o";
    public static final String EPAYMENT = "e";

    /**
     * Matching is exact and case-sensitive, so "q" gives cheque_type but "Q" falls to no_value; a
     * null type throws NullPointerException from the string switch.
     */
    public static final int getLabel(String type){
        switch (type){
            case CASH:
                return R.string.cash_type;
            case CHEQUE:
                return R.string.cheque_type;
            case ONLINE_TRANSFER:
                return R.string.online_type;
            case EPAYMENT:
                return R.string.epayment;
            default:
                return R.string.no_value;
        }
    }
}
