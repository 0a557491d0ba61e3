/*
 * Renders the parent's balance entries without the balance label, showing the first one in bold
 * green.
 */
package com.ixronex.ssp.widgets;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LazyLoadBalanceInfoA19 extends LazyLoadBalanceInfo {
    @Override
    protected void onPostExecute(List<String> result) {
        this.historyRoot.removeAllViews();

        if (this.historyRoot != null && !result.isEmpty()) {
            List<String> data = new ArrayList<>();
            for (int i = 0 ; i < result.size() ; i++) {
                String val = result.get(i);

                // Index 0 is the current balance, which the parent's doInBackground always places
                // first.
                if (i == 0) {
                    val = "<b><font color='#008040'>"+val+"</font></b>";
                }
                data.add(val);
            }

            TextView tv = new TextView(this.ctx);
            // Entries are joined with the same HTML entity as the parent's SEPARATOR, followed by
            // a space.
            tv.setText(Html.fromHtml(" "+TextUtils.join("&#8592; ", data)));
            this.historyRoot.addView(tv);
            this.historyRoot.setVisibility(View.VISIBLE);

        } else {
            this.historyRoot.setVisibility(View.GONE);
        }
    }
}
