/*
 * Gives typed access to the nine TextViews of the stk_expiry_subview layout: balance, batch,
 * expiry date, header, item code, item description, the lsDate label, reserved, and unit of
 * measure. Callers get an instance from a static inflate or bind method, then write text into
 * these public final fields. All of those methods go through ViewDataBinding's inflateInternal or
 * bind with R.layout.stk_expiry_subview.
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

public abstract class StkExpirySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceLbl;

  @NonNull
  public final TextView batchLbl;

  @NonNull
  public final TextView expDateLbl;

  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final TextView lsDateLbl;

  @NonNull
  public final TextView reservedLbl;

  @NonNull
  public final TextView uomLbl;

  /**
   * Subclasses supply the nine located TextViews in this parameter order, and each field is
   * assigned once. _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected StkExpirySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceLbl,
      TextView batchLbl,
      TextView expDateLbl,
      TextView headerLbl,
      TextView itemCodeLbl,
      TextView itemDescLbl,
      TextView lsDateLbl,
      TextView reservedLbl,
      TextView uomLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceLbl = balanceLbl;
    this.batchLbl = batchLbl;
    this.expDateLbl = expDateLbl;
    this.headerLbl = headerLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDescLbl = itemDescLbl;
    this.lsDateLbl = lsDateLbl;
    this.reservedLbl = reservedLbl;
    this.uomLbl = uomLbl;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only provides layout
   * parameters and the tree is not added to it.
   */
  @NonNull
  public static StkExpirySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component explicitly; the three-argument overload delegates here with the default
   * component.
   */
  @NonNull
  @Deprecated
  public static StkExpirySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StkExpirySubviewBinding>inflateInternal(inflater, R.layout.stk_expiry_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkExpirySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, leaving placement of the returned root view to the
   * caller.
   */
  @NonNull
  @Deprecated
  public static StkExpirySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkExpirySubviewBinding>inflateInternal(inflater, R.layout.stk_expiry_subview, null, false, component);
  }

  @NonNull
  public static StkExpirySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that ViewDataBinding.bind creates or returns for the view against this
   * layout id.
   */
  @Deprecated
  public static StkExpirySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StkExpirySubviewBinding)bind(component, view, R.layout.stk_expiry_subview);
  }
}
