/*
 * Hosts one market visit in two tabs, a header view and a detail list. Each tab is its own
 * activity, started with the same extras this activity received. Before the tabs are created, the
 * activity replaces the shared sales header map and detail vector on MyApplication with empty
 * ones, so no data from a previously opened visit carries over. A tab change hides the soft
 * keyboard.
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

import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class MarketVisitTabView extends BaseThemeTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initialize global variables which are use as data source of child view
		MyApplication.SALES_HEADER = new HashMap<String, String>();
		MyApplication.SALES_DETAIL_LIST = new Vector<>();
		
		TabHost tabHost = getTabHost();
		Bundle bundle = this.getIntent().getExtras();
		
		// user app bundle and pass down to tabs
		Intent hdrView = new Intent().setClass(this, MarketVisitHdrView.class);
		// The same extras, including the visit header id, go to both tabs.
		hdrView.putExtras(bundle);
		setupTab(tabHost, "Header", hdrView);

		Intent dtlView = new Intent().setClass(this, MarketVisitDtlListView.class);
		dtlView.putExtras(bundle);
		setupTab(tabHost, "Details", dtlView);

		// The header tab opens first.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// hide soft keyboard if opened
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Each tab gets a custom indicator inflated from tab_bg that shows the tag text, and the tag
	 * also serves as the tab's id.
	 */
	private void setupTab(final TabHost tabHost, final String tag, final Intent view) {
		View tabview = createTabView(tabHost.getContext(), tag);
		
		TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(view);          
		tabHost.addTab(setContent);

	}

	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
}
