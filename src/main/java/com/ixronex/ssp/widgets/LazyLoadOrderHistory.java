/*
 * Loads an item's order history text in the background and shows it under a label in a layout,
 * hiding the layout when the text is empty. doInBackground takes the item id from the layout's tag
 * and the customer, division and smallest UOM from its arguments, then asks CallCardV2Db for
 * history scaled by the UOM rate. onPostExecute puts the returned string, parsed as HTML, into one
 * new TextView.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.object.UomObject;

public class LazyLoadOrderHistory extends AsyncTask<Object, Void, String> {
    protected Context ctx;
    protected LinearLayout historyRoot;
    protected String itemId;
    protected String customerId;
    protected String divisionId;
    protected UomObject smallestUom;

    @Override
    protected String doInBackground(Object... args) {
        ctx = (Context) args[0];
        historyRoot = (LinearLayout) args[1];
        itemId = historyRoot.getTag().toString();
        customerId = (String) args[3];
        divisionId = (String) args[4];
        smallestUom = (UomObject) args[5];

        if (smallestUom == null) {
            smallestUom = new UomObject("", "UNIT", "1", "0.00");
        }

        // Falls back to 1 when the UOM can't produce a rate, so history is then loaded unscaled.
        double uomRate = 1;
        try {
            uomRate = smallestUom.uomRate();
        } catch (Exception ex) {
        }

        CallCardV2Db db = new CallCardV2Db(ctx);

        return db.loadOrderHistoryV2(itemId, customerId, divisionId, uomRate);
    }

    @Override
    protected void onPostExecute(String result) {
        historyRoot.removeAllViews();
        // An empty result hides the layout with INVISIBLE, which keeps its space, instead of
        // showing just the label.
        if (historyRoot != null && !result.equals("")) {

            historyRoot.setVisibility(View.VISIBLE);
            TextView inv = new TextView(ctx);
            inv.setText(Html.fromHtml(historyRoot.getContext().getString(R.string.odr) + " " + result));
            historyRoot.addView(inv);
        } else {
            historyRoot.setVisibility(View.INVISIBLE);
        }
    }
}
