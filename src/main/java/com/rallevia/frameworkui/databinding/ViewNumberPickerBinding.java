/*
 * Holds typed handles to the two buttons and the text field of view_number_picker, with the static
 * inflate and bind entry points that produce them. ViewNumberPickerBindingImpl finds the three
 * views and passes them to the protected constructor. The overloads that take a component are
 * deprecated, and the rest use DataBindingUtil.getDefaultComponent().
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of view_number_picker.
 */
public abstract class ViewNumberPickerBinding extends ViewDataBinding {
  @NonNull
  public final Button decrBtn;

  @NonNull
  public final Button incrBtn;

  @NonNull
  public final EditText numberTxt;

  /**
   * The parameter order is decrBtn, incrBtn, numberTxt, the order the subclass passes slots 0, 1
   * and 2. Both buttons share a type, so swapping them would compile yet bind the wrong button.
   */
  protected ViewNumberPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button decrBtn,
      Button incrBtn,
      EditText numberTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.decrBtn = decrBtn;
    this.incrBtn = incrBtn;
    this.numberTxt = numberTxt;
  }

  /**
   * Inflates under root with the default component; attachToRoot decides whether the new views are
   * added to root.
   */
  @NonNull
  public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewNumberPickerBinding>inflateInternal(inflater, R.layout.view_number_picker, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller adds the result itself.
   */
  @NonNull
  public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewNumberPickerBinding>inflateInternal(inflater, R.layout.view_number_picker, null, false, component);
  }

  /**
   * Wraps a view already inflated from view_number_picker rather than inflating again.
   */
  public static ViewNumberPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNumberPickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewNumberPickerBinding) bind(component, view, R.layout.view_number_picker);
  }
}
