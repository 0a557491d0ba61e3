/*
 * Holds typed references to the fifteen views of the stk_transfer_prod_row_subview layout, so
 * callers can reach each view of a row without searching by id. Instances come only from the
 * static inflate and bind factories. These pass the layout resource id to ViewDataBinding, which
 * builds a subclass such as StkTransferProdRowSubviewBindingImpl, and that subclass supplies the
 * views to the protected constructor. The factories that take no component argument pass
 * DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkTransferProdRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final LinearLayout priceAmountLayout;

  @NonNull
  public final LinearLayout rightMenu;

  /**
   * In StkTransferProdRowSubviewBindingImpl this comes from slot 0 of the binding array, which is
   * the layout's root view itself and not a child of it.
   */
  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtBatchNumber;

  @NonNull
  public final TextView txtFromLocation;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtLooseQty;

  @NonNull
  public final TextView txtNettAmount;

  @NonNull
  public final TextView txtQty;

  @NonNull
  public final TextView txtToLocation;

  @NonNull
  public final TextView txtUnitPrice;

  /**
   * Each view argument is stored once in a final field, so the references cannot change after
   * construction. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected StkTransferProdRowSubviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnDelete, LinearLayout leftContent,
      LinearLayout priceAmountLayout, LinearLayout rightMenu, LinearLayout rowPostRoot,
      TextView txtBatchNumber, TextView txtFromLocation, TextView txtItemCode, TextView txtItemDesc,
      TextView txtItemDesc2, TextView txtLooseQty, TextView txtNettAmount, TextView txtQty,
      TextView txtToLocation, TextView txtUnitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.leftContent = leftContent;
    this.priceAmountLayout = priceAmountLayout;
    this.rightMenu = rightMenu;
    this.rowPostRoot = rowPostRoot;
    this.txtBatchNumber = txtBatchNumber;
    this.txtFromLocation = txtFromLocation;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtLooseQty = txtLooseQty;
    this.txtNettAmount = txtNettAmount;
    this.txtQty = txtQty;
    this.txtToLocation = txtToLocation;
    this.txtUnitPrice = txtUnitPrice;
  }

  /**
   * Delegates to the four-argument overload with the default component. When attachToRoot is true
   * the row is added to root; when false, root only supplies layout parameters and may be null.
   */
  @NonNull
  public static StkTransferProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type of inflateInternal, which inflates this row
    // layout under the given parent.
    return ViewDataBinding.<StkTransferProdRowSubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_prod_row_subview, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned row has no parent layout parameters until it is added
   * to a ViewGroup.
   */
  @NonNull
  public static StkTransferProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferProdRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false matches the single-argument overload above.
    return ViewDataBinding.<StkTransferProdRowSubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_prod_row_subview, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view must be the
   * root of this row layout, or the cast below will not hold.
   */
  public static StkTransferProdRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkTransferProdRowSubviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the binding found for the view belongs to
    // stk_transfer_prod_row_subview.
    return (StkTransferProdRowSubviewBinding)bind(component, view, R.layout.stk_transfer_prod_row_subview);
  }
}
