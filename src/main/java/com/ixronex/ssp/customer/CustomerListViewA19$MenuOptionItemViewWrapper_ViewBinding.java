/*
 * Generated ButterKnife binding for the menu row holder. The constructor finds the row's text and
 * image views under the given root and stores them in the holder, and unbind() sets them back to
 * null.
 */
package com.ixronex.ssp.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CustomerListViewA19$MenuOptionItemViewWrapper_ViewBinding implements Unbinder {
  private CustomerListViewA19.MenuOptionItemViewWrapper target;

  public CustomerListViewA19$MenuOptionItemViewWrapper_ViewBinding(
      CustomerListViewA19.MenuOptionItemViewWrapper target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.mode_row, "field 'label'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerListViewA19.MenuOptionItemViewWrapper target = this.target;
    // A second unbind() call fails here, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.image = null;
  }
}
