/*
 * Binds the sales return header holder's two total labels to TextViews found under the source
 * view. unbind nulls them again, and it throws on a second call because the first call clears the
 * target reference.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class SalesReturnSummaryListViewV2$HeaderViewHolder_ViewBinding implements Unbinder {
  private SalesReturnSummaryListViewV2.HeaderViewHolder target;

  public SalesReturnSummaryListViewV2$HeaderViewHolder_ViewBinding(SalesReturnSummaryListViewV2.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, and the quoted field
    // name appears in that error.
    target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
    target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesReturnSummaryListViewV2.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTotalExclTax = null;
    target.lblTotalInclTax = null;
  }
}
