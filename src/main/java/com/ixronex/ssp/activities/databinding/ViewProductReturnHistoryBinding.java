/*
 * Exposes the four views of R.layout.view_product_return_history as public final handles: three
 * TextView fields and the unitPrice EditText. Callers obtain an instance either by inflating the
 * layout through an inflate overload or by binding a root view that already exists. Overloads
 * without a component use DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * forms that take it explicitly. ViewProductReturnHistoryBindingImpl subclasses this type and
 * supplies the views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewProductReturnHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final EditText unitPrice;

  /**
   * Stores views that were found elsewhere; the fields are final, so each handle is fixed for the
   * life of the binding.
   */
  protected ViewProductReturnHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView docCode,
      TextView docDate,
      TextView quantity,
      EditText unitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docCode = docCode;
    this.docDate = docDate;
    this.quantity = quantity;
    this.unitPrice = unitPrice;
  }

  /**
   * When attachToRoot is true the inflated view is added to root; otherwise root, which may be
   * null, only provides layout parameters.
   */
  @NonNull
  public static ViewProductReturnHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductReturnHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through inflateInternal with the return history layout id and casts the result to
    // this type.
    return ViewDataBinding.<ViewProductReturnHistoryBinding>inflateInternal(inflater, R.layout.view_product_return_history, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view and with the default component.
   */
  @NonNull
  public static ViewProductReturnHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductReturnHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attachToRoot leave the inflated view detached.
    return ViewDataBinding.<ViewProductReturnHistoryBinding>inflateInternal(inflater, R.layout.view_product_return_history, null, false, component);
  }

  /**
   * Wraps an existing root view using the default component.
   */
  @NonNull
  public static ViewProductReturnHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewProductReturnHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.view_product_return_history.
    return (ViewProductReturnHistoryBinding)bind(component, view, R.layout.view_product_return_history);
  }
}
