/*
 * Fixed option lists for check-in reasons and discount types, held as shared, mutable static
 * ArrayLists.
 */
package com.ixronex.ssp.util;

import java.util.ArrayList;

public class GeneralList {
    public static final ArrayList<String> checkinReasonList = new ArrayList<String>(){{
        add("In Route");
        add("Others");
    }};

    public static final ArrayList<String> discTypeList = new ArrayList<String>(){{
        add("Percentage");
        add("Amount");
    }};
}
