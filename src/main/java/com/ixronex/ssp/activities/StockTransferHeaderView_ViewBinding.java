/*
 * Binds the three buttons of StockTransferHeaderView by id, searching the activity's window decor
 * view unless another root view is given; each view is required and must be a Button. unbind
 * clears the button fields and the target, so it can run only once.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StockTransferHeaderView_ViewBinding implements Unbinder {
  private StockTransferHeaderView target;

  public StockTransferHeaderView_ViewBinding(StockTransferHeaderView target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockTransferHeaderView_ViewBinding(StockTransferHeaderView target, View source) {
    this.target = target;

    target.btnPrint = Utils.findRequiredViewAsType(source, R.id.btnPrint, "field 'btnPrint'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    StockTransferHeaderView target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrint = null;
    target.btnSave = null;
    target.btnCancel = null;
  }
}
