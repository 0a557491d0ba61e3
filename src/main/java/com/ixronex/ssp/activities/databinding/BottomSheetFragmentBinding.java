/*
 * Abstract binding for bottom_sheet_fragment, exposing one TextView, dragHandle. The inflate
 * overloads build the tree from R.layout.bottom_sheet_fragment, and the bind overloads wrap an
 * existing view. The forms without a component use DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated forms, which call ViewDataBinding.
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

public abstract class BottomSheetFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView dragHandle;

  /**
   * Subclasses pass the TextView they mapped; dragHandle is set once and stays non-null.
   */
  protected BottomSheetFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dragHandle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragHandle = dragHandle;
  }

  @NonNull
  public static BottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated tree to root only when attachToRoot is true.
    return ViewDataBinding.<BottomSheetFragmentBinding>inflateInternal(inflater, R.layout.bottom_sheet_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a tree with no parent that is not attached.
    return ViewDataBinding.<BottomSheetFragmentBinding>inflateInternal(inflater, R.layout.bottom_sheet_fragment, null, false, component);
  }

  @NonNull
  public static BottomSheetFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from bottom_sheet_fragment.
    return (BottomSheetFragmentBinding)bind(component, view, R.layout.bottom_sheet_fragment);
  }
}
