/*
 * Holds typed references to the views of the callcard_preview_row_subview_v2 layout and provides
 * the static entry points that either inflate that layout or attach to a view that is already
 * inflated. Every inflate and bind overload ends in ViewDataBinding, passing the layout resource
 * id and either the caller's component or DataBindingUtil.getDefaultComponent(). The concrete
 * subclass that comes back hands the resolved views to the protected constructor, which stores
 * them in public final fields. The class declares no binding variables, so row content is read and
 * written through those fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract so that a concrete subclass resolves the views from the inflated hierarchy; callers
 * obtain instances through the static inflate and bind methods.
 */
public abstract class CallcardPreviewRowSubviewV2Binding extends ViewDataBinding {
  /**
   * Each field below is assigned exactly once in the constructor and never reassigned, so a
   * reference stays tied to the same view for the life of the binding.
   */
  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout leftContent;

  /**
   * Outer LinearLayout of the row; the subclass passes the same view here that it passes as _root.
   */
  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtBalanceQuantity;

  @NonNull
  public final TextView txtBatchNo;

  @NonNull
  public final TextView txtDisc;

  @NonNull
  public final TextView txtDiscAmt;

  @NonNull
  public final TextView txtExpiryDate;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc1;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtItemDimension;

  @NonNull
  public final TextView txtNettAmount;

  @NonNull
  public final TextView txtOrderQuantity;

  @NonNull
  public final TextView txtOrderQuantityCase;

  @NonNull
  public final TextView txtPromoItemsDesc;

  @NonNull
  public final TextView txtRemark;

  @NonNull
  public final TextView txtShelfQuantity;

  @NonNull
  public final TextView txtTax;

  @NonNull
  public final TextView txtTaxAmt;

  @NonNull
  public final TextView txtTaxableAmt;

  @NonNull
  public final TextView txtUnitPrice;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks, and the subclass
   * passes 0. The view parameters follow the alphabetical order of the field names. Most of them
   * share the TextView type, so a swapped argument would still compile but would point a field at
   * the wrong view.
   */
  protected CallcardPreviewRowSubviewV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgPreview, LinearLayout leftContent,
      LinearLayout rowPostRoot, TextView txtBalanceQuantity, TextView txtBatchNo,
      TextView txtDisc, TextView txtDiscAmt, TextView txtExpiryDate, TextView txtItemCode,
      TextView txtItemDesc, TextView txtItemDesc1, TextView txtItemDesc2,
      TextView txtItemDimension, TextView txtNettAmount, TextView txtOrderQuantity,
      TextView txtOrderQuantityCase, TextView txtPromoItemsDesc, TextView txtRemark,
      TextView txtShelfQuantity, TextView txtTax, TextView txtTaxAmt, TextView txtTaxableAmt,
      TextView txtUnitPrice) {
    // Java requires the superclass constructor to run before any field assignment; it records the
    // component and the root view for the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPreview = imgPreview;
    this.leftContent = leftContent;
    this.rowPostRoot = rowPostRoot;
    this.txtBalanceQuantity = txtBalanceQuantity;
    this.txtBatchNo = txtBatchNo;
    this.txtDisc = txtDisc;
    this.txtDiscAmt = txtDiscAmt;
    this.txtExpiryDate = txtExpiryDate;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc1 = txtItemDesc1;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtItemDimension = txtItemDimension;
    this.txtNettAmount = txtNettAmount;
    this.txtOrderQuantity = txtOrderQuantity;
    this.txtOrderQuantityCase = txtOrderQuantityCase;
    this.txtPromoItemsDesc = txtPromoItemsDesc;
    this.txtRemark = txtRemark;
    this.txtShelfQuantity = txtShelfQuantity;
    this.txtTax = txtTax;
    this.txtTaxAmt = txtTaxAmt;
    this.txtTaxableAmt = txtTaxableAmt;
    this.txtUnitPrice = txtUnitPrice;
  }

  /**
   * Preferred overload when a parent is known. With attachToRoot false, the parent only supplies
   * layout params, as with LayoutInflater, and the caller adds the view later.
   */
  @NonNull
  public static CallcardPreviewRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is typically null when no custom
    // DataBindingComponent is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPreviewRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type witness lets inflateInternal return this binding type; the layout id
    // selects which layout is inflated.
    return ViewDataBinding.<CallcardPreviewRowSubviewV2Binding>inflateInternal(inflater, R.layout.callcard_preview_row_subview_v2, root, attachToRoot, component);
  }

  /**
   * For callers without a parent, such as a view built off-screen.
   */
  @NonNull
  public static CallcardPreviewRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPreviewRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the row gets no parent layout params until it is added to a
    // container.
    return ViewDataBinding.<CallcardPreviewRowSubviewV2Binding>inflateInternal(inflater, R.layout.callcard_preview_row_subview_v2, null, false, component);
  }

  /**
   * Use this overload when the view already came from callcard_preview_row_subview_v2, for example
   * one inflated earlier and reused.
   */
  public static CallcardPreviewRowSubviewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardPreviewRowSubviewV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the cast is needed; the layout id identifies
    // which binding to build for the view.
    return (CallcardPreviewRowSubviewV2Binding)bind(component, view, R.layout.callcard_preview_row_subview_v2);
  }
}
