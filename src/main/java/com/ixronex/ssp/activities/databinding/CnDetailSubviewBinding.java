/*
 * Exposes the seventeen views of the cn_detail_subview layout as public final fields: one Button
 * and sixteen TextViews. It also offers static factories that inflate that layout or wrap an
 * already inflated view of it. The concrete subclass locates each view by id and passes it to the
 * protected constructor, which stores the references without changing them. Every inflate overload
 * ends in inflateInternal with R.layout.cn_detail_subview, and every bind overload ends in the
 * inherited bind with that id. DataBindingUtil's default component is used when none is passed.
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

public abstract class CnDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchLbl;

  /**
   * This is the only Button here. The binding attaches no listeners, so any click handling must be
   * set by the caller through this field.
   */
  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final TextView discInfoLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDesc1Lbl;

  @NonNull
  public final TextView itemDesc2Lbl;

  /**
   * This is a separate view from itemDesc1Lbl and itemDesc2Lbl. It comes after both because the
   * ids are ordered by name and digits sort before letters, so "itemDesc1Lbl" comes before
   * "itemDescLbl".
   */
  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final TextView itemDimensionLbl;

  @NonNull
  public final TextView locationLbl;

  @NonNull
  public final TextView netAmtLbl;

  @NonNull
  public final TextView orderAmtLbl;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final TextView taxAmtLbl;

  @NonNull
  public final TextView taxCodeLbl;

  @NonNull
  public final TextView taxIncLbl;

  @NonNull
  public final TextView taxRateLbl;

  /**
   * The parameter order follows the subclass slot table, slots 1 to 17. Sixteen of the parameters
   * are TextViews, so a misordered insertion compiles and silently stores the wrong view.
   */
  protected CnDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchLbl,
      Button deleteBtn,
      TextView discAmtLbl,
      TextView discInfoLbl,
      TextView itemCodeLbl,
      TextView itemDesc1Lbl,
      TextView itemDesc2Lbl,
      TextView itemDescLbl,
      TextView itemDimensionLbl,
      TextView locationLbl,
      TextView netAmtLbl,
      TextView orderAmtLbl,
      TextView qtyLbl,
      TextView taxAmtLbl,
      TextView taxCodeLbl,
      TextView taxIncLbl,
      TextView taxRateLbl) {
    // The subclass passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchLbl = batchLbl;
    this.deleteBtn = deleteBtn;
    this.discAmtLbl = discAmtLbl;
    this.discInfoLbl = discInfoLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDesc1Lbl = itemDesc1Lbl;
    this.itemDesc2Lbl = itemDesc2Lbl;
    this.itemDescLbl = itemDescLbl;
    this.itemDimensionLbl = itemDimensionLbl;
    this.locationLbl = locationLbl;
    this.netAmtLbl = netAmtLbl;
    this.orderAmtLbl = orderAmtLbl;
    this.qtyLbl = qtyLbl;
    this.taxAmtLbl = taxAmtLbl;
    this.taxCodeLbl = taxCodeLbl;
    this.taxIncLbl = taxIncLbl;
    this.taxRateLbl = taxRateLbl;
  }

  @NonNull
  public static CnDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CnDetailSubviewBinding>inflateInternal(inflater, R.layout.cn_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CnDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CnDetailSubviewBinding>inflateInternal(inflater, R.layout.cn_detail_subview, null, false, component);
  }

  @NonNull
  public static CnDetailSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CnDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from cn_detail_subview.
    return (CnDetailSubviewBinding)bind(component, view, R.layout.cn_detail_subview);
  }
}
