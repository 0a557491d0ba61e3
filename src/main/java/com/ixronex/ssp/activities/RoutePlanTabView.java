/*
 * Hosts two tabs, the route plan and customer visit suggestions, each running its own activity in
 * a TabHost. It opens on the route plan tab and hides the soft keyboard whenever the user switches
 * tabs.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

public class RoutePlanTabView extends BaseThemeTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    TabHost tabHost = getTabHost();

	    // Tab for Route Plan
	    Intent itemlistIntent = new Intent().setClass(this, RoutePlanView.class);
	    // The label also serves as the tab spec tag, so the two labels must differ.
	    setupTab(tabHost, getString(R.string.route_plan), itemlistIntent);

	    // Tab for Customer Visit Suggestion
	    Intent cartIntent = new Intent().setClass(this, CustomerVisitSuggestView.class);
	    setupTab(tabHost, getString(R.string.cust_visit_suggest), cartIntent);

        tabHost.setCurrentTab(0);
        
        // Closes any keyboard left open by the previous tab's activity.
        tabHost.setOnTabChangedListener(tabId->{
        	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
        });
	}
	
	private void setupTab(TabHost tabHost, String tabText, Intent intent) {
		View view = createTabView(tabHost.getContext(), tabText);
		tabHost.addTab(tabHost.newTabSpec(tabText).setIndicator(view).setContent(intent));
	}
	
	/**
	 * Inflates the tab_bg layout with no parent and puts the label into its tabsText view.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
}
