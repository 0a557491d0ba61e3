/*
 * Connects a HeaderViewHolder to its header layout. The constructor finds the three label
 * TextViews by id inside the source view and stores them in the holder's fields, and unbind clears
 * them again. ButterKnife's findRequiredViewAsType fails at once if a view is missing or has
 * another type.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SalesOrderSummaryListViewV2$HeaderViewHolder_ViewBinding implements Unbinder {
  private SalesOrderSummaryListViewV2.HeaderViewHolder target;

  public SalesOrderSummaryListViewV2$HeaderViewHolder_ViewBinding(SalesOrderSummaryListViewV2.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.lblSalesType = Utils.findRequiredViewAsType(source, R.id.lblSalesType, "field 'lblSalesType'", TextView.class);
    target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
    target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesOrderSummaryListViewV2.HeaderViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSalesType = null;
    target.lblTotalExclTax = null;
    target.lblTotalInclTax = null;
  }
}
