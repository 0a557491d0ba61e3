/*
 * Holds the two labels of R.layout.view_product_sales_history, periodLbl and qtyLbl, as public
 * final TextView fields. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps an existing root view. Each overload that omits
 * a component supplies DataBindingUtil.getDefaultComponent() and delegates to the deprecated form
 * that takes one. ViewProductSalesHistoryBindingImpl subclasses this type and supplies the two
 * views.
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

public abstract class ViewProductSalesHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView periodLbl;

  @NonNull
  public final TextView qtyLbl;

  /**
   * Stores the two labels it receives and passes _localFieldCount unchanged to ViewDataBinding.
   */
  protected ViewProductSalesHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView periodLbl,
      TextView qtyLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.periodLbl = periodLbl;
    this.qtyLbl = qtyLbl;
  }

  /**
   * root may be null. With attachToRoot true the new view is added to root; with false it is not.
   */
  @NonNull
  public static ViewProductSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the sales history layout and returns the binding cast to this type.
    return ViewDataBinding.<ViewProductSalesHistoryBinding>inflateInternal(inflater, R.layout.view_product_sales_history, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static ViewProductSalesHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent, so the inflated view is returned detached.
    return ViewDataBinding.<ViewProductSalesHistoryBinding>inflateInternal(inflater, R.layout.view_product_sales_history, null, false, component);
  }

  /**
   * Uses the default component; the view should be the root of the sales history layout.
   */
  @NonNull
  public static ViewProductSalesHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewProductSalesHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the given layout id.
    return (ViewProductSalesHistoryBinding)bind(component, view, R.layout.view_product_sales_history);
  }
}
