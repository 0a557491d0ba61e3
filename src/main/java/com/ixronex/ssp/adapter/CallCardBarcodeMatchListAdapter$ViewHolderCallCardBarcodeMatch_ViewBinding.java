/*
 * Looks up the five row TextViews in the source view by id and stores them on the holder's fields.
 * findRequiredViewAsType fails with the quoted field name if a view is missing or has another
 * type. unbind nulls those fields and can run only once per instance.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CallCardBarcodeMatchListAdapter$ViewHolderCallCardBarcodeMatch_ViewBinding implements Unbinder {
  private CallCardBarcodeMatchListAdapter.ViewHolderCallCardBarcodeMatch target;

  @UiThread
  public CallCardBarcodeMatchListAdapter$ViewHolderCallCardBarcodeMatch_ViewBinding(CallCardBarcodeMatchListAdapter.ViewHolderCallCardBarcodeMatch target,
      View source) {
    // The target is kept so unbind can clear the same holder later.
    this.target = target;

    target.itemCode = Utils.findRequiredViewAsType(source, R.id.txtItemCode, "field 'itemCode'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.txtItemDesc, "field 'itemDesc'", TextView.class);
    target.itemDimension = Utils.findRequiredViewAsType(source, R.id.txtItemDimension, "field 'itemDimension'", TextView.class);
    target.batchNo = Utils.findRequiredViewAsType(source, R.id.txtBatchNo, "field 'batchNo'", TextView.class);
    target.expiryDate = Utils.findRequiredViewAsType(source, R.id.txtExpiryDate, "field 'expiryDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallCardBarcodeMatchListAdapter.ViewHolderCallCardBarcodeMatch target = this.target;
    // A second call finds target already null and throws, so unbind is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCode = null;
    target.itemDesc = null;
    target.itemDimension = null;
    target.batchNo = null;
    target.expiryDate = null;
  }
}
