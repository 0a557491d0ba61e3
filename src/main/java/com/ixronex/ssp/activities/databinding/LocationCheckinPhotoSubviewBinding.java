/*
 * Gives typed access to the four views of the location_checkin_photo_subview layout: a delete
 * button, an image view, a type spinner and a remark text. Callers either inflate the layout with
 * one of the static inflate methods or wrap an existing root with bind, and ViewDataBinding builds
 * the concrete subclass in both cases. The overloads without a component use DataBindingUtil's
 * default one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class LocationCheckinPhotoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Spinner spinnerType;

  @NonNull
  public final TextView txtRemark;

  /**
   * After the base class is initialised, the four views are stored exactly as passed, so a
   * subclass must supply them in this parameter order.
   */
  protected LocationCheckinPhotoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      ImageView imageView,
      Spinner spinnerType,
      TextView txtRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imageView = imageView;
    this.spinnerType = spinnerType;
    this.txtRemark = txtRemark;
  }

  @NonNull
  public static LocationCheckinPhotoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource ID fixes which layout is inflated; root and attachToRoot are forwarded
    // unchanged.
    return ViewDataBinding.<LocationCheckinPhotoSubviewBinding>inflateInternal(inflater, R.layout.location_checkin_photo_subview, root, attachToRoot, component);
  }

  @NonNull
  public static LocationCheckinPhotoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent null and attachToRoot false leave the root unattached, so the caller must add it to a
    // hierarchy itself.
    return ViewDataBinding.<LocationCheckinPhotoSubviewBinding>inflateInternal(inflater, R.layout.location_checkin_photo_subview, null, false, component);
  }

  @NonNull
  public static LocationCheckinPhotoSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationCheckinPhotoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is the root of location_checkin_photo_subview and narrows the result to
    // this type.
    return (LocationCheckinPhotoSubviewBinding)bind(component, view, R.layout.location_checkin_photo_subview);
  }
}
