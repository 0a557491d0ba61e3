/*
 * Binds the row image view of a SalesOrderListView.ViewWrapper through ButterKnife's Unbinder
 * contract. The constructor looks the view up in the row and keeps the target, and unbind clears
 * both, failing when called twice.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SalesOrderListView$ViewWrapper_ViewBinding implements Unbinder {
  private SalesOrderListView.ViewWrapper target;

  public SalesOrderListView$ViewWrapper_ViewBinding(SalesOrderListView.ViewWrapper target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id.
    target.voidedImage = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'voidedImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SalesOrderListView.ViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voidedImage = null;
  }
}
