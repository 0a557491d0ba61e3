/*
 * Gives typed access to the four controls of R.layout.view_date_picker: the ImageButtons
 * btnPrevDate, btnNextDate and datePickerBtn, and the Button held as pickDateLbl. The inflate
 * overloads build a new tree, and the bind overloads wrap one that already exists. The short forms
 * fetch DataBindingUtil's default component and delegate to the deprecated forms, which call
 * inflateInternal or the static bind of ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewDatePickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  @NonNull
  public final ImageButton datePickerBtn;

  @NonNull
  public final Button pickDateLbl;

  /**
   * Parameters follow the alphabetical field order. The first three are all ImageButton, so
   * reordering them would still compile but swap the buttons.
   */
  protected ViewDatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNextDate, ImageButton btnPrevDate, ImageButton datePickerBtn,
      Button pickDateLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.datePickerBtn = datePickerBtn;
    this.pickDateLbl = pickDateLbl;
  }

  @NonNull
  public static ViewDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true with a non-null root adds the tree to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ViewDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDatePickerBinding>inflateInternal(inflater, R.layout.view_date_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ViewDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a detached tree.
    return ViewDataBinding.<ViewDatePickerBinding>inflateInternal(inflater, R.layout.view_date_picker, null, false, component);
  }

  public static ViewDatePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ViewDatePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the view_date_picker binding, and the cast narrows the base return
    // type.
    return (ViewDatePickerBinding)bind(component, view, R.layout.view_date_picker);
  }
}
