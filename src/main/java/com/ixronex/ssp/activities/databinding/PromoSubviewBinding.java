/*
 * Exposes the five text views of the promo summary layout as public final fields, along with
 * static inflate and bind entry points for that layout. The concrete subclass finds the views by
 * id and passes them to the protected constructor, and callers then write the promo code,
 * descriptions and date through the fields. Every entry point passes R.layout.promo_subview to the
 * base class and casts the result to this type.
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

public abstract class PromoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtPromoCode;

  @NonNull
  public final TextView txtPromoDesc;

  @NonNull
  public final TextView txtPromoDesc1;

  @NonNull
  public final TextView txtPromoDesc2;

  @NonNull
  public final TextView txtValidDate;

  /**
   * Argument order must match the casts in the subclass constructor, because all five parameters
   * share the TextView type and a swap would compile without error.
   */
  protected PromoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtPromoCode,
      TextView txtPromoDesc,
      TextView txtPromoDesc1,
      TextView txtPromoDesc2,
      TextView txtValidDate) {
    // The base constructor runs first; the fields are assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.txtPromoCode = txtPromoCode;
    this.txtPromoDesc = txtPromoDesc;
    this.txtPromoDesc1 = txtPromoDesc1;
    this.txtPromoDesc2 = txtPromoDesc2;
    this.txtValidDate = txtValidDate;
  }

  @NonNull
  public static PromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers without one can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflating overloads end here with this layout's id, which the base class uses to pick
    // the concrete binding.
    return ViewDataBinding.<PromoSubviewBinding>inflateInternal(inflater, R.layout.promo_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The new view gets no parent and is not attached, so the caller must place it.
    return ViewDataBinding.<PromoSubviewBinding>inflateInternal(inflater, R.layout.promo_subview, null, false, component);
  }

  @NonNull
  public static PromoSubviewBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call looks up the binding by this layout's id; the cast to this class relies on
    // that lookup.
    return (PromoSubviewBinding)bind(component, view, R.layout.promo_subview);
  }
}
