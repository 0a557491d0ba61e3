/*
 * Holds typed references to the five text views of the picking_order_summary_subview layout, plus
 * static factories that inflate that layout or wrap an already inflated root. Every factory ends
 * in a ViewDataBinding helper that picks the concrete binding for the layout id. That binding
 * fills these fields once through the protected constructor. Overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingOrderSummarySubviewBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never changes, so callers can keep a
   * reference for the life of the binding.
   */
  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView nettAmt;

  /**
   * Arguments arrive in the order the subclass reads them from its slot array; because all five
   * are TextViews, swapping two would compile and point a field at the wrong view.
   */
  protected PickingOrderSummarySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCode,
      TextView custName,
      TextView docCode,
      TextView headerTxt,
      TextView nettAmt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.nettAmt = nettAmt;
  }

  @NonNull
  public static PickingOrderSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root, but the return value is still
    // this binding rather than root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingOrderSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingOrderSummarySubviewBinding>inflateInternal(inflater, R.layout.picking_order_summary_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PickingOrderSummarySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no parent layout parameters until
    // a caller adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingOrderSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PickingOrderSummarySubviewBinding>inflateInternal(inflater, R.layout.picking_order_summary_subview, null, false, component);
  }

  @NonNull
  public static PickingOrderSummarySubviewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated picking_order_summary_subview layout, since the
    // lookup keys on that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingOrderSummarySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper returns the base ViewDataBinding type, hence the cast.
    return (PickingOrderSummarySubviewBinding)bind(component, view, R.layout.picking_order_summary_subview);
  }
}
