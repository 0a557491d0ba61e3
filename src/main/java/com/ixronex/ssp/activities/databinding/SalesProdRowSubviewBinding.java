/*
 * Exposes the fifteen views of the sales product row layout, a delete Button and fourteen
 * TextViews, as public final fields that a subclass supplies through the protected constructor.
 * Static inflate methods create a new tree from R.layout.sales_prod_row_subview, and bind attaches
 * to one already inflated. Each non-deprecated overload fills in the library's default component
 * and delegates to a deprecated one, which makes the library call with the layout ID.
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

public abstract class SalesProdRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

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
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtItemDesc3;

  @NonNull
  public final TextView txtItemDimension;

  @NonNull
  public final TextView txtNettAmount;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtTax;

  @NonNull
  public final TextView txtUnitPrice;

  /**
   * Parameters follow the field order one for one, so a subclass must pass fifteen views in
   * exactly this order; _localFieldCount is handed to the parent for its own bookkeeping.
   */
  protected SalesProdRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView txtDisc1,
      TextView txtDisc2,
      TextView txtDisc3,
      TextView txtDisc4,
      TextView txtDiscAmt,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView txtItemDesc2,
      TextView txtItemDesc3,
      TextView txtItemDimension,
      TextView txtNettAmount,
      TextView txtQuantity,
      TextView txtTax,
      TextView txtUnitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.txtDisc1 = txtDisc1;
    this.txtDisc2 = txtDisc2;
    this.txtDisc3 = txtDisc3;
    this.txtDisc4 = txtDisc4;
    this.txtDiscAmt = txtDiscAmt;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtItemDesc3 = txtItemDesc3;
    this.txtItemDimension = txtItemDimension;
    this.txtNettAmount = txtNettAmount;
    this.txtQuantity = txtQuantity;
    this.txtTax = txtTax;
    this.txtUnitPrice = txtUnitPrice;
  }

  @NonNull
  public static SalesProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesProdRowSubviewBinding>inflateInternal(inflater, R.layout.sales_prod_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SalesProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same effect as inflate(inflater, null, false): the root view comes back without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SalesProdRowSubviewBinding>inflateInternal(inflater, R.layout.sales_prod_row_subview, null, false, component);
  }

  @NonNull
  public static SalesProdRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesProdRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an existing view of sales_prod_row_subview rather than
    // inflating a new one.
    return (SalesProdRowSubviewBinding)bind(component, view, R.layout.sales_prod_row_subview);
  }
}
