/*
 * Builds a tabbed screen for one item: the first tab always hosts DisplayItemView, and a second
 * StockBalanceListView tab is added unless the moCCInventory system setting is "0". Both tabs
 * receive the same launch extras. Switching tabs hides the soft keyboard, and the tab strip is
 * hidden when only one tab exists. The action bar home button closes the screen.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.util.MyApplication;

public class DisplayItemTabView extends BaseThemeTabActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        final TabHost tabHost = getTabHost();
        Bundle extras = getIntent().getExtras();
        
        // Stock balance is shown when moCCInventory is absent or has any value other than "0". For
        // example, "1" or null adds the tab, and "0" leaves only the Item tab.
        boolean showStockBalance = false;
        String moCCInventory = MyApplication.SYSTEM_SETTINGS.get("moCCInventory");
        if(moCCInventory==null || !moCCInventory.equalsIgnoreCase("0")){
        	showStockBalance = true;
        }
        
        Intent intent = new Intent().setClass(this, DisplayItemView.class);        
        // Every tab gets the same extras, so DisplayItemView and StockBalanceListView read the
        // same item id and options.
        intent.putExtras(extras);
        setupTab(tabHost, getString(R.string.Item), intent);
        
        if(showStockBalance){
	        intent = new Intent().setClass(this, StockBalanceListView.class);	        
	        intent.putExtras(extras);
	        setupTab(tabHost, getString(R.string.Stock_Balance), intent);
        }
        
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				// Hiding the keyboard on every tab change stops a keyboard opened in one tab from
				// staying over the other.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);				
			}
				
        });
        
        // With one tab the strip only repeats the title, so it is removed from the layout with
        // GONE.
        if(tabHost.getTabWidget().getTabCount() <= 1){
        	tabHost.getTabWidget().setVisibility(View.GONE);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button just finishes this activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
				return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * The tag is also the tab's visible title, so two tabs with the same title would share a tag.
     */
    private void setupTab(final TabHost tabHost, final String tag, Intent itemIntent) {
	 View tabview = createTabView(tabHost.getContext(), tag);
	 TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(itemIntent);
	 tabHost.addTab(setContent);
	} 
    
    private static View createTabView(final Context context, final String title) {
        // Each tab indicator is a fresh tab_bg layout with its text set to the title.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(title);
        return view;
      }  
}
