/*
 * Exposes the three label TextViews of the promo tier info row as public final fields, with static
 * inflate and bind entry points for that layout. The concrete subclass finds the labels by id and
 * passes them to the protected constructor, and callers then set the tier, price and FOC text
 * through the fields. Every entry point passes R.layout.promo_tier_info_subview to the base class.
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

public abstract class PromoTierInfoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView focLbl;

  @NonNull
  public final TextView priceLbl;

  @NonNull
  public final TextView tierLbl;

  /**
   * All three parameters are TextViews, so their order must match the subclass casts; a swap would
   * compile and show text in the wrong label.
   */
  protected PromoTierInfoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView focLbl,
      TextView priceLbl,
      TextView tierLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focLbl = focLbl;
    this.priceLbl = priceLbl;
    this.tierLbl = tierLbl;
  }

  @NonNull
  public static PromoTierInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers without one can use the shorter form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoTierInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflating overloads end here with this layout's id, which the base class uses to choose
    // the concrete binding.
    return ViewDataBinding.<PromoTierInfoSubviewBinding>inflateInternal(inflater, R.layout.promo_tier_info_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoTierInfoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoTierInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The new row is not attached, so the caller must add it to a parent, for example a list of
    // tiers.
    return ViewDataBinding.<PromoTierInfoSubviewBinding>inflateInternal(inflater, R.layout.promo_tier_info_subview, null, false, component);
  }

  @NonNull
  public static PromoTierInfoSubviewBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoTierInfoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by this layout's id and then cast to this class.
    return (PromoTierInfoSubviewBinding)bind(component, view, R.layout.promo_tier_info_subview);
  }
}
