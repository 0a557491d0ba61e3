/*
 * Holds the typed handle messageLbl for the one id-bearing view of view_loading_dialog, with the
 * static inflate and bind entry points that produce it. ViewLoadingDialogBindingImpl finds the
 * TextView and passes it to the protected constructor. The overloads that take a component are
 * deprecated, and the rest use DataBindingUtil.getDefaultComponent().
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of view_loading_dialog.
 */
public abstract class ViewLoadingDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageLbl;

  protected ViewLoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageLbl = messageLbl;
  }

  /**
   * Inflates under root with the default component; attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingDialogBinding>inflateInternal(inflater, R.layout.view_loading_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller adds the returned root itself.
   */
  @NonNull
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingDialogBinding>inflateInternal(inflater, R.layout.view_loading_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from view_loading_dialog rather than inflating again.
   */
  public static ViewLoadingDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLoadingDialogBinding) bind(component, view, R.layout.view_loading_dialog);
  }
}
