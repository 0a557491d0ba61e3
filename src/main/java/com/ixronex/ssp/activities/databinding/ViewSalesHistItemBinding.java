/*
 * Abstract binding base for the sales history row layout. It holds five non-null TextView
 * references that a concrete subclass supplies through the protected constructor. The inflate
 * overloads create a new view from R.layout.view_sales_hist_item, with or without a parent, while
 * bind wraps a view already inflated from that layout. The overloads without a component argument
 * fall back to DataBindingUtil's default component.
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

public abstract class ViewSalesHistItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemCodeTxt;

  @NonNull
  public final TextView itemDesc1Txt;

  @NonNull
  public final TextView itemDescTxt;

  @NonNull
  public final TextView netAmtTxt;

  @NonNull
  public final TextView qtyTxt;

  /**
   * _localFieldCount is passed straight to ViewDataBinding as the number of observed fields; the
   * subclass passes 0.
   */
  protected ViewSalesHistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemCodeTxt, TextView itemDesc1Txt, TextView itemDescTxt, TextView netAmtTxt,
      TextView qtyTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCodeTxt = itemCodeTxt;
    this.itemDesc1Txt = itemDesc1Txt;
    this.itemDescTxt = itemDescTxt;
    this.netAmtTxt = netAmtTxt;
    this.qtyTxt = qtyTxt;
  }

  @NonNull
  public static ViewSalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the new row is added to parent; with false, parent only supplies
    // layout params, following LayoutInflater's rules.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component parameter is a DataBindingComponent passed as Object.
   */
  @Deprecated
  @NonNull
  public static ViewSalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ViewSalesHistItemBinding>inflateInternal(inflater, R.layout.view_sales_hist_item, parent, attachToParent, component);
  }

  @NonNull
  public static ViewSalesHistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component parameter is a DataBindingComponent passed as Object.
   */
  @Deprecated
  @NonNull
  public static ViewSalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes have nothing to generate params
    // against, so the caller must set params when adding the view.
    return ViewDataBinding.<ViewSalesHistItemBinding>inflateInternal(inflater, R.layout.view_sales_hist_item, null, false, component);
  }

  @NonNull
  public static ViewSalesHistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component parameter is a DataBindingComponent passed as Object.
   */
  @Deprecated
  @Nullable
  public static ViewSalesHistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built over the existing view; the result is
    // @Nullable and is cast to this type.
    return (ViewSalesHistItemBinding)bind(component, view, R.layout.view_sales_hist_item);
  }
}
