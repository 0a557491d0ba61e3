/*
 * Gives typed access to the seven views of R.layout.sales_return_subview: five TextViews, a delete
 * Button and an ImageView, all set once through the protected constructor. Callers get an instance
 * with inflate, to build a new tree, or with bind, to wrap an existing one. Each non-deprecated
 * overload adds the library's default component and calls its deprecated twin, which holds the
 * layout ID.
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

public abstract class SalesReturnSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView nettAmtLbl;

  @NonNull
  public final ImageView voidImg;

  /**
   * Parameter order matches the field order, and a subclass must follow it when it passes the
   * views.
   */
  protected SalesReturnSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCodeLbl,
      TextView custNameLbl,
      Button deleteBtn,
      TextView docCodeLbl,
      TextView headerTxt,
      TextView nettAmtLbl,
      ImageView voidImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.deleteBtn = deleteBtn;
    this.docCodeLbl = docCodeLbl;
    this.headerTxt = headerTxt;
    this.nettAmtLbl = nettAmtLbl;
    this.voidImg = voidImg;
  }

  @NonNull
  public static SalesReturnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params and, when attachToRoot is true, also receives the new view as a
    // child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesReturnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesReturnSubviewBinding>inflateInternal(inflater, R.layout.sales_return_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SalesReturnSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesReturnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is unattached and has no parent layout params.
    return ViewDataBinding.<SalesReturnSubviewBinding>inflateInternal(inflater, R.layout.sales_return_subview, null, false, component);
  }

  @NonNull
  public static SalesReturnSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesReturnSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from sales_return_subview.
    return (SalesReturnSubviewBinding)bind(component, view, R.layout.sales_return_subview);
  }
}
