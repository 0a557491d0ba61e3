/*
 * Holds typed references to the views of the fragment_dms_customer layout: fourteen buttons, two
 * LinearLayout rows, eight TextViews and one Spinner. The inflate overloads build a fresh tree
 * from that layout through ViewDataBinding.inflateInternal, and bind wraps a tree that is already
 * inflated. Either way, the library creates the concrete subclass for this layout, and that
 * subclass passes the found views to the protected constructor in a fixed order. The constructor
 * stores them in final public fields, which callers read directly to attach listeners and set
 * text. The class is abstract, so the static methods are the only way to get an instance.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FragmentDmsCustomerBinding extends ViewDataBinding {
  /**
   * The Button fields come first in the constructor order, btnCallCard through btnTransaction.
   * Adding or removing a view changes both the field list and the constructor parameters, and the
   * subclass must pass its arguments in the same order.
   */
  @NonNull
  public final Button btnCallCard;

  @NonNull
  public final Button btnCashSales;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnCreditSales;

  @NonNull
  public final Button btnCustomerCategory;

  @NonNull
  public final Button btnDeliveryOrder;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnLocationCheckIn;

  @NonNull
  public final Button btnLocationCheckOut;

  @NonNull
  public final Button btnMarketVisit;

  @NonNull
  public final Button btnOpenBills;

  @NonNull
  public final Button btnSalesOrder;

  @NonNull
  public final Button btnTradeReturn;

  @NonNull
  public final Button btnTransaction;

  @NonNull
  public final LinearLayout custRemarkRow;

  @NonNull
  public final LinearLayout dashboardOutstanding;

  @NonNull
  public final TextView lblCreditLimitData;

  @NonNull
  public final TextView lblCustBranchCodes;

  @NonNull
  public final TextView lblCustBranchNames;

  @NonNull
  public final TextView lblCustCodeData;

  @NonNull
  public final TextView lblCustNameData;

  @NonNull
  public final TextView lblCustNameData01;

  @NonNull
  public final TextView lblDivision;

  /**
   * spinnerDivisionList is the only Spinner. It is typed as Spinner, so the view with this id in
   * the layout must be one.
   */
  @NonNull
  public final Spinner spinnerDivisionList;

  @NonNull
  public final TextView txtCustRemark;

  /**
   * A subclass calls this once per binding. The 25 view arguments map one-to-one onto the fields
   * by position, and since the fields are final a binding never points at other views later.
   */
  protected FragmentDmsCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallCard,
      Button btnCashSales,
      Button btnCollection,
      Button btnCreditSales,
      Button btnCustomerCategory,
      Button btnDeliveryOrder,
      Button btnHistory,
      Button btnLocationCheckIn,
      Button btnLocationCheckOut,
      Button btnMarketVisit,
      Button btnOpenBills,
      Button btnSalesOrder,
      Button btnTradeReturn,
      Button btnTransaction,
      LinearLayout custRemarkRow,
      LinearLayout dashboardOutstanding,
      TextView lblCreditLimitData,
      TextView lblCustBranchCodes,
      TextView lblCustBranchNames,
      TextView lblCustCodeData,
      TextView lblCustNameData,
      TextView lblCustNameData01,
      TextView lblDivision,
      Spinner spinnerDivisionList,
      TextView txtCustRemark) {
    // The base class keeps the binding component and the root view, and uses _localFieldCount to
    // size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallCard = btnCallCard;
    this.btnCashSales = btnCashSales;
    this.btnCollection = btnCollection;
    this.btnCreditSales = btnCreditSales;
    this.btnCustomerCategory = btnCustomerCategory;
    this.btnDeliveryOrder = btnDeliveryOrder;
    this.btnHistory = btnHistory;
    this.btnLocationCheckIn = btnLocationCheckIn;
    this.btnLocationCheckOut = btnLocationCheckOut;
    this.btnMarketVisit = btnMarketVisit;
    this.btnOpenBills = btnOpenBills;
    this.btnSalesOrder = btnSalesOrder;
    this.btnTradeReturn = btnTradeReturn;
    this.btnTransaction = btnTransaction;
    this.custRemarkRow = custRemarkRow;
    this.dashboardOutstanding = dashboardOutstanding;
    this.lblCreditLimitData = lblCreditLimitData;
    this.lblCustBranchCodes = lblCustBranchCodes;
    this.lblCustBranchNames = lblCustBranchNames;
    this.lblCustCodeData = lblCustCodeData;
    this.lblCustNameData = lblCustNameData;
    this.lblCustNameData01 = lblCustNameData01;
    this.lblDivision = lblDivision;
    this.spinnerDivisionList = spinnerDivisionList;
    this.txtCustRemark = txtCustRemark;
  }

  /**
   * Uses the library's default component, which stays null unless the app has set one, and
   * forwards to the four-argument overload.
   */
  @NonNull
  public static FragmentDmsCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmsCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the new tree is added to root. When root is
    // null, nothing is attached and the layout's root params are not resolved against a parent.
    return ViewDataBinding.<FragmentDmsCustomerBinding>inflateInternal(inflater, R.layout.fragment_dms_customer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmsCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmsCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDmsCustomerBinding>inflateInternal(inflater, R.layout.fragment_dms_customer, null, false, component);
  }

  @NonNull
  public static FragmentDmsCustomerBinding bind(@NonNull View view) {
    // Use this for a view already inflated from fragment_dms_customer. The existing views are
    // reused rather than inflated again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDmsCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build around view, and the cast
    // depends on that being a FragmentDmsCustomerBinding subclass.
    return (FragmentDmsCustomerBinding)bind(component, view, R.layout.fragment_dms_customer);
  }
}
