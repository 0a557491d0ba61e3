/*
 * Provides typed access to the views of the invoices_header_view layout: two date text views, an
 * image button for each, the row holding them, and a spinner. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.invoices_header_view, and casts the result to this type. A subclass fills the six final
 * fields through the protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() instead.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class InvoicesHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEndDate;

  @NonNull
  public final TextView btnStartDate;

  @NonNull
  public final ImageButton chgEnddateBtn;

  @NonNull
  public final ImageButton chgStartdateBtn;

  @NonNull
  public final LinearLayout rowSearchDate;

  @NonNull
  public final Spinner spinnerDivisionList;

  /**
   * Only subclasses call this. _localFieldCount is the number of observable fields the subclass
   * tracks. Each view argument is stored in the matching final field, so callers reach the views
   * without findViewById and the references never change afterwards.
   */
  protected InvoicesHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnEndDate, TextView btnStartDate,
      ImageButton chgEnddateBtn, ImageButton chgStartdateBtn,
      LinearLayout rowSearchDate, Spinner spinnerDivisionList) {
    super(_bindingComponent, _root, _localFieldCount);

    this.btnEndDate = btnEndDate;

    this.btnStartDate = btnStartDate;

    this.chgEnddateBtn = chgEnddateBtn;

    this.chgStartdateBtn = chgStartdateBtn;

    this.rowSearchDate = rowSearchDate;

    this.spinnerDivisionList = spinnerDivisionList;

  }

  public static InvoicesHeaderViewBinding inflate(
      LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static InvoicesHeaderViewBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoicesHeaderViewBinding inflate(
      LayoutInflater inflater,
      Object bindingComponent) {
    // The cast assumes the object created for R.layout.invoices_header_view is a subclass of this
    // type; if it is not, a ClassCastException is thrown here.
    return (InvoicesHeaderViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.invoices_header_view, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static InvoicesHeaderViewBinding inflate(
      LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // When attachToRoot is true the inflated view is added to root, and root is also used to build
    // its layout params.
    return (InvoicesHeaderViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.invoices_header_view,root, attachToRoot, bindingComponent);
  }

  public static InvoicesHeaderViewBinding bind(@NonNull  View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoicesHeaderViewBinding bind(@NonNull  View view,
      Object bindingComponent) {
    return (InvoicesHeaderViewBinding)bind(bindingComponent, view, R.layout.invoices_header_view);
  }
}
