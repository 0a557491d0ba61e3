/*
 * Holds direct references to the eight TextViews of the doc_no_fragment layout, arranged as a
 * document-number label and a format label for each of the cc, col, do and inv prefixes. The
 * static inflate and bind methods pass R.layout.doc_no_fragment to ViewDataBinding, and
 * DocNoFragmentBindingImpl supplies the mapped views to the protected constructor. The overloads
 * without a component argument delegate with DataBindingUtil.getDefaultComponent().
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

/**
 * Abstract; inflate and bind return a DocNoFragmentBindingImpl with all eight fields set.
 */
public abstract class DocNoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView ccDocNoLbl;

  @NonNull
  public final TextView ccFormatLbl;

  @NonNull
  public final TextView colDocNoLbl;

  @NonNull
  public final TextView colFormatLbl;

  @NonNull
  public final TextView doDocNoLbl;

  @NonNull
  public final TextView doFormatLbl;

  @NonNull
  public final TextView invDocNoLbl;

  @NonNull
  public final TextView invFormatLbl;

  /**
   * DocNoFragmentBindingImpl passes bindings[1] to bindings[8] in this order. Every parameter is a
   * TextView, so no cast or compile error would reveal a reordering; the labels would simply be
   * swapped.
   */
  protected DocNoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ccDocNoLbl,
      TextView ccFormatLbl,
      TextView colDocNoLbl,
      TextView colFormatLbl,
      TextView doDocNoLbl,
      TextView doFormatLbl,
      TextView invDocNoLbl,
      TextView invFormatLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ccDocNoLbl = ccDocNoLbl;
    this.ccFormatLbl = ccFormatLbl;
    this.colDocNoLbl = colDocNoLbl;
    this.colFormatLbl = colFormatLbl;
    this.doDocNoLbl = doDocNoLbl;
    this.doFormatLbl = doFormatLbl;
    this.invDocNoLbl = invDocNoLbl;
    this.invFormatLbl = invFormatLbl;
  }

  /**
   * With attachToRoot false, root only provides layout parameters, and adding the view is left to
   * the caller.
   */
  @NonNull
  public static DocNoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocNoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocNoFragmentBinding>inflateInternal(inflater, R.layout.doc_no_fragment, root, attachToRoot, component);
  }

  /**
   * No parent, so root-element layout parameters are not applied at this point.
   */
  @NonNull
  public static DocNoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocNoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DocNoFragmentBinding>inflateInternal(inflater, R.layout.doc_no_fragment, null, false, component);
  }

  /**
   * Binds an existing doc_no_fragment view tree rather than inflating a new one.
   */
  @NonNull
  public static DocNoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocNoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.doc_no_fragment resolving to this binding class.
    return (DocNoFragmentBinding)bind(component, view, R.layout.doc_no_fragment);
  }
}
