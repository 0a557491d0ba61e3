/*
 * Holds typed references to the output label, test button and URL text of the
 * connectivity_fragment layout, and offers static factories to inflate that layout or wrap a view
 * already inflated from it. Every factory reaches ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.connectivity_fragment, and the concrete subclass those
 * helpers create calls the protected constructor with the located views.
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

public abstract class ConnectivityFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView outputLbl;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final TextView urlTxt;

  protected ConnectivityFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView outputLbl,
      Button testBtn,
      TextView urlTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outputLbl = outputLbl;
    this.testBtn = testBtn;
    this.urlTxt = urlTxt;
  }

  @NonNull
  public static ConnectivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConnectivityFragmentBinding>inflateInternal(inflater, R.layout.connectivity_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConnectivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConnectivityFragmentBinding>inflateInternal(inflater, R.layout.connectivity_fragment, null, false, component);
  }

  @NonNull
  public static ConnectivityFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectivityFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the view having been inflated from connectivity_fragment,
    // because the layout id passed here selects the binding class.
    return (ConnectivityFragmentBinding)bind(component, view, R.layout.connectivity_fragment);
  }
}
