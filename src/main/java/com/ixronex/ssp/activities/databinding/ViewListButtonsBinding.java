/*
 * Typed entry point for the view_list_buttons layout, exposing two image buttons, btnBarcode and
 * btnNewItem. The inflate overloads create a new tree from R.layout.view_list_buttons, while bind
 * wraps a tree that is already inflated. The overloads without a component argument insert
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. A concrete
 * subclass must look up both buttons and pass them to the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewListButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  /**
   * Both buttons must already be found in the tree. Only the observable field count goes on to
   * ViewDataBinding.
   */
  protected ViewListButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBarcode,
      ImageButton btnNewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
  }

  @NonNull
  public static ViewListButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewListButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the tree to root only when attachToRoot is true. The binding wraps the layout's top
    // view in either case.
    return ViewDataBinding.<ViewListButtonsBinding>inflateInternal(inflater, R.layout.view_list_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ViewListButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewListButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, so its root's layout params
    // are not resolved against any container.
    return ViewDataBinding.<ViewListButtonsBinding>inflateInternal(inflater, R.layout.view_list_buttons, null, false, component);
  }

  @NonNull
  public static ViewListButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewListButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_list_buttons tree. The generic binding that is
    // found is cast to this type.
    return (ViewListButtonsBinding)bind(component, view, R.layout.view_list_buttons);
  }
}
