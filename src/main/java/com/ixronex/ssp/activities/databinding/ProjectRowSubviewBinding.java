/*
 * Exposes the project code and description TextViews of project_row_subview as final fields, with
 * static factories to inflate that layout or bind a view already inflated from it. Overloads
 * lacking a component argument forward DataBindingUtil's default component to the @Deprecated
 * overloads, which name R.layout.project_row_subview when calling into ViewDataBinding.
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

public abstract class ProjectRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtProjectCode;

  @NonNull
  public final TextView txtProjectDesc;

  /**
   * A subclass passes in views it has already found; both share one type, so swapped arguments
   * would compile but store each view in the other's field.
   */
  protected ProjectRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtProjectCode,
      TextView txtProjectDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtProjectCode = txtProjectCode;
    this.txtProjectDesc = txtProjectDesc;
  }

  @NonNull
  public static ProjectRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root lends only layout parameters and the new tree is not added to
    // it.
    return ViewDataBinding.<ProjectRowSubviewBinding>inflateInternal(inflater, R.layout.project_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ProjectRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach yield a tree with no parent, which the caller must place in a
    // container.
    return ViewDataBinding.<ProjectRowSubviewBinding>inflateInternal(inflater, R.layout.project_row_subview, null, false, component);
  }

  @NonNull
  public static ProjectRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProjectRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from project_row_subview.
    return (ProjectRowSubviewBinding)bind(component, view, R.layout.project_row_subview);
  }
}
