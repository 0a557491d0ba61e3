/*
 * Gives callers a typed handle to the single saveBtn Button in location_checkin_photo_buttons, so
 * a save listener can be attached without a lookup. Instances come from the inflate overloads,
 * which inflate that layout, or from bind on an existing root. The overloads that lack a component
 * fill in DataBindingUtil.getDefaultComponent().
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

public abstract class LocationCheckinPhotoButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button saveBtn;

  protected LocationCheckinPhotoButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    // saveBtn is final and set only here, so the handle cannot be pointed at another view later.
    this.saveBtn = saveBtn;
  }

  /**
   * attachToRoot true adds the view to root right away; false uses root only for layout
   * parameters.
   */
  @NonNull
  public static LocationCheckinPhotoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocationCheckinPhotoButtonsBinding>inflateInternal(inflater, R.layout.location_checkin_photo_buttons, root, attachToRoot, component);
  }

  /**
   * Produces a detached view with no parent to resolve layout parameters against.
   */
  @NonNull
  public static LocationCheckinPhotoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LocationCheckinPhotoButtonsBinding>inflateInternal(inflater, R.layout.location_checkin_photo_buttons, null, false, component);
  }

  /**
   * Wraps an existing root of this layout instead of inflating a new one.
   */
  @NonNull
  public static LocationCheckinPhotoButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationCheckinPhotoButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LocationCheckinPhotoButtonsBinding)bind(component, view, R.layout.location_checkin_photo_buttons);
  }
}
