/*
 * Opens a two-tab screen for starting a cash sale. It first resets the sale state held in static
 * MyApplication fields and seeds the header map with the customer id from the launching intent and
 * the selected division. Only then does it add the tabs: a header activity and a product-list
 * activity, both hosted as tab contents. The home arrow closes the screen only after the user
 * confirms.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesCashTabView extends BaseThemeTabActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
       
        // Each opening discards the lines, pending deletions, delivery and billing details,
        // delivery date and currency choice left from an earlier sale, and the currency rate goes
        // back to 1.0.
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        // The line screen reads the sale's customer and division from the shared header.
        MyApplication.SALES_HEADER = new HashMap<>();
        // "c" marks this sale as cash; the credit screen sets "r" instead, and the Details tab
        // gets the same letter as its Type extra.
        MyApplication.SALES_TYPE = "c";
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.BILLING_DETAILS = new HashMap<>();
        MyApplication.HEADER_DEL_DATE = "";
        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        MyApplication.SELECTED_CURRENCY_RATE = 1.0;

        // Callers must launch this screen with extras: without them getExtras returns null and
        // reading the customer id throws. The id is stored under the customer content URI's string
        // form as key.
        Bundle bundle = getIntent().getExtras();
        MyApplication.SALES_HEADER.put("customer_id", bundle.getString(CustomerModel.CONTENT_URI.toString()));
        MyApplication.SALES_HEADER.put("division_id", MyApplication.SELECTED_DIVISION);
        Intent intent;

        // The Header tab receives the same extras bundle as this activity.
        intent = new Intent().setClass(this, SalesCashHeaderView.class);
        intent.putExtras(bundle);
        setupTab(tabHost, "Header", intent);

        intent = new Intent().setClass(this, SalesProductListView.class);
        // The Details tab gets the caller's extras (the line's tax-group lookup reads the
        // customer from them), with "Type" set to "c" to match SALES_TYPE.
        intent.putExtras(bundle);
        intent.putExtra("Type", "c");
        setupTab(tabHost, "Details", intent);

        // Tab 0 is the Header tab, since it was added first.
        tabHost.setCurrentTab(0);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The home arrow enabled in onCreate leads here; only Yes finishes the activity, while No
        // just dismisses the dialog.
        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(SalesCashTabView.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Quit")
                    .setMessage("Are you sure you want to leave this page?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            }).setNegativeButton("No", null).show();
            return true;
        } else {
            return super.onMenuItemSelected(featureId, item);
        }
    }
    /**
     * Builds one tab whose indicator is a custom view showing the tag text and whose content is
     * the given activity intent; the tag also serves as the tab's identifier.
     */
    private void setupTab(TabHost mTabHost, final String tag, Intent intent) {
        View tabview = createTabView(mTabHost.getContext(), tag);
        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(intent);
        mTabHost.addTab(setContent);
    }

    /**
     * Inflates tab_bg with no parent and writes the label into its tabsText view.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
