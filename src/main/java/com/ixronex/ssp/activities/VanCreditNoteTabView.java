/*
 * Starts a credit note entry session by resetting the shared order state held in MyApplication. It
 * then hosts a Header tab and a Details tab, each launched with the same extras this activity
 * received, and switching tabs hides the soft keyboard.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class VanCreditNoteTabView extends BaseThemeTabActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			    
	    final TabHost tabHost = getTabHost();
	    
	    Bundle extras = this.getIntent().getExtras();
	    
  	  	// These resets run before the tabs are added, so the child screens start from empty lists,
  	  	// a cleared currency and zero header discounts; the detail list screen reads
  	  	// SALES_DETAIL_LIST directly.
  	  	MyApplication.SALES_DETAIL_LIST = new Vector<>();
  	  	MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
		MyApplication.SALES_PROMO_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SALES_TYPE = "";
		MyApplication.DELIVERY_DETAILS = new HashMap<>();
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SELECTED_CURRENCY_ID = "";
	    MyApplication.SELECTED_CURRENCY_SYMBOL = "";
	    MyApplication.SELECTED_CURRENCY_RATE = 1.0;
	    MyApplication.HDR_DISCOUNT_1 = 0;
		MyApplication.HDR_DISCOUNT_2 = 0;
		MyApplication.HDR_DISCOUNT_3 = 0;		
		MyApplication.HDR_DISCOUNT_4 = 0;
		
		setupTab(tabHost, "Header", new Intent().setClass(this, VanCreditNoteHeaderView.class).putExtras(extras));
		setupTab(tabHost, "Details", new Intent().setClass(this, VanCreditNoteProductListView.class).putExtras(extras));
	
		// Opens on the Header tab.
		tabHost.setCurrentTab(0);
		
		
		final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
			      Context.INPUT_METHOD_SERVICE);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Hides any keyboard left open by the previous tab.
                inputManager.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
            }
        });
	}
	
	/**
	 * Adds a tab whose indicator is a custom tab_bg view and whose tag and label are the same
	 * text.
	 */
	private void setupTab(TabHost th,String labelId, Intent intent) {
	    View tabview = createTabView(th.getContext(), labelId);
		TabSpec setContent = th.newTabSpec(labelId).setIndicator(tabview).setContent(intent);        
		th.addTab(setContent);
	}
		 
	private static View createTabView(Context context, String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(text);
	    return view;
	}	
	
}
