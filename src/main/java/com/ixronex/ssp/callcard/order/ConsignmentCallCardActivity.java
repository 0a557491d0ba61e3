/*
 * Consignment variant of CallCardActivity that supplies its own tabs, view modes, item query
 * criteria and rule for when items may load. Items load only once the header has a location id.
 * The criteria use that header location along with doc type "SO". In reprint mode the promo, order
 * and balance tabs are excluded, and items are not limited to those with stock by default.
 */
package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsignmentCallCardActivity extends CallCardActivity {
    /**
     * Returned as is, and Arrays.asList gives a fixed-size list, so adding to or removing from it
     * throws UnsupportedOperationException.
     */
    private static final List<String> EXCLUDE_TABS_REPRINT = Arrays.asList(
            CallCardTab.PROMO_TAB, CallCardTab.ORDER_TAB, CallCardTab.BALANCE_TAB
    );

    /**
     * Copied in getDefaultTabIds, so callers can change their copy freely.
     */
    private static final List<String> TABS = Arrays.asList(
            CallCardTab.HEADER_TAB, CallCardTab.STOCK_TAB, CallCardTab.ORDER_TAB, CallCardTab.PREV_ORDER_TAB
    );

    @Override
    protected boolean validateLoadItems() {
        String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");
        // Only checks for null, so unlike CallCardValidator the id "0" passes here.
        return locationId != null;
    }

    @Override
    protected CallCardCriteria initCriteria() {
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        String companyId = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id");
        String priceGroupId = MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id");
        String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");
        // The tax flag comes from SELECTED_DIVISION, not from the division id stored in the
        // header.
        boolean noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

        CallCardCriteria criteria = new CallCardCriteria();
        criteria.setKeyword(keyword);
        criteria.setCustomerId(customerId);
        criteria.setDivisionId(divisionId);
        criteria.setCompanyId(companyId);
        criteria.setPriceGrpId(priceGroupId);
        criteria.setDocType("SO");
        criteria.setLocationId(locationId);
        criteria.setBlockSmUom(blockSmUom);
        criteria.setNoTax(noTax);
        // Blacklisted item group ids are added only when blacklisting is on; otherwise the
        // criteria carry none.
        if (isBlacklistItems()) {
            criteria.setBlGrp1Ids(blacklistService.getItemGrp1Ids());
            criteria.setBlGrp2Ids(blacklistService.getItemGrp2Ids());
            criteria.setBlGrp3Ids(blacklistService.getItemGrp3Ids());
        }

        return criteria;
    }

    @Override
    protected List<String> getDefaultTabIds() {
        return new ArrayList<>(TABS);
    }

    @Override
    protected List<String> getExcludeTabIds() {
        // Outside reprint mode, returns a new empty list that callers can change.
        if (isReprintMode) return EXCLUDE_TABS_REPRINT;
        return new ArrayList<>();
    }

    @Override
    protected List<Integer> getViewModes() {
        // Offers only modes 0 and 4, in that order.
        List<Integer> viewModes = new ArrayList<>();
        viewModes.add(0);
        viewModes.add(4);
        return viewModes;
    }

    @Override
    protected boolean showItemWithStockByDefault() {
        return false;
    }
}
