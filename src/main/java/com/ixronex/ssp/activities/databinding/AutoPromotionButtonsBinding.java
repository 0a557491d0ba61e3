/*
 * Abstract binding for the auto_promotion_buttons layout, whose only exposed view is the apply
 * button. The inflate overloads create the view tree and its binding from
 * R.layout.auto_promotion_buttons. The bind overloads attach a binding to an existing view. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated forms, which call into ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class AutoPromotionButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnApply;

  /**
   * Subclasses supply the button they mapped from the inflated tree; btnApply is fixed from then
   * on.
   */
  protected AutoPromotionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
  }

  @NonNull
  public static AutoPromotionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoPromotionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.auto_promotion_buttons, attaching it to root only when attachToRoot is
    // true.
    return ViewDataBinding.<AutoPromotionButtonsBinding>inflateInternal(inflater, R.layout.auto_promotion_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static AutoPromotionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoPromotionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is a detached tree.
    return ViewDataBinding.<AutoPromotionButtonsBinding>inflateInternal(inflater, R.layout.auto_promotion_buttons, null, false, component);
  }

  @NonNull
  public static AutoPromotionButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AutoPromotionButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from auto_promotion_buttons.
    return (AutoPromotionButtonsBinding)bind(component, view, R.layout.auto_promotion_buttons);
  }
}
