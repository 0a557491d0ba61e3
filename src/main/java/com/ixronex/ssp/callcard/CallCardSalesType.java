/*
 * Turns a payment-term code into a localized label: "c" gives the cash string, "r" the credit
 * string, and any other code the unknown string.
 */
package com.ixronex.ssp.callcard;

import android.content.Context;

import com.ixronex.ssp.activities.R;

public class CallCardSalesType {
    public static final String CREDIT = "r";
    public static final String CASH = "c";

    public static String getLabel(Context context, String paymentTerm) {
        String result = "";
        // Java throws NullPointerException when switching on a null string, so paymentTerm must
        // not be null.
        switch (paymentTerm) {
            case CASH: {
                result = context.getString(R.string.cash);
                break;
            }
            case CREDIT: {
                result = context.getString(R.string.credit);
                break;
            }
            default: {
                result = context.getString(R.string.unknown);
                break;
            }
        }

        return result;
    }
}
