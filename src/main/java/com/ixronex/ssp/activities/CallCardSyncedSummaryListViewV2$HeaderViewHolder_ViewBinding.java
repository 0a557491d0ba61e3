/*
 * Binds the three header labels of the synced call card summary header holder by looking up each
 * id in the given view and storing the TextView in the matching field, and nulls them on unbind.
 * The constructor fills the fields, and unbind may run only once after it.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.R;

public class CallCardSyncedSummaryListViewV2$HeaderViewHolder_ViewBinding implements Unbinder {
  private CallCardSyncedSummaryListViewV2.HeaderViewHolder target;

  public CallCardSyncedSummaryListViewV2$HeaderViewHolder_ViewBinding(
      CallCardSyncedSummaryListViewV2.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not a TextView, so the
    // source layout must contain all three ids.
    target.lblSalesType = Utils.findRequiredViewAsType(source, R.id.lblSalesType, "field 'lblSalesType'", TextView.class);
    target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
    target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
  }

  @Override
  public void unbind() {
    CallCardSyncedSummaryListViewV2.HeaderViewHolder target = this.target;
    // target is nulled below, so a repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSalesType = null;
    target.lblTotalExclTax = null;
    target.lblTotalInclTax = null;
  }
}
