/*
 * Wraps the stock transfer header layout, which exposes no identified widgets, so the binding
 * carries no view fields of its own. Every inflate and bind overload ends in ViewDataBinding with
 * the stock_transfer_header_view layout id. The overloads taking an explicit component are marked
 * deprecated; the others pass DataBindingUtil's default component.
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

public abstract class StockTransferHeaderViewBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the subclass passes 0 observable fields.
   */
  protected StockTransferHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static StockTransferHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockTransferHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockTransferHeaderViewBinding>inflateInternal(inflater, R.layout.stock_transfer_header_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters on the root are not resolved against a
   * container, and the caller attaches the view itself.
   */
  @NonNull
  public static StockTransferHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockTransferHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StockTransferHeaderViewBinding>inflateInternal(inflater, R.layout.stock_transfer_header_view, null, false, component);
  }

  @NonNull
  public static StockTransferHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding looked up for the given view under the stock_transfer_header_view layout id.
   */
  @Deprecated
  public static StockTransferHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StockTransferHeaderViewBinding)bind(component, view, R.layout.stock_transfer_header_view);
  }
}
