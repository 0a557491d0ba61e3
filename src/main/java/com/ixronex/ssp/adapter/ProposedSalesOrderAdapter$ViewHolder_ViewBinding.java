/*
 * Butter Knife binding for the proposed sales order row holder. The constructor finds five text
 * views in the row (header, document code, document date, customer name and net amount) and
 * assigns them to the holder; each lookup fails if the id is missing or the view is not a
 * TextView. unbind nulls all five fields and the holder reference.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class ProposedSalesOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProposedSalesOrderAdapter.ViewHolder target;

  public ProposedSalesOrderAdapter$ViewHolder_ViewBinding(ProposedSalesOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
    target.txtDocCode = Utils.findRequiredViewAsType(source, R.id.txtDocCode, "field 'txtDocCode'", TextView.class);
    target.txtDocDate = Utils.findRequiredViewAsType(source, R.id.txtDocDate, "field 'txtDocDate'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtNetAmt = Utils.findRequiredViewAsType(source, R.id.txtNetAmt, "field 'txtNetAmt'", TextView.class);
  }

  @Override
  public void unbind() {
    ProposedSalesOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.txtHeader = null;
    target.txtDocCode = null;
    target.txtDocDate = null;
    target.txtCustomerName = null;
    target.txtNetAmt = null;
  }
}
