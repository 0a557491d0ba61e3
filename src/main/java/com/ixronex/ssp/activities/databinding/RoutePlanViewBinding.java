/*
 * Gives typed access to the views of the route_plan_view layout through the AndroidX data binding
 * base class. It holds two ListViews, buttons, labels and a LinearLayout named loading, each set
 * once in the constructor. inflate creates the layout and returns the library's concrete binding,
 * and bind wraps a tree already inflated from it. The calls without a component use
 * DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, with a protected constructor, so instances come from inflate or bind.
 */
public abstract class RoutePlanViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnFindCustomer;

  @NonNull
  public final ImageButton chgDate;

  @NonNull
  public final TextView lblSuggestDate;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final Button pickDate;

  @NonNull
  public final ListView routeList;

  @NonNull
  public final TextView txtEmpty;

  /**
   * Fields are assigned in a different order from the parameters, but each one takes the parameter
   * of the same name, so the order has no effect.
   */
  protected RoutePlanViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnFindCustomer, ImageButton chgDate, TextView lblSuggestDate,
      ListView list, LinearLayout loading, Button pickDate, ListView routeList, TextView txtEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.list = list;
    this.loading = loading;
    this.btnFindCustomer = btnFindCustomer;
    this.chgDate = chgDate;
    this.lblSuggestDate = lblSuggestDate;
    this.pickDate = pickDate;
    this.routeList = routeList;
    this.txtEmpty = txtEmpty;
  }

  @NonNull
  public static RoutePlanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the parent only when attachToRoot is true; otherwise it just supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoutePlanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The route_plan_view layout id lets the library build the matching binding class.
    return ViewDataBinding.<RoutePlanViewBinding>inflateInternal(inflater, R.layout.route_plan_view, root, attachToRoot, component);
  }

  @NonNull
  public static RoutePlanViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoutePlanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root is standalone.
    return ViewDataBinding.<RoutePlanViewBinding>inflateInternal(inflater, R.layout.route_plan_view, null, false, component);
  }

  public static RoutePlanViewBinding bind(@NonNull View view) {
    // Expects the root of a route_plan_view tree and binds it with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoutePlanViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast needed because the base bind returns ViewDataBinding.
    return (RoutePlanViewBinding)bind(component, view, R.layout.route_plan_view);
  }
}
