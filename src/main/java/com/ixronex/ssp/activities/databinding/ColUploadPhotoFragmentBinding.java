/*
 * Exposes the four views of the col_upload_photo_fragment layout, an ImageView, two Buttons and an
 * EditText, as public final fields. Callers get an instance either by inflating that layout or by
 * binding a view already inflated from it. Each overload without a component fills in
 * DataBindingUtil's default component and forwards to its deprecated partner, which passes the
 * layout id to ViewDataBinding. The fields are set once in the constructor, which only a subclass
 * can call.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ColUploadPhotoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button photoBtn;

  @NonNull
  public final EditText remarkTxt;

  @NonNull
  public final Button uploadBtn;

  protected ColUploadPhotoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      Button photoBtn,
      EditText remarkTxt,
      Button uploadBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.photoBtn = photoBtn;
    this.remarkTxt = remarkTxt;
    this.uploadBtn = uploadBtn;
  }

  @NonNull
  public static ColUploadPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, a non-null root supplies layout parameters, and the inflated tree is
    // added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ColUploadPhotoFragmentBinding>inflateInternal(inflater, R.layout.col_upload_photo_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ColUploadPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadPhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place the returned root view
    // in a container itself.
    return ViewDataBinding.<ColUploadPhotoFragmentBinding>inflateInternal(inflater, R.layout.col_upload_photo_fragment, null, false, component);
  }

  @NonNull
  public static ColUploadPhotoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColUploadPhotoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for this view, and the result is
    // cast to this type.
    return (ColUploadPhotoFragmentBinding)bind(component, view, R.layout.col_upload_photo_fragment);
  }
}
