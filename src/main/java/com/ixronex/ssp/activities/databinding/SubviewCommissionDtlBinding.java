/*
 * Exposes three labels of the commission detail layout: commission rates, a commission label and a
 * payout rate. They are final and set once in the protected constructor. Instances come from the
 * static inflate or bind methods, which go through ViewDataBinding with the subview_commission_dtl
 * layout id.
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

public abstract class SubviewCommissionDtlBinding extends ViewDataBinding {
  @NonNull
  public final TextView commRates;

  @NonNull
  public final TextView commissionLbl;

  @NonNull
  public final TextView payoutRate;

  /**
   * Arguments are assigned by position, in the order commRates, commissionLbl, payoutRate. All
   * three are TextViews, so an order mistake would still compile.
   */
  protected SubviewCommissionDtlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commRates,
      TextView commissionLbl,
      TextView payoutRate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commRates = commRates;
    this.commissionLbl = commissionLbl;
    this.payoutRate = payoutRate;
  }

  @NonNull
  public static SubviewCommissionDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionDtlBinding>inflateInternal(inflater, R.layout.subview_commission_dtl, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is not attached and the caller must add it.
   */
  @NonNull
  public static SubviewCommissionDtlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionDtlBinding>inflateInternal(inflater, R.layout.subview_commission_dtl, null, false, component);
  }

  @NonNull
  public static SubviewCommissionDtlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding looked up for the view under the subview_commission_dtl layout id.
   */
  @Deprecated
  public static SubviewCommissionDtlBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubviewCommissionDtlBinding)bind(component, view, R.layout.subview_commission_dtl);
  }
}
