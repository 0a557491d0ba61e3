/*
 * Specialises the A19 call card tab screen through the base class's hooks. Tab ids come from the
 * "ccTabs" system setting, with a fixed default list. Product rows come from
 * CallCardV2Db.searchCallCardProductA19, using the customer, division and price group ids held in
 * MyApplication.CALLCARD_HEADER.
 */
package com.ixronex.ssp.activities;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DMSCallCardTabViewA19 extends CallCardTabViewA19 {
    private static final String TABS_SETTING = "ccTabs";

    @Override
    protected List<String> getTabIdsFromSysSetting() {
        return getTabIdsFromSysSetting(TABS_SETTING);
    }

    @Override
    protected List<String> getDefaultTabIds() {
        // Default tab order, returned as a new list on each call.
        List<String> presetTabIds = new ArrayList<>();
        presetTabIds.add("Header");
        presetTabIds.add("NPD");
        presetTabIds.add("Promo");
        presetTabIds.add("Must Sell");
        presetTabIds.add("Bal");
        presetTabIds.add("Odr");
        presetTabIds.add("Prev Odr");
        presetTabIds.add("Prev Bal");
        return presetTabIds;
    }

    @Override
    protected Vector<HashMap<String, Object>> queryProduct(String productGroupCode, String brandCode, String subBrandCode,
                                                           int cycleNo, int recordNo, ArrayList<String> cnoteNos) {
        // Passes the base class's keyword and the header ids unchanged, with the fixed value "SO"
        // placed between the sub-brand and paging arguments.
        return new CallCardV2Db(this).searchCallCardProductA19(
                this, keyword,
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                productGroupCode, brandCode, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                subBrandCode, "SO", cycleNo, recordNo, cnoteNos
        );
    }

    @Override
    protected List<Integer> getViewModes() {
        // Allowed view modes are 0 to 3 and 5; mode 4 is left out.
        List<Integer> viewModes = new ArrayList<>();
        viewModes.add(0);
        viewModes.add(1);
        viewModes.add(2);
        viewModes.add(3);
        viewModes.add(5);
        return viewModes;
    }

    @Override
    protected boolean showItemWithStockByDefault() {
        // Items are not limited to those with stock by default.
        return false;
    }
}
