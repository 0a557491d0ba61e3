/*
 * Tabbed sales summary screen with three SalesSummaryListViewV2 tabs that share one date, grouped
 * by customer, by item and by item group. Each fragment gets a copy of the intent extras plus its
 * own GroupBy. This activity registers as the date listener of every fragment. When any fragment
 * reports a new date, dateChange pushes it to all three so they stay on the same day.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

import org.joda.time.DateTime;

public class SalesSummaryView extends SFATabsActivity implements SummaryListView.DateChangeListener {
    private static final String TYPE = "type";
    private static final String SALES_ORDER_TYPE = "w";
    private static final String VAN_SALES_TYPE = "v";

    private SalesSummaryListViewV2 customerFrag;
    private SalesSummaryListViewV2 breakdownFrag;
    private SalesSummaryListViewV2 itemGroupFrag;

    /**
     * Stays "w" when the intent has no extras or the extras lack "type".
     */
    private String type = SALES_ORDER_TYPE;

    @Override
    protected void preInitUI() {
        super.preInitUI();

        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("type", SALES_ORDER_TYPE);
        } else {
            // An empty bundle still lets the clones below carry each fragment's GroupBy.
            b = new Bundle();
        }

        setTitle(getTitleByType());

        // Each fragment needs its own copy. If all three shared one bundle, the last put would
        // leave every fragment reading "Item Group".
        Bundle args = (Bundle)b.clone();
        args.putString("GroupBy", "Customer");
        customerFrag = new SalesSummaryListViewV2();
        customerFrag.addDateChangeListener(this);
        customerFrag.setArguments(args);
        addTab(getString(R.string.By_Customer), customerFrag, R.mipmap.account);

        args = (Bundle)b.clone();
        args.putString("GroupBy", "Item");
        breakdownFrag = new SalesSummaryListViewV2();
        breakdownFrag.addDateChangeListener(this);
        breakdownFrag.setArguments(args);
        addTab(getString(R.string.By_Item), breakdownFrag, R.mipmap.cart);

        args = (Bundle)b.clone();
        args.putString("GroupBy", "Item Group");
        itemGroupFrag = new SalesSummaryListViewV2();
        itemGroupFrag.addDateChangeListener(this);
        itemGroupFrag.setArguments(args);
        addTab(getString(R.string.By_Item_Group), itemGroupFrag, R.mipmap.grid);
    }

    private String getTitleByType() {
        String result = "";

        // A type other than the two constants falls through both cases and keeps the empty default
        // title.
        switch (type) {
            case SALES_ORDER_TYPE:
                result = getString(R.string.sales_summary);
                break;
            case VAN_SALES_TYPE:
                result = getString(R.string.van_sales_summary);
                break;
        }

        return result;
    }

    @Override
    public void dateChange(DateTime selectedDate) {
        // The fragment that raised the change is updated too, so all three receive the same date.
        customerFrag.setDate(selectedDate);
        breakdownFrag.setDate(selectedDate);
        itemGroupFrag.setDate(selectedDate);
    }
}
