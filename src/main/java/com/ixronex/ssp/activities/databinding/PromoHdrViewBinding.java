/*
 * Gives typed access to the 23 id-bearing views of the promo_hdr_view layout, and offers static
 * factories that inflate that layout or wrap an existing copy of it. All factories end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.promo_hdr_view, which
 * produce PromoHdrViewBindingImpl. That subclass assigns the final fields once through the
 * protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract; callers obtain an instance only through inflate or bind.
 */
@SuppressWarnings("unused")
public abstract class PromoHdrViewBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so a reference read
   * from it stays the same for the life of the binding.
   */
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView desc1Lbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView discTotalLbl;

  @NonNull
  public final TextView focLbl;

  @NonNull
  public final LinearLayout focPanel;

  @NonNull
  public final TextView focTxt;

  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final TextView maxLbl;

  @NonNull
  public final LinearLayout maxPanel;

  @NonNull
  public final TextView maxTxt;

  @NonNull
  public final TextView minAmtLbl;

  @NonNull
  public final LinearLayout minAmtPanel;

  @NonNull
  public final TextView minAmtTxt;

  @NonNull
  public final TextView minLbl;

  @NonNull
  public final LinearLayout minPanel;

  @NonNull
  public final TextView minTxt;

  @NonNull
  public final TextView netTotalLbl;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView taxTotalLbl;

  @NonNull
  public final TextView totalLbl;

  @NonNull
  public final TextView validLbl;

  /**
   * PromoHdrViewBindingImpl passes its slot casts in exactly this parameter order. For example,
   * the second parameter, deleteBtn, receives bindings[22], so the order here and the order of
   * that call must change together.
   */
  protected PromoHdrViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView codeLbl, Button deleteBtn, TextView desc1Lbl,
      TextView descLbl, TextView discTotalLbl, TextView focLbl, LinearLayout focPanel,
      TextView focTxt, LinearLayout infoPanel, TextView maxLbl, LinearLayout maxPanel,
      TextView maxTxt, TextView minAmtLbl, LinearLayout minAmtPanel, TextView minAmtTxt,
      TextView minLbl, LinearLayout minPanel, TextView minTxt, TextView netTotalLbl,
      Button saveBtn, TextView taxTotalLbl, TextView totalLbl, TextView validLbl) {
    // The base class is set up with the component, root and observable-field count before any view
    // field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.deleteBtn = deleteBtn;
    this.desc1Lbl = desc1Lbl;
    this.descLbl = descLbl;
    this.discTotalLbl = discTotalLbl;
    this.focLbl = focLbl;
    this.focPanel = focPanel;
    this.focTxt = focTxt;
    this.infoPanel = infoPanel;
    this.maxLbl = maxLbl;
    this.maxPanel = maxPanel;
    this.maxTxt = maxTxt;
    this.minAmtLbl = minAmtLbl;
    this.minAmtPanel = minAmtPanel;
    this.minAmtTxt = minAmtTxt;
    this.minLbl = minLbl;
    this.minPanel = minPanel;
    this.minTxt = minTxt;
    this.netTotalLbl = netTotalLbl;
    this.saveBtn = saveBtn;
    this.taxTotalLbl = taxTotalLbl;
    this.totalLbl = totalLbl;
    this.validLbl = validLbl;
  }

  /**
   * Uses DataBindingUtil's default component. attachToRoot decides whether the tree is added to
   * root or root only supplies layout parameters.
   */
  @NonNull
  public static PromoHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component, possibly null, and inflates
   * R.layout.promo_hdr_view through inflateInternal.
   */
  @NonNull
  @Deprecated
  public static PromoHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PromoHdrViewBinding>inflateInternal(inflater, R.layout.promo_hdr_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the tree detached and without parent-supplied layout
   * parameters.
   */
  @NonNull
  public static PromoHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and attachToRoot false to inflateInternal, so the one-argument overload
   * always gets a detached tree.
   */
  @NonNull
  @Deprecated
  public static PromoHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PromoHdrViewBinding>inflateInternal(inflater, R.layout.promo_hdr_view, null, false, component);
  }

  /**
   * Attaches to a view already inflated from promo_hdr_view, which must be that layout's root,
   * instead of inflating a new one.
   */
  @NonNull
  public static PromoHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the base bind result, looked up for R.layout.promo_hdr_view, to this type.
   */
  @NonNull
  @Deprecated
  public static PromoHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PromoHdrViewBinding)bind(component, view, R.layout.promo_hdr_view);
  }
}
