/*
 * Typed access to the order suggestion review buttons layout, whose only exposed view is the
 * confirm Button. The static methods either inflate the layout, attached to a parent or detached
 * when none is given, or bind a view that already holds it. Each overload without a component
 * argument forwards DataBindingUtil's default component to the deprecated overload that does the
 * work.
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

public abstract class OrderSuggestionReviewButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmBtn;

  protected OrderSuggestionReviewButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
  }

  @NonNull
  public static OrderSuggestionReviewButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionReviewButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding created for it,
    // typed here by the explicit type argument.
    return ViewDataBinding.<OrderSuggestionReviewButtonsBinding>inflateInternal(inflater, R.layout.order_suggestion_review_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static OrderSuggestionReviewButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionReviewButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderSuggestionReviewButtonsBinding>inflateInternal(inflater, R.layout.order_suggestion_review_buttons, null, false, component);
  }

  @NonNull
  public static OrderSuggestionReviewButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderSuggestionReviewButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderSuggestionReviewButtonsBinding)bind(component, view, R.layout.order_suggestion_review_buttons);
  }
}
