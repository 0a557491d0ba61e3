/*
 * Gives callers typed, non-null handles to the eighteen views of the invoice_detail_subview
 * layout: sixteen TextView labels, the promoImg ImageView and the summaryRow LinearLayout. A
 * caller gets an instance in one of two ways: an inflate overload creates the layout, and bind
 * wraps a root that already exists. Both paths go through ViewDataBinding, which builds the
 * concrete subclass that passes the views into the protected constructor. The overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * ones.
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
 * Being abstract, it is created only through a concrete subclass that supplies the mapped views,
 * and each public field is final and set once in the constructor.
 */
public abstract class InvoiceDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchLbl;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final TextView discInfoLbl;

  @NonNull
  public final TextView focLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDesc1Lbl;

  @NonNull
  public final TextView itemDesc2Lbl;

  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final TextView itemDimensionLbl;

  @NonNull
  public final TextView netAmtLbl;

  @NonNull
  public final TextView orderAmtLbl;

  @NonNull
  public final ImageView promoImg;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final LinearLayout summaryRow;

  @NonNull
  public final TextView taxAmtLbl;

  @NonNull
  public final TextView taxCodeLbl;

  @NonNull
  public final TextView taxIncLbl;

  @NonNull
  public final TextView taxRateLbl;

  /**
   * The arguments arrive in the same order as the fields, and sixteen of them share the TextView
   * type, so passing two in the wrong order still compiles but puts text in the wrong label.
   */
  protected InvoiceDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchLbl,
      TextView discAmtLbl,
      TextView discInfoLbl,
      TextView focLbl,
      TextView itemCodeLbl,
      TextView itemDesc1Lbl,
      TextView itemDesc2Lbl,
      TextView itemDescLbl,
      TextView itemDimensionLbl,
      TextView netAmtLbl,
      TextView orderAmtLbl,
      ImageView promoImg,
      TextView qtyLbl,
      LinearLayout summaryRow,
      TextView taxAmtLbl,
      TextView taxCodeLbl,
      TextView taxIncLbl,
      TextView taxRateLbl) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass in
    // this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchLbl = batchLbl;
    this.discAmtLbl = discAmtLbl;
    this.discInfoLbl = discInfoLbl;
    this.focLbl = focLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDesc1Lbl = itemDesc1Lbl;
    this.itemDesc2Lbl = itemDesc2Lbl;
    this.itemDescLbl = itemDescLbl;
    this.itemDimensionLbl = itemDimensionLbl;
    this.netAmtLbl = netAmtLbl;
    this.orderAmtLbl = orderAmtLbl;
    this.promoImg = promoImg;
    this.qtyLbl = qtyLbl;
    this.summaryRow = summaryRow;
    this.taxAmtLbl = taxAmtLbl;
    this.taxCodeLbl = taxCodeLbl;
    this.taxIncLbl = taxIncLbl;
    this.taxRateLbl = taxRateLbl;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout parameters, and a null root leaves them unresolved.
   */
  @NonNull
  public static InvoiceDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvoiceDetailSubviewBinding>inflateInternal(inflater, R.layout.invoice_detail_subview, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static InvoiceDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvoiceDetailSubviewBinding>inflateInternal(inflater, R.layout.invoice_detail_subview, null, false, component);
  }

  /**
   * Wraps a view that is already the root of invoice_detail_subview instead of inflating a new
   * one.
   */
  @NonNull
  public static InvoiceDetailSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoiceDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (InvoiceDetailSubviewBinding)bind(component, view, R.layout.invoice_detail_subview);
  }
}
