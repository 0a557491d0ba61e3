/*
 * Gives typed access to the GPS button and GPS label of the location_util_view layout, and builds
 * an instance either by inflating that layout or by wrapping a view tree that already exists.
 * Every static factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.location_util_view. That layout id lets the framework choose the concrete subclass,
 * which finds the two views.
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

public abstract class LocationUtilViewBinding extends ViewDataBinding {
  @NonNull
  public final Button gpsBtn;

  @NonNull
  public final TextView gpsLbl;

  /**
   * Called only by the concrete subclass once it has found both views. The two view fields are
   * final, so they stay fixed for the life of the binding.
   */
  protected LocationUtilViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button gpsBtn, TextView gpsLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gpsBtn = gpsBtn;
    this.gpsLbl = gpsLbl;
  }

  @NonNull
  public static LocationUtilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and then calls the deprecated overload, which
    // does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationUtilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LocationUtilViewBinding>inflateInternal(inflater, R.layout.location_util_view, root, attachToRoot, component);
  }

  @NonNull
  public static LocationUtilViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationUtilViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root is not added to any view
    // hierarchy.
    return ViewDataBinding.<LocationUtilViewBinding>inflateInternal(inflater, R.layout.location_util_view, null, false, component);
  }

  public static LocationUtilViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationUtilViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding class to build for the view, and the result
    // is cast to this type.
    return (LocationUtilViewBinding)bind(component, view, R.layout.location_util_view);
  }
}
