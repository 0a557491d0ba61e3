/*
 * Hosts the collection summary as the single tab of a TabHost, labelled with the Collection
 * string. setupTab pairs a custom indicator view from createTabView with an intent that launches
 * CollectionSummaryListView as the tab content, and the first tab is then selected.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class CollectionSummaryTabView extends BaseThemeTabActivity {
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    final TabHost tabHost = getTabHost();

    // Tab for the collection summary
    final Intent intent = new Intent().setClass(this, CollectionSummaryListView.class);
    setupTab(tabHost, getString(R.string.Collection), intent);
    
    tabHost.setCurrentTab(0);
  }
  
  /**
   * The tag string serves as both the tab's id and its label text.
   */
  private void setupTab(final TabHost tabHost, final String tag, final Intent activity) {
    View tabview = createTabView(tabHost.getContext(), tag);
    final TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(activity);
    tabHost.addTab(tabSpec);
  }

  private static View createTabView(final Context context, final String text) {
    View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
    TextView tv = (TextView) view.findViewById(R.id.tabsText);
    tv.setText(text);    
    return view;
  }
}
