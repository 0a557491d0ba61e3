/*
 * Builds a two-tab screen showing sales history by order and by item, each tab hosting its own
 * activity. Any extras from the launching intent, such as a customer id, are copied to both tab
 * intents, so both tabs filter the same way.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class SalesHistoryReportTabView extends BaseThemeTabActivity {
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Bundle intentExtras = getIntent().getExtras();
	    
	    final TabHost tabHost = getTabHost();

	    Intent intent;
	    intent = new Intent().setClass(this, SalesHistoryListView.class);
	    if (intentExtras != null) {
	    	intent.putExtras(intentExtras);
	    }
	    // The tab title is also used as the tab's tag in setupTab.
	    setupTab(tabHost, getString(R.string.By_Order), intent);
	    
	    intent = new Intent().setClass(this, SalesHistoryItemActivity.class);
	    if (intentExtras != null) {
	    	intent.putExtras(intentExtras);
	    }
	    setupTab(tabHost, getString(R.string.By_Item), intent);
	    
	    // The by-order tab opens first.
	    tabHost.setCurrentTab(0);
	}
	
	private void setupTab(final TabHost tabHost, final String tabTitle, final Intent tabContentIntent) {
		   
		View tabIndicator = createTabView(tabHost.getContext(), tabTitle);
		// The tab's indicator is the custom view from createTabView, and its content is the
		// activity started by the given intent.
		TabHost.TabSpec tab = tabHost.newTabSpec(tabTitle).setIndicator(tabIndicator).setContent(tabContentIntent);
		tabHost.addTab(tab);
		
	}
	
	/**
	 * method to inflate custom tab design
	 * @param context
	 * @param text
	 * @return
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		
	    tv.setText(text);
	    
	    return view;
	} 
}
