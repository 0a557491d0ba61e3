/*
 * Gives typed access to the views of the tax_info_request_subview layout: a header text, a
 * customer code text, a company name text and a delete image button. Every inflate and bind
 * factory ends in a ViewDataBinding call with R.layout.tax_info_request_subview. The concrete
 * subclass then finds the views and passes them, already cast, to the protected constructor, which
 * stores them in the public final fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class TaxInfoRequestSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView txtCustomerCode;

  @NonNull
  public final TextView txtCustomerCompanyName;

  @NonNull
  public final TextView txtHeader;

  /**
   * The views arrive already located, so the constructor only stores them. _localFieldCount tells
   * the base class how many observed fields to track.
   */
  protected TaxInfoRequestSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDelete, TextView txtCustomerCode, TextView txtCustomerCompanyName,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.txtCustomerCode = txtCustomerCode;
    this.txtCustomerCompanyName = txtCustomerCompanyName;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static TaxInfoRequestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component, which is null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root at once. With false, root only
    // supplies layout params and the caller attaches the view.
    return ViewDataBinding.<TaxInfoRequestSubviewBinding>inflateInternal(inflater, R.layout.tax_info_request_subview, root, attachToRoot, component);
  }

  @NonNull
  public static TaxInfoRequestSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the inflated root gets no parent layout params and is not
    // attached anywhere.
    return ViewDataBinding.<TaxInfoRequestSubviewBinding>inflateInternal(inflater, R.layout.tax_info_request_subview, null, false, component);
  }

  @NonNull
  public static TaxInfoRequestSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a tax_info_request_subview layout. The layout id
    // selects the binding, and the result is cast to this type.
    return (TaxInfoRequestSubviewBinding)bind(component, view, R.layout.tax_info_request_subview);
  }
}
