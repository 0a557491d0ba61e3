/*
 * Gives typed access to the view_stk_count_buttons layout and its two ImageButtons, btnBarcode and
 * btnNewItem. The inflate overloads build the layout from XML, and bind wraps a view already
 * inflated from it. Each ends in the library's inflateInternal or bind with this layout id, and
 * the component-less overloads pass DataBindingUtil's default component. Both fields are final,
 * set once by the constructor from views the subclass located.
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

public abstract class ViewStkCountButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  /**
   * Both buttons have the same type, so the argument order alone decides which view becomes
   * btnBarcode: the subclass passes slot 1 first and slot 2 second.
   */
  protected ViewStkCountButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBarcode,
      ImageButton btnNewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
  }

  @NonNull
  public static ViewStkCountButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the view joins root now or only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStkCountButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewStkCountButtonsBinding>inflateInternal(inflater, R.layout.view_stk_count_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ViewStkCountButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStkCountButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the XML root's layout params are not resolved
    // against a container.
    return ViewDataBinding.<ViewStkCountButtonsBinding>inflateInternal(inflater, R.layout.view_stk_count_buttons, null, false, component);
  }

  @NonNull
  public static ViewStkCountButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewStkCountButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewStkCountButtonsBinding)bind(component, view, R.layout.view_stk_count_buttons);
  }
}
