/*
 * Hosts two tabs for one order type, each running a list activity with the same extras forwarded,
 * so both see the same "type". The type picks the tab titles: "m" gives call card titles and "v"
 * van sales titles, while any other value leaves both titles empty. The first tab,
 * CallCardSummaryListView, opens selected, and the action bar home button closes the host.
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
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class CallCardSummaryTabView extends BaseThemeTabActivity{	
	
	private String type = "m";
	private String tabTitle = "";
	private String tabSyncedTitle = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = getTabHost();

		Bundle bundle = CallCardSummaryTabView.this.getIntent().getExtras();
		
		if(bundle != null)
		{
			type = bundle.getString("type","m"); //default to callcard
		}
		
		if(type.equalsIgnoreCase("m"))
		{
			tabTitle = this.getString(R.string.Call_card_order);	
			tabSyncedTitle = this.getString(R.string.Synced_Callcard_Order);
		}else if(type.equalsIgnoreCase("v"))
		{
			tabTitle = this.getString(R.string.Van_Sales_Order);	
			tabSyncedTitle = this.getString(R.string.Synced_Van_Sales_Order);
		}
		
		Intent maintabintent = new Intent().setClass(this, CallCardSummaryListView.class);
		// Forwarding the whole bundle passes type and any other extras on to the child activity.
		if(bundle != null)
			maintabintent.putExtras(bundle);
		setupTab(tabHost, tabTitle, maintabintent);

		Intent syncedtabintent = new Intent().setClass(this, CallCardSyncedSummaryListView.class);
		if(bundle != null)
			syncedtabintent.putExtras(bundle);
		setupTab(tabHost, tabSyncedTitle, syncedtabintent);
		
		tabHost.setCurrentTab(0);
		
		
		final ActionBar actionBar   = getActionBar();
		// The home button is enabled so that onMenuItemSelected receives android.R.id.home.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		switch (item.getItemId()) {
			//finish the activity when the home button clicked
			case android.R.id.home: 
			{
				finish();
				return true;
			}
		}
		
		return super.onMenuItemSelected (featureId, item);
	}
	
	/**
	 * Builds a tab whose indicator is a custom view and whose content is the activity started from
	 * intent; the title also serves as the tab tag.
	 */
	private void setupTab(TabHost tabHost, String title, Intent intent){
		final View tabview = createTabView(tabHost.getContext(), title);
		TabSpec mainCustTab = tabHost.newTabSpec(title)
				.setIndicator(tabview)
				.setContent(intent);
		tabHost.addTab(mainCustTab);
	}
	
	/**
	 * Inflates the tab_bg layout without a parent and writes the title into its tabsText view.
	 */
	private static View createTabView(final Context context, final String text) {
		//get layout
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		//set tab title
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
}
