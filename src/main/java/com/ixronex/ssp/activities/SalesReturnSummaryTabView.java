/*
 * Hosts a single tab whose content is the SalesReturnSummaryListView activity, launched through an
 * intent and labelled with the sales return string. The action bar's up button finishes this
 * activity. setupTab builds each tab's indicator with createTabView from the tab_bg layout and
 * uses the same label as the tab tag.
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

import com.ixronex.ssp.activities.R;

public class SalesReturnSummaryTabView extends BaseThemeTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();

        Intent listIntent = new Intent().setClass(this, SalesReturnSummaryListView.class);
        setupTab(tabHost, getString(R.string.Sales_Return), listIntent);

        // Index 0 is the only tab added above.
        tabHost.setCurrentTab(0);

        // To home navigation
        ActionBar actionbar = getActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();

        // The home item is consumed here by returning true after finish, so the superclass never
        // sees it.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    private void setupTab(TabHost tabHost,
                        final String tag, Intent intent) {
        // The indicator is inflated with the TabHost's context and carries the same text that
        // serves as the tab's tag.
        View tabview = createTabView(tabHost.getContext(), tag);
        TabHost.TabSpec setContent = tabHost.newTabSpec(tag)
                .setIndicator(tabview)
                .setContent(intent);
        tabHost.addTab(setContent);
    }

    private static View createTabView(final Context context,
                                      final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        // The tab_bg layout must contain a TextView with id tabsText, or the cast or setText
        // fails.
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
