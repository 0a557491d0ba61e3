/*
 * Exposes eighteen views of promo_order_qty_subview as final fields: four LinearLayout panels
 * (discPanel, focPanel, netPanel, taxPanel) and fourteen TextViews. Static factories inflate that
 * layout or bind a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the @Deprecated ones, which call the ViewDataBinding
 * helpers with R.layout.promo_order_qty_subview. A subclass looks the views up and passes them
 * through the protected constructor.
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

import com.ixronex.ssp.activities.R;

public abstract class PromoOrderQtySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  /**
   * discPanel, focPanel, netPanel and taxPanel are the LinearLayout containers; every other field
   * is a TextView.
   */
  @NonNull
  public final LinearLayout discPanel;

  @NonNull
  public final TextView discTotalLbl;

  @NonNull
  public final TextView discTotalTxt;

  @NonNull
  public final TextView discTxt;

  @NonNull
  public final LinearLayout focPanel;

  @NonNull
  public final TextView focTxt;

  @NonNull
  public final LinearLayout netPanel;

  @NonNull
  public final TextView netTotalTxt;

  @NonNull
  public final TextView orderTotalTxt;

  @NonNull
  public final TextView priceLbl;

  @NonNull
  public final TextView qtyTxt;

  @NonNull
  public final LinearLayout taxPanel;

  @NonNull
  public final TextView taxTotalLbl;

  @NonNull
  public final TextView taxTotalTxt;

  @NonNull
  public final TextView uomLbl;

  /**
   * Parameters arrive in the order the subclass found them; most are TextViews, so swapping two
   * such as discTxt and focTxt compiles but stores each view in the other's field.
   */
  protected PromoOrderQtySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      TextView descLbl,
      TextView dimensionLbl,
      LinearLayout discPanel,
      TextView discTotalLbl,
      TextView discTotalTxt,
      TextView discTxt,
      LinearLayout focPanel,
      TextView focTxt,
      LinearLayout netPanel,
      TextView netTotalTxt,
      TextView orderTotalTxt,
      TextView priceLbl,
      TextView qtyTxt,
      LinearLayout taxPanel,
      TextView taxTotalLbl,
      TextView taxTotalTxt,
      TextView uomLbl) {
    // The base constructor runs first, after which each field is assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.discPanel = discPanel;
    this.discTotalLbl = discTotalLbl;
    this.discTotalTxt = discTotalTxt;
    this.discTxt = discTxt;
    this.focPanel = focPanel;
    this.focTxt = focTxt;
    this.netPanel = netPanel;
    this.netTotalTxt = netTotalTxt;
    this.orderTotalTxt = orderTotalTxt;
    this.priceLbl = priceLbl;
    this.qtyTxt = qtyTxt;
    this.taxPanel = taxPanel;
    this.taxTotalLbl = taxTotalLbl;
    this.taxTotalTxt = taxTotalTxt;
    this.uomLbl = uomLbl;
  }

  @NonNull
  public static PromoOrderQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false keeps the new tree out of root, which only lends layout parameters.
    return ViewDataBinding.<PromoOrderQtySubviewBinding>inflateInternal(inflater, R.layout.promo_order_qty_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoOrderQtySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent; the caller must add the returned root view to a container.
    return ViewDataBinding.<PromoOrderQtySubviewBinding>inflateInternal(inflater, R.layout.promo_order_qty_subview, null, false, component);
  }

  @NonNull
  public static PromoOrderQtySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoOrderQtySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from promo_order_qty_subview.
    return (PromoOrderQtySubviewBinding)bind(component, view, R.layout.promo_order_qty_subview);
  }
}
