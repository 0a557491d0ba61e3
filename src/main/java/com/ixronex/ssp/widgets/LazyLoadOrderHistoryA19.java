/*
 * Shows the result of the inherited order-history loader differently: an empty or "N/A" result
 * makes the layout INVISIBLE, so it keeps its space. Any other result is added as one HTML-parsed
 * line after the previous-orders label, using the inherited ctx and historyRoot fields.
 */
package com.ixronex.ssp.widgets;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;

public class LazyLoadOrderHistoryA19 extends LazyLoadOrderHistory {
    @Override
    protected void onPostExecute(String strOrder) {
        historyRoot.removeAllViews();

        if (historyRoot != null && !strOrder.equals("") && !strOrder.equals("N/A")) {
            historyRoot.setVisibility(View.VISIBLE);

            TextView tv = new TextView(ctx);

            String prevText = ctx.getResources().getString(R.string.prev_orders) + " : " + strOrder;
            Spanned orderText = Html.fromHtml(prevText);

            tv.setText(orderText);
            historyRoot.addView(tv);
        } else {
            historyRoot.setVisibility(View.INVISIBLE);
        }
    }
}
