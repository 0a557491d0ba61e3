/*
 * Holds one typed reference per view of the group_item_row_subview layout, and offers static ways
 * to get one: inflating that layout, or wrapping a view that already exists. Every path ends in a
 * ViewDataBinding library call given R.layout.group_item_row_subview. That call returns an
 * instance of a subclass, whose constructor finds the views and passes them to the protected
 * constructor here, which stores each in its final field. Callers then read fields such as txtQty
 * or btnPlusQty directly. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class GroupItemRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMinusQty;

  @NonNull
  public final Button btnPlusQty;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout reorderPanel;

  @NonNull
  public final LinearLayout reorderRow;

  @NonNull
  public final LinearLayout rightContent;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final LinearLayout stockPanel;

  @NonNull
  public final LinearLayout stockRow;

  @NonNull
  public final TextView txtDiscAmt;

  @NonNull
  public final TextView txtDiscInfo;

  @NonNull
  public final TextView txtNetAmt;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtProductCode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDimension;

  @NonNull
  public final EditText txtPromoQty;

  @NonNull
  public final TextView txtQty;

  @NonNull
  public final TextView txtTaxAmt;

  @NonNull
  public final TextView txtTaxInfo;

  @NonNull
  public final TextView txtUOMCode;

  /**
   * Arguments come in field-name order and are stored one-to-one. Many share a type (eleven are
   * TextView), so a swapped pair still compiles but wires the wrong view. _localFieldCount goes to
   * the base class unchanged.
   */
  protected GroupItemRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMinusQty, Button btnPlusQty, CheckBox checkBox, ImageView productImage,
      LinearLayout reorderPanel, LinearLayout reorderRow, LinearLayout rightContent,
      LinearLayout rowPostRoot, LinearLayout stockPanel, LinearLayout stockRow, TextView txtDiscAmt,
      TextView txtDiscInfo, TextView txtNetAmt, TextView txtPrice, TextView txtProductCode,
      TextView txtProductDesc, TextView txtProductDimension, EditText txtPromoQty, TextView txtQty,
      TextView txtTaxAmt, TextView txtTaxInfo, TextView txtUOMCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMinusQty = btnMinusQty;
    this.btnPlusQty = btnPlusQty;
    this.checkBox = checkBox;
    this.productImage = productImage;
    this.reorderPanel = reorderPanel;
    this.reorderRow = reorderRow;
    this.rightContent = rightContent;
    this.rowPostRoot = rowPostRoot;
    this.stockPanel = stockPanel;
    this.stockRow = stockRow;
    this.txtDiscAmt = txtDiscAmt;
    this.txtDiscInfo = txtDiscInfo;
    this.txtNetAmt = txtNetAmt;
    this.txtPrice = txtPrice;
    this.txtProductCode = txtProductCode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDimension = txtProductDimension;
    this.txtPromoQty = txtPromoQty;
    this.txtQty = txtQty;
    this.txtTaxAmt = txtTaxAmt;
    this.txtTaxInfo = txtTaxInfo;
    this.txtUOMCode = txtUOMCode;
  }

  /**
   * With a non-null parent and attachToParent false, the parent only supplies layout parameters
   * and the caller adds the returned root itself. With true, the root is added to parent at once.
   */
  @NonNull
  public static GroupItemRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The overloads without a component reach it with the default component,
   * which is handed to inflateInternal together with the layout id.
   */
  @NonNull
  @Deprecated
  public static GroupItemRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<GroupItemRowSubviewBinding>inflateInternal(inflater, R.layout.group_item_row_subview, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent until the caller places it.
   */
  @NonNull
  public static GroupItemRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupItemRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupItemRowSubviewBinding>inflateInternal(inflater, R.layout.group_item_row_subview, null, false, component);
  }

  /**
   * Wraps a view that was already inflated instead of creating a new tree. The library binds it
   * against group_item_row_subview, and the result is narrowed to this type.
   */
  @NonNull
  public static GroupItemRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupItemRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupItemRowSubviewBinding)bind(component, view, R.layout.group_item_row_subview);
  }
}
