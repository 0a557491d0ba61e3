/*
 * Holds direct references to the eight views of the do_subview layout: a delete button, a
 * void-status image, and text views for customer, document, header, amount and proposal labels.
 * Callers obtain it through the static inflate or bind methods. These pass R.layout.do_subview to
 * ViewDataBinding, and DoSubviewBindingImpl then supplies the mapped views to the protected
 * constructor. The overloads without a component argument delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract; inflate and bind return a DoSubviewBindingImpl with every field already set.
 */
public abstract class DoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView headerTxt;

  /**
   * An ImageView, not a text field, so the calling code sets an image or visibility on it rather
   * than text.
   */
  @NonNull
  public final ImageView imgVoid;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView proposedLbl;

  /**
   * DoSubviewBindingImpl passes bindings[1] to bindings[8] in this order. Five TextView parameters
   * sit next to each other, so reordering them compiles but binds the wrong labels.
   */
  protected DoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView custCode,
      TextView custName,
      TextView docCode,
      TextView headerTxt,
      ImageView imgVoid,
      TextView nettAmt,
      TextView proposedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.imgVoid = imgVoid;
    this.nettAmt = nettAmt;
    this.proposedLbl = proposedLbl;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself, for example in a list adapter.
   */
  @NonNull
  public static DoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DoSubviewBinding>inflateInternal(inflater, R.layout.do_subview, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so layout parameters from the layout's root element are not applied
   * yet.
   */
  @NonNull
  public static DoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DoSubviewBinding>inflateInternal(inflater, R.layout.do_subview, null, false, component);
  }

  /**
   * Builds a binding over an already inflated do_subview tree instead of creating new views.
   */
  @NonNull
  public static DoSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.do_subview resolving to this binding class.
    return (DoSubviewBinding)bind(component, view, R.layout.do_subview);
  }
}
