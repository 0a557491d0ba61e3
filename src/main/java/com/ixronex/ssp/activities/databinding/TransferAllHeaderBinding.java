/*
 * Holds the locationToTxt text view of the transfer_all_header layout and builds this holder by
 * inflating that layout or by binding an existing view. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.transfer_all_header, and the shorter ones add
 * DataBindingUtil.getDefaultComponent(). A subclass locates the text view and passes it to the
 * protected constructor.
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

public abstract class TransferAllHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView locationToTxt;

  /**
   * The local field count goes unchanged to ViewDataBinding, and locationToTxt must already be
   * cast.
   */
  protected TransferAllHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView locationToTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationToTxt = locationToTxt;
  }

  @NonNull
  public static TransferAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferAllHeaderBinding>inflateInternal(inflater, R.layout.transfer_all_header, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the root is returned unattached.
   */
  @NonNull
  public static TransferAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TransferAllHeaderBinding>inflateInternal(inflater, R.layout.transfer_all_header, null, false, component);
  }

  @NonNull
  public static TransferAllHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds or fetches the binding for view by the transfer_all_header layout id and casts it to
   * this type.
   */
  @Deprecated
  public static TransferAllHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (TransferAllHeaderBinding)bind(component, view, R.layout.transfer_all_header);
  }
}
