/*
 * Tab screen that hosts a single Outstanding tab, which runs DebtorTransOutstandingListView with
 * this activity's intent extras passed through, and selects that tab.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class DebtorTransListTabView extends BaseThemeTabActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	TabHost tabHost = getTabHost();
    	Intent intent;
        Bundle extras = getIntent().getExtras();
        
        intent = new Intent().setClass(this, DebtorTransOutstandingListView.class);
        intent.putExtras(extras);
        setupTab(tabHost, "Outstanding", intent);
        
        tabHost.setCurrentTab(0);
    }
    
    /**
     * Each tab uses a custom indicator inflated from tab_bg, with the tab name as both the spec
     * tag and the label text.
     */
    private void setupTab(final TabHost tabHost, final String tabName, final Intent intent) {
    	View tabview = createTabView(tabHost.getContext(), tabName);
    	TabHost.TabSpec setContent = tabHost
        	.newTabSpec(tabName).setIndicator(tabview)
        	.setContent(intent);
    	tabHost.addTab(setContent);
    }
    
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
