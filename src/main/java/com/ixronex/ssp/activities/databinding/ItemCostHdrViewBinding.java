/*
 * Gives a typed binding for the item_cost_hdr_view layout that exposes no views of its own, only
 * the root through ViewDataBinding. The static factories inflate R.layout.item_cost_hdr_view or
 * bind an existing view of it, and cast the result to this type. They use
 * DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemCostHdrViewBinding extends ViewDataBinding {
  /**
   * There are no view arguments because no views are exposed; callers reach the layout through
   * getRoot().
   */
  protected ItemCostHdrViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }

  public static ItemCostHdrViewBinding inflate(LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCostHdrViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCostHdrViewBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // The cast relies on the object created for this layout id extending this type, or it throws
    // ClassCastException.
    return (ItemCostHdrViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_cost_hdr_view, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemCostHdrViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // attachToRoot decides whether the view is added to root; root also provides layout params.
    return (ItemCostHdrViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_cost_hdr_view,root, attachToRoot, bindingComponent);
  }

  public static ItemCostHdrViewBinding bind(@NonNull  View view) {
    // Binds a view already inflated from item_cost_hdr_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCostHdrViewBinding bind(@NonNull  View view,
      Object bindingComponent) {
    return (ItemCostHdrViewBinding)bind(bindingComponent, view, R.layout.item_cost_hdr_view);
  }
}
