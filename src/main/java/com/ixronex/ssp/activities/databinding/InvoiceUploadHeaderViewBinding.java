/*
 * Declares handles for the views of the invoice_upload_header_view layout: a FloatingActionButton
 * and a set of TextView labels, each held in a public final field. Instances come only from the
 * static inflate and bind methods, which pass the layout id to ViewDataBinding. The concrete
 * subclass supplies the located views to the protected constructor in its parameter order.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixronex.ssp.activities.R;

public abstract class InvoiceUploadHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton actionBtn;

  @NonNull
  public final TextView addressLbl;

  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final TextView branchLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final TextView delAddressLbl;

  @NonNull
  public final TextView dueDateLbl;

  @NonNull
  public final TextView invCodeLbl;

  @NonNull
  public final TextView nettAmtLbl;

  @NonNull
  public final TextView refCodeLbl;

  @NonNull
  public final TextView termCodeLbl;

  /**
   * Stores each view in the field of the same name. Every parameter after the first is a TextView,
   * so swapping two labels would still compile and quietly show data in the wrong place.
   */
  protected InvoiceUploadHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton actionBtn, TextView addressLbl, TextView areaLbl,
      TextView branchLbl, TextView custCodeLbl, TextView custNameLbl, TextView dateLbl,
      TextView delAddressLbl, TextView dueDateLbl, TextView invCodeLbl, TextView nettAmtLbl,
      TextView refCodeLbl, TextView termCodeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.addressLbl = addressLbl;
    this.areaLbl = areaLbl;
    this.branchLbl = branchLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.dateLbl = dateLbl;
    this.delAddressLbl = delAddressLbl;
    this.dueDateLbl = dueDateLbl;
    this.invCodeLbl = invCodeLbl;
    this.nettAmtLbl = nettAmtLbl;
    this.refCodeLbl = refCodeLbl;
    this.termCodeLbl = termCodeLbl;
  }

  @NonNull
  public static InvoiceUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root with the default component, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here, so every inflate overload yields the same view tree.
    return ViewDataBinding.<InvoiceUploadHeaderViewBinding>inflateInternal(inflater, R.layout.invoice_upload_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static InvoiceUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: nothing is attached, and the caller adds the root view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvoiceUploadHeaderViewBinding>inflateInternal(inflater, R.layout.invoice_upload_header_view, null, false, component);
  }

  public static InvoiceUploadHeaderViewBinding bind(@NonNull View view) {
    // Builds the binding over an existing view that was inflated from invoice_upload_header_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoiceUploadHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (InvoiceUploadHeaderViewBinding)bind(component, view, R.layout.invoice_upload_header_view);
  }
}
