/*
 * Typed access to the order suggestion form fragment layout: a message TextView and a parse
 * Button, set once by the subclass constructor and final afterwards. The static inflate and bind
 * methods load or attach the layout by its resource id through ViewDataBinding, and the shorter
 * overloads supply DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class OrderSuggestionFormFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final Button parseBtn;

  protected OrderSuggestionFormFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageTxt,
      Button parseBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageTxt = messageTxt;
    this.parseBtn = parseBtn;
  }

  @NonNull
  public static OrderSuggestionFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderSuggestionFormFragmentBinding>inflateInternal(inflater, R.layout.order_suggestion_form_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OrderSuggestionFormFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OrderSuggestionFormFragmentBinding>inflateInternal(inflater, R.layout.order_suggestion_form_fragment, null, false, component);
  }

  @NonNull
  public static OrderSuggestionFormFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderSuggestionFormFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks data binding for the binding registered for this layout id on the given view, then
    // narrows it to this type.
    return (OrderSuggestionFormFragmentBinding)bind(component, view, R.layout.order_suggestion_form_fragment);
  }
}
