/*
 * Gives typed access to the two TextViews of the srf_promo_subview layout and provides the static
 * inflate and bind entry points for it. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with the srf_promo_subview id, and both bind overloads reach
 * ViewDataBinding.bind. When no component is given, DataBindingUtil.getDefaultComponent() is
 * filled in.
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

public abstract class SrfPromoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView promoCodeLbl;

  @NonNull
  public final TextView promoDescLbl;

  /**
   * Both parameters are TextViews, so passing them in reverse order compiles but swaps the two
   * fields.
   */
  protected SrfPromoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView promoCodeLbl,
      TextView promoDescLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promoCodeLbl = promoCodeLbl;
    this.promoDescLbl = promoDescLbl;
  }

  @NonNull
  public static SrfPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrfPromoSubviewBinding>inflateInternal(inflater, R.layout.srf_promo_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrfPromoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root the returned view has no parent until the caller adds it.
    return ViewDataBinding.<SrfPromoSubviewBinding>inflateInternal(inflater, R.layout.srf_promo_subview, null, false, component);
  }

  @NonNull
  public static SrfPromoSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfPromoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a srf_promo_subview layout, and the result is cast to this
    // type.
    return (SrfPromoSubviewBinding)bind(component, view, R.layout.srf_promo_subview);
  }
}
