/*
 * Typed binding for activity_manage_db, which exposes no child views, only the root inherited from
 * ViewDataBinding. Each inflate and bind overload ends in ViewDataBinding with
 * R.layout.activity_manage_db; the overloads without a component use DataBindingUtil's default.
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

public abstract class ActivityManageDbBinding extends ViewDataBinding {
  /**
   * There are no view fields to fill; only the root and the observed-field count go to the base
   * class.
   */
  protected ActivityManageDbBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityManageDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root as well.
    return ViewDataBinding.<ActivityManageDbBinding>inflateInternal(inflater, R.layout.activity_manage_db, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManageDbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and nothing attached.
    return ViewDataBinding.<ActivityManageDbBinding>inflateInternal(inflater, R.layout.activity_manage_db, null, false, component);
  }

  @NonNull
  public static ActivityManageDbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManageDbBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing activity_manage_db tree, cast to this type.
    return (ActivityManageDbBinding)bind(component, view, R.layout.activity_manage_db);
  }
}
