/*
 * Single-letter codes for call card types, plus lists that group them and lookup methods over
 * those lists. isInvoice and isVanSalesOrder compare without regard to case and return false for
 * null. isUserLocation and isCustomerDivision use exact, case-sensitive list membership. getDesc
 * turns a code into a display label.
 */
package com.ixronex.ssp.util;

import java.util.Arrays;
import java.util.List;

public class CallCardType {

    public static final String VAN_SALES = "a";
    public static final String VAN_DOB = "b";
    public static final String VAN_DO = "c";
    public static final String CASH_VAN_SALES = "d";

    public static final String DELIVERY_ORDER = "e";

    public static final String CONSIGNMENT = "f";
    public static final String MOBILE_SALES_ORDER = "m";

    public static final String VAN_SALES_ORDER = "v";

    public static final List<String> INVOICE_TYPES =  Arrays.asList(VAN_SALES, VAN_DOB, VAN_DO, CONSIGNMENT);

    public static final List<String> USER_LOCATION =  Arrays.asList(VAN_SALES, VAN_DOB, VAN_DO, CASH_VAN_SALES, DELIVERY_ORDER);

    public static final List<String> CUSTOMER_LOCATION =  Arrays.asList(CONSIGNMENT);

    public static final boolean isInvoice(String type) {
        // Matches any case, so both "A" and "a" count as an invoice. CASH_VAN_SALES is not in the
        // invoice list.
        return type != null && INVOICE_TYPES.stream().anyMatch(t -> t.equalsIgnoreCase(type));
    }

    public static final boolean isVanSalesOrder(String type) {
        return type != null && type.equalsIgnoreCase(VAN_SALES_ORDER);
    }

    public static final boolean isUserLocation(String type) {
        // Case-sensitive: "A" returns false. A null type also returns false, because no list
        // element is null.
        return USER_LOCATION.contains(type);
    }

    public static final boolean isCustomerDivision(String type) {
        return CUSTOMER_LOCATION.contains(type);
    }

    /**
     * A switch on a null String throws NullPointerException. "d", "m", upper-case codes and
     * unknown codes all fall to the default label.
     */
    public static final String getDesc(String type){
        switch (type){
            case VAN_SALES:
                return "Van Sales";
            case VAN_DO:
                return "Van Delivery Order";
            case VAN_DOB:
                return "Van Delivery Order On Behalf";
            case CONSIGNMENT:
                return "Consignment Sales";
            case DELIVERY_ORDER:
                return "Delivery Order";
            case VAN_SALES_ORDER:
                return "Van Sales Order";
            default:
                return "Mobile Call Card Order";
        }
    }
}
