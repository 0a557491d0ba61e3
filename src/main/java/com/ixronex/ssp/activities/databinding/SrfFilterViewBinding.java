/*
 * Gives typed access to the two ImageButtons and two TextViews of the srf_filter_view layout and
 * provides the static inflate and bind entry points for it. The inflate overloads end in
 * ViewDataBinding.inflateInternal with the srf_filter_view layout id, and the bind overloads end
 * in ViewDataBinding.bind. The forms without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfFilterViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton fromDateBtn;

  @NonNull
  public final TextView fromDateLbl;

  @NonNull
  public final ImageButton toDateBtn;

  @NonNull
  public final TextView toDateLbl;

  /**
   * Argument order must match the fields: ImageButton, TextView, ImageButton, TextView. Passing
   * the two buttons or the two labels swapped still compiles but binds the wrong views.
   */
  protected SrfFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton fromDateBtn,
      TextView fromDateLbl,
      ImageButton toDateBtn,
      TextView toDateLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fromDateBtn = fromDateBtn;
    this.fromDateLbl = fromDateLbl;
    this.toDateBtn = toDateBtn;
    this.toDateLbl = toDateLbl;
  }

  @NonNull
  public static SrfFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrfFilterViewBinding>inflateInternal(inflater, R.layout.srf_filter_view, root, attachToRoot, component);
  }

  @NonNull
  public static SrfFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false leave the returned view without a parent, for the caller
    // to add.
    return ViewDataBinding.<SrfFilterViewBinding>inflateInternal(inflater, R.layout.srf_filter_view, null, false, component);
  }

  @NonNull
  public static SrfFilterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfFilterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a srf_filter_view layout, and the result is cast to this
    // type.
    return (SrfFilterViewBinding)bind(component, view, R.layout.srf_filter_view);
  }
}
