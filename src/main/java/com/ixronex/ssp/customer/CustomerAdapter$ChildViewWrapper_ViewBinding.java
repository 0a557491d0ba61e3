/*
 * Looks up the map button in a child row view and stores it in the row wrapper, and clears it
 * again on unbind; findRequiredViewAsType throws if the row layout lacks that view.
 */
package com.ixronex.ssp.customer;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CustomerAdapter$ChildViewWrapper_ViewBinding implements Unbinder {
  private CustomerAdapter.ChildViewWrapper target;

  public CustomerAdapter$ChildViewWrapper_ViewBinding(CustomerAdapter.ChildViewWrapper target,
      View source) {
    this.target = target;

    target.btnMap = Utils.findRequiredViewAsType(source, R.id.btn_map, "field 'btnMap'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.ChildViewWrapper target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMap = null;
  }
}
