/*
 * Exposes the one WebView of the epayment_fragment layout as a final field. Static factories
 * inflate that layout or bind an existing view. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated versions, which pass
 * R.layout.epayment_fragment to ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class EpaymentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  /**
   * The local field count comes from the subclass and sets how many observable fields the base
   * class can track.
   */
  protected EpaymentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static EpaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null only when attachToRoot is false, since there is then nothing to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EpaymentFragmentBinding>inflateInternal(inflater, R.layout.epayment_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static EpaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached tree; the caller adds it to a parent later.
    return ViewDataBinding.<EpaymentFragmentBinding>inflateInternal(inflater, R.layout.epayment_fragment, null, false, component);
  }

  @NonNull
  public static EpaymentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpaymentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding looks up or creates the binding for this layout id; the cast expects the
    // view to come from epayment_fragment.
    return (EpaymentFragmentBinding)bind(component, view, R.layout.epayment_fragment);
  }
}
