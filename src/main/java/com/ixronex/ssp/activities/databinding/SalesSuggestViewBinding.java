/*
 * Gives typed access to the widgets of the sales_suggest_view layout: two buttons, a list, a
 * loading panel and a spinner. Each is held in a final field that the protected constructor sets
 * once. Callers get an instance in one of two ways: an inflate overload inflates the layout, or
 * bind wraps a view that was already inflated. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated ones, so every path reaches
 * inflateInternal or bind with the same layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesSuggestViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final Spinner spinner;

  /**
   * Only subclasses call this, passing the widgets they already found in the inflated tree, so the
   * fields are never reassigned afterwards.
   */
  protected SalesSuggestViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd,
      Button btnCancel,
      ListView list,
      RelativeLayout loading,
      Spinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnCancel = btnCancel;
    this.list = list;
    this.loading = loading;
    this.spinner = spinner;
  }

  @NonNull
  public static SalesSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is also added to root as a child; root may be
    // null.
    return ViewDataBinding.<SalesSuggestViewBinding>inflateInternal(inflater, R.layout.sales_suggest_view, root, attachToRoot, component);
  }

  @NonNull
  public static SalesSuggestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SalesSuggestViewBinding>inflateInternal(inflater, R.layout.sales_suggest_view, null, false, component);
  }

  @NonNull
  public static SalesSuggestViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesSuggestViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesSuggestViewBinding)bind(component, view, R.layout.sales_suggest_view);
  }
}
