/*
 * Gives typed access to every view in the callcard_preview_row_subview_v3 layout, one public final
 * field per view with an id, plus static methods that create or find the binding. The inflate
 * overloads inflate the layout through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a view that already exists. Each route passes the same layout id and either an explicit
 * component or DataBindingUtil.getDefaultComponent(). A concrete subclass resolves the views and
 * passes them to the protected constructor; since no binding variables are declared, content goes
 * straight through the fields.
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
 * Abstract: subclasses supply the view lookup and the binding lifecycle, and this class only owns
 * the typed fields and the factories.
 */
public abstract class CallcardPreviewRowSubviewV3Binding extends ViewDataBinding {
  /**
   * Fields are final and set only in the constructor, so they keep referring to the same views for
   * as long as the binding exists.
   */
  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout leftContent;

  /**
   * Outer LinearLayout of the row; its concrete subclasses pass the same view here that they pass
   * as _root.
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

  /**
   * One more TextView beside the promo description, with its own id slot in the subclasses.
   */
  @NonNull
  public final TextView txtPromoNoAvail;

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
   * Parameters are in alphabetical order of the field names, and the subclasses fill them by array
   * index. Because nearly all are TextViews, an argument in the wrong position still compiles but
   * binds a field to the wrong view. _localFieldCount is the number of observable fields tracked,
   * and 0 is passed.
   */
  protected CallcardPreviewRowSubviewV3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgPreview, LinearLayout leftContent,
      LinearLayout rowPostRoot, TextView txtBalanceQuantity, TextView txtBatchNo,
      TextView txtDisc, TextView txtDiscAmt, TextView txtItemCode, TextView txtItemDesc,
      TextView txtItemDesc1, TextView txtItemDesc2, TextView txtItemDimension,
      TextView txtNettAmount, TextView txtOrderQuantity, TextView txtOrderQuantityCase,
      TextView txtPromoItemsDesc, TextView txtPromoNoAvail, TextView txtRemark,
      TextView txtShelfQuantity, TextView txtTax, TextView txtTaxAmt, TextView txtTaxableAmt,
      TextView txtUnitPrice) {
    // Must come first under Java's rules; the superclass keeps the component and the root view.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPreview = imgPreview;
    this.leftContent = leftContent;
    this.rowPostRoot = rowPostRoot;
    this.txtBalanceQuantity = txtBalanceQuantity;
    this.txtBatchNo = txtBatchNo;
    this.txtDisc = txtDisc;
    this.txtDiscAmt = txtDiscAmt;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc1 = txtItemDesc1;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtItemDimension = txtItemDimension;
    this.txtNettAmount = txtNettAmount;
    this.txtOrderQuantity = txtOrderQuantity;
    this.txtOrderQuantityCase = txtOrderQuantityCase;
    this.txtPromoItemsDesc = txtPromoItemsDesc;
    this.txtPromoNoAvail = txtPromoNoAvail;
    this.txtRemark = txtRemark;
    this.txtShelfQuantity = txtShelfQuantity;
    this.txtTax = txtTax;
    this.txtTaxAmt = txtTaxAmt;
    this.txtTaxableAmt = txtTaxableAmt;
    this.txtUnitPrice = txtUnitPrice;
  }

  /**
   * Inflates with the default component. If attachToRoot is true the new row is added to root, and
   * if false root only provides layout params.
   */
  @NonNull
  public static CallcardPreviewRowSubviewV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPreviewRowSubviewV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated, and the type witness gives the result this class's
    // type.
    return ViewDataBinding.<CallcardPreviewRowSubviewV3Binding>inflateInternal(inflater, R.layout.callcard_preview_row_subview_v3, root, attachToRoot, component);
  }

  /**
   * Convenience overload for callers with no parent container.
   */
  @NonNull
  public static CallcardPreviewRowSubviewV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPreviewRowSubviewV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the view is not attached and carries no parent layout
    // params.
    return ViewDataBinding.<CallcardPreviewRowSubviewV3Binding>inflateInternal(inflater, R.layout.callcard_preview_row_subview_v3, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from callcard_preview_row_subview_v3 instead of
   * inflating a new one.
   */
  public static CallcardPreviewRowSubviewV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardPreviewRowSubviewV3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that bind returns; the layout id tells it which binding
    // to create.
    return (CallcardPreviewRowSubviewV3Binding)bind(component, view, R.layout.callcard_preview_row_subview_v3);
  }
}
