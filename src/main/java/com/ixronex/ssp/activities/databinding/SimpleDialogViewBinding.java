/*
 * Gives typed access to three views of the simple_dialog_view layout, a LinearLayout panel and two
 * TextViews, and offers the entry points that create or attach a binding for it. The inflate
 * overloads without a component fetch the default component from DataBindingUtil and forward to
 * the deprecated ones, which hand the layout id to ViewDataBinding.inflateInternal. bind works the
 * same way for a view that is already inflated. A concrete subclass supplies the views through the
 * protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SimpleDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView messageLbl;

  @NonNull
  public final TextView titleLbl;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the views arrive
   * already found and cast.
   */
  protected SimpleDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentPanel,
      TextView messageLbl,
      TextView titleLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentPanel = contentPanel;
    this.messageLbl = messageLbl;
    this.titleLbl = titleLbl;
  }

  @NonNull
  public static SimpleDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimpleDialogViewBinding>inflateInternal(inflater, R.layout.simple_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached and gets no layout
    // params from a parent.
    return ViewDataBinding.<SimpleDialogViewBinding>inflateInternal(inflater, R.layout.simple_dialog_view, null, false, component);
  }

  @NonNull
  public static SimpleDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SimpleDialogViewBinding)bind(component, view, R.layout.simple_dialog_view);
  }
}
