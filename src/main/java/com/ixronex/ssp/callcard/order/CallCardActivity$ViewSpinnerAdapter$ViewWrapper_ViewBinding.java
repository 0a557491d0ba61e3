/*
 * Binds ViewWrapper's label and image to the row's R.id.mode_row and R.id.imageview views;
 * construction fails if either view is missing or has the wrong type. unbind clears both fields
 * and drops the target, so a second unbind throws.
 */
package com.ixronex.ssp.callcard.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CallCardActivity$ViewSpinnerAdapter$ViewWrapper_ViewBinding implements Unbinder {
  private CallCardActivity.ViewSpinnerAdapter.ViewWrapper target;

  public CallCardActivity$ViewSpinnerAdapter$ViewWrapper_ViewBinding(
      CallCardActivity.ViewSpinnerAdapter.ViewWrapper target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.mode_row, "field 'label'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallCardActivity.ViewSpinnerAdapter.ViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.image = null;
  }
}
