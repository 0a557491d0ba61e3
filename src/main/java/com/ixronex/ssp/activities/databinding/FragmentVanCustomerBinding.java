/*
 * Holds typed, non-null references to every view with an id in the fragment_van_customer layout,
 * so callers can use fields instead of repeated findViewById lookups. The static inflate and bind
 * methods are the entry points: each one resolves a binding component, and the layout id then
 * chooses the concrete subclass that fills the fields. Once the constructor has run, every field
 * is final, so the references stay fixed for the life of the binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

/**
 * Abstract, so it cannot be built directly; inflate and bind return an instance of the concrete
 * subclass that matches the layout, which passes the views it found into the protected
 * constructor.
 */
public abstract class FragmentVanCustomerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCallCard;

  @NonNull
  public final Button btnCashVanSales;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnConsignOrder;

  @NonNull
  public final Button btnConsignRet;

  @NonNull
  public final Button btnConsignment;

  @NonNull
  public final Button btnDocNo;

  /**
   * Typed as ImageButton, unlike the Button fields around it, so a text-button cast here would
   * fail.
   */
  @NonNull
  public final ImageButton btnGmap;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnLocationCheckIn;

  @NonNull
  public final Button btnLocationCheckOut;

  @NonNull
  public final Button btnOpenBills;

  @NonNull
  public final Button btnSalesOrder;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final Button btnTaxInfoReq;

  @NonNull
  public final Button btnTradeReturn;

  @NonNull
  public final Button btnTransaction;

  @NonNull
  public final Button btnVanCreditNote;

  @NonNull
  public final Button btnVanDOB;

  @NonNull
  public final Button btnVanDOrder;

  @NonNull
  public final Button btnVanReturn;

  @NonNull
  public final Button btnVanSales;

  /**
   * Also an ImageButton; it comes from the same layout as btnGmap but is a separate view.
   */
  @NonNull
  public final ImageButton btnWaze;

  @NonNull
  public final CardView creditCard;

  @NonNull
  public final LinearLayout custNoteRow;

  @NonNull
  public final LinearLayout custRemarkRow;

  @NonNull
  public final LinearLayout dashboardOutstanding;

  /**
   * Spinner rather than a text view, so code that reads or changes it works through its adapter
   * and selection.
   */
  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView lastCheckinLbl;

  @NonNull
  public final TextView lblCreditBalance;

  @NonNull
  public final TextView lblCreditLimit;

  @NonNull
  public final TextView lblCustBranchCodes;

  @NonNull
  public final TextView lblCustBranchNames;

  @NonNull
  public final TextView lblCustCode;

  @NonNull
  public final TextView lblCustName;

  @NonNull
  public final TextView lblCustName01;

  @NonNull
  public final TextView lblDivision;

  @NonNull
  public final TextView lblGps;

  @NonNull
  public final TextView lblOutstanding;

  @NonNull
  public final TextView lblOverdueBills;

  /**
   * Declared as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View loadingView;

  /**
   * FlexboxLayout from the Google flexbox library; the navigation buttons are laid out inside it,
   * so that library must stay on the classpath.
   */
  @NonNull
  public final FlexboxLayout navPanel;

  @NonNull
  public final CardView outstandingCard;

  @NonNull
  public final LinearLayout overduePanel;

  @NonNull
  public final TextView txtCreditBalance;

  @NonNull
  public final TextView txtCustNote;

  @NonNull
  public final TextView txtCustRemark;

  @NonNull
  public final TextView txtDivision;

  @NonNull
  public final TextView txtOutstanding;

  /**
   * Parameters are in alphabetical order of field name, not in layout order; two views of the same
   * type passed in swapped order would still compile and would quietly bind each field to the
   * wrong widget.
   */
  protected FragmentVanCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallCard, Button btnCashVanSales, Button btnCollection, Button btnConsignOrder,
      Button btnConsignRet, Button btnConsignment, Button btnDocNo, ImageButton btnGmap,
      Button btnHistory, Button btnLocationCheckIn, Button btnLocationCheckOut,
      Button btnOpenBills, Button btnSalesOrder, Button btnSync, Button btnTaxInfoReq,
      Button btnTradeReturn, Button btnTransaction, Button btnVanCreditNote, Button btnVanDOB,
      Button btnVanDOrder, Button btnVanReturn, Button btnVanSales, ImageButton btnWaze,
      CardView creditCard, LinearLayout custNoteRow, LinearLayout custRemarkRow,
      LinearLayout dashboardOutstanding, Spinner divisionSpinner, TextView lastCheckinLbl,
      TextView lblCreditBalance, TextView lblCreditLimit, TextView lblCustBranchCodes,
      TextView lblCustBranchNames, TextView lblCustCode, TextView lblCustName,
      TextView lblCustName01, TextView lblDivision, TextView lblGps, TextView lblOutstanding,
      TextView lblOverdueBills, View loadingView, FlexboxLayout navPanel, CardView outstandingCard,
      LinearLayout overduePanel, TextView txtCreditBalance, TextView txtCustNote,
      TextView txtCustRemark, TextView txtDivision, TextView txtOutstanding) {
    // The base class keeps the binding component, the root view and the number of observable local
    // fields that the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallCard = btnCallCard;
    this.btnCashVanSales = btnCashVanSales;
    this.btnCollection = btnCollection;
    this.btnConsignOrder = btnConsignOrder;
    this.btnConsignRet = btnConsignRet;
    this.btnConsignment = btnConsignment;
    this.btnDocNo = btnDocNo;
    this.btnGmap = btnGmap;
    this.btnHistory = btnHistory;
    this.btnLocationCheckIn = btnLocationCheckIn;
    this.btnLocationCheckOut = btnLocationCheckOut;
    this.btnOpenBills = btnOpenBills;
    this.btnSalesOrder = btnSalesOrder;
    this.btnSync = btnSync;
    this.btnTaxInfoReq = btnTaxInfoReq;
    this.btnTradeReturn = btnTradeReturn;
    this.btnTransaction = btnTransaction;
    this.btnVanCreditNote = btnVanCreditNote;
    this.btnVanDOB = btnVanDOB;
    this.btnVanDOrder = btnVanDOrder;
    this.btnVanReturn = btnVanReturn;
    this.btnVanSales = btnVanSales;
    this.btnWaze = btnWaze;
    this.creditCard = creditCard;
    this.custNoteRow = custNoteRow;
    this.custRemarkRow = custRemarkRow;
    this.dashboardOutstanding = dashboardOutstanding;
    this.divisionSpinner = divisionSpinner;
    this.lastCheckinLbl = lastCheckinLbl;
    this.lblCreditBalance = lblCreditBalance;
    this.lblCreditLimit = lblCreditLimit;
    this.lblCustBranchCodes = lblCustBranchCodes;
    this.lblCustBranchNames = lblCustBranchNames;
    this.lblCustCode = lblCustCode;
    this.lblCustName = lblCustName;
    this.lblCustName01 = lblCustName01;
    this.lblDivision = lblDivision;
    this.lblGps = lblGps;
    this.lblOutstanding = lblOutstanding;
    this.lblOverdueBills = lblOverdueBills;
    this.loadingView = loadingView;
    this.navPanel = navPanel;
    this.outstandingCard = outstandingCard;
    this.overduePanel = overduePanel;
    this.txtCreditBalance = txtCreditBalance;
    this.txtCustNote = txtCustNote;
    this.txtCustRemark = txtCustRemark;
    this.txtDivision = txtDivision;
    this.txtOutstanding = txtOutstanding;
  }

  /**
   * Uses the process-wide default component from DataBindingUtil; with a non-null root and
   * attachToRoot false, the root only supplies layout params for the inflated view.
   */
  @NonNull
  public static FragmentVanCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVanCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fragment_van_customer layout and returns its binding; the
    // explicit type argument fixes the return type to this class.
    return ViewDataBinding.<FragmentVanCustomerBinding>inflateInternal(inflater, R.layout.fragment_van_customer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVanCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless overload delegates with the default component, so no parent layout params are
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVanCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the view is created detached; the caller must add it to a
    // parent itself.
    return ViewDataBinding.<FragmentVanCustomerBinding>inflateInternal(inflater, R.layout.fragment_van_customer, null, false, component);
  }

  @NonNull
  public static FragmentVanCustomerBinding bind(@NonNull View view) {
    // For a view that is already inflated, such as a fragment root; the view is expected to be the
    // root of fragment_van_customer.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVanCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding; the layout id
    // tells it which binding class to build.
    return (FragmentVanCustomerBinding)bind(component, view, R.layout.fragment_van_customer);
  }
}
