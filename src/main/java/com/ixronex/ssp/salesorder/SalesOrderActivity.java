/*
 * Starts a sales or delivery order screen with a Header tab and a Details tab. Each time its
 * properties are initialized it replaces the order, tax, promotion, delivery and currency values
 * held statically on MyApplication with empty collections, empty strings, a currency rate of 1 and
 * zero header discounts. It then reads the launching intent's extras to pick the title and whether
 * the screen is view-only, which governs how the back button leaves.
 */
package com.ixronex.ssp.salesorder;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesOrderActivity extends SFATabsActivity {

    /**
     * Set only from the "ViewOnly" extra; stays false when the intent carries no extras.
     */
    private boolean viewOnly = false;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        MyApplication.SALES_HEADER = new HashMap<>();
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        MyApplication.TAX_GROUP = new HashMap<>();
        MyApplication.TAX_DETAILS = new Vector<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();

        MyApplication.SALES_PROMO_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();

        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
        MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
        MyApplication.HEADER_DEL_DATE = "";

        MyApplication.SALES_TYPE = "";
        MyApplication.DELIVERY_DETAILS = new HashMap<>();

        MyApplication.HEADER_DEL_DATE = "";
        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        MyApplication.SELECTED_CURRENCY_RATE = 1;
        MyApplication.HDR_DISCOUNT_1 = 0;
        MyApplication.HDR_DISCOUNT_2 = 0;
        MyApplication.HDR_DISCOUNT_3 = 0;
        MyApplication.HDR_DISCOUNT_4 = 0;

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String type = extras.getString("Type");

            // The literal is the receiver, so a missing "Type" compares false and any value other
            // than SO or DO leaves the default title.
            if("SO".equalsIgnoreCase(type)) {
                setTitle(getString(R.string.sales_order));
            }
            else if ("DO".equalsIgnoreCase(type)) {
                setTitle(getString(R.string.delivery_order));
            }

            viewOnly = extras.getBoolean("ViewOnly", false);
        }
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.sales_order, R.mipmap.home, SalesOrderHdrFragment::new);
        addTab(R.string.Details, R.string.sales_order, R.mipmap.list, SalesOrderDetailsFragment::new);
    }

    @Override
    public void onBackPressed() {
        // A view-only screen closes at once; otherwise finish runs only from the quit dialog's
        // listener, so the user must confirm before the screen closes.
        focusFirstTabOrExecute(() -> {
            if (viewOnly) {
                finish();
            }
            else {
                SimpleDialog.quit(this, (dialog, which) -> finish()).show();
            }
        });
    }
}
