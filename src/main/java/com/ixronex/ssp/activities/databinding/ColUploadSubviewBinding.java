/*
 * Exposes seven TextView fields of the col_upload_subview layout, from balanceAmtLbl to
 * paymentTypeLbl, as public final fields. Callers get an instance by inflating that layout or by
 * binding a view already inflated from it. Each non-deprecated overload supplies DataBindingUtil's
 * default component and forwards to a deprecated one that passes R.layout.col_upload_subview to
 * ViewDataBinding. Only a subclass can construct it, and it must pass the labels in the order the
 * parameters list them.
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

public abstract class ColUploadSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceAmtLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView paidAmtLbl;

  @NonNull
  public final TextView paymentTypeLbl;

  protected ColUploadSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceAmtLbl,
      TextView custCodeLbl,
      TextView custNameLbl,
      TextView docCodeLbl,
      TextView headerTxt,
      TextView paidAmtLbl,
      TextView paymentTypeLbl) {
    // The labels are assigned by parameter position, and all seven share the TextView type. An
    // argument swapped in a subclass still compiles and silently puts the wrong view in a field.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceAmtLbl = balanceAmtLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.docCodeLbl = docCodeLbl;
    this.headerTxt = headerTxt;
    this.paidAmtLbl = paidAmtLbl;
    this.paymentTypeLbl = paymentTypeLbl;
  }

  @NonNull
  public static ColUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root, when non-null, gives layout parameters, and the tree is added to it only if
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ColUploadSubviewBinding>inflateInternal(inflater, R.layout.col_upload_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ColUploadSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, leaving the caller to place the root view.
    return ViewDataBinding.<ColUploadSubviewBinding>inflateInternal(inflater, R.layout.col_upload_subview, null, false, component);
  }

  @NonNull
  public static ColUploadSubviewBinding bind(@NonNull View view) {
    // For a view that already holds this layout; the deprecated overload casts ViewDataBinding's
    // result for R.layout.col_upload_subview to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColUploadSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ColUploadSubviewBinding)bind(component, view, R.layout.col_upload_subview);
  }
}
