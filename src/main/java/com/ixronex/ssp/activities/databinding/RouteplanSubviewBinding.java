/*
 * Gives typed, final access to the eight views of the routeplan_subview layout (seven TextView
 * labels and one ImageView), so callers need no findViewById. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.routeplan_subview, and every bind overload ends in
 * the base bind for the same layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so an instance always comes back
 * from the data binding runtime as a subclass, such as RouteplanSubviewBindingImpl.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class RouteplanSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final TextView branchLbl;

  @NonNull
  public final TextView checkInDateLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custDescLbl;

  @NonNull
  public final TextView desc1Lbl;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final TextView lastInvoiceLbl;

  /**
   * Parameters arrive in field-name order, not layout order, and the local field count is handed
   * unchanged to ViewDataBinding.
   */
  protected RouteplanSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView areaLbl, TextView branchLbl, TextView checkInDateLbl, TextView custCodeLbl,
      TextView custDescLbl, TextView desc1Lbl, ImageView imgTick, TextView lastInvoiceLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLbl = areaLbl;
    this.branchLbl = branchLbl;
    this.checkInDateLbl = checkInDateLbl;
    this.custCodeLbl = custCodeLbl;
    this.custDescLbl = custDescLbl;
    this.desc1Lbl = desc1Lbl;
    this.imgTick = imgTick;
    this.lastInvoiceLbl = lastInvoiceLbl;
  }

  @NonNull
  public static RouteplanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root at once; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteplanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RouteplanSubviewBinding>inflateInternal(inflater, R.layout.routeplan_subview, root, attachToRoot, component);
  }

  @NonNull
  public static RouteplanSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteplanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's layout parameters are not resolved until it is
    // added to a container.
    return ViewDataBinding.<RouteplanSubviewBinding>inflateInternal(inflater, R.layout.routeplan_subview, null, false, component);
  }

  public static RouteplanSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteplanSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a routeplan_subview layout.
    return (RouteplanSubviewBinding)bind(component, view, R.layout.routeplan_subview);
  }
}
