/*
 * Provides typed access to the six text views of the invoices_subview layout. Every static inflate
 * and bind overload resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.invoices_subview and casts the result to this type. The overloads without a component
 * use DataBindingUtil.getDefaultComponent(). A subclass sets the final view fields through the
 * protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class InvoicesSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView dueDateLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView invCodeLbl;

  @NonNull
  public final TextView nettAmtLbl;

  /**
   * The views arrive already cast and in alphabetical order of field name, not layout order. Each
   * is kept in a final field and never reassigned.
   */
  protected InvoicesSubviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView custCodeLbl, TextView custNameLbl,
      TextView dueDateLbl, TextView headerTxt, TextView invCodeLbl,
      TextView nettAmtLbl) {
    super(_bindingComponent, _root, _localFieldCount);

    this.custCodeLbl = custCodeLbl;

    this.custNameLbl = custNameLbl;

    this.dueDateLbl = dueDateLbl;

    this.headerTxt = headerTxt;

    this.invCodeLbl = invCodeLbl;

    this.nettAmtLbl = nettAmtLbl;

  }

  public static InvoicesSubviewBinding inflate(
      LayoutInflater inflater) {
    // Delegates with the component registered through DataBindingUtil, which is null unless one
    // has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static InvoicesSubviewBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoicesSubviewBinding inflate(
      LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent with attachToRoot false returns the view detached from any container.
    return (InvoicesSubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.invoices_subview, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static InvoicesSubviewBinding inflate(
      LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // With attachToRoot true the new view is added to root; otherwise root only supplies layout
    // params.
    return (InvoicesSubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.invoices_subview,root, attachToRoot, bindingComponent);
  }

  public static InvoicesSubviewBinding bind(@NonNull  View view) {
    // Binds a view already inflated from invoices_subview rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoicesSubviewBinding bind(@NonNull  View view,
      Object bindingComponent) {
    // The cast fails with ClassCastException if the view was inflated from a different layout that
    // maps to another binding class.
    return (InvoicesSubviewBinding)bind(bindingComponent, view, R.layout.invoices_subview);
  }
}
