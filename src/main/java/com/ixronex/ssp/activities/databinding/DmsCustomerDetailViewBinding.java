/*
 * Holds direct references to the views of the dms_customer_detail_view layout, so screen code can
 * reach its buttons, labels, division spinner and price-group row without looking each one up by
 * id. The static inflate and bind methods pass this layout's resource id to ViewDataBinding.
 * DmsCustomerDetailViewBindingImpl maps the view tree and hands each view to the protected
 * constructor, which stores it in a final field. The overloads that take no component argument
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the @Deprecated overloads that
 * take one.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, so a caller gets an instance through inflate or bind rather than by constructing it;
 * the returned object is a DmsCustomerDetailViewBindingImpl that has already filled every field
 * below.
 */
public abstract class DmsCustomerDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCallCard;

  @NonNull
  public final Button btnCashSales;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnContactDetails;

  @NonNull
  public final Button btnCreditSales;

  @NonNull
  public final Button btnCustomerCategory;

  @NonNull
  public final Button btnDeliveryOrder;

  /**
   * An ImageButton rather than a Button, like btnWaze; code that treats all btn fields as Button
   * must allow for these two.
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
  public final ImageButton btnWaze;

  @NonNull
  public final TextView lblCreditBalance;

  @NonNull
  public final TextView lblCreditBalanceData;

  @NonNull
  public final TextView lblCreditLimitData;

  @NonNull
  public final TextView lblCustCodeData;

  @NonNull
  public final TextView lblCustNameData;

  @NonNull
  public final TextView lblCustNameData01;

  @NonNull
  public final TextView lblDivision;

  @NonNull
  public final TextView lblLastGPS;

  /**
   * A LinearLayout container rather than a single widget, so showing or hiding it affects every
   * child view inside it.
   */
  @NonNull
  public final LinearLayout rowPriceGroup;

  /**
   * The one selection widget in this layout; the binding itself attaches no adapter or listener to
   * it.
   */
  @NonNull
  public final Spinner spinnerDivisionList;

  @NonNull
  public final TextView txtCustCategory1;

  @NonNull
  public final TextView txtCustCategory2;

  @NonNull
  public final TextView txtCustCategory3;

  @NonNull
  public final TextView txtPriceGroup;

  /**
   * Parameter order is a contract with DmsCustomerDetailViewBindingImpl, which passes bindings[1]
   * through bindings[32] in exactly this order. Many neighbouring parameters share the Button or
   * TextView type, so swapping two of them compiles and runs but wires the wrong view to a field.
   */
  protected DmsCustomerDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack,
      Button btnCallCard,
      Button btnCashSales,
      Button btnCollection,
      Button btnContactDetails,
      Button btnCreditSales,
      Button btnCustomerCategory,
      Button btnDeliveryOrder,
      ImageButton btnGmap,
      Button btnHistory,
      Button btnLocationCheckIn,
      Button btnLocationCheckOut,
      Button btnMarketVisit,
      Button btnOpenBills,
      Button btnSalesOrder,
      Button btnTradeReturn,
      Button btnTransaction,
      ImageButton btnWaze,
      TextView lblCreditBalance,
      TextView lblCreditBalanceData,
      TextView lblCreditLimitData,
      TextView lblCustCodeData,
      TextView lblCustNameData,
      TextView lblCustNameData01,
      TextView lblDivision,
      TextView lblLastGPS,
      LinearLayout rowPriceGroup,
      Spinner spinnerDivisionList,
      TextView txtCustCategory1,
      TextView txtCustCategory2,
      TextView txtCustCategory3,
      TextView txtPriceGroup) {
    // Lets ViewDataBinding record the component and root view, plus the number of observable
    // fields to track; the subclass passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnCallCard = btnCallCard;
    this.btnCashSales = btnCashSales;
    this.btnCollection = btnCollection;
    this.btnContactDetails = btnContactDetails;
    this.btnCreditSales = btnCreditSales;
    this.btnCustomerCategory = btnCustomerCategory;
    this.btnDeliveryOrder = btnDeliveryOrder;
    this.btnGmap = btnGmap;
    this.btnHistory = btnHistory;
    this.btnLocationCheckIn = btnLocationCheckIn;
    this.btnLocationCheckOut = btnLocationCheckOut;
    this.btnMarketVisit = btnMarketVisit;
    this.btnOpenBills = btnOpenBills;
    this.btnSalesOrder = btnSalesOrder;
    this.btnTradeReturn = btnTradeReturn;
    this.btnTransaction = btnTransaction;
    this.btnWaze = btnWaze;
    this.lblCreditBalance = lblCreditBalance;
    this.lblCreditBalanceData = lblCreditBalanceData;
    this.lblCreditLimitData = lblCreditLimitData;
    this.lblCustCodeData = lblCustCodeData;
    this.lblCustNameData = lblCustNameData;
    this.lblCustNameData01 = lblCustNameData01;
    this.lblDivision = lblDivision;
    this.lblLastGPS = lblLastGPS;
    this.rowPriceGroup = rowPriceGroup;
    this.spinnerDivisionList = spinnerDivisionList;
    this.txtCustCategory1 = txtCustCategory1;
    this.txtCustCategory2 = txtCustCategory2;
    this.txtCustCategory3 = txtCustCategory3;
    this.txtPriceGroup = txtPriceGroup;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters for the new view, and the caller adds it later.
   */
  @NonNull
  public static DmsCustomerDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DmsCustomerDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument and the layout id must agree, because the result is returned as
    // this binding type.
    return ViewDataBinding.<DmsCustomerDetailViewBinding>inflateInternal(inflater, R.layout.dms_customer_detail_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout parameters on the layout's root element are not applied
   * until the caller adds the view to a container.
   */
  @NonNull
  public static DmsCustomerDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DmsCustomerDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DmsCustomerDetailViewBinding>inflateInternal(inflater, R.layout.dms_customer_detail_view, null, false, component);
  }

  /**
   * For a view tree that already came from dms_customer_detail_view, for example one inflated
   * without data binding; it creates a binding over those existing views instead of inflating new
   * ones.
   */
  @NonNull
  public static DmsCustomerDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DmsCustomerDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on R.layout.dms_customer_detail_view resolving to this binding class.
    return (DmsCustomerDetailViewBinding)bind(component, view, R.layout.dms_customer_detail_view);
  }
}
