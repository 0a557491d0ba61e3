/*
 * Variant of CallCardActivity whose tabs, view modes and item criteria depend partly on system
 * settings read in initProperties. It starts from an eight-tab default list, which settings can
 * customise, and in merch mode it excludes five tabs. The criteria use QueryType.NORMAL, take the
 * location from MyApplication.DIVISION_LOCATION_ID rather than the header, and add both price
 * group ids and the price settings. Whether items with stock are shown by default follows the
 * moCCFilterStock setting.
 */
package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DMSCallCardActivity extends CallCardActivity {

    private static final List<String> DEF_TABS = Arrays.asList(
            CallCardTab.HEADER_TAB, CallCardTab.NPD_TAB, CallCardTab.PROMO_TAB, CallCardTab.MUST_SELL_TAB,
            CallCardTab.BALANCE_TAB,
            CallCardTab.ORDER_TAB, CallCardTab.PREV_ORDER_TAB, CallCardTab.PREV_BAL_TAB);

    private static final List<String> EXCLUDE_TABS_MERCH = Arrays.asList(
            CallCardTab.NPD_TAB, CallCardTab.PROMO_TAB, CallCardTab.MUST_SELL_TAB,
            CallCardTab.ORDER_TAB, CallCardTab.PREV_ORDER_TAB);

    /**
     * Returned as the same fixed-size list. Modes are offered in this listed order, not in numeric
     * order.
     */
    private static final List<Integer> VIEW_MODES = Arrays.asList(0, 1, 6, 2, 3, 4, 5);

    /**
     * Both flags are set in initProperties and then read by getExcludeTabIds and
     * showItemWithStockByDefault.
     */
    private boolean moMerch;
    private boolean moCCFilterStock;

    @Override
    protected void initProperties() {
        // The parent's initialization runs first; the two flags are read from sysSettings after
        // it.
        super.initProperties();
        moMerch = sysSettings.isMerch();
        moCCFilterStock = sysSettings.isMoCCFilterStock();
    }

    @Override
    protected List<String> getCustomizeTabIds() {
        return sysSettings.getCcTabs();
    }

    @Override
    protected List<String> getDefaultTabIds() {
        return new ArrayList<>(DEF_TABS);
    }

    @Override
    protected List<String> getExcludeTabIds() {
        // The shared fixed-size list is returned, so callers must not add to or remove from it.
        if (moMerch) return EXCLUDE_TABS_MERCH;
        return new ArrayList<>();
    }

    @Override
    protected CallCardCriteria initCriteria() {
        boolean noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);
        String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String companyId = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id");
        String priceGroupId = MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id");
        // The customer-division price group is passed separately from the header's price group;
        // both go into the criteria.
        String custPriceGrpId = MyApplication.CALLCARD_HEADER.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id");

        CallCardCriteria criteria = new CallCardCriteria();
        criteria.setQueryType(QueryType.NORMAL);
        criteria.setKeyword(keyword);
        criteria.setCustomerId(customerId);
        criteria.setCompanyId(companyId);
        criteria.setDivisionId(divisionId);
        // Uses the division's location, not a location chosen in the header.
        criteria.setLocationId(MyApplication.DIVISION_LOCATION_ID);
        criteria.setPriceGrpId(priceGroupId);
        criteria.setCustPriceGrpId(custPriceGrpId);
        criteria.setDocType("SO");
        criteria.setBlockSmUom(blockSmUom);
        criteria.setNoTax(noTax);
        // The price-zero and customer-category price group values come straight from settings each
        // time the criteria are built.
        criteria.setPriceZero(sysSettings.isPriceZero());
        criteria.setPriceGrpCusCat(sysSettings.getPriceGrpCusCat());
        if (isBlacklistItems()) {
            criteria.setBlGrp1Ids(blacklistService.getItemGrp1Ids());
            criteria.setBlGrp2Ids(blacklistService.getItemGrp2Ids());
            criteria.setBlGrp3Ids(blacklistService.getItemGrp3Ids());
        }

        return criteria;
    }

    @Override
    protected List<Integer> getViewModes() {
        return VIEW_MODES;
    }

    @Override
    protected boolean showItemWithStockByDefault() {
        return moCCFilterStock;
    }
}
