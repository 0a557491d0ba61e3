/*
 * Connects PermissionsView's btnPermission field to its layout view and routes clicks to
 * requestPermissions through a debouncing listener. The one-argument constructor looks up views
 * from the activity window's decor view. unbind clears the field and the listener and may be
 * called only once.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionsView_ViewBinding implements Unbinder {
  private PermissionsView target;

  private View btnPermissionView;

  public PermissionsView_ViewBinding(PermissionsView target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionsView_ViewBinding(final PermissionsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btnPermission, "field 'btnPermission' and method 'requestPermissions'");
    target.btnPermission = Utils.castView(view, R.id.btnPermission, "field 'btnPermission'", Button.class);
    // The view is kept so unbind can detach its click listener.
    btnPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPermissions();
      }
    });
  }

  @Override
  public void unbind() {
    PermissionsView target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPermission = null;

    btnPermissionView.setOnClickListener(null);
    btnPermissionView = null;
  }
}
