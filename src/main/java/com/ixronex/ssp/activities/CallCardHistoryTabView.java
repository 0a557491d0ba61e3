/*
 * Builds a two-tab history screen. Each tab hosts its own activity: the first lists call cards by
 * customer, and the second lists them by date. For the second, the content intent carries the
 * "displaytype" extra set to DisplayType.ByDate. The tab label also serves as the tab tag, and
 * setupTab inflates each label into its own indicator view. Tabs are indexed in the order they are
 * added, so setCurrentTab(0) opens the By Customer tab.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.util.DisplayType;

public class CallCardHistoryTabView extends BaseThemeTabActivity {

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final TabHost tabHost = getTabHost();

        Intent intent;

        intent = new Intent().setClass(this, CallCardHistoryCustomerListView.class);
        setupTab(tabHost, getString(R.string.By_Customer), intent);

        intent = new Intent().setClass(this, CallCardHistoryListView.class);
        intent.putExtra("displaytype", DisplayType.ByDate);
        setupTab(tabHost, getString(R.string.By_Date), intent);
        tabHost.setCurrentTab(0);
    }

    /**
     * Uses the label text as both the TabSpec tag and the indicator text, so two tabs with the
     * same label would share a tag.
     */
    private void setupTab(final TabHost tabHost, final String tag, final Intent contentIntent) {
        final View tabview = createTabView(tabHost.getContext(), tag);
        final TabHost.TabSpec setContent = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(contentIntent);
        tabHost.addTab(setContent);
    }

    private static View createTabView(final Context context, final String text) {
        final View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        final TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

}
