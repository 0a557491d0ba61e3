/*
 * Holds typed references to the fourteen views of one consignment detail row and offers static
 * ways to obtain them, either by inflating R.layout.consignment_dtl_subview or by attaching to a
 * view already inflated from it. Every inflate and bind overload ends in the library's
 * inflateInternal or bind with that fixed layout id. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to their component-taking twins. The concrete
 * subclass fills the final fields once through the protected constructor, after which callers read
 * the widgets straight from those fields.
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

public abstract class ConsignmentDtlSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView consignmentTxt;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final TextView netAmtLbl;

  @NonNull
  public final TextView netAmtTxt;

  @NonNull
  public final TextView orderLbl;

  @NonNull
  public final LinearLayout rightMenu;

  /**
   * The row's root view; the subclass passes bindings[0] here, the slot the library keeps for the
   * layout root.
   */
  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtBatchNumber;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView unitQtyLbl;

  @NonNull
  public final TextView unitQtyTxt;

  /**
   * Parameters follow alphabetical field order, not the order of views in the layout, so a
   * subclass must cast each slot of its bindings array into the matching position.
   * _localFieldCount is the number of observed fields, and the subclass passes zero.
   */
  protected ConsignmentDtlSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDelete, TextView consignmentTxt, LinearLayout leftContent, TextView netAmtLbl,
      TextView netAmtTxt, TextView orderLbl, LinearLayout rightMenu, LinearLayout rowPostRoot,
      TextView txtBatchNumber, TextView txtItemCode, TextView txtItemDesc, TextView txtItemDesc2,
      TextView unitQtyLbl, TextView unitQtyTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.consignmentTxt = consignmentTxt;
    this.leftContent = leftContent;
    this.netAmtLbl = netAmtLbl;
    this.netAmtTxt = netAmtTxt;
    this.orderLbl = orderLbl;
    this.rightMenu = rightMenu;
    this.rowPostRoot = rowPostRoot;
    this.txtBatchNumber = txtBatchNumber;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.unitQtyLbl = unitQtyLbl;
    this.unitQtyTxt = unitQtyTxt;
  }

  /**
   * With attachToRoot true the row is added to root; with false, root only supplies layout
   * parameters. A null root with false gives a detached row.
   */
  @NonNull
  public static ConsignmentDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConsignmentDtlSubviewBinding>inflateInternal(inflater, R.layout.consignment_dtl_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ConsignmentDtlSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the root-taking form with a null parent and no attach, so the returned root carries
    // no layout parameters from a parent.
    return ViewDataBinding.<ConsignmentDtlSubviewBinding>inflateInternal(inflater, R.layout.consignment_dtl_subview, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one; the view must have been inflated from
   * consignment_dtl_subview.
   */
  public static ConsignmentDtlSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsignmentDtlSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConsignmentDtlSubviewBinding)bind(component, view, R.layout.consignment_dtl_subview);
  }
}
