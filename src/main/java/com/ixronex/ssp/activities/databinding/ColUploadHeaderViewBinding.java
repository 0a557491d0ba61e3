/*
 * Holds typed references to seven TextViews of the col_upload_header_view layout, covering
 * customer, document, date, payment type, paid and balance amounts, plus the factories that create
 * the binding. Inflate overloads without a component add DataBindingUtil's default one, and each
 * chain ends in ViewDataBinding's inflateInternal or bind with this layout id. The concrete
 * subclass walks the layout once and passes the seven views to the protected constructor, by
 * position, in field order.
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

public abstract class ColUploadHeaderViewBinding extends ViewDataBinding {
  /**
   * Every field is a TextView, so amounts such as this one are shown as text that the caller
   * formats; nothing here parses or computes them.
   */
  @NonNull
  public final TextView balanceAmtLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView paidAmtLbl;

  @NonNull
  public final TextView paymentTypeLbl;

  /**
   * Parameters are matched by position, so the subclass must keep this exact order, balance first
   * and payment type last.
   */
  protected ColUploadHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceAmtLbl,
      TextView custCodeLbl,
      TextView custNameLbl,
      TextView dateLbl,
      TextView docCodeLbl,
      TextView paidAmtLbl,
      TextView paymentTypeLbl) {
    // Forwards the observed-field count, which the base class uses to size its tracking table.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceAmtLbl = balanceAmtLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.dateLbl = dateLbl;
    this.docCodeLbl = docCodeLbl;
    this.paidAmtLbl = paidAmtLbl;
    this.paymentTypeLbl = paymentTypeLbl;
  }

  @NonNull
  public static ColUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view joins root at once; when root is null it is neither attached
    // nor given parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns the binding DataBindingUtil makes for it.
    return ViewDataBinding.<ColUploadHeaderViewBinding>inflateInternal(inflater, R.layout.col_upload_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ColUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false produce a detached header view, which the caller must add to a
    // parent before its root layout_* attributes apply.
    return ViewDataBinding.<ColUploadHeaderViewBinding>inflateInternal(inflater, R.layout.col_upload_header_view, null, false, component);
  }

  @NonNull
  public static ColUploadHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColUploadHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding of a view already inflated from this layout, narrowed to this class.
    return (ColUploadHeaderViewBinding)bind(component, view, R.layout.col_upload_header_view);
  }
}
