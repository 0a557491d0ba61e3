/*
 * Provides typed access to a delete button and an item label in the filter_list_subview layout.
 * Static factories inflate that layout or bind a view inflated from it. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated forms, which give the
 * layout id to ViewDataBinding to build the binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FilterListSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton deleteBtn;

  @NonNull
  public final TextView itemLbl;

  /**
   * The subclass passes the views it found; the fields are final and never reassigned.
   */
  protected FilterListSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton deleteBtn,
      TextView itemLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.itemLbl = itemLbl;
  }

  @NonNull
  public static FilterListSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only sizes the new tree through its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterListSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FilterListSubviewBinding>inflateInternal(inflater, R.layout.filter_list_subview, root, attachToRoot, component);
  }

  @NonNull
  public static FilterListSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterListSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null parent and false for attachToRoot: the tree comes back standalone, without parent
    // layout params.
    return ViewDataBinding.<FilterListSubviewBinding>inflateInternal(inflater, R.layout.filter_list_subview, null, false, component);
  }

  @NonNull
  public static FilterListSubviewBinding bind(@NonNull View view) {
    // Uses the default component, which may be null if none was set in DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterListSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a filter_list_subview tree.
    return (FilterListSubviewBinding)bind(component, view, R.layout.filter_list_subview);
  }
}
