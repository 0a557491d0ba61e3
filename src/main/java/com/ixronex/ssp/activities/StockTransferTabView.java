/*
 * Hosts one stock transfer document as two tabs, a header tab and a details tab, each an activity
 * started from an Intent carrying the caller's extras. Before the tabs are built it replaces the
 * shared detail lists in MyApplication with empty vectors. Leaving by the back key or the home
 * button goes through a confirmation dialog.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.util.MyApplication;

import java.util.Vector;

public class StockTransferTabView extends BaseThemeTabActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Reset before the tab activities are created, so the vectors left from an earlier
		// document are replaced by empty ones.
		MyApplication.DOC_DETAIL_LIST = new Vector<>();
		MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();
		
        final TabHost tabHost = getTabHost();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Only Type "IT" sets a title; any other or missing type keeps the default title.
        	if ("IT".equalsIgnoreCase(extras.getString("Type"))) {
        		this.setTitle(getResources().getString(R.string.Stock_Transfer));
        	}
        }

        Intent headerIntent = new Intent().setClass(this, StockTransferHeaderView.class);

        // Both tabs get the same extras, so each sees the id and Type the caller supplied.
        if (extras != null) headerIntent.putExtras(extras);
        setupTab(tabHost, "Header", headerIntent);
        
        Intent detailIntent = new Intent().setClass(this, StockTransferDtlListView.class);
        if (extras != null) detailIntent.putExtras(extras);
        setupTab(tabHost, "Details", detailIntent);

        tabHost.setCurrentTab(0);
        
        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
        	actionBar.setHomeButtonEnabled(true);
    	    actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	// Sends home through onBackPressed so it asks the same exit question as the back key.
        	onBackPressed();
        	return true;
	    }
		
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public void onBackPressed() {
		// Only Yes finishes the activity; No closes the dialog and stays on the screen.
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getText(R.string.Quit))
        .setMessage(getText(R.string.Are_you_sure_exit))
        .setPositiveButton(getText(R.string.Yes), (dialog, whichButton) -> StockTransferTabView.this.finish())
        .setNegativeButton(getText(R.string.No), null).create().show();
	}

	private void setupTab(final TabHost host, final String tag, final Intent intent) {
		final View tabview = createTabView(host.getContext(), tag);
        final TabHost.TabSpec setContent = host.newTabSpec(tag).setIndicator(tabview).setContent(intent);
        host.addTab(setContent);
    }

	/**
	 * The tag string passed to setupTab also serves as the visible tab label.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
        return view;
    }
}
