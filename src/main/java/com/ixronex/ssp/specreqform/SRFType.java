/*
 * Defines the string codes for special request form types and maps each code to a display string
 * resource. SRFDetailsFragment uses getString to label a row's type.
 */
package com.ixronex.ssp.specreqform;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class SRFType {
    public static final String SPEC_BONUS_SCHEMA    = "0";
    public static final String SPEC_PRICE           = "1";
    public static final String FOC_PRODUCT          = "2";
    public static final String SPEC_CASH_DISC       = "3";
    public static final String SPEC_DELIVERY        = "4";
    public static final String OTHERS               = "5";
    
    /**
     * Every type code, in order from "0" to "5".
     */
    public static final String[] TYPES = new String[] {SPEC_BONUS_SCHEMA, SPEC_PRICE, FOC_PRODUCT, SPEC_CASH_DISC, SPEC_DELIVERY, OTHERS };
    
    private static Map<String, Integer> instance;
    
    /**
     * The map is built on the first call and kept in a static field; later calls return the same
     * map.
     */
    public static Map<String, Integer> getInstance() {
        if (instance == null) {
            instance = new ArrayMap<>();
            instance.put(SPEC_BONUS_SCHEMA, R.string.spec_bonus_scheme);
            instance.put(SPEC_PRICE, R.string.spec_price);
            instance.put(FOC_PRODUCT, R.string.foc_products);
            instance.put(SPEC_CASH_DISC, R.string.spec_cash_disc);
            instance.put(SPEC_DELIVERY, R.string.spec_delivery);
            instance.put(OTHERS, R.string.others);
        }
        
        return instance;
    }
    
    public static final String getString(Context context, String code) {
        Integer res = getInstance().get(code);
        // A null or unknown code falls back to the no_value string instead of failing.
        if (res == null) res = R.string.no_value;
        
        return context.getString(res);
    }
}
