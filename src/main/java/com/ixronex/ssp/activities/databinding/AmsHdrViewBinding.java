/*
 * Gives typed access to the two views of the ams_hdr_view layout, codeSpinner and the totalLbl
 * text view, which the protected constructor sets once. The static inflate methods create that
 * layout and return its binding, and bind wraps a view already inflated from it. The overloads
 * without a component pass the default binding component on to the overloads that take one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class AmsHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final Spinner codeSpinner;

  @NonNull
  public final TextView totalLbl;

  protected AmsHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner codeSpinner, TextView totalLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeSpinner = codeSpinner;
    this.totalLbl = totalLbl;
  }

  @NonNull
  public static AmsHdrViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmsHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates ams_hdr_view under root and attaches the result only when attachToRoot is true.
    return ViewDataBinding.<AmsHdrViewBinding>inflateInternal(inflater, R.layout.ams_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static AmsHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmsHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root view is unattached.
    return ViewDataBinding.<AmsHdrViewBinding>inflateInternal(inflater, R.layout.ams_hdr_view, null, false, component);
  }

  public static AmsHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmsHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires a view inflated from ams_hdr_view.
    return (AmsHdrViewBinding) bind(component, view, R.layout.ams_hdr_view);
  }
}
