/*
 * Resets the payment state shared through MyApplication, emptying both payment lists and clearing
 * the selected currency with a rate of 1.0, before hosting a single "Header" tab that runs
 * DebtorPaymentHeaderView.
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

import java.util.Vector;

public class DebtorPaymentTabView extends BaseThemeTabActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.PAYMENT_LIST = new Vector<>();
		MyApplication.TO_DELETE_PAYMENT_LIST = new Vector<>();
		
		MyApplication.SELECTED_CURRENCY_ID = "";
		MyApplication.SELECTED_CURRENCY_SYMBOL = "";
		MyApplication.SELECTED_CURRENCY_RATE = 1.000;
		
		TabHost tabHost = getTabHost(); 

		Bundle extras = getIntent().getExtras();
		
		Intent headerIntent = new Intent().setClass(this, DebtorPaymentHeaderView.class);
		// Forwards the payment id and customer id extras received from the list unchanged.
		headerIntent.putExtras(extras);
		setupTab(tabHost, "Header", headerIntent); // setup tab

		tabHost.setCurrentTab(0);
	}

	private void setupTab(TabHost tabHost, final String text, Intent content) {
		View tabview = createTabView(tabHost.getContext(), text);

		TabHost.TabSpec setContent = tabHost.newTabSpec(text).setIndicator(tabview).setContent(content);
		tabHost.addTab(setContent);
	}

	/**
	 * Inflates the tab_bg indicator layout and sets its label to the tab text.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
}
