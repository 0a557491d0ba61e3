/*
 * Exposes the single Button of the permissions_fragment layout as a public field. Static factories
 * either inflate that layout or attach to a view already inflated from it. Each factory without a
 * component argument fetches DataBindingUtil's default component and forwards to a deprecated
 * overload. That overload gives the layout id to ViewDataBinding, so the library, not this class,
 * picks and builds the concrete binding.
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

public abstract class PermissionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPermission;

  /**
   * The concrete subclass calls this after finding the Button; _localFieldCount is the number of
   * observable fields that subclass watches.
   */
  protected PermissionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPermission = btnPermission;
  }

  @NonNull
  public static PermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PermissionsFragmentBinding>inflateInternal(inflater, R.layout.permissions_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root comes back detached and takes no layout
    // params from any parent.
    return ViewDataBinding.<PermissionsFragmentBinding>inflateInternal(inflater, R.layout.permissions_fragment, null, false, component);
  }

  @NonNull
  public static PermissionsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library maps permissions_fragment to a subclass of this type, so
    // view should be the root of a tree inflated from that layout.
    return (PermissionsFragmentBinding)bind(component, view, R.layout.permissions_fragment);
  }
}
