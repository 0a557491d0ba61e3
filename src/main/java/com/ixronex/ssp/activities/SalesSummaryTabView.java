/*
 * Hosts two tabs that both open SalesSummaryListView with the incoming extras: the first groups by
 * customer, and the second adds a GroupBy of "Item". Tab titles depend on whether the "type" extra
 * is "w" or "v"; any other type leaves the first title empty and the second reusing it.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class SalesSummaryTabView extends BaseThemeTabActivity {
	private String type = "w";
	private String tabTitle="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// The empty-bundle fallback means extras is never null, so the putString below always has
		// a bundle to write to.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		Intent intent;

		if (extras != null)
			this.type = extras.getString("type", "w");

		if (type.equalsIgnoreCase("w"))
			tabTitle = getString(R.string.Sales) + " " + getString(R.string.By_Customer);
		else if (type.equalsIgnoreCase("v"))
			tabTitle = getString(R.string.Van_Sales) + " " + getString(R.string.By_Customer);
		
		intent = new Intent().setClass(this, SalesSummaryListView.class);
		// putExtras copies the bundle's current entries, so the GroupBy added later does not reach
		// this first tab, which therefore falls back to "Customer".
		intent.putExtras(extras);
		setupTab(tabHost, tabTitle, intent);
		
		Intent byItemIntent = new Intent().setClass(this, SalesSummaryListView.class);

		if (type.equalsIgnoreCase("w"))
			tabTitle =  getString(R.string.Sales) + " " + getString(R.string.By_Item);
		else if (type.equalsIgnoreCase("v"))
			tabTitle = getString(R.string.Van_Sales) + " " + getString(R.string.By_Item);
		
		extras.putString("GroupBy", "Item");
		
		byItemIntent.putExtras(extras);
		setupTab(tabHost, tabTitle, byItemIntent);

		tabHost.setCurrentTab(0);
	}
	
	/**
	 * The title serves as both the tab's tag and the text of its custom indicator view.
	 */
	private void setupTab(TabHost host, String title, Intent intent) {
		View tabView = createTabView(host.getContext(), title);
		host.addTab(host.newTabSpec(title).setIndicator(tabView).setContent(intent));
	}

	private static View createTabView(Context context, String title){
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tabsText);
		tvTitle.setText(title);
		return view;
	}
}
