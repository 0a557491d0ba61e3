/*
 * Wraps the stk_transfer_qty_buttons layout, whose one named view is the btnSave button. The
 * static inflate and bind factories hand the layout id to ViewDataBinding, which builds a subclass
 * such as StkTransferQtyButtonsBindingImpl. That subclass passes the button to the protected
 * constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkTransferQtyButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  /**
   * Stores the button in a final field once. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected StkTransferQtyButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
  }

  @NonNull
  public static StkTransferQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true the buttons are added to root; when
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StkTransferQtyButtonsBinding>inflateInternal(inflater, R.layout.stk_transfer_qty_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static StkTransferQtyButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout gets no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkTransferQtyButtonsBinding>inflateInternal(inflater, R.layout.stk_transfer_qty_buttons, null, false, component);
  }

  /**
   * Wraps an existing view, which must be the root of stk_transfer_qty_buttons for the cast in the
   * overload below to hold.
   */
  public static StkTransferQtyButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkTransferQtyButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (StkTransferQtyButtonsBinding)bind(component, view, R.layout.stk_transfer_qty_buttons);
  }
}
