/*
 * Exposes the five TextViews of the check_picking_subview layout as public final fields. It also
 * provides static factories to inflate that layout or wrap an already inflated view of it. The
 * concrete subclass finds the views and passes them to the protected constructor, which stores
 * them as given. Inflate overloads end in inflateInternal with R.layout.check_picking_subview, and
 * bind overloads end in the inherited bind with that id. The default component is used when none
 * is given.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CheckPickingSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  @NonNull
  public final TextView qtyLbl;

  /**
   * All five parameters are TextViews, so a swapped order would compile and silently store the
   * wrong label. The order must match the subclass slot table.
   */
  protected CheckPickingSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoLbl,
      TextView codeLbl,
      TextView descLbl,
      TextView dimensionLbl,
      TextView qtyLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batchNoLbl = batchNoLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.qtyLbl = qtyLbl;
  }

  @NonNull
  public static CheckPickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckPickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckPickingSubviewBinding>inflateInternal(inflater, R.layout.check_picking_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CheckPickingSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must add the result to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckPickingSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckPickingSubviewBinding>inflateInternal(inflater, R.layout.check_picking_subview, null, false, component);
  }

  @NonNull
  public static CheckPickingSubviewBinding bind(@NonNull View view) {
    // Wraps an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckPickingSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from check_picking_subview, since the cast assumes this
    // binding type.
    return (CheckPickingSubviewBinding)bind(component, view, R.layout.check_picking_subview);
  }
}
