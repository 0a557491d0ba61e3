/*
 * Hosts one tab that shows SalesOrderSummaryListView with type "order". The action bar home button
 * and the back key both finish this activity, and the list inside hands its back presses up to it.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class SalesOrderSummaryTabView extends BaseThemeTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final TabHost tabHost = getTabHost();

		Intent intent = new Intent().setClass(this,SalesOrderSummaryListView.class);
		intent.putExtra("type", "order");
		setupTab(tabHost, getString(R.string.sales_order), intent);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
			
		tabHost.setCurrentTab(0);
	}
	
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();
        // Home is routed through onBackPressed, which finishes the activity.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }
	
	@Override
	public void onBackPressed(){
		finish();
	}
	

	/**
	 * The label serves as both the tab's tag and the text on its inflated indicator view.
	 */
	private void setupTab(TabHost tabHost, final String tag, Intent intent) {
		final TabHost tab = tabHost;
		final Context context = tab.getContext();
		final View tabView = createTabView(context, tag);
		tab.addTab(tab.newTabSpec(tag).setIndicator(tabView).setContent(intent));
	}
	
	private static View createTabView(Context context, String tag) {
		final View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(tag);
		return view;
	}
	
}
