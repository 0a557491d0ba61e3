/*
 * Gives typed access to the remark fragment layout: two EditTexts and one TextView. Its static
 * methods get a binding either by inflating the layout or from a view that is already inflated.
 * Each plain overload passes DataBindingUtil's default component to its deprecated twin, and the
 * twin does the work through ViewDataBinding. The concrete subclass finds the views and sets the
 * fields through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfRemarkFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText remark1Txt;

  @NonNull
  public final EditText remark2Txt;

  @NonNull
  public final TextView reqTxt;

  /**
   * Called by the subclass with views it has already found in the layout; the fields are final, so
   * each one is set once here.
   */
  protected SrfRemarkFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText remark1Txt,
      EditText remark2Txt,
      TextView reqTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.remark1Txt = remark1Txt;
    this.remark2Txt = remark2Txt;
    this.reqTxt = reqTxt;
  }

  @NonNull
  public static SrfRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the srf_remark_fragment layout and returns the binding that ViewDataBinding creates
    // for it, cast to this type.
    return ViewDataBinding.<SrfRemarkFragmentBinding>inflateInternal(inflater, R.layout.srf_remark_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SrfRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfRemarkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the new layout has no parent layout parameters until
    // a caller adds it to a container.
    return ViewDataBinding.<SrfRemarkFragmentBinding>inflateInternal(inflater, R.layout.srf_remark_fragment, null, false, component);
  }

  @NonNull
  public static SrfRemarkFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfRemarkFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that was already inflated from srf_remark_fragment; the cast
    // holds only if that layout maps to this class.
    return (SrfRemarkFragmentBinding)bind(component, view, R.layout.srf_remark_fragment);
  }
}
