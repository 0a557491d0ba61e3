/*
 * Abstract binding type for the call_card_promotions_fragment layout, with no view fields and only
 * static factories. Each short factory adds DataBindingUtil.getDefaultComponent() and calls the
 * deprecated form that takes a component. That form hands the layout id to
 * ViewDataBinding.inflateInternal or bind, which return the concrete subclass for that layout.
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

public abstract class CallCardPromotionsFragmentBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 as the local field count because the layout observes nothing.
   */
  protected CallCardPromotionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CallCardPromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which layout is inflated and which binding is built for it.
    return ViewDataBinding.<CallCardPromotionsFragmentBinding>inflateInternal(inflater, R.layout.call_card_promotions_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardPromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component; the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPromotionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the caller must attach the returned root to a hierarchy
    // itself.
    return ViewDataBinding.<CallCardPromotionsFragmentBinding>inflateInternal(inflater, R.layout.call_card_promotions_fragment, null, false, component);
  }

  @NonNull
  public static CallCardPromotionsFragmentBinding bind(@NonNull View view) {
    // For a view tree that is already inflated, such as one from a fragment's own inflate call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardPromotionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view tree came from this same layout.
    return (CallCardPromotionsFragmentBinding)bind(component, view, R.layout.call_card_promotions_fragment);
  }
}
