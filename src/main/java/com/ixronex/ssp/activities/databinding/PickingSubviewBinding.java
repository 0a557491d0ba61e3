/*
 * Gives typed access to one button and six text views of the picking_subview layout, plus static
 * factories that inflate that layout or bind an existing root. Every path reaches a
 * ViewDataBinding helper that picks the concrete binding for the layout id. That binding fills
 * these fields once through the protected constructor. Overloads without a component pass
 * DataBindingUtil's default one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingSubviewBinding extends ViewDataBinding {
  /**
   * btnDelete is the only Button; the other six fields are TextViews, and all of them are set once
   * in the constructor.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView confirmTxt;

  @NonNull
  public final TextView txtDocCode;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtMode;

  @NonNull
  public final TextView txtPicker;

  @NonNull
  public final TextView wipTxt;

  /**
   * The seven views must be passed in this order, matching the slots the subclass reads; the six
   * TextView parameters could be swapped without a type error.
   */
  protected PickingSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView confirmTxt,
      TextView txtDocCode,
      TextView txtHeader,
      TextView txtMode,
      TextView txtPicker,
      TextView wipTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.confirmTxt = confirmTxt;
    this.txtDocCode = txtDocCode;
    this.txtHeader = txtHeader;
    this.txtMode = txtMode;
    this.txtPicker = txtPicker;
    this.wipTxt = wipTxt;
  }

  @NonNull
  public static PickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root, and the method still returns this
    // binding rather than root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingSubviewBinding>inflateInternal(inflater, R.layout.picking_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PickingSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the view comes back detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PickingSubviewBinding>inflateInternal(inflater, R.layout.picking_subview, null, false, component);
  }

  @NonNull
  public static PickingSubviewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated picking_subview layout, as the lookup uses that
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PickingSubviewBinding)bind(component, view, R.layout.picking_subview);
  }
}
