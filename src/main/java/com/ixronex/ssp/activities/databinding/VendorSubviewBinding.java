/*
 * Gives typed access to the two TextViews of R.layout.vendor_subview, held as codeTxt and nameTxt.
 * The inflate overloads build a new tree from that layout, and the bind overloads wrap one that
 * already exists. Overloads without a component pass DataBindingUtil's default one to the
 * deprecated forms, which call into ViewDataBinding.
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

public abstract class VendorSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeTxt;

  @NonNull
  public final TextView nameTxt;

  /**
   * The parameter order matches the field order. Both are TextView, so swapping the two arguments
   * would still compile but mix up the fields.
   */
  protected VendorSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeTxt, TextView nameTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTxt = codeTxt;
    this.nameTxt = nameTxt;
  }

  @NonNull
  public static VendorSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false leaves it detached and uses root only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VendorSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VendorSubviewBinding>inflateInternal(inflater, R.layout.vendor_subview, root, attachToRoot, component);
  }

  @NonNull
  public static VendorSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VendorSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a tree that has no parent and no layout parameters from one.
    return ViewDataBinding.<VendorSubviewBinding>inflateInternal(inflater, R.layout.vendor_subview, null, false, component);
  }

  public static VendorSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static VendorSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed along selects the binding for vendor_subview, and the cast narrows the
    // base return type.
    return (VendorSubviewBinding)bind(component, view, R.layout.vendor_subview);
  }
}
