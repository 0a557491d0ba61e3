/*
 * Configures the order call card for van sales by overriding hooks of CallCardActivity.
 * initProperties reads the van-related system settings, and initCriteria then uses them to pick
 * the stock location and the inventory requirement for the item query. The same settings set the
 * default stock filter. Tab lists and view modes come from fixed constants, and some tabs are
 * excluded when reprinting. initCriteria and showItemWithStockByDefault read fields that
 * initProperties sets, so those fields keep their false defaults until initProperties has run.
 */
package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VanCallCardActivity extends CallCardActivity {
    private static final String VAN_SALES_SETTING = "moVanSales";
    private static final String VAN_SALES_CC_SETTING = "moVanSalesCC";
    private static final String SETTING_YES = "1";

    /**
     * Default tab ids in display order; getDefaultTabIds hands out a copy, so changes made by the
     * caller leave this list alone.
     */
    private static final List<String> DEF_TABS = Arrays.asList("Header", "Promo", "Bal", "Odr", "Prev Odr", "Prev Bal");
    private static final List<String> EXCLUDE_TABS_REPRINT = Arrays.asList("Promo", "Odr", "Bal");
    private static final List<Integer> VIEW_MODES = Arrays.asList(ViewMode.VIEW_ALL_ITEMS
            , ViewMode.VIEW_CURRENT_ITEMS
            , ViewMode.VIEW_FAVORITE_ITEMS
            , ViewMode.VIEW_HISTORY_ITEMS
            , ViewMode.VIEW_OTHER_ITEMS
            , ViewMode.VIEW_STOCK_ITEMS
            , ViewMode.VIEW_LATEST_ITEMS);

    private boolean isVanSales = false;
    private boolean isVanSalesCC = false;
    private boolean moCCVanFilterStock;
    private boolean moVanSlsNoStk;

    @Override
    protected void initProperties() {
        super.initProperties();

        // A setting counts as on only when its value is exactly "1"; a missing key or any other
        // value leaves the flag false.
        isVanSales = SETTING_YES.equals(MyApplication.SYSTEM_SETTINGS.get(VAN_SALES_SETTING));
        isVanSalesCC = SETTING_YES.equals(MyApplication.SYSTEM_SETTINGS.get(VAN_SALES_CC_SETTING));
        moCCVanFilterStock = sysSettings.isMoCCVanFilterStock();
        moVanSlsNoStk = sysSettings.isMoVanSlsNoStk();
        boolean unblockDOItem = sysSettings.isUnblockDOItem();

        // The order type match ignores case, so "C" also qualifies; because this comes after the
        // super call, the false set here is not replaced by it.
        if ("c".equalsIgnoreCase(orderType) && unblockDOItem) {
            blockSmUom = false;
        }
    }

    @Override
    protected List<String> getDefaultTabIds() {
        return new ArrayList<>(DEF_TABS);
    }

    @Override
    protected List<String> getCustomizeTabIds() {
        return sysSettings.getCcVanTabs();
    }

    @Override
    protected List<String> getExcludeTabIds() {
        if(isReprintMode) {
            return EXCLUDE_TABS_REPRINT;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    protected CallCardCriteria initCriteria() {
        String locationId = MyApplication.DIVISION_LOCATION_ID;
        // Van-sales CC wins over plain van sales: with both settings "1", this line picks the
        // user's division location and the next line puts the division location back.
        locationId = (isVanSales ? MyApplication.USER_DIVISION_LOCATION_ID : locationId);
        locationId = (isVanSalesCC ? MyApplication.DIVISION_LOCATION_ID : locationId);
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        String compId = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id");
        String priceGrpId = MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id");
        boolean isNoTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

        CallCardCriteria criteria = new CallCardCriteria();
        criteria.setQueryType(QueryType.INVENTORY);
        criteria.setKeyword(keyword);
        criteria.setCustomerId(customerId);
        criteria.setDivisionId(divId);
        criteria.setCompanyId(compId);
        criteria.setPriceGrpId(priceGrpId);
        criteria.setDocType("SO");
        criteria.setLocationId(locationId);
        criteria.setBlockSmUom(blockSmUom);
        criteria.setNoTax(isNoTax);
        // Inventory is required unless the no-stock van sales setting is on.
        criteria.setHasInventory(!moVanSlsNoStk);

        // Blacklisted item groups are passed only when blacklisting applies; otherwise the group
        // ids stay unset on the criteria.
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
        return moCCVanFilterStock;
    }
}
