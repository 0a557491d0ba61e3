/*
 * Holds the seven TextViews of the sr_approval_subview layout, including nettAmt beside the
 * customer, document, salesman and status fields, and supplies static factories for that layout.
 * Inflation without a component reads DataBindingUtil's default component and forwards to a
 * deprecated overload, which passes the layout id to ViewDataBinding.inflateInternal. bind does
 * the same for a view that is already inflated. The fields are final and set once in the protected
 * constructor, so they never change after a subclass builds the binding.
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

public abstract class SrApprovalSubviewBinding extends ViewDataBinding {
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
   * Parameters follow the alphabetical order of the view IDs, which is also the slot order a
   * subclass casts from its bindings array.
   */
  protected SrApprovalSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static SrApprovalSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrApprovalSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrApprovalSubviewBinding>inflateInternal(inflater, R.layout.sr_approval_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrApprovalSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrApprovalSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SrApprovalSubviewBinding>inflateInternal(inflater, R.layout.sr_approval_subview, null, false, component);
  }

  @NonNull
  public static SrApprovalSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrApprovalSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the static bind returns for this layout id, which only fits a view
    // that is the layout's root.
    return (SrApprovalSubviewBinding)bind(component, view, R.layout.sr_approval_subview);
  }
}
