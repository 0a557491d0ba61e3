/*
 * Gives typed access to the single id-bearing view, selectLbl, of the promo_order_group_subview
 * layout, with factories that inflate the layout or wrap an existing copy of it. Every factory
 * goes through ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.promo_order_group_subview.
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

@SuppressWarnings("unused")
public abstract class PromoOrderGroupSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView selectLbl;

  /**
   * Receives the selectLbl view from PromoOrderGroupSubviewBindingImpl, which passes slot 1 of its
   * bindings array.
   */
  protected PromoOrderGroupSubviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView selectLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectLbl = selectLbl;
  }

  /**
   * Uses the default component; attachToRoot decides whether root becomes the parent or only
   * supplies layout parameters.
   */
  @NonNull
  public static PromoOrderGroupSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit component that may be null.
   */
  @NonNull
  @Deprecated
  public static PromoOrderGroupSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PromoOrderGroupSubviewBinding>inflateInternal(inflater, R.layout.promo_order_group_subview, root, attachToRoot, component);
  }

  /**
   * Produces a tree with no parent attached.
   */
  @NonNull
  public static PromoOrderGroupSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderGroupSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false to inflateInternal.
    return ViewDataBinding.<PromoOrderGroupSubviewBinding>inflateInternal(inflater, R.layout.promo_order_group_subview, null, false, component);
  }

  /**
   * The view must be the root of an already inflated promo_order_group_subview; the cast narrows
   * the base bind result to this type.
   */
  @NonNull
  public static PromoOrderGroupSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoOrderGroupSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PromoOrderGroupSubviewBinding)bind(component, view, R.layout.promo_order_group_subview);
  }
}
