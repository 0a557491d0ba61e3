/*
 * Abstract binding type for the call_card_promo_preview_view_v2 layout, with no view fields and a
 * set of static factories. Each short factory supplies DataBindingUtil.getDefaultComponent() and
 * delegates to the deprecated form that takes an explicit component. That form passes the layout
 * id to ViewDataBinding.inflateInternal or bind, which return the concrete subclass.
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

public abstract class CallCardPromoPreviewViewV2Binding extends ViewDataBinding {
  /**
   * The local field count comes from the subclass, which passes 0.
   */
  protected CallCardPromoPreviewViewV2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CallCardPromoPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the inflated view is added to root; if false, root only supplies
    // layout parameters, and a null root gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPromoPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this factory to one layout; inflateInternal inflates it and builds the
    // binding for it.
    return ViewDataBinding.<CallCardPromoPreviewViewV2Binding>inflateInternal(inflater, R.layout.call_card_promo_preview_view_v2, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardPromoPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component; the inflated view gets no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPromoPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<CallCardPromoPreviewViewV2Binding>inflateInternal(inflater, R.layout.call_card_promo_preview_view_v2, null, false, component);
  }

  @NonNull
  public static CallCardPromoPreviewViewV2Binding bind(@NonNull View view) {
    // Binds a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardPromoPreviewViewV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree was inflated from this same layout.
    return (CallCardPromoPreviewViewV2Binding)bind(component, view, R.layout.call_card_promo_preview_view_v2);
  }
}
