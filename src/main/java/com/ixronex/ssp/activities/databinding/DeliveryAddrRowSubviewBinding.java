/*
 * Abstract binding for the delivery_addr_row_subview layout, with no view fields of its own. The
 * inflate overloads create the tree from R.layout.delivery_addr_row_subview through
 * inflateInternal. The bind overloads wrap an existing tree from that layout. Calls that omit a
 * component delegate with DataBindingUtil.getDefaultComponent().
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

public abstract class DeliveryAddrRowSubviewBinding extends ViewDataBinding {
  /**
   * This passes straight to ViewDataBinding, and the subclass supplies 0 here as the field count.
   */
  protected DeliveryAddrRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DeliveryAddrRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryAddrRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root serves only for layout parameters.
    return ViewDataBinding.<DeliveryAddrRowSubviewBinding>inflateInternal(inflater, R.layout.delivery_addr_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DeliveryAddrRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryAddrRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the view is not attached to any group.
    return ViewDataBinding.<DeliveryAddrRowSubviewBinding>inflateInternal(inflater, R.layout.delivery_addr_row_subview, null, false, component);
  }

  @NonNull
  public static DeliveryAddrRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeliveryAddrRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base lookup uses the layout id to create the binding for view, which is then cast.
    return (DeliveryAddrRowSubviewBinding)bind(component, view, R.layout.delivery_addr_row_subview);
  }
}
