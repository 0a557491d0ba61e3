/*
 * Maps one-letter payment type codes to a fixed English label or to a string resource id.
 */
package com.ixronex.ssp.collection;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class CollectionType {
    public static final String CASH = "c";
    public static final String CHEQUE = "q";
    public static final String EPAYMENT = "e";
    public static final String ONLINE_TRANSFER = "o";
    
    private static final Map<String, String> LABEL_MAP = Map.of(
        CASH, "Cash", CHEQUE, "Cheque", 
        ONLINE_TRANSFER, "Online Transfer", EPAYMENT, "E-Payment"
    );
    
    private static final Map<String, Integer> RES_ID_LABEL_MAP = Map.of(
        CASH, R.string.cash_type, CHEQUE, R.string.cheque_type, 
        ONLINE_TRANSFER, R.string.online_type, EPAYMENT, R.string.epayment
    );
    
    public static String getLabel (String code) {
        // Map.of maps reject null lookups, so null is answered here; unknown codes get the same
        // fallback through getOrDefault.
        if (code == null) {
            return "-";
        }
        return LABEL_MAP.getOrDefault(code, "-");
    }
    
    public static int getLabelResId (String code) {
        if (code == null) {
            return R.string.no_value;
        }
        return RES_ID_LABEL_MAP.getOrDefault(code, R.string.no_value);
    }
}
