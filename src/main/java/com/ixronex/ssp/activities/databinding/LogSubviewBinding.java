/*
 * Exposes the four TextViews of the log_subview layout as final public fields: header, time,
 * summary and message. It also supplies static factories that either inflate that layout or attach
 * to a tree that is already inflated. The overloads that take no component fall back to
 * DataBindingUtil's default component and then call the deprecated overloads. Those deprecated
 * overloads hand R.layout.log_subview to ViewDataBinding.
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

public abstract class LogSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView msgLbl;

  @NonNull
  public final TextView summaryLbl;

  @NonNull
  public final TextView timeLbl;

  /**
   * Called only by the concrete subclass after it has found each TextView. The local field count
   * is forwarded unchanged to ViewDataBinding.
   */
  protected LogSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTxt, TextView msgLbl, TextView summaryLbl, TextView timeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTxt = headerTxt;
    this.msgLbl = msgLbl;
    this.summaryLbl = summaryLbl;
    this.timeLbl = timeLbl;
  }

  @NonNull
  public static LogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and then delegates to the four-argument overload, so both paths
    // inflate in the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. When root is null, LayoutInflater
    // ignores attachToRoot.
    return ViewDataBinding.<LogSubviewBinding>inflateInternal(inflater, R.layout.log_subview, root, attachToRoot, component);
  }

  @NonNull
  public static LogSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<LogSubviewBinding>inflateInternal(inflater, R.layout.log_subview, null, false, component);
  }

  public static LogSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating a new one. The layout id decides which subclass
    // is built before the result is cast.
    return (LogSubviewBinding)bind(component, view, R.layout.log_subview);
  }
}
