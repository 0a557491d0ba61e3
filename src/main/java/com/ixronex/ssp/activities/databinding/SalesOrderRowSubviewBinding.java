/*
 * Holds typed references to the seventeen views of one sales order row. These are texts for codes,
 * date, customer, reference, status, four discounts and the discount and nett amounts, plus a
 * preview image, a delete button and three linear layouts. Static inflate overloads build
 * R.layout.sales_order_row_subview, optionally under a parent, and bind overloads wrap a row that
 * is already inflated. Each one ends in the library's inflateInternal or bind with that layout id,
 * and the shorter forms supply the default binding component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesOrderRowSubviewBinding extends ViewDataBinding {
  /**
   * Fields are public and final, so callers reach row views directly without looking them up by
   * id.
   */
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtCustomerCode;

  @NonNull
  public final TextView txtCustomerName;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDisc1;

  @NonNull
  public final TextView txtDisc2;

  @NonNull
  public final TextView txtDisc3;

  @NonNull
  public final TextView txtDisc4;

  @NonNull
  public final TextView txtDiscAmt;

  @NonNull
  public final TextView txtNettAmount;

  @NonNull
  public final TextView txtRefCode;

  @NonNull
  public final TextView txtSalesOrderCode;

  @NonNull
  public final TextView txtSalesOrderStatus;

  /**
   * The seventeen views are assigned once to final fields; the subclass decides which resolved
   * view fills each parameter.
   */
  protected SalesOrderRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDelete, ImageView imgPreview, LinearLayout leftContent,
      LinearLayout rightMenu, LinearLayout rowPostRoot, TextView txtCustomerCode,
      TextView txtCustomerName, TextView txtDate, TextView txtDisc1, TextView txtDisc2,
      TextView txtDisc3, TextView txtDisc4, TextView txtDiscAmt, TextView txtNettAmount,
      TextView txtRefCode, TextView txtSalesOrderCode, TextView txtSalesOrderStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imgPreview = imgPreview;
    this.leftContent = leftContent;
    this.rightMenu = rightMenu;
    this.rowPostRoot = rowPostRoot;
    this.txtCustomerCode = txtCustomerCode;
    this.txtCustomerName = txtCustomerName;
    this.txtDate = txtDate;
    this.txtDisc1 = txtDisc1;
    this.txtDisc2 = txtDisc2;
    this.txtDisc3 = txtDisc3;
    this.txtDisc4 = txtDisc4;
    this.txtDiscAmt = txtDiscAmt;
    this.txtNettAmount = txtNettAmount;
    this.txtRefCode = txtRefCode;
    this.txtSalesOrderCode = txtSalesOrderCode;
    this.txtSalesOrderStatus = txtSalesOrderStatus;
  }

  @NonNull
  public static SalesOrderRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static SalesOrderRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A non-null root supplies layout parameters to the row; with attachToRoot true the row is
    // also added to it.
    return ViewDataBinding.<SalesOrderRowSubviewBinding>inflateInternal(inflater, R.layout.sales_order_row_subview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SalesOrderRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static SalesOrderRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent, so the returned row gets no layout parameters from a container until it is added
    // to one.
    return ViewDataBinding.<SalesOrderRowSubviewBinding>inflateInternal(inflater, R.layout.sales_order_row_subview, null, false, bindingComponent);
  }

  /**
   * Uses the default component to find the binding of a row view already inflated from this
   * layout.
   */
  public static SalesOrderRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  public static SalesOrderRowSubviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view came from sales_order_row_subview.
    return (SalesOrderRowSubviewBinding)bind(bindingComponent, view, R.layout.sales_order_row_subview);
  }
}
