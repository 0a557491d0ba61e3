/*
 * Abstract binding type for the call_card_stk_fragment layout, with no view fields and only static
 * factories. Each short factory adds DataBindingUtil.getDefaultComponent() and calls the
 * deprecated form taking a component. That form passes the layout id to
 * ViewDataBinding.inflateInternal or bind, which return the matching concrete subclass.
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

public abstract class CallCardStkFragmentBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 here because nothing in the layout is observed.
   */
  protected CallCardStkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CallCardStkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardStkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses the layout to inflate and the binding class to build.
    return ViewDataBinding.<CallCardStkFragmentBinding>inflateInternal(inflater, R.layout.call_card_stk_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardStkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component; the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardStkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller must attach the returned root itself, because there is no parent.
    return ViewDataBinding.<CallCardStkFragmentBinding>inflateInternal(inflater, R.layout.call_card_stk_fragment, null, false, component);
  }

  @NonNull
  public static CallCardStkFragmentBinding bind(@NonNull View view) {
    // Binds an already inflated view tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardStkFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only if the tree was inflated from this same layout.
    return (CallCardStkFragmentBinding)bind(component, view, R.layout.call_card_stk_fragment);
  }
}
