/*
 * Exposes seven TextViews of the e_invoice_subview layout, holding customer code and name,
 * document code, header, nett amount, salesman and status, as final fields. Instances come from
 * inflating the layout with an inflate overload or from binding an existing view. Each path passes
 * R.layout.e_invoice_subview to a ViewDataBinding helper, using a supplied component or the
 * default one from DataBindingUtil. A concrete subclass finds the views and passes them to the
 * protected constructor.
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

public abstract class EInvoiceSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView salesman;

  @NonNull
  public final TextView status;

  /**
   * The views arrive in alphabetical order of their field names, and the subclass must pass them
   * in exactly this order because all seven share the TextView type and a swap would not fail a
   * cast.
   */
  protected EInvoiceSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCode,
      TextView custName,
      TextView docCode,
      TextView headerTxt,
      TextView nettAmt,
      TextView salesman,
      TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.nettAmt = nettAmt;
    this.salesman = salesman;
    this.status = status;
  }

  @NonNull
  public static EInvoiceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EInvoiceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies layout parameters, and attachToRoot decides whether the inflated root is
    // also added to it.
    return ViewDataBinding.<EInvoiceSubviewBinding>inflateInternal(inflater, R.layout.e_invoice_subview, root, attachToRoot, component);
  }

  @NonNull
  public static EInvoiceSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument overload with the default component, which inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EInvoiceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root that the caller must place
    // itself.
    return ViewDataBinding.<EInvoiceSubviewBinding>inflateInternal(inflater, R.layout.e_invoice_subview, null, false, component);
  }

  @NonNull
  public static EInvoiceSubviewBinding bind(@NonNull View view) {
    // Attaches to a view that is already inflated instead of creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EInvoiceSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this layout's binding type for the layout id.
    return (EInvoiceSubviewBinding)bind(component, view, R.layout.e_invoice_subview);
  }
}
