/*
 * Loads one item's past balance in the background and shows it as a single line of text inside a
 * given LinearLayout. doInBackground reads its inputs from the positional argument array and asks
 * SspDb for the balance string. onPostExecute then clears the layout and rebuilds it from that
 * string, or hides the layout when the string is empty.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;

public class LazyLoadBalanceHistory extends AsyncTask<Object, Void, String> {
    private Context ctx;
    private LinearLayout historyRoot;
    private String itemId;
    private String customerId;
    private String divisionId;

    @Override
    protected String doInBackground(Object... args) {
        // Arguments are positional: index 0 is the context, 1 the target layout, 3 the customer id
        // and 4 the division id; index 2 is not read, and the item id comes from the layout's tag,
        // which must be set before execute.
        ctx = (Context) args[0];
        historyRoot = (LinearLayout) args[1];
        itemId = historyRoot.getTag().toString();
        customerId = (String) args[3];
        divisionId = (String) args[4];
        SspDb db = new SspDb(ctx);

        return db.loadBalanceHistrory(ctx, itemId, customerId, divisionId);
    }

    @Override
    protected void onPostExecute(String strBalance) {
        historyRoot.removeAllViews();

        // An empty result sets the layout to GONE, so it takes no space in the row.
        if (historyRoot != null && !strBalance.equals("")) {
            historyRoot.setVisibility(View.VISIBLE);

            TextView tv = new TextView(ctx);

            // The result is passed through Html.fromHtml, so any markup in the balance string is
            // rendered rather than shown as text.
            String prevText = historyRoot.getContext().getString(R.string.Past_Balance) + " : " + strBalance + " UNIT";
            Spanned balanceText = Html.fromHtml(prevText);

            tv.setText(balanceText);
            historyRoot.addView(tv);
        } else {
            historyRoot.setVisibility(View.GONE);
        }
    }
}
