/*
 * Binds a NumberPicker's three child views by id, failing if any is missing or has another type,
 * and sets those fields back to null on unbind.
 */
package com.ixronex.ssp.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class NumberPicker_ViewBinding implements Unbinder {
  private NumberPicker target;

  public NumberPicker_ViewBinding(NumberPicker target) {
    // The one-argument form searches for the children inside the picker itself.
    this(target, target);
  }

  public NumberPicker_ViewBinding(NumberPicker target, View source) {
    this.target = target;

    target.numberTxt = Utils.findRequiredViewAsType(source, R.id.numberTxt, "field 'numberTxt'", EditText.class);
    target.decrBtn = Utils.findRequiredViewAsType(source, R.id.decrBtn, "field 'decrBtn'", ImageButton.class);
    target.incrBtn = Utils.findRequiredViewAsType(source, R.id.incrBtn, "field 'incrBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NumberPicker target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTxt = null;
    target.decrBtn = null;
    target.incrBtn = null;
  }
}
