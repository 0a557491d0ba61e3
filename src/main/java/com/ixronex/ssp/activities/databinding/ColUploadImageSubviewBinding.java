/*
 * Exposes the ImageView and remark TextView of the col_upload_image_subview layout as typed
 * fields, along with the static factories that create the binding. Inflate overloads without a
 * component add DataBindingUtil's default one and forward to a sibling, and every chain ends in
 * ViewDataBinding's inflateInternal or bind with this layout id. A concrete subclass finds the two
 * views and passes them to the protected constructor, image first, then remark.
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

public abstract class ColUploadImageSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView remarkLbl;

  /**
   * The image and the remark are matched by position, so the subclass must pass them in this
   * order.
   */
  protected ColUploadImageSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      TextView remarkLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.remarkLbl = remarkLbl;
  }

  @NonNull
  public static ColUploadImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the result to root; a null root leaves it unattached, with no parent
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns the binding DataBindingUtil builds for it.
    return ViewDataBinding.<ColUploadImageSubviewBinding>inflateInternal(inflater, R.layout.col_upload_image_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ColUploadImageSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a detached row, whose root layout_* attributes apply only
    // once the caller adds it to a parent.
    return ViewDataBinding.<ColUploadImageSubviewBinding>inflateInternal(inflater, R.layout.col_upload_image_subview, null, false, component);
  }

  @NonNull
  public static ColUploadImageSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColUploadImageSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, narrowed to this class.
    return (ColUploadImageSubviewBinding)bind(component, view, R.layout.col_upload_image_subview);
  }
}
