/*
 * Gives a typed binding for the item_bal_hist_hdr layout, which exposes no views of its own, only
 * the root through ViewDataBinding. The static factories either inflate R.layout.item_bal_hist_hdr
 * or bind an existing view of it, and cast the result to this type. When no component is supplied
 * they use DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemBalHistHdrBinding extends ViewDataBinding {
  /**
   * No views carry ids, so there are no view arguments; callers reach the layout only through
   * getRoot().
   */
  protected ItemBalHistHdrBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }

  public static ItemBalHistHdrBinding inflate(
      LayoutInflater inflater) {
    // The layout is inflated detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBalHistHdrBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBalHistHdrBinding inflate(
      LayoutInflater inflater,
      Object bindingComponent) {
    // The cast relies on the object created for this layout id being a subclass of this type.
    return (ItemBalHistHdrBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bal_hist_hdr, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemBalHistHdrBinding inflate(
      LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root; root is still used for
    // layout params when it is false.
    return (ItemBalHistHdrBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bal_hist_hdr,root, attachToRoot, bindingComponent);
  }

  public static ItemBalHistHdrBinding bind(@NonNull  View view) {
    // Reuses an already inflated view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBalHistHdrBinding bind(@NonNull  View view,
      Object bindingComponent) {
    return (ItemBalHistHdrBinding)bind(bindingComponent, view, R.layout.item_bal_hist_hdr);
  }
}
