/*
 * Butter Knife binding for the menu option row holder: the constructor finds the label text view
 * and the image view in the row and assigns them to the holder, failing if either id is missing or
 * of the wrong type, and unbind clears both fields.
 */
package com.ixronex.ssp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class MenuOptionItemAdapter$MenuOptionItemViewWrapper_ViewBinding implements Unbinder {
  private MenuOptionItemAdapter.MenuOptionItemViewWrapper target;

  public MenuOptionItemAdapter$MenuOptionItemViewWrapper_ViewBinding(MenuOptionItemAdapter.MenuOptionItemViewWrapper target,
      View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.mode_row, "field 'label'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuOptionItemAdapter.MenuOptionItemViewWrapper target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.image = null;
  }
}
