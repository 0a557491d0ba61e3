/*
 * Call-card status codes ("0" confirmed, "1" void, "5" proposed) and getLabel, which maps a code
 * to its localized label and falls back to the unknown string for any other code.
 */
package com.ixronex.ssp.callcard;

import android.content.Context;

import com.ixronex.ssp.activities.R;

public class CallCardStatus {
    public static final String CONFIRMED  = "0";
    public static final String VOID       = "1";
    public static final String PROPOSED   = "5";

    public static String getLabel(Context context, String status) {
        String result = "";
        // A null status makes the switch throw NullPointerException.
        switch (status) {
            case PROPOSED: {
                result = context.getString(R.string.proposed);
                break;
            }
            case CONFIRMED: {
                result = context.getString(R.string.confirmed);
                break;
            }
            case VOID: {
                result = context.getString(R.string.Void);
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
