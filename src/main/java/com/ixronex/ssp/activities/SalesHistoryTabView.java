/*
 * Tab activity for one sales history entry, showing a Header tab and a Details tab. Before the
 * tabs are built it replaces the shared sales lists in MyApplication with empty ones and resets
 * the delivery, sales type and currency values, so the detail tab starts from an empty list. Only
 * the header tab receives the extras from the launching intent. The action bar home button closes
 * the screen.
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

import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesHistoryTabView extends BaseThemeTabActivity {

  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Initialize shared global objects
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

    final TabHost tabHost = getTabHost();

    final Bundle bundle = this.getIntent().getExtras();

    // Sales Header tab.
    Intent intent = new Intent().setClass(this, SalesHistoryHeaderView.class);
    // Forwards the launching extras so the header view can find the selected sales entry.
    intent.putExtras(bundle);
    setupTab(tabHost, getString(R.string.Header), intent );

    // Sales Detail tab.
    intent = new Intent().setClass(this, SalesHistoryProductListView.class );
    // No extras are passed here; the detail view's initProperties allows a null bundle.
    setupTab(tabHost, getString(R.string.Details), intent );

    // Set current tab to Header tab.
    tabHost.setCurrentTab(0);

    ActionBar actionBar = getActionBar();
    if(actionBar!=null){
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        // Closing this activity also closes both tab activities it hosts.
        finish();

        break;
      default:
        return super.onMenuItemSelected(featureId, item);
    }

    return true;
  }

  private void setupTab(final TabHost tabHost, final String tag, final Intent intent) {
    View tabview = createTabView( tabHost.getContext(), tag);
    // The label text also serves as the tab's tag, so the two labels must differ.
    TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
    tabHost.addTab(setContent);
  }

  private static View createTabView(final Context context, final String text) {
    // Inflated with no parent because the TabHost attaches the view as the tab indicator.
    View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
    TextView tv = (TextView) view.findViewById(R.id.tabsText);
    tv.setText(text);
    return view;
  }
}
