/*
 * Gives typed access to usernameLbl, the one named view of the salesman_subview layout, held in a
 * final field that the protected constructor sets. Instances come from the inflate overloads,
 * which inflate the layout with or without a parent, or from bind, which wraps a view already
 * inflated from it. The overloads without a component argument forward DataBindingUtil's default
 * component to the deprecated ones.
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

public abstract class SalesmanSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView usernameLbl;

  protected SalesmanSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView usernameLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.usernameLbl = usernameLbl;
  }

  @NonNull
  public static SalesmanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesmanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is both built and added to root.
    return ViewDataBinding.<SalesmanSubviewBinding>inflateInternal(inflater, R.layout.salesman_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SalesmanSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesmanSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root is detached.
    return ViewDataBinding.<SalesmanSubviewBinding>inflateInternal(inflater, R.layout.salesman_subview, null, false, component);
  }

  @NonNull
  public static SalesmanSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesmanSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesmanSubviewBinding)bind(component, view, R.layout.salesman_subview);
  }
}
