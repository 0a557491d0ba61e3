/*
 * Gives typed access to the views of the location_checkin_photo_subview2 layout: a delete button,
 * an image view, two label texts, a type spinner and a remark text. An instance comes either from
 * inflating that layout with an inflate method or from wrapping an already inflated root with
 * bind. Both routes end in ViewDataBinding, which builds the concrete subclass. Each overload
 * without a component argument passes DataBindingUtil's default component on to the overload that
 * takes one.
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

public abstract class LocationCheckinPhotoSubview2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lblRemark;

  @NonNull
  public final TextView lblType;

  @NonNull
  public final Spinner spinnerType;

  @NonNull
  public final TextView txtRemark;

  /**
   * The base class is set up first, then each view reference is stored as given, so a subclass
   * must pass the views in exactly this parameter order.
   */
  protected LocationCheckinPhotoSubview2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      ImageView imageView,
      TextView lblRemark,
      TextView lblType,
      Spinner spinnerType,
      TextView txtRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imageView = imageView;
    this.lblRemark = lblRemark;
    this.lblType = lblType;
    this.spinnerType = spinnerType;
    this.txtRemark = txtRemark;
  }

  @NonNull
  public static LocationCheckinPhotoSubview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoSubview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by the layout's resource ID and passes root and attachToRoot on unchanged.
    return ViewDataBinding.<LocationCheckinPhotoSubview2Binding>inflateInternal(inflater, R.layout.location_checkin_photo_subview2, root, attachToRoot, component);
  }

  @NonNull
  public static LocationCheckinPhotoSubview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinPhotoSubview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated views are left unattached, and the
    // caller must add the root to a hierarchy itself.
    return ViewDataBinding.<LocationCheckinPhotoSubview2Binding>inflateInternal(inflater, R.layout.location_checkin_photo_subview2, null, false, component);
  }

  @NonNull
  public static LocationCheckinPhotoSubview2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationCheckinPhotoSubview2Binding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that is the root of location_checkin_photo_subview2, narrowed
    // to this type by the cast.
    return (LocationCheckinPhotoSubview2Binding)bind(component, view, R.layout.location_checkin_photo_subview2);
  }
}
