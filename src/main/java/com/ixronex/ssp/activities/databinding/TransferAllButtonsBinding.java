/*
 * Wraps the transfer_all_buttons layout, whose only typed field is the btnAdd button, and creates
 * the wrapper by inflating that layout or by binding an existing view. The inflate overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * which call ViewDataBinding.inflateInternal with R.layout.transfer_all_buttons.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class TransferAllButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  /**
   * Receives btnAdd already found and cast by a subclass.
   */
  protected TransferAllButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
  }

  @NonNull
  public static TransferAllButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so attachToRoot true adds the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferAllButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferAllButtonsBinding>inflateInternal(inflater, R.layout.transfer_all_buttons, root, attachToRoot, component);
  }

  /**
   * Inflates detached: the parent is null and attachToRoot is false.
   */
  @NonNull
  public static TransferAllButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferAllButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TransferAllButtonsBinding>inflateInternal(inflater, R.layout.transfer_all_buttons, null, false, component);
  }

  @NonNull
  public static TransferAllButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the lookup which binding to build, and the cast assumes view came from
   * transfer_all_buttons.
   */
  @Deprecated
  public static TransferAllButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (TransferAllButtonsBinding)bind(component, view, R.layout.transfer_all_buttons);
  }
}
