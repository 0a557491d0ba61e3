/*
 * Exposes the date label and the sales and commission amount labels of the commission layout. The
 * protected constructor receives them from the subclass. The inflate and bind overloads produce
 * that subclass through ViewDataBinding, using the subview_commission layout id and, unless a
 * component is given, DataBindingUtil's default component.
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

public abstract class SubviewCommissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView commAmt;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final TextView salesAmt;

  /**
   * The three TextView arguments are assigned by position, in the order commAmt, dateLbl,
   * salesAmt.
   */
  protected SubviewCommissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commAmt,
      TextView dateLbl,
      TextView salesAmt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commAmt = commAmt;
    this.dateLbl = dateLbl;
    this.salesAmt = salesAmt;
  }

  /**
   * With attachToRoot true, the inflated commission view is added to root; with false, root only
   * supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static SubviewCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionBinding>inflateInternal(inflater, R.layout.subview_commission, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewCommissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionBinding>inflateInternal(inflater, R.layout.subview_commission, null, false, component);
  }

  /**
   * Wraps an existing tree inflated from subview_commission, using the default component.
   */
  @NonNull
  public static SubviewCommissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubviewCommissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubviewCommissionBinding)bind(component, view, R.layout.subview_commission);
  }
}
