/*
 * Links a BarcodeViewHolder to its row: the constructor finds the txtBarcode TextView in the
 * source view and stores it on the holder, and unbind clears that field and the holder link.
 */
package com.ixronex.ssp.wrapper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class BarcodesViewWrapper$BarcodeViewHolder_ViewBinding implements Unbinder {
  private BarcodesViewWrapper.BarcodeViewHolder target;

  public BarcodesViewWrapper$BarcodeViewHolder_ViewBinding(BarcodesViewWrapper.BarcodeViewHolder target,
      View source) {
    this.target = target;

    target.txtBarcode = Utils.findRequiredViewAsType(source, R.id.txtBarcode, "field 'txtBarcode'", TextView.class);
  }

  @Override
  public void unbind() {
    BarcodesViewWrapper.BarcodeViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBarcode = null;
  }
}
