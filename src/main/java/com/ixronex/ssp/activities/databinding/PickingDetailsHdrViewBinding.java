/*
 * Wraps the picking_details_hdr_view layout and exposes its status Spinner as a public final
 * field. Static factories inflate the layout or bind an existing view of it. The factories without
 * a component fetch DataBindingUtil's default component and defer to the deprecated ones. Those
 * pass the layout id to ViewDataBinding's inflateInternal or bind.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingDetailsHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final Spinner statusSpinner;

  /**
   * The concrete subclass finds the Spinner and passes it here; the field is set once and never
   * reassigned.
   */
  protected PickingDetailsHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner statusSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusSpinner = statusSpinner;
  }

  @NonNull
  public static PickingDetailsHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingDetailsHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingDetailsHdrViewBinding>inflateInternal(inflater, R.layout.picking_details_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static PickingDetailsHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This goes through the overload that uses no parent and attachToRoot false, so the root comes
    // back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingDetailsHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PickingDetailsHdrViewBinding>inflateInternal(inflater, R.layout.picking_details_hdr_view, null, false, component);
  }

  @NonNull
  public static PickingDetailsHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingDetailsHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping picking_details_hdr_view to a subclass of this type,
    // so view should be that layout's root.
    return (PickingDetailsHdrViewBinding)bind(component, view, R.layout.picking_details_hdr_view);
  }
}
