/*
 * Exposes two text labels, an EditText and a LinearLayout row of the picking_uom_qty_subview
 * layout, plus static factories that inflate that layout or bind an existing root. Each factory
 * ends in a ViewDataBinding helper that creates the concrete binding for the layout id. That
 * binding sets these fields once through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingUomQtySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView qtyLbl;

  /**
   * The one editable view; nothing in this binding writes a value into it, so its text is whatever
   * the user or calling code puts there.
   */
  @NonNull
  public final EditText qtyTxt;

  @NonNull
  public final TextView uomLbl;

  /**
   * A LinearLayout distinct from the layout's root, which the subclass keeps separately.
   */
  @NonNull
  public final LinearLayout uomRow;

  /**
   * Parameter order mirrors slots 1 to 4 in the subclass; the two TextView parameters could be
   * swapped without a type error.
   */
  protected PickingUomQtySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView qtyLbl,
      EditText qtyTxt,
      TextView uomLbl,
      LinearLayout uomRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qtyLbl = qtyLbl;
    this.qtyTxt = qtyTxt;
    this.uomLbl = uomLbl;
    this.uomRow = uomRow;
  }

  @NonNull
  public static PickingUomQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingUomQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingUomQtySubviewBinding>inflateInternal(inflater, R.layout.picking_uom_qty_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PickingUomQtySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingUomQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PickingUomQtySubviewBinding>inflateInternal(inflater, R.layout.picking_uom_qty_subview, null, false, component);
  }

  @NonNull
  public static PickingUomQtySubviewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated picking_uom_qty_subview layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingUomQtySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PickingUomQtySubviewBinding)bind(component, view, R.layout.picking_uom_qty_subview);
  }
}
