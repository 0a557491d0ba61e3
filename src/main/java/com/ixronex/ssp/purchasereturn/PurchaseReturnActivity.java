/*
 * Hosts a purchase return as three tabs: header, vendor and product details, each built by a
 * fragment constructor reference. On start it resets the shared static fields in MyApplication,
 * covering the detail and promo lists, delivery details, currency selection and four header
 * discounts, so the fragments begin from empty values. Back presses are handed to
 * focusFirstTabOrFinish.
 */
package com.ixronex.ssp.purchasereturn;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class PurchaseReturnActivity extends SFATabsActivity {
    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void setupTabsInfo() {
        // The tabs appear in the order they are added, and each one pairs its own title and icon
        // with the same purchase_return string.
        addTab(R.string.Header, R.string.purchase_return, R.mipmap.home, PurchaseReturnHeaderFragment::new);
        addTab(R.string.vendor, R.string.purchase_return, R.mipmap.van, PurchaseReturnVendorFragment::new);
        addTab(R.string.Details, R.string.purchase_return, R.mipmap.list, PurchaseReturnProductListView::new);
    }
    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // These fields are static, so they outlive the activity; fresh collections here drop any
        // rows left from an earlier document.
        MyApplication.PURCHASE_RETURN_DETAIL_LIST = new Vector<>();
        MyApplication.TO_DELETE_PURCHASE_RETURN_DETAIL_LIST = new Vector<>();
        MyApplication.SALES_PROMO_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
        MyApplication.HEADER_DEL_DATE = "";
        MyApplication.SALES_TYPE = "";
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.HEADER_DEL_DATE = "";

        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        // The rate starts at 1.0 while no currency is selected.
        MyApplication.SELECTED_CURRENCY_RATE = 1.0;

        MyApplication.HDR_DISCOUNT_1 = 0.0;
        MyApplication.HDR_DISCOUNT_2 = 0.0;
        MyApplication.HDR_DISCOUNT_3 = 0.0;
        MyApplication.HDR_DISCOUNT_4 = 0.0;
    }
    @Override
    public void onBackPressed(){
        focusFirstTabOrFinish();
    }
}
