/*
 * Abstract binding for the invoice sub-view layout, holding six text views as final public fields.
 * The static inflate and bind overloads each resolve to R.layout.inv_subview through the library,
 * using DataBindingUtil's default component unless one is passed.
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

public abstract class InvSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchInfo;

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

  /**
   * The six views arrive in alphabetical order of field name and are stored as passed, so a
   * subclass must supply them in exactly this order.
   */
  protected InvSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchInfo, TextView custCode, TextView custName, TextView docCode,
      TextView headerTxt, TextView nettAmt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchInfo = branchInfo;
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.nettAmt = nettAmt;
  }

  /**
   * Attaches the inflated root to root only when attachToRoot is true.
   */
  @NonNull
  public static InvSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvSubviewBinding>inflateInternal(inflater, R.layout.inv_subview, root, attachToRoot, component);
  }

  @NonNull
  public static InvSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component and passes a null parent and false, so the view comes back
   * detached.
   */
  @NonNull
  @Deprecated
  public static InvSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvSubviewBinding>inflateInternal(inflater, R.layout.inv_subview, null, false, component);
  }

  @NonNull
  public static InvSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing inv_subview view and casts the library's result to this type.
   */
  @Deprecated
  public static InvSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (InvSubviewBinding)bind(component, view, R.layout.inv_subview);
  }
}
