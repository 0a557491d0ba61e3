/*
 * Maps each request-type code to a string resource id and turns a code into its display text. The
 * map is built on first use, and a code with no entry falls back to the no-value string.
 */
package com.ixronex.ssp.specreqform;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class SRFRequestType {
    public static final String URGENT_DELIVERY      = "1";
    public static final String BELOW_500            = "0";
    public static final String CHG_PICKING_CRITERIA = "2";

    public static final String[] TYPES = new String[]{
            BELOW_500,
            URGENT_DELIVERY,
            CHG_PICKING_CRITERIA
    };

    protected static Map<String, Integer> instance;

    public static Map<String, Integer> getInstance() {
        // Filled once on the first call. Later calls return the same map.
        if ( instance  == null ) {
            instance = new ArrayMap<>();
            instance.put(BELOW_500, R.string.below_500);
            instance.put(URGENT_DELIVERY, R.string.urgent_delivery);
            instance.put(CHG_PICKING_CRITERIA, R.string.chg_picking_crit);
        }
        return instance;
    }

    public static String getString(Context context, String reqType) {
        Integer resId = getInstance().get(reqType);

        // Null for any code without an entry, such as "3" or a null reqType.
        if ( resId == null ) {
            resId = R.string.no_value;
        }

        return context.getString(resId);
    }
}
