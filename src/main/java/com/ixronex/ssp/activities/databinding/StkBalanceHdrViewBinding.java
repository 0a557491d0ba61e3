/*
 * Gives access to the stock balance header layout, which exposes no id'd child views, so callers
 * reach only the root through the binding. Its static methods inflate stk_balance_hdr_view or
 * attach to a view already inflated from it; plain overloads pass DataBindingUtil's default
 * component on to the deprecated ones.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkBalanceHdrViewBinding extends ViewDataBinding {
  /**
   * The constructor only passes its arguments to ViewDataBinding, because the class keeps no view
   * fields of its own.
   */
  protected StkBalanceHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static StkBalanceHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the layout to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkBalanceHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type from the binding that ViewDataBinding creates for
    // stk_balance_hdr_view.
    return ViewDataBinding.<StkBalanceHdrViewBinding>inflateInternal(inflater, R.layout.stk_balance_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static StkBalanceHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkBalanceHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the layout with no parent and without attaching it.
    return ViewDataBinding.<StkBalanceHdrViewBinding>inflateInternal(inflater, R.layout.stk_balance_hdr_view, null, false, component);
  }

  @NonNull
  public static StkBalanceHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkBalanceHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from stk_balance_hdr_view for the cast to this type to hold.
    return (StkBalanceHdrViewBinding)bind(component, view, R.layout.stk_balance_hdr_view);
  }
}
