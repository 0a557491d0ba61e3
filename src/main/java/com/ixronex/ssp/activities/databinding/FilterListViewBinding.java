/*
 * Wraps the filter_list_view layout, which exposes no child views, only the root held by the base
 * class. Static factories inflate the layout or bind an existing view of it. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated forms, which forward the
 * layout id to ViewDataBinding.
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

public abstract class FilterListViewBinding extends ViewDataBinding {
  /**
   * No view parameters: callers reach the tree only through the root view.
   */
  protected FilterListViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FilterListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null only when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FilterListViewBinding>inflateInternal(inflater, R.layout.filter_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static FilterListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FilterListViewBinding>inflateInternal(inflater, R.layout.filter_list_view, null, false, component);
  }

  @NonNull
  public static FilterListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from filter_list_view.
    return (FilterListViewBinding)bind(component, view, R.layout.filter_list_view);
  }
}
