/*
 * Gives typed access to the division_history_view layout: eight buttons and one text label,
 * exposed as public final fields so callers can attach listeners or set text without looking views
 * up by id. The concrete binding locates each view and hands all nine to the protected
 * constructor, which stores them once. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() on.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DivisionHistoryViewBinding extends ViewDataBinding {
  /**
   * Like the other eight view fields, this is set only in the constructor and so points at the
   * same view for the life of the binding.
   */
  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnConsignment;

  @NonNull
  public final Button btnCreditNote;

  @NonNull
  public final Button btnInv;

  @NonNull
  public final Button btnSales;

  @NonNull
  public final Button btnSalesOrder;

  @NonNull
  public final Button btnTradeReturn;

  @NonNull
  public final TextView lblDivision;

  /**
   * The view arguments are positional, so a caller must supply them in exactly this order; two
   * buttons swapped here would leave each field holding the other's view with no compile error,
   * since both share the Button type.
   */
  protected DivisionHistoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCheckIn,
      Button btnCollection,
      Button btnConsignment,
      Button btnCreditNote,
      Button btnInv,
      Button btnSales,
      Button btnSalesOrder,
      Button btnTradeReturn,
      TextView lblDivision) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckIn = btnCheckIn;
    this.btnCollection = btnCollection;
    this.btnConsignment = btnConsignment;
    this.btnCreditNote = btnCreditNote;
    this.btnInv = btnInv;
    this.btnSales = btnSales;
    this.btnSalesOrder = btnSalesOrder;
    this.btnTradeReturn = btnTradeReturn;
    this.lblDivision = lblDivision;
  }

  /**
   * Attaches to the parent only when attachToRoot is true; with a null root the parent is used
   * neither for attaching nor for layout parameters.
   */
  @NonNull
  public static DivisionHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DivisionHistoryViewBinding>inflateInternal(inflater, R.layout.division_history_view, root, attachToRoot, component);
  }

  @NonNull
  public static DivisionHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DivisionHistoryViewBinding>inflateInternal(inflater, R.layout.division_history_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from division_history_view, so the nine fields refer to views
   * that already exist instead of new ones.
   */
  @NonNull
  public static DivisionHistoryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DivisionHistoryViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DivisionHistoryViewBinding)bind(component, view, R.layout.division_history_view);
  }
}
