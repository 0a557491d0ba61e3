/*
 * Gives typed access to the delete Button and the ImageView of the cn_upload_details_subview
 * layout, together with the factory methods that produce that access. Each inflate or bind
 * overload ends in ViewDataBinding's inflateInternal or bind with this layout id, and overloads
 * without a component fill in DataBindingUtil's default one. The views themselves come from a
 * concrete subclass, which finds them and passes them through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CnUploadDetailsSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView imageView;

  /**
   * Takes views the subclass has already located; _localFieldCount tells the base class how many
   * observable fields it must track.
   */
  protected CnUploadDetailsSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imageView = imageView;
  }

  @NonNull
  public static CnUploadDetailsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; if root is null, LayoutInflater
    // cannot attach it and builds no parent layout params for it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadDetailsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CnUploadDetailsSubviewBinding>inflateInternal(inflater, R.layout.cn_upload_details_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CnUploadDetailsSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadDetailsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout_* attributes on the layout's root have no ViewGroup to produce params
    // from, so they take effect only once a caller adds the view somewhere.
    return ViewDataBinding.<CnUploadDetailsSubviewBinding>inflateInternal(inflater, R.layout.cn_upload_details_subview, null, false, component);
  }

  @NonNull
  public static CnUploadDetailsSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CnUploadDetailsSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that was already inflated from this layout, narrowed to this
    // type; the default-component overload above ends here.
    return (CnUploadDetailsSubviewBinding)bind(component, view, R.layout.cn_upload_details_subview);
  }
}
