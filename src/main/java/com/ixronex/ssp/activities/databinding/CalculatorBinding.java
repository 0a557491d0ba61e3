/*
 * Declares the fields and entry points for the calculator layout. It holds a display text view,
 * digit keys 0 to 9, the plus, minus, multiply and divide keys, and cancel, delete, dot, equal and
 * ok keys, all final and set once through the protected constructor. The division key is the only
 * ImageView; every other field is a TextView. The static inflate and bind overloads all use
 * R.layout.calculator, and those without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CalculatorBinding extends ViewDataBinding {
  @NonNull
  public final TextView calcDialogDisplay;

  @NonNull
  public final TextView cancel;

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

  /**
   * Declared as ImageView, so callers cannot set text on the division key through this field the
   * way they can on the other keys.
   */
  @NonNull
  public final ImageView div;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView equal;

  @NonNull
  public final TextView minus;

  @NonNull
  public final TextView mul;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView plus;

  /**
   * Parameters come in alphabetical order of their ids, and the subclass must pass views in
   * exactly this order. Swapping two TextView arguments still compiles but wires the wrong keys;
   * for example, digit1 and digit2 would trade places.
   */
  protected CalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView calcDialogDisplay,
      TextView cancel,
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
      ImageView div,
      TextView dot,
      TextView equal,
      TextView minus,
      TextView mul,
      TextView ok,
      TextView plus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calcDialogDisplay = calcDialogDisplay;
    this.cancel = cancel;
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
    this.div = div;
    this.dot = dot;
    this.equal = equal;
    this.minus = minus;
    this.mul = mul;
    this.ok = ok;
    this.plus = plus;
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CalculatorBinding>inflateInternal(inflater, R.layout.calculator, root, attachToRoot, component);
  }

  @NonNull
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller adds the returned root to a container itself.
    return ViewDataBinding.<CalculatorBinding>inflateInternal(inflater, R.layout.calculator, null, false, component);
  }

  @NonNull
  public static CalculatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalculatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated calculator layout, and the cast assumes the
    // returned binding matches this type.
    return (CalculatorBinding)bind(component, view, R.layout.calculator);
  }
}
