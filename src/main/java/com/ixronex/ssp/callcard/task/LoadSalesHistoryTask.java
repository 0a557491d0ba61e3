/*
 * AsyncTask that loads an item's order history for a customer and division in the background. On
 * the main thread it then shows the history after the prev_orders label in the given panel, or
 * hides the panel when there is nothing to show. The database result is carried from
 * doInBackground to onPostExecute in a field.
 */
package com.ixronex.ssp.callcard.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.UomObject;

public class LoadSalesHistoryTask extends AsyncTask<Object, Void, Void> {
    private final static String TAG = "LoadSalesHistoryTask";

    private String itemId;
    private String customerId;

    private String divisionId;
    private UomObject smallestUom;

    private Context ctx;
    private LinearLayout historyRoot;
    private String result;

    @Override
    protected Void doInBackground(Object... params) {
        this.ctx = (Context) params[0];
        this.historyRoot = (LinearLayout) params[1];
        // The item id comes from the panel's tag rather than from params[2], which this task
        // skips, so the tag must be set before execute.
        this.itemId = this.historyRoot.getTag().toString();

        // Expected parameter order: context, panel, skipped slot, customer id, division id,
        // smallest UomObject.
        this.customerId = (String) params[3];
        this.divisionId = (String) params[4];
        this.smallestUom = (UomObject) params[5];
        
        // Stays 1 when there is no UOM or uomRate() throws; the error is logged.
        double uomRate = 1;
        
        if (smallestUom != null) {
        	try {
            	uomRate = smallestUom.uomRate();
            } catch (Exception e) {
            	Log.e(TAG, e.getMessage(), e);
            }
        }

        CallCardV2Db ccDao = SFADatabase.getDao(CallCardV2Db.class);
        this.result = ccDao.loadOrderHistoryV2(this.itemId, this.customerId, this.divisionId, uomRate);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.historyRoot.removeAllViews();
        // An empty string or "N/A" counts as no history and hides the panel.
        if(this.historyRoot != null && !result.equals("") && !result.equals("N/A")){
            this.historyRoot.setVisibility(View.VISIBLE);

            // The label and the result are joined with " : " and then parsed as HTML, so markup in
            // the result renders.
            String story = ctx.getResources().getString(R.string.prev_orders) + " : " + this.result;

            TextView readMore = new TextView(this.ctx);
            readMore.setText(Html.fromHtml(story));
            this.historyRoot.addView(readMore);
        } else
            this.historyRoot.setVisibility(View.GONE);
    }
}
