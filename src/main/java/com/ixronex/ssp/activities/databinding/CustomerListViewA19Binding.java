/*
 * Typed handle for the customer_list_view_a19 layout, exposing no view fields and no variables, so
 * a binding carries only the root view and the state ViewDataBinding keeps. The static factories
 * inflate the layout or bind an existing view. The component-free overloads supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CustomerListViewA19Binding extends ViewDataBinding {
  /**
   * Takes no views, as this class exposes none.
   */
  protected CustomerListViewA19Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CustomerListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated layout to root when attachToRoot is true, then binds it.
    return ViewDataBinding.<CustomerListViewA19Binding>inflateInternal(inflater, R.layout.customer_list_view_a19, root, attachToRoot, component);
  }

  @NonNull
  public static CustomerListViewA19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes are ignored.
    return ViewDataBinding.<CustomerListViewA19Binding>inflateInternal(inflater, R.layout.customer_list_view_a19, null, false, component);
  }

  @NonNull
  public static CustomerListViewA19Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomerListViewA19Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs view to come from customer_list_view_a19.
    return (CustomerListViewA19Binding)bind(component, view, R.layout.customer_list_view_a19);
  }
}
