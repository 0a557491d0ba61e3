/*
 * Holds typed references to the seven views of the sales order history row layout and provides the
 * ways to obtain such a binding. The inflate methods build a new view tree from
 * R.layout.sales_order_hist_subview, and bind wraps a tree that already exists. Every overload
 * ends in the library's inflateInternal or bind call with that layout id. The shorter overloads
 * supply the default binding component and, when no parent is given, a null root with attachToRoot
 * false.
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

public abstract class SalesOrderHistSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchInfo;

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

  @NonNull
  public final ImageView voidedLbl;

  /**
   * Stores the views the subclass resolves from the layout. Each field is final and set once here,
   * so a binding always refers to the same view tree.
   */
  protected SalesOrderHistSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchInfo, TextView custCode, TextView custName, TextView docCode,
      TextView headerTxt, TextView nettAmt, ImageView voidedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchInfo = branchInfo;
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.nettAmt = nettAmt;
    this.voidedLbl = voidedLbl;
  }

  @NonNull
  public static SalesOrderHistSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static SalesOrderHistSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<SalesOrderHistSubviewBinding>inflateInternal(inflater, R.layout.sales_order_hist_subview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SalesOrderHistSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesOrderHistSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return ViewDataBinding.<SalesOrderHistSubviewBinding>inflateInternal(inflater, R.layout.sales_order_hist_subview, null, false, bindingComponent);
  }

  public static SalesOrderHistSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  public static SalesOrderHistSubviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view inflated from this layout. The cast assumes the
    // view's layout is sales_order_hist_subview.
    return (SalesOrderHistSubviewBinding)bind(bindingComponent, view, R.layout.sales_order_hist_subview);
  }
}
