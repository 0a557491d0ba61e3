/*
 * Hosts three tabs for one item, showing its price, sales history and price history, and opens on
 * the price tab. Each tab is an activity started from its own intent. The launching intent must
 * carry extras including "id". The first two tabs receive all of them, while the price-history tab
 * receives only the id under the key ItemModel.CONTENT_URI.toString().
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

import com.ixronex.ssp.model.ItemModel;

public class ItemInfoTabView extends BaseThemeTabActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = getTabHost();
		Intent intent = null;
		
		Bundle extras = getIntent().getExtras();
		
		// Display Item Price Tab
		intent = new Intent().setClass(this, DMSDisplayItemView.class);
		intent.putExtras(extras);
			
		setupTab(tabHost, getResources().getString(R.string.Item_Price), intent);
		
		// ItemSalesHistoryView				
		intent = new Intent().setClass(this, ItemSalesHistoryView.class);
		intent.putExtras(extras);
		
		setupTab(tabHost, getResources().getString(R.string.Item_History), intent);
		
		//ItemPriceHistoryView
		intent = new Intent().setClass(this, ItemPriceHistoryView.class);
		String item_id = extras.getString("id");
		intent.putExtra(ItemModel.CONTENT_URI.toString(), item_id);
		
		
		setupTab(tabHost, getResources().getString(R.string.Price_History), intent);
		
		tabHost.setCurrentTab(0);
			
		// getActionBar may return null, for example under a theme without an action bar, so the up
		// button is set only when one exists.
		ActionBar actionBar = getActionBar();
		
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean status = true;
	
		// The up/home button closes this screen and the event counts as handled; other items go to
		// the parent.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
	
			default:
				status = super.onMenuItemSelected(featureId, item);
		}
	
		return status;
	}
	
	private void setupTab(TabHost tabHost, final String tag, final Intent intent) {
		View tabviewitem = createTabView(tabHost.getContext(), tag);
		tabHost.addTab(tabHost.newTabSpec(tag)
							  .setIndicator(tabviewitem)
							  .setContent(intent));
	}
	
	/**
	 * Builds the tab indicator from the tab_bg layout with the label in tabsText; the same label
	 * also serves as the tab's tag.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		
		return view;
	}
}
