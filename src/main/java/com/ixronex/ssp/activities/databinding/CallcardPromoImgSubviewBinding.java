/*
 * Declares typed handles to the eight views of the promo image row layout, plus the static methods
 * that produce a binding for it. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding's bind with the same layout resource, so that
 * resource decides which concrete subclass comes back. The overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads that take one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallcardPromoImgSubviewBinding extends ViewDataBinding {
  /**
   * Fields are public and final. Each is set once in the constructor, so callers read the views
   * directly but cannot replace them.
   */
  @NonNull
  public final ImageView imgValidDate;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtValidDate;

  /**
   * Only stores references a subclass has already looked up. Parameters are in alphabetical field
   * order, and a subclass passes them by position, so two neighbouring TextView parameters would
   * swap silently if this order changed.
   */
  protected CallcardPromoImgSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgValidDate, LinearLayout leftContent, ImageView promoImage,
      LinearLayout rowPostRoot, TextView txtItemCode, TextView txtItemDesc, TextView txtItemDesc2,
      TextView txtValidDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgValidDate = imgValidDate;
    this.leftContent = leftContent;
    this.promoImage = promoImage;
    this.rowPostRoot = rowPostRoot;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtValidDate = txtValidDate;
  }

  @NonNull
  public static CallcardPromoImgSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPromoImgSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardPromoImgSubviewBinding>inflateInternal(inflater, R.layout.callcard_promo_img_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardPromoImgSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardPromoImgSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view is not attached and gets no
    // parent layout parameters.
    return ViewDataBinding.<CallcardPromoImgSubviewBinding>inflateInternal(inflater, R.layout.callcard_promo_img_subview, null, false, component);
  }

  @NonNull
  public static CallcardPromoImgSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallcardPromoImgSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from callcard_promo_img_subview, because bind
    // picks the binding class from that layout id.
    return (CallcardPromoImgSubviewBinding)bind(component, view, R.layout.callcard_promo_img_subview);
  }
}
