/*
 * Holds typed references to the widgets of the cust_row_group layout, including image views, text
 * views and linear layout panels. It also supplies static factories that inflate that layout or
 * attach to an already inflated view. A subclass hands every widget to the constructor, which
 * stores each in a final field once. Overloads without a component fetch DataBindingUtil's default
 * component and forward to deprecated overloads, which call ViewDataBinding with
 * R.layout.cust_row_group.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract: a subclass must locate each widget and pass it in constructor parameter order.
 */
public abstract class CustRowGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addrInfoBtn;

  @NonNull
  public final LinearLayout checkinPanel;

  @NonNull
  public final ImageView imgDebtorDate;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final TextView lastCheckInTxt;

  /**
   * mainRoot is held like any other widget. Whether it is the layout's root cannot be told from
   * this class.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final LinearLayout sectionHeader;

  @NonNull
  public final TextView txtAreaCode;

  @NonNull
  public final TextView txtCustDesc;

  @NonNull
  public final TextView txtCustDesc01;

  @NonNull
  public final TextView txtCustName;

  @NonNull
  public final TextView txtLastInvoice;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. The 13 widget parameters fill the fields
   * of the same names. Four are LinearLayouts and six are TextViews, so swapped arguments of the
   * same type compile but wire the wrong view, for example sectionHeader taking rowPostRoot's
   * panel.
   */
  protected CustRowGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addrInfoBtn, LinearLayout checkinPanel, ImageView imgDebtorDate, ImageView imgTick,
      TextView lastCheckInTxt, LinearLayout mainRoot, LinearLayout rowPostRoot,
      LinearLayout sectionHeader, TextView txtAreaCode, TextView txtCustDesc, TextView txtCustDesc01,
      TextView txtCustName, TextView txtLastInvoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addrInfoBtn = addrInfoBtn;
    this.checkinPanel = checkinPanel;
    this.imgDebtorDate = imgDebtorDate;
    this.imgTick = imgTick;
    this.lastCheckInTxt = lastCheckInTxt;
    this.mainRoot = mainRoot;
    this.rowPostRoot = rowPostRoot;
    this.sectionHeader = sectionHeader;
    this.txtAreaCode = txtAreaCode;
    this.txtCustDesc = txtCustDesc;
    this.txtCustDesc01 = txtCustDesc01;
    this.txtCustName = txtCustName;
    this.txtLastInvoice = txtLastInvoice;
  }

  @NonNull
  public static CustRowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With a null root, attachToRoot is ignored by LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustRowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. The type argument returns the library's result as this class.
    return ViewDataBinding.<CustRowGroupBinding>inflateInternal(inflater, R.layout.cust_row_group, root, attachToRoot, component);
  }

  @NonNull
  public static CustRowGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustRowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a root that has no parent layout params and is not attached.
    return ViewDataBinding.<CustRowGroupBinding>inflateInternal(inflater, R.layout.cust_row_group, null, false, component);
  }

  public static CustRowGroupBinding bind(@NonNull View view) {
    // For a view already inflated from cust_row_group, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustRowGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The library finds the binding by layout id, so the cast holds only for a view inflated from
    // cust_row_group.
    return (CustRowGroupBinding)bind(component, view, R.layout.cust_row_group);
  }
}
