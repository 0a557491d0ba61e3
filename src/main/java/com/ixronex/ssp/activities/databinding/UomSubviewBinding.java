/*
 * Typed entry point for the uom_subview layout, exposing its code label and desc edit field. The
 * inflate overloads build a new view tree from R.layout.uom_subview, while bind wraps a tree that
 * is already inflated. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. UomSubviewBindingImpl
 * supplies the looked-up views through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class UomSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  @NonNull
  public final EditText desc;

  /**
   * Receives views that were already found in the tree, and passes only the observable field count
   * on to ViewDataBinding.
   */
  protected UomSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code,
      EditText desc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.desc = desc;
  }

  @NonNull
  public static UomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root. Either way, the returned binding's
    // root is the layout's top view.
    return ViewDataBinding.<UomSubviewBinding>inflateInternal(inflater, R.layout.uom_subview, root, attachToRoot, component);
  }

  @NonNull
  public static UomSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the tree is returned detached, and the caller must
    // add it to a container.
    return ViewDataBinding.<UomSubviewBinding>inflateInternal(inflater, R.layout.uom_subview, null, false, component);
  }

  @NonNull
  public static UomSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UomSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated uom_subview tree. The generic result is cast to
    // this type.
    return (UomSubviewBinding)bind(component, view, R.layout.uom_subview);
  }
}
