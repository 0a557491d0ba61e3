/*
 * Wires the three header labels of a header view holder to the matching views inside a source
 * view, and sets them back to null on unbind.
 */
package com.ixronex.ssp.summary.callcard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CallCardSyncedSummariesFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private CallCardSyncedSummariesFragment.HeaderViewHolder target;

  public CallCardSyncedSummariesFragment$HeaderViewHolder_ViewBinding(
      CallCardSyncedSummariesFragment.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the source view or the view is not a
    // TextView, so a layout mismatch shows up here rather than as a later null label.
    target.lblSalesType = Utils.findRequiredViewAsType(source, R.id.lblSalesType, "field 'lblSalesType'", TextView.class);
    target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
    target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
  }

  @Override
  public void unbind() {
    CallCardSyncedSummariesFragment.HeaderViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSalesType = null;
    target.lblTotalExclTax = null;
    target.lblTotalInclTax = null;
  }
}
