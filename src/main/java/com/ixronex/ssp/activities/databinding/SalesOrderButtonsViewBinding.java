/*
 * Gives typed, final access to the four controls of sales_order_buttons_view: two Buttons and two
 * ImageButtons. Each inflate overload leads to ViewDataBinding.inflateInternal with
 * R.layout.sales_order_buttons_view, and each bind overload leads to the base bind with that id.
 * DataBindingUtil.getDefaultComponent() is filled in when no component is passed. The concrete
 * instance is a subclass such as SalesOrderButtonsViewBindingImpl.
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

public abstract class SalesOrderButtonsViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction1;

  @NonNull
  public final Button btnAction2;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  /**
   * btnAction1 and btnAction2 are both Button, and btnBarcode and btnNewItem are both ImageButton,
   * so swapped arguments would compile.
   */
  protected SalesOrderButtonsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction1, Button btnAction2, ImageButton btnBarcode, ImageButton btnNewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction1 = btnAction1;
    this.btnAction2 = btnAction2;
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
  }

  @NonNull
  public static SalesOrderButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesOrderButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesOrderButtonsViewBinding>inflateInternal(inflater, R.layout.sales_order_buttons_view, root, attachToRoot, component);
  }

  @NonNull
  public static SalesOrderButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesOrderButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the caller adds the returned root view to a
    // container itself.
    return ViewDataBinding.<SalesOrderButtonsViewBinding>inflateInternal(inflater, R.layout.sales_order_buttons_view, null, false, component);
  }

  public static SalesOrderButtonsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesOrderButtonsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the root view of a sales_order_buttons_view layout.
    return (SalesOrderButtonsViewBinding)bind(component, view, R.layout.sales_order_buttons_view);
  }
}
