/*
 * AsyncTask that queries an item's past returns for a customer and division off the main thread,
 * then shows them as HTML text in the given panel or hides the panel. doInBackground unpacks six
 * positional parameters, works out a UOM rate and stores the database result in a field.
 * onPostExecute then runs on the main thread and rebuilds the panel from that field.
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

/**
 * Loads the return history of an item into a panel.
 */
public class LoadReturnHistoryTask extends AsyncTask<Object, Void, Void>
{

    private String itemId;
    private String customerId;
    private String divisionId;
    private UomObject uom;
    private LinearLayout panel;
    private Context ctx;

    protected String result;

    private final static String TAG = "LoadReturnHistoryTask";

    @Override
    protected Void doInBackground(Object... params)
    {
        // Parameters must be passed in this order: context, panel, item id, customer id, division
        // id, UomObject; a value of the wrong type fails its cast.
        ctx = (Context) params[0];
        this.panel = (LinearLayout)params[1];
        this.itemId = (String) params[2];
        this.customerId = (String) params[3];
        this.divisionId = (String) params[4];
        this.uom = (UomObject) params[5];
        
        // Stays 1 when there is no UOM or its rate text fails to parse, and the error is logged;
        // for example, "12" gives 12.0.
        double uomRate = 1;
        
        if (uom != null) {
        	try {
            	uomRate = Double.parseDouble(uom.getStrUomRate());
            } catch (Exception e) {
            	Log.e(TAG, e.getMessage(), e);
            }
        }

        CallCardV2Db ccDao = SFADatabase.getDao(CallCardV2Db.class);
        this.result = ccDao.loadReturns(ctx, this.itemId, this.customerId, this.divisionId, uomRate);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // Clears the old views first, so repeated runs on the same panel do not stack text.
        this.panel.removeAllViews();
        if(this.result != null)
        {
            this.panel.setVisibility(View.VISIBLE);

            // The result is inserted as a format argument into the prev_returns string, and the
            // whole text is then parsed as HTML, so markup in either one renders.
            String story = ctx.getString(R.string.prev_returns, this.result);

            TextView readMore = new TextView(this.ctx);
            readMore.setText(Html.fromHtml(story));
            this.panel.addView(readMore);
        } else
            this.panel.setVisibility(View.GONE);
    }
}
