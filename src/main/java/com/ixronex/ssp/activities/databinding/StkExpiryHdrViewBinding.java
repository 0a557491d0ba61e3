/*
 * Gives typed access to the two TextViews, totalBal and totalResv, in the stk_expiry_hdr_view
 * layout. An instance comes from a static inflate or bind method, and the caller then sets the
 * text on those fields directly. Every path ends in ViewDataBinding's inflateInternal or bind
 * using this layout id.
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

public abstract class StkExpiryHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView totalBal;

  @NonNull
  public final TextView totalResv;

  /**
   * Subclasses pass in the two located TextViews, and each is stored once. _localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected StkExpiryHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView totalBal,
      TextView totalResv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.totalBal = totalBal;
    this.totalResv = totalResv;
  }

  /**
   * Uses the default component. root is the intended parent, and it receives the inflated tree
   * only when attachToRoot is true.
   */
  @NonNull
  public static StkExpiryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkExpiryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the parentless variant, and each names
    // R.layout.stk_expiry_hdr_view.
    return ViewDataBinding.<StkExpiryHdrViewBinding>inflateInternal(inflater, R.layout.stk_expiry_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static StkExpiryHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and without attaching, so the caller places the returned root view
   * itself.
   */
  @NonNull
  @Deprecated
  public static StkExpiryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkExpiryHdrViewBinding>inflateInternal(inflater, R.layout.stk_expiry_hdr_view, null, false, component);
  }

  @NonNull
  public static StkExpiryHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkExpiryHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout.
    return (StkExpiryHdrViewBinding)bind(component, view, R.layout.stk_expiry_hdr_view);
  }
}
