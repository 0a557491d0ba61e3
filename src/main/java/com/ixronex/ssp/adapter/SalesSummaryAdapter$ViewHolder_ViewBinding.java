/*
 * Binds each view field of a SalesSummaryAdapter.ViewHolder to the matching child of an inflated
 * row, and releases those fields again. The constructor looks up nine views by id under the source
 * view, each as a required view of a set type. unbind nulls the same nine fields and drops the
 * holder reference.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class SalesSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesSummaryAdapter.ViewHolder target;

  public SalesSummaryAdapter$ViewHolder_ViewBinding(SalesSummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is passed so that a failed required lookup can report which binding
    // had no matching view.
    target.hdrLblSection = Utils.findRequiredViewAsType(source, R.id.hdrLblSection, "field 'hdrLblSection'", LinearLayout.class);
    target.hdrLblNo = Utils.findRequiredViewAsType(source, R.id.hdrLblNo, "field 'hdrLblNo'", TextView.class);
    target.hdrCodeLbl = Utils.findRequiredViewAsType(source, R.id.hdrCodeLbl, "field 'hdrCodeLbl'", TextView.class);
    target.hdrDescLbl = Utils.findRequiredViewAsType(source, R.id.hdrDescLbl, "field 'hdrDescLbl'", TextView.class);
    target.lblNo = Utils.findRequiredViewAsType(source, R.id.lblNo, "field 'lblNo'", TextView.class);
    target.lblCode = Utils.findRequiredViewAsType(source, R.id.lblCode, "field 'lblCode'", TextView.class);
    target.lblDesc = Utils.findRequiredViewAsType(source, R.id.lblDesc, "field 'lblDesc'", TextView.class);
    target.lblTotalInclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalInclTax, "field 'lblTotalInclTax'", TextView.class);
    target.lblTotalExclTax = Utils.findRequiredViewAsType(source, R.id.lblTotalExclTax, "field 'lblTotalExclTax'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesSummaryAdapter.ViewHolder target = this.target;
    // A second unbind finds the holder already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.hdrLblSection = null;
    target.hdrLblNo = null;
    target.hdrCodeLbl = null;
    target.hdrDescLbl = null;
    target.lblNo = null;
    target.lblCode = null;
    target.lblDesc = null;
    target.lblTotalInclTax = null;
    target.lblTotalExclTax = null;
  }
}
