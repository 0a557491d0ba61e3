/*
 * Declares the public view fields for the callcard_order_adj_foc layout, along with static
 * factories that inflate or bind that layout. Each factory passes R.layout.callcard_order_adj_foc
 * to the data binding library and returns the binding it creates, typed as this class. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallcardOrderAdjFocBinding extends ViewDataBinding {
  @NonNull
  public final TextView focLabel;

  @NonNull
  public final EditText focQty;

  @NonNull
  public final Spinner focUom;

  @NonNull
  public final TextView uomLabel;

  /**
   * The four final fields are assigned once here, from views the subclass has already found.
   */
  protected CallcardOrderAdjFocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView focLabel, EditText focQty, Spinner focUom, TextView uomLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focLabel = focLabel;
    this.focQty = focQty;
    this.focUom = focUom;
    this.uomLabel = uomLabel;
  }

  @NonNull
  public static CallcardOrderAdjFocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is non-null and attachToRoot is false, root only supplies layout parameters; the
    // inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderAdjFocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardOrderAdjFocBinding>inflateInternal(inflater, R.layout.callcard_order_adj_foc, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardOrderAdjFocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderAdjFocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view is not attached to any parent.
    return ViewDataBinding.<CallcardOrderAdjFocBinding>inflateInternal(inflater, R.layout.callcard_order_adj_foc, null, false, component);
  }

  public static CallcardOrderAdjFocBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardOrderAdjFocBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of callcard_order_adj_foc, and the result is cast to this type.
    return (CallcardOrderAdjFocBinding)bind(component, view, R.layout.callcard_order_adj_foc);
  }
}
