/*
 * Opens a sales or delivery order screen with Header and Details tabs. Before the tabs are set up,
 * it resets the shared static order state kept in MyApplication: header, detail lines, tax,
 * promotions, delivery, currency and header discounts. Both tab activities receive the same intent
 * extras. "Type" sets only the title, and "ViewOnly" decides whether leaving asks for
 * confirmation.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesOrderTabView extends BaseThemeTabActivity {
	
	/**
	 * Set from the "ViewOnly" extra; when true, back leaves without the quit dialog.
	 */
	private boolean viewOnly = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// These resets run before any tab is added, so each session starts from empty order state.
		MyApplication.SALES_HEADER = new HashMap<String, String>();
		MyApplication.SALES_DETAIL_LIST = new Vector<>();

		MyApplication.TAX_GROUP = new HashMap<>();
		MyApplication.TAX_DETAILS = new Vector<>();

		MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();

		//promo
		MyApplication.SALES_PROMO_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();

		MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
		
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SALES_TYPE = "";

		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.HEADER_DEL_DATE = "";


		MyApplication.SELECTED_CURRENCY_ID = "";
		MyApplication.SELECTED_CURRENCY_SYMBOL = "";
		// Currency fields are cleared, with the rate set back to 1.0 and all four header discounts
		// to zero.
		MyApplication.SELECTED_CURRENCY_RATE = 1.0;

		MyApplication.HDR_DISCOUNT_1 = 0.00;
		MyApplication.HDR_DISCOUNT_2 = 0.00;
		MyApplication.HDR_DISCOUNT_3 = 0.00;
		MyApplication.HDR_DISCOUNT_4 = 0.00;

		final TabHost tabHost = getTabHost();
	    
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String type = bundle.getString("Type");
			// Only "SO" or "DO" change the title, matched case-insensitively; other values leave
			// the default title.
			if("SO".equalsIgnoreCase(type)){
				setTitle(getString(R.string.sales_order));
			}else if("DO".equalsIgnoreCase(type)){
				setTitle(getString(R.string.delivery_order));
			}
			
			viewOnly = bundle.getBoolean("ViewOnly", false);
		}
	    
		Intent intentHeader = new Intent().setClass(this, SalesOrderHeaderView.class);
		// The whole bundle is copied to each tab, so both see the same Type and ViewOnly extras.
		if(bundle != null) intentHeader.putExtras(bundle);
		setupTab(tabHost, "Header", intentHeader);

		Intent intentDetails = new Intent().setClass(this, SalesProductListView.class);
		if(bundle != null) intentDetails.putExtras(bundle);
		setupTab(tabHost, "Details", intentDetails);
			
		tabHost.setCurrentTab(0);

		// Hides the soft keyboard on every tab switch so it doesn't carry over from one tab's
		// fields to the other's.
		tabHost.setOnTabChangedListener(tabId -> {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
		});
		
		ActionBar actionBar = getActionBar();
		// getActionBar can return null, for example under a theme without an action bar, so it is
		// checked first.
		if(actionBar != null){
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }
            
	@Override
	public void onBackPressed() {
		if(viewOnly) {
			finish();
			return;
		}
		
		// Otherwise a quit dialog is shown, and finish runs only from its confirming callback.
		SimpleDialog.quit(this, (dialog, which) -> finish()).show();
	}

	private void setupTab(final TabHost tabHost, final String tag, Intent intent) {
		final TabHost tab = tabHost;
		final Context context = tab.getContext();
		final View tabView = createTabView(context, tag);
		tab.addTab(tab.newTabSpec(tag).setIndicator(tabView).setContent(intent));
	}

	private static View createTabView(final Context context, final String tag) {
		final View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(tag);
		return view;
	}

}
