/*
 * Starts a new sales return by resetting the shared MyApplication state, including detail, delete,
 * photo, promotion, delivery, currency and header-discount values. It then builds two tabs, Header
 * and Details, that launch SalesReturnHeaderView and SalesReturnProductListView with the extras
 * this screen was started with. The keyboard is hidden on every tab change.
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

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesReturnTabView extends BaseThemeTabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TabHost tabHost = getTabHost();

		Bundle bundle = getIntent().getExtras();

		// global variable initiation
		MyApplication.SALES_DETAIL_LIST = new Vector<>();
		// Both detail lists start empty here, and the Details tab reads and changes them
		// afterwards.
		MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
		// The shared return insert also saves the lines' photos, which this screen takes none of.
		MyApplication.PHOTOS = new Vector<>();
		
		// Promotion lists are cleared too, so no promotions left over from an earlier document
		// carry into this return.
		MyApplication.SALES_PROMO_LIST = new Vector<>(); 
		MyApplication.PROMO_ITEM_LIST = new Vector<>();				
		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>(); 	
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>(); 
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
		
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SALES_TYPE = "";
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();		
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SELECTED_CURRENCY_ID  = "";
		MyApplication.SELECTED_CURRENCY_SYMBOL = "";
		// A rate of 1 and header discounts of 0 give neutral values until the header screen sets
		// real ones.
		MyApplication.SELECTED_CURRENCY_RATE = 1;
		MyApplication.HDR_DISCOUNT_1 = 0;
		MyApplication.HDR_DISCOUNT_2 = 0;
		MyApplication.HDR_DISCOUNT_3 = 0;
		MyApplication.HDR_DISCOUNT_4 = 0;
		
		Intent inputHeader = new Intent().setClass(this,
				SalesReturnHeaderView.class);
		// Both tabs get the same extras, so the Details tab reads the customer id and order type
		// from the intent that opened this screen.
		inputHeader.putExtras(bundle);

		Intent listDetailView = new Intent().setClass(this,
				SalesReturnProductListView.class);
		listDetailView.putExtras(bundle);

		setupTab(tabHost, "Header", inputHeader);
		setupTab(tabHost, "Details", listDetailView);

		// Opens on the Header tab first.
		tabHost.setCurrentTab(0);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String arg0) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard left open from the previous tab by using the tab host's
				// window token.
				inputManager.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
			}
		});
	}
	
	/**
	 * The tag is both the tab's id and the text shown on its indicator.
	 */
	private void setupTab(TabHost tabHost, final String tag, Intent intent)
	{
	    View tabview = createTabView(tabHost.getContext(), tag);
	    TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
	    tabHost.addTab(setContent);
	}
	 
	private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(text);
	    return view;
	}

}
