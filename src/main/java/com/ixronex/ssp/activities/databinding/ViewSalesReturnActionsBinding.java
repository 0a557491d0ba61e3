/*
 * Gives typed access to the view_sales_return_actions layout and its four buttons: the Buttons
 * btnAction1 and btnAction2, and the ImageButtons btnBarcode and btnNewItem. The inflate overloads
 * build the layout from XML, and bind wraps an existing view. All of them call the library's
 * inflateInternal or bind with this layout id, and those without a component use DataBindingUtil's
 * default. The button fields are final and are filled once by the constructor, with views the
 * subclass found in the tree.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewSalesReturnActionsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned, so callers can hold the reference for
   * the binding's life.
   */
  @NonNull
  public final Button btnAction1;

  @NonNull
  public final Button btnAction2;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  /**
   * Parameter order must match the subclass's slots: btnAction1 takes 1, btnAction2 takes 2,
   * btnBarcode takes 3 and btnNewItem takes 4. The two Buttons have the same type, so swapping
   * them would still compile.
   */
  protected ViewSalesReturnActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction1,
      Button btnAction2,
      ImageButton btnBarcode,
      ImageButton btnNewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction1 = btnAction1;
    this.btnAction2 = btnAction2;
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
  }

  @NonNull
  public static ViewSalesReturnActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSalesReturnActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSalesReturnActionsBinding>inflateInternal(inflater, R.layout.view_sales_return_actions, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSalesReturnActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSalesReturnActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the view detached, and its XML layout params
    // are not resolved against any container.
    return ViewDataBinding.<ViewSalesReturnActionsBinding>inflateInternal(inflater, R.layout.view_sales_return_actions, null, false, component);
  }

  @NonNull
  public static ViewSalesReturnActionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSalesReturnActionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSalesReturnActionsBinding)bind(component, view, R.layout.view_sales_return_actions);
  }
}
