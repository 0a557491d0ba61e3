/*
 * Declares the fields and entry points for the calculator_view layout: a display, digit keys 0 to
 * 9, and delete, ok and remove keys. All are TextViews held in final fields, set once by the
 * protected constructor. Unlike the calculator layout, it has no operator, dot, equal or cancel
 * keys. The static inflate and bind overloads all use R.layout.calculator_view and fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class CalculatorViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView calcDialogDisplay;

  @NonNull
  public final TextView del;

  @NonNull
  public final TextView digit0;

  @NonNull
  public final TextView digit1;

  @NonNull
  public final TextView digit2;

  @NonNull
  public final TextView digit3;

  @NonNull
  public final TextView digit4;

  @NonNull
  public final TextView digit5;

  @NonNull
  public final TextView digit6;

  @NonNull
  public final TextView digit7;

  @NonNull
  public final TextView digit8;

  @NonNull
  public final TextView digit9;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView remove;

  /**
   * Views arrive in alphabetical order of their ids. Because all fourteen are TextViews, swapping
   * two arguments compiles but silently wires the wrong key.
   */
  protected CalculatorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView calcDialogDisplay,
      TextView del,
      TextView digit0,
      TextView digit1,
      TextView digit2,
      TextView digit3,
      TextView digit4,
      TextView digit5,
      TextView digit6,
      TextView digit7,
      TextView digit8,
      TextView digit9,
      TextView ok,
      TextView remove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calcDialogDisplay = calcDialogDisplay;
    this.del = del;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.ok = ok;
    this.remove = remove;
  }

  @NonNull
  public static CalculatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CalculatorViewBinding>inflateInternal(inflater, R.layout.calculator_view, root, attachToRoot, component);
  }

  @NonNull
  public static CalculatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates through the deprecated overload with the default component, so both routes inflate
    // the same layout.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the caller to attach the returned root.
    return ViewDataBinding.<CalculatorViewBinding>inflateInternal(inflater, R.layout.calculator_view, null, false, component);
  }

  @NonNull
  public static CalculatorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalculatorViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated calculator_view layout for the cast to hold.
    return (CalculatorViewBinding)bind(component, view, R.layout.calculator_view);
  }
}
