/*
 * Gives typed access to the five TextViews of the stock_balance_subview layout: balance, batch
 * number, expiry date, reserved, and unit of measure. Callers get an instance through a static
 * inflate or bind method, then write text straight into these public final fields. Every such
 * method goes through ViewDataBinding's inflateInternal or bind with
 * R.layout.stock_balance_subview.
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

public abstract class StockBalanceSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceLbl;

  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView expiryDateLbl;

  @NonNull
  public final TextView reservedLbl;

  @NonNull
  public final TextView uomLbl;

  /**
   * Subclasses pass the five located TextViews in this parameter order, and each field is assigned
   * once. _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected StockBalanceSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceLbl,
      TextView batchNoLbl,
      TextView expiryDateLbl,
      TextView reservedLbl,
      TextView uomLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceLbl = balanceLbl;
    this.batchNoLbl = batchNoLbl;
    this.expiryDateLbl = expiryDateLbl;
    this.reservedLbl = reservedLbl;
    this.uomLbl = uomLbl;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static StockBalanceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component explicitly; the three-argument overload delegates here.
   */
  @NonNull
  @Deprecated
  public static StockBalanceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockBalanceSubviewBinding>inflateInternal(inflater, R.layout.stock_balance_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StockBalanceSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, so the caller places the returned root view itself.
   */
  @NonNull
  @Deprecated
  public static StockBalanceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StockBalanceSubviewBinding>inflateInternal(inflater, R.layout.stock_balance_subview, null, false, component);
  }

  @NonNull
  public static StockBalanceSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding ViewDataBinding.bind returns for the view and this layout id.
   */
  @Deprecated
  public static StockBalanceSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StockBalanceSubviewBinding)bind(component, view, R.layout.stock_balance_subview);
  }
}
