/*
 * Holds typed, final references to the views of the sr_dtl_approve_subview layout, so callers can
 * reach each label, row container and the image list without findViewById lookups. A caller gets
 * an instance in one of two ways: the static inflate methods build the view tree from the layout,
 * and bind wraps a view tree that already exists. Both routes end in the data binding library,
 * which creates the concrete subclass and hands the views to the protected constructor. The short
 * overloads only add the library's default binding component and forward to the longer ones.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, so only the library-created subclass constructs it. Every field is final and assigned
 * once in the constructor, so the references never change for the life of the binding.
 */
public abstract class SrDtlApproveSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoTxt;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final LinearLayout discRow;

  @NonNull
  public final TextView discTxt;

  @NonNull
  public final TextView footerDiscTxt;

  /**
   * imagesRow is a RecyclerView, so it shows nothing until an adapter and a layout manager are
   * attached to it through this reference.
   */
  @NonNull
  public final RecyclerView imagesRow;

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
  public final TextView locationTxt;

  @NonNull
  public final TextView netAmtLbl;

  @NonNull
  public final LinearLayout netRow;

  @NonNull
  public final TextView orderAmtLbl;

  @NonNull
  public final LinearLayout orderRow;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final TextView reasonTxt;

  @NonNull
  public final TextView remarkTxt;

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

  @NonNull
  public final LinearLayout taxRow;

  /**
   * The view arguments arrive in alphabetical field order, not layout order, and each is stored
   * exactly as given. A caller that passes two views of the same type in the wrong order would
   * swap those fields without any error.
   */
  protected SrDtlApproveSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoTxt, TextView discAmtLbl, LinearLayout discRow, TextView discTxt,
      TextView footerDiscTxt, RecyclerView imagesRow, TextView itemCodeLbl, TextView itemDesc1Lbl,
      TextView itemDesc2Lbl, TextView itemDescLbl, TextView itemDimensionLbl, TextView locationTxt,
      TextView netAmtLbl, LinearLayout netRow, TextView orderAmtLbl, LinearLayout orderRow,
      TextView qtyLbl, TextView reasonTxt, TextView remarkTxt, LinearLayout summaryRow,
      TextView taxAmtLbl, TextView taxCodeLbl, TextView taxIncLbl, TextView taxRateLbl,
      LinearLayout taxRow) {
    // The base class must be set up with the root view and the count of observed fields before any
    // view is stored; the subclass passes zero for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchNoTxt = batchNoTxt;
    this.discAmtLbl = discAmtLbl;
    this.discRow = discRow;
    this.discTxt = discTxt;
    this.footerDiscTxt = footerDiscTxt;
    this.imagesRow = imagesRow;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDesc1Lbl = itemDesc1Lbl;
    this.itemDesc2Lbl = itemDesc2Lbl;
    this.itemDescLbl = itemDescLbl;
    this.itemDimensionLbl = itemDimensionLbl;
    this.locationTxt = locationTxt;
    this.netAmtLbl = netAmtLbl;
    this.netRow = netRow;
    this.orderAmtLbl = orderAmtLbl;
    this.orderRow = orderRow;
    this.qtyLbl = qtyLbl;
    this.reasonTxt = reasonTxt;
    this.remarkTxt = remarkTxt;
    this.summaryRow = summaryRow;
    this.taxAmtLbl = taxAmtLbl;
    this.taxCodeLbl = taxCodeLbl;
    this.taxIncLbl = taxIncLbl;
    this.taxRateLbl = taxRateLbl;
    this.taxRow = taxRow;
  }

  /**
   * Inflates under the given parent using the default component. When attachToRoot is false, the
   * parent only supplies layout parameters, and the returned root view must still be added to a
   * container.
   */
  @NonNull
  public static SrDtlApproveSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDtlApproveSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrDtlApproveSubviewBinding>inflateInternal(inflater, R.layout.sr_dtl_approve_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrDtlApproveSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDtlApproveSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with false means the root view gets no layout parameters from any
    // container until it is added to one.
    return ViewDataBinding.<SrDtlApproveSubviewBinding>inflateInternal(inflater, R.layout.sr_dtl_approve_subview, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, such as one made by a plain LayoutInflater
   * call, using the default component.
   */
  public static SrDtlApproveSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrDtlApproveSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding class registered for this layout id.
    return (SrDtlApproveSubviewBinding)bind(component, view, R.layout.sr_dtl_approve_subview);
  }
}
