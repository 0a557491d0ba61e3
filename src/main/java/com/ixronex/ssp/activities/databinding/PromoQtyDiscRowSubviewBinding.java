/*
 * Offers typed entry points for the quantity-discount row layout: four inflate overloads build a
 * new view tree and two bind overloads wrap an existing one. Every path ends in a base-class call
 * that takes R.layout.promo_qty_disc_row_subview, and the result is cast to this type. The layout
 * exposes no child views, so the class holds no fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PromoQtyDiscRowSubviewBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, because the layout names no child views to expose.
   */
  protected PromoQtyDiscRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PromoQtyDiscRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so callers who have none can
    // skip it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoQtyDiscRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflating overloads end here, passing this layout's resource id so the base class can
    // build the view tree and choose the matching binding class.
    return ViewDataBinding.<PromoQtyDiscRowSubviewBinding>inflateInternal(inflater, R.layout.promo_qty_disc_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoQtyDiscRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoQtyDiscRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new view is not attached anywhere; the caller
    // must add it to a parent.
    return ViewDataBinding.<PromoQtyDiscRowSubviewBinding>inflateInternal(inflater, R.layout.promo_qty_disc_row_subview, null, false, component);
  }

  @NonNull
  public static PromoQtyDiscRowSubviewBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoQtyDiscRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call looks the binding up by this layout's id, and the result is cast to this
    // class.
    return (PromoQtyDiscRowSubviewBinding)bind(component, view, R.layout.promo_qty_disc_row_subview);
  }
}
