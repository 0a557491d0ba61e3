/*
 * Opens a two-tab screen for starting a credit sale, marked by sales type "r". It resets the sale
 * state held in static MyApplication fields and seeds the header with the customer id from the
 * launching intent and the selected division. Both steps run before a header activity and a
 * product-list activity are added as tab contents. The home arrow and the system back key share a
 * single leave-confirmation dialog.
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

public class SalesCreditTabView extends BaseThemeTabActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
       
        // Each opening drops the lines, pending deletions, delivery and billing details, delivery
        // date and currency choice of any earlier sale; the rate resets to 1.0.
        MyApplication.SALES_DETAIL_LIST =  new Vector<>();
        // The line screen reads the sale's customer and division from the shared header.
        MyApplication.SALES_HEADER = new HashMap<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.BILLING_DETAILS = new HashMap<>();
        	
        // "r" is the credit sale type, and the Details tab's Type extra below carries the same
        // letter; the cash screen uses "c".
        MyApplication.SALES_TYPE = "r";
        MyApplication.HEADER_DEL_DATE = "";
        MyApplication.SELECTED_CURRENCY_ID = "";
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        MyApplication.SELECTED_CURRENCY_RATE = 1.0;
        
        // The launching intent must carry extras: getExtras returns null otherwise and the
        // customer lookup throws. The customer id is keyed by the customer content URI's string
        // form.
        Bundle bundle = getIntent().getExtras();
        MyApplication.SALES_HEADER.put("customer_id", bundle.getString(CustomerModel.CONTENT_URI.toString()));
        MyApplication.SALES_HEADER.put("division_id", MyApplication.SELECTED_DIVISION);
        Intent intent;

        // The Header tab gets the same extras this activity was started with.
        intent = new Intent().setClass(this, SalesCreditHeaderView.class);
        intent.putExtras(bundle);
        setupTab(tabHost, "Header", intent);

        intent = new Intent().setClass(this, SalesProductListView.class);
        // Unlike the cash screen, the Details tab here gets the caller's full extras, with "Type"
        // set to "r" to match SALES_TYPE.
        intent.putExtras(bundle);
        intent.putExtra("Type", "r");
        setupTab(tabHost, "Details", intent);
        
        // Tab 0 is the Header tab, added first.
        tabHost.setCurrentTab(0);

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home is routed through onBackPressed so the up arrow and the back key show the same
        // confirmation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onMenuItemSelected(featureId, item);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity finishes only on Yes, and No leaves
        // the screen open.
        new AlertDialog.Builder(SalesCreditTabView.this)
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
    }

    /**
     * Builds one tab with a custom indicator view showing the tag text and the given activity
     * intent as content; the tag is also the tab's identifier.
     */
    private void setupTab(TabHost mTabHost, final String tag, Intent intent) {
        View tabview = createTabView(mTabHost.getContext(), tag);
        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(intent);
        mTabHost.addTab(setContent);
    }

    /**
     * Inflates tab_bg without a parent and sets the label on its tabsText view.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
}
