/*
 * Typed handle for the cust_row_subview layout, with one ImageView and six TextViews held as final
 * fields that a subclass sets once. Static inflate overloads create the layout, and bind wraps an
 * existing view. The overloads without a component pass DataBindingUtil.getDefaultComponent() on
 * to the deprecated forms, so every path ends in the runtime with this layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CustRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final TextView txtAreaCode;

  @NonNull
  public final TextView txtCheckInDate;

  @NonNull
  public final TextView txtCustDesc;

  @NonNull
  public final TextView txtCustDesc01;

  @NonNull
  public final TextView txtCustName;

  @NonNull
  public final TextView txtLastInvoice;

  /**
   * Six TextView parameters share one type, so their order must match the subclass's slot order:
   * txtAreaCode, txtCheckInDate, txtCustDesc, txtCustDesc01, txtCustName, txtLastInvoice.
   */
  protected CustRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTick,
      TextView txtAreaCode,
      TextView txtCheckInDate,
      TextView txtCustDesc,
      TextView txtCustDesc01,
      TextView txtCustName,
      TextView txtLastInvoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTick = imgTick;
    this.txtAreaCode = txtAreaCode;
    this.txtCheckInDate = txtCheckInDate;
    this.txtCustDesc = txtCustDesc;
    this.txtCustDesc01 = txtCustDesc01;
    this.txtCustName = txtCustName;
    this.txtLastInvoice = txtLastInvoice;
  }

  @NonNull
  public static CustRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated row is added to root before binding; otherwise root
    // only supplies layout parameters.
    return ViewDataBinding.<CustRowSubviewBinding>inflateInternal(inflater, R.layout.cust_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CustRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflater ignores the root element's layout_ attributes.
    return ViewDataBinding.<CustRowSubviewBinding>inflateInternal(inflater, R.layout.cust_row_subview, null, false, component);
  }

  @NonNull
  public static CustRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the runtime result, so view must come from cust_row_subview.
    return (CustRowSubviewBinding)bind(component, view, R.layout.cust_row_subview);
  }
}
