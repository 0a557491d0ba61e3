/*
 * Clears the shared MyApplication sales, promotion, delivery and currency state back to empty
 * values, then hosts a single tab that shows CallCardProductListView under the "Preview" string.
 * The reset comes before the tab is added.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DMSCallCardHistoryTabView extends BaseThemeTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = this.getTabHost();
		Bundle extras = getIntent().getExtras();

		MyApplication.SALES_DETAIL_LIST = new Vector<>();
		MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
		MyApplication.SALES_PROMO_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SALES_TYPE = "";
		MyApplication.ITEM_PROMO = new HashMap<>();
		MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SELECTED_CURRENCY_ID = "";
		MyApplication.SELECTED_CURRENCY_SYMBOL = "";
		// The currency id and symbol are cleared, but the rate is set to 1.0 rather than zero.
		MyApplication.SELECTED_CURRENCY_RATE = 1.0;
		
		setupTab(tabHost, getResources().getString(R.string.Preview),
				new Intent().setClass(this, CallCardProductListView.class));
	     
	    // Only one tab is added, so index 0 is the Preview tab.
	    tabHost.setCurrentTab(0);
	}

	private void setupTab(TabHost tabHost, final String tag, Intent intent) {
        // The tag string is used both as the tab's id and as the text on its custom indicator
        // view.
        View tabview = createTabView(tabHost.getContext(), tag);

        TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(intent);
        tabHost.addTab(setContent);

    }

    /**
     * Inflated with a null parent, so the root layout parameters in tab_bg are not applied until
     * TabHost attaches the view.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
