/*
 * Picks which activity class opens the call card, van call card and customer list screens, based
 * on flags in MyApplication.SYSTEM_SETTINGS. Each getter reads its own key and returns the A19
 * class when the flag is on, otherwise the alternative.
 */
package com.ixronex.ssp.util;

import com.ixronex.ssp.activities.CustomerListView;
import com.ixronex.ssp.activities.CustomerListViewA19;
import com.ixronex.ssp.activities.DMSCallCardTabViewA19;
import com.ixronex.ssp.activities.DMSCallCardTabViewV2;
import com.ixronex.ssp.activities.VanCallCardTabViewA19;
import com.ixronex.ssp.activities.VanCallCardTabViewV3;

public class AppVersionService {
    private static final String YES = "1";
    private static final String NO = "0";
    private static final String VAN_A19 = "vanA19";
    private static final String CUST_A19 = "custListA19";
    private static final String CC_A19 = "ccA19";

    /**
     * A missing key counts as on, and so does "1" in any case. Any other value selects the other
     * class: with "ccA19" set to "0", getCallCardTabClass returns DMSCallCardTabViewV2.
     */
    private static boolean isA19(String setting) {
        String selected = MyApplication.SYSTEM_SETTINGS.get(setting);

        return selected == null || selected.equalsIgnoreCase(YES) ;
    }

    public static Class getCallCardTabClass() {
        boolean isA19 = isA19(CC_A19);
        return isA19 ? DMSCallCardTabViewA19.class : DMSCallCardTabViewV2.class;
    }

    public static Class getVanCallCardTabClass() {
        boolean isA19 = isA19(VAN_A19);

        return isA19 ? VanCallCardTabViewA19.class : VanCallCardTabViewV3.class;
    }

    public static Class getCustomerListClass() {
        boolean isA19 = isA19(CUST_A19);

        return isA19 ? CustomerListViewA19.class : CustomerListView.class;
    }
}
