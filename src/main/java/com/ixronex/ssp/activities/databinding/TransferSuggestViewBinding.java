/*
 * Gives typed access to the cancel button and two text views of the transfer_suggest_view layout.
 * It builds that holder either by inflating the layout or by binding a view inflated earlier. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated ones, which call ViewDataBinding.inflateInternal with
 * R.layout.transfer_suggest_view. A subclass must find the three views and pass them to the
 * protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class TransferSuggestViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView lblSearchDayss;

  @NonNull
  public final TextView txtSelectedDays;

  /**
   * Arguments come in the order btnCancel, lblSearchDayss, txtSelectedDays and are stored without
   * checks.
   */
  protected TransferSuggestViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel,
      TextView lblSearchDayss,
      TextView txtSelectedDays) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.lblSearchDayss = lblSearchDayss;
    this.txtSelectedDays = txtSelectedDays;
  }

  @NonNull
  public static TransferSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferSuggestViewBinding>inflateInternal(inflater, R.layout.transfer_suggest_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller attaches the root itself.
   */
  @NonNull
  public static TransferSuggestViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferSuggestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TransferSuggestViewBinding>inflateInternal(inflater, R.layout.transfer_suggest_view, null, false, component);
  }

  @NonNull
  public static TransferSuggestViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view belongs to a transfer_suggest_view tree, whose layout id selects the
   * binding class.
   */
  @Deprecated
  public static TransferSuggestViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TransferSuggestViewBinding)bind(component, view, R.layout.transfer_suggest_view);
  }
}
