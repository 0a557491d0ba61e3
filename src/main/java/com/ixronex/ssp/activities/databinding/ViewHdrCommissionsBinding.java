/*
 * Typed entry point for the view_hdr_commissions layout, which exposes no child views, only the
 * root through the base class. The inflate overloads create a fresh tree from
 * R.layout.view_hdr_commissions, and bind wraps a tree that already exists. The overloads without
 * a component use DataBindingUtil.getDefaultComponent() and forward to their deprecated
 * counterparts.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewHdrCommissionsBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, because the layout has no id'd children to expose.
   */
  protected ViewHdrCommissionsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewHdrCommissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component for the three-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHdrCommissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true.
    return ViewDataBinding.<ViewHdrCommissionsBinding>inflateInternal(inflater, R.layout.view_hdr_commissions, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHdrCommissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHdrCommissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is a detached tree the caller must place.
    return ViewDataBinding.<ViewHdrCommissionsBinding>inflateInternal(inflater, R.layout.view_hdr_commissions, null, false, component);
  }

  @NonNull
  public static ViewHdrCommissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHdrCommissionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated view_hdr_commissions tree, and casts the looked-up
    // binding to this type.
    return (ViewHdrCommissionsBinding)bind(component, view, R.layout.view_hdr_commissions);
  }
}
