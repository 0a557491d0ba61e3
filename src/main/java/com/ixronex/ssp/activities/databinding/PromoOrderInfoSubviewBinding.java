/*
 * Holds four TextViews of promo_order_info_subview as final fields and offers static factories
 * that inflate that layout or bind a view already inflated from it. The overloads without a
 * component pass DataBindingUtil's default component to the @Deprecated ones, which call the
 * ViewDataBinding helpers with R.layout.promo_order_info_subview.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PromoOrderInfoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView focLbl;

  @NonNull
  public final TextView focTxt;

  @NonNull
  public final TextView netAmtTxt;

  @NonNull
  public final TextView qtyTxt;

  /**
   * The subclass supplies the views it found in this exact order; since all four share one type, a
   * swapped argument would compile and put each view in the wrong field.
   */
  protected PromoOrderInfoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView focLbl,
      TextView focTxt,
      TextView netAmtTxt,
      TextView qtyTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focLbl = focLbl;
    this.focTxt = focTxt;
    this.netAmtTxt = netAmtTxt;
    this.qtyTxt = qtyTxt;
  }

  @NonNull
  public static PromoOrderInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the returned root view is not added to root.
    return ViewDataBinding.<PromoOrderInfoSubviewBinding>inflateInternal(inflater, R.layout.promo_order_info_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoOrderInfoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated tree is detached until the caller adds it somewhere.
    return ViewDataBinding.<PromoOrderInfoSubviewBinding>inflateInternal(inflater, R.layout.promo_order_info_subview, null, false, component);
  }

  @NonNull
  public static PromoOrderInfoSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoOrderInfoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from promo_order_info_subview.
    return (PromoOrderInfoSubviewBinding)bind(component, view, R.layout.promo_order_info_subview);
  }
}
