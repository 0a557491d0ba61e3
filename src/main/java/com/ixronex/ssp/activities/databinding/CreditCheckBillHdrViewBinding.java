/*
 * Typed handle for the credit_check_bill_hdr_view layout, exposing its two TextViews as final
 * fields that a subclass fills once. The static factories either inflate that layout resource or
 * bind a view already inflated from it. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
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

public abstract class CreditCheckBillHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceAmt;

  @NonNull
  public final TextView overdueTotal;

  protected CreditCheckBillHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceAmt,
      TextView overdueTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceAmt = balanceAmt;
    this.overdueTotal = overdueTotal;
  }

  @NonNull
  public static CreditCheckBillHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters, and the caller adds the returned
    // root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreditCheckBillHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CreditCheckBillHdrViewBinding>inflateInternal(inflater, R.layout.credit_check_bill_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static CreditCheckBillHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent at all, so the inflater ignores the root element's layout_
    // attributes and the caller must place the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreditCheckBillHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CreditCheckBillHdrViewBinding>inflateInternal(inflater, R.layout.credit_check_bill_hdr_view, null, false, component);
  }

  @NonNull
  public static CreditCheckBillHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreditCheckBillHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view's layout is credit_check_bill_hdr_view.
    return (CreditCheckBillHdrViewBinding)bind(component, view, R.layout.credit_check_bill_hdr_view);
  }
}
