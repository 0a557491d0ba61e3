/*
 * Provides typed access to the item_barcodes_view layout's list view and title text view. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.item_barcodes_view and casts the result to this type. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). A subclass fills the two final fields
 * through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemBarcodesViewBinding extends ViewDataBinding {
  @NonNull
  public final ListView matchList;

  @NonNull
  public final TextView titleTxt;

  /**
   * The list view and text view are stored once in final fields, so the references stay fixed for
   * the binding's life.
   */
  protected ItemBarcodesViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView matchList, TextView titleTxt) {
    super(_bindingComponent, _root, _localFieldCount);

    this.matchList = matchList;

    this.titleTxt = titleTxt;

  }

  public static ItemBarcodesViewBinding inflate(
      LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBarcodesViewBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBarcodesViewBinding inflate(
      LayoutInflater inflater,
      Object bindingComponent) {
    // The cast assumes the object made for this layout id extends this type; otherwise it throws
    // ClassCastException.
    return (ItemBarcodesViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_barcodes_view, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemBarcodesViewBinding inflate(
      LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // When attachToRoot is true the view is added to root; when it is false, root still supplies
    // layout params.
    return (ItemBarcodesViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_barcodes_view,root, attachToRoot, bindingComponent);
  }

  public static ItemBarcodesViewBinding bind(@NonNull  View view) {
    // Wraps a view already inflated from item_barcodes_view rather than inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBarcodesViewBinding bind(@NonNull  View view,
      Object bindingComponent) {
    return (ItemBarcodesViewBinding)bind(bindingComponent, view, R.layout.item_barcodes_view);
  }
}
