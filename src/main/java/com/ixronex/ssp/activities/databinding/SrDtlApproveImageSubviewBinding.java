/*
 * Holds a typed reference to the image view of the sr_dtl_approve_image_subview layout and
 * provides the static entry points that create or look up this binding. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with this layout id, and both bind overloads end in
 * ViewDataBinding.bind. The forms that take no component fill in
 * DataBindingUtil.getDefaultComponent(). The constructor is protected, so callers get an instance
 * only through these methods.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrDtlApproveImageSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * Only subclasses call this. The image view must already be found in the inflated root, because
   * the final field keeps it for the life of the binding.
   */
  protected SrDtlApproveImageSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  @NonNull
  public static SrDtlApproveImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters, as LayoutInflater does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDtlApproveImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrDtlApproveImageSubviewBinding>inflateInternal(inflater, R.layout.sr_dtl_approve_image_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrDtlApproveImageSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDtlApproveImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the returned view has no parent until the
    // caller adds it to one.
    return ViewDataBinding.<SrDtlApproveImageSubviewBinding>inflateInternal(inflater, R.layout.sr_dtl_approve_image_subview, null, false, component);
  }

  @NonNull
  public static SrDtlApproveImageSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrDtlApproveImageSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SrDtlApproveImageSubviewBinding)bind(component, view, R.layout.sr_dtl_approve_image_subview);
  }
}
