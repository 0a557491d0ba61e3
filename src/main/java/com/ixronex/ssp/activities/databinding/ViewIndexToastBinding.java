/*
 * Typed entry point for the view_index_toast layout, exposing its indexLbl text view. The inflate
 * overloads create a tree from R.layout.view_index_toast, and bind adopts one already inflated.
 * The overloads that take no component fill in DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated ones. ViewIndexToastBindingImpl hands the found label to the protected
 * constructor.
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

public abstract class ViewIndexToastBinding extends ViewDataBinding {
  @NonNull
  public final TextView indexLbl;

  /**
   * Gets the label already looked up, and forwards only the observable field count to
   * ViewDataBinding.
   */
  protected ViewIndexToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView indexLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexLbl = indexLbl;
  }

  @NonNull
  public static ViewIndexToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewIndexToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new tree is added to root only if attachToRoot is true. The binding is returned in both
    // cases.
    return ViewDataBinding.<ViewIndexToastBinding>inflateInternal(inflater, R.layout.view_index_toast, root, attachToRoot, component);
  }

  @NonNull
  public static ViewIndexToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewIndexToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the caller receives a detached tree to place.
    return ViewDataBinding.<ViewIndexToastBinding>inflateInternal(inflater, R.layout.view_index_toast, null, false, component);
  }

  @NonNull
  public static ViewIndexToastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewIndexToastBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a view_index_toast tree, and casts the found binding to this type.
    return (ViewIndexToastBinding)bind(component, view, R.layout.view_index_toast);
  }
}
