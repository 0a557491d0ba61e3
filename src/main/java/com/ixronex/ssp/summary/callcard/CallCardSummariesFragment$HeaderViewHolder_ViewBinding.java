/*
 * Assigns the three header TextViews of HeaderViewHolder by looking them up in the source view,
 * and sets them back to null on unbind. ButterKnife's findRequiredViewAsType throws when a view is
 * missing or of another type, and a second unbind throws IllegalStateException because target is
 * already cleared.
 */
package com.ixronex.ssp.summary.callcard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CallCardSummariesFragment$HeaderViewHolder_ViewBinding implements Unbinder {
    private CallCardSummariesFragment.HeaderViewHolder target;

    public CallCardSummariesFragment$HeaderViewHolder_ViewBinding(CallCardSummariesFragment.HeaderViewHolder target, View source) {
        this.target = target;

        target.lblSalesType = Utils.findRequiredViewAsType(source, R.id.lblSalesType, "field 'lblSalesType'", TextView.class);
        target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
        target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
    }

    @Override
    public void unbind() {
        CallCardSummariesFragment.HeaderViewHolder target = this.target;
        // Clearing target first makes any later unbind fail here instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblSalesType = null;
        target.lblTotalExclTax = null;
        target.lblTotalInclTax = null;
    }
}
