/*
 * Holds one typed, final reference per view of the home_fragment layout, and exposes static
 * factories to get one. The inflate overloads create the view tree through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view through
 * ViewDataBinding.bind. Both return an instance of a subclass, whose constructor passes the views
 * it found to the protected constructor here. That constructor stores each view in the field of
 * the same name. The class itself writes no text, listeners or visibility; code holding the
 * binding does that through the public fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public abstract class HomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  /**
   * The fields from btnCallCardHistory to btnVanSalesReport all share the Button type, so the
   * compiler cannot catch two of them swapped in a constructor call. An error there shows up only
   * as a listener or label on the wrong button.
   */
  @NonNull
  public final Button btnCallCardHistory;

  @NonNull
  public final Button btnCheckPicking;

  @NonNull
  public final Button btnColUpload;

  @NonNull
  public final Button btnCommission;

  @NonNull
  public final Button btnCreditNoteUpload;

  @NonNull
  public final Button btnCustomer;

  @NonNull
  public final Button btnDraftItem;

  @NonNull
  public final Button btnEInvoices;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnInv;

  @NonNull
  public final Button btnItem;

  @NonNull
  public final Button btnPacking;

  @NonNull
  public final Button btnPicking;

  @NonNull
  public final Button btnProposedSales;

  @NonNull
  public final Button btnPurchaseReturn;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final Button btnRoutePlan;

  @NonNull
  public final Button btnSRApprovals;

  @NonNull
  public final Button btnSRFApprovals;

  @NonNull
  public final Button btnSetBarcode;

  @NonNull
  public final Button btnStockCount;

  @NonNull
  public final Button btnStockReceive;

  @NonNull
  public final Button btnStockTransfer;

  @NonNull
  public final Button btnSummary;

  @NonNull
  public final Button btnTransaction;

  @NonNull
  public final Button btnVanSalesReport;

  /**
   * commRetTxt, commSalesTxt, commTotalTxt and commTxt are plain TextView references. This class
   * never sets their text, so they show whatever the layout gave them until a caller writes to
   * them.
   */
  @NonNull
  public final TextView commRetTxt;

  @NonNull
  public final TextView commSalesTxt;

  @NonNull
  public final TextView commTotalTxt;

  @NonNull
  public final TextView commTxt;

  /**
   * dailyBox is an androidx CardView, as are mtdBox and ytdBox. Card-specific calls, such as
   * setting the card background color or elevation, work on them without a cast.
   */
  @NonNull
  public final CardView dailyBox;

  @NonNull
  public final LinearLayout deliveryDashboard;

  /**
   * divisionSpinner is a Spinner, so it shows no entries until a caller gives it an adapter. No
   * adapter and no selection listener is attached in this class.
   */
  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView divisionUsername;

  @NonNull
  public final TextView estCommLbl;

  @NonNull
  public final TextView fullname;

  @NonNull
  public final TextView lblDailySales;

  @NonNull
  public final TextView lblMthSales;

  @NonNull
  public final TextView lblSyncWarning;

  @NonNull
  public final TextView lblYrSales;

  /**
   * menuBtn and notificationBtn are ImageButton rather than Button. They display a drawable
   * instead of text, and cannot be passed where a Button is required.
   */
  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final CardView mtdBox;

  /**
   * navPanel is a FlexboxLayout from the Google flexbox library, which can wrap its children onto
   * further lines when they do not fit on one.
   */
  @NonNull
  public final FlexboxLayout navPanel;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final ImageButton notificationBtn;

  /**
   * notificationPanel is a FrameLayout, so its children are drawn stacked over one another, not
   * laid out in a row or column.
   */
  @NonNull
  public final FrameLayout notificationPanel;

  @NonNull
  public final LinearLayout pfrmDashboard;

  @NonNull
  public final LinearLayout rowMthCollection;

  @NonNull
  public final LinearLayout rowMthTarget;

  @NonNull
  public final LinearLayout rowYrTarget;

  @NonNull
  public final LinearLayout salesDashboard;

  @NonNull
  public final LinearLayout salesPanel;

  @NonNull
  public final TextView salesTxt;

  @NonNull
  public final TextView serviceLvlLbl;

  @NonNull
  public final LinearLayout servicePanel;

  @NonNull
  public final TextView serviceRateTxt;

  @NonNull
  public final TextView servicedTxt;

  @NonNull
  public final LinearLayout totalCollectionAllDiv;

  @NonNull
  public final TextView totalCollectionAllDivLbl;

  @NonNull
  public final TextView totalCollectionAllDivTxt;

  @NonNull
  public final TextView txtDailyAmt;

  @NonNull
  public final TextView txtDailyDN;

  @NonNull
  public final TextView txtDailyInv;

  @NonNull
  public final TextView txtDailyReturn;

  @NonNull
  public final TextView txtDeliveryman1;

  @NonNull
  public final TextView txtDeliveryman2;

  @NonNull
  public final TextView txtDriver;

  @NonNull
  public final TextView txtMthAmt;

  @NonNull
  public final TextView txtMthCollection;

  @NonNull
  public final TextView txtMthDN;

  @NonNull
  public final TextView txtMthInv;

  @NonNull
  public final TextView txtMthReturn;

  @NonNull
  public final TextView txtMthTarget;

  @NonNull
  public final TextView txtYrAmt;

  @NonNull
  public final TextView txtYrDN;

  @NonNull
  public final TextView txtYrInv;

  @NonNull
  public final TextView txtYrReturn;

  @NonNull
  public final TextView txtYrTarget;

  @NonNull
  public final TextView userType;

  @NonNull
  public final CardView ytdBox;

  /**
   * Arguments come in field-name order and are stored one-to-one, so a subclass's argument list
   * must follow this order exactly. With long runs of Button and TextView parameters side by side,
   * a swapped pair still compiles and wires the wrong view, and nothing here detects it.
   * _localFieldCount goes to the base class unchanged, before any field is assigned.
   */
  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, Button btnCallCardHistory, Button btnCheckPicking, Button btnColUpload,
      Button btnCommission, Button btnCreditNoteUpload, Button btnCustomer, Button btnDraftItem,
      Button btnEInvoices, Button btnHistory, Button btnInv, Button btnItem, Button btnPacking,
      Button btnPicking, Button btnProposedSales, Button btnPurchaseReturn, Button btnReport,
      Button btnRoutePlan, Button btnSRApprovals, Button btnSRFApprovals, Button btnSetBarcode,
      Button btnStockCount, Button btnStockReceive, Button btnStockTransfer, Button btnSummary,
      Button btnTransaction, Button btnVanSalesReport, TextView commRetTxt, TextView commSalesTxt,
      TextView commTotalTxt, TextView commTxt, CardView dailyBox, LinearLayout deliveryDashboard,
      Spinner divisionSpinner, TextView divisionUsername, TextView estCommLbl, TextView fullname,
      TextView lblDailySales, TextView lblMthSales, TextView lblSyncWarning, TextView lblYrSales,
      ImageButton menuBtn, CardView mtdBox, FlexboxLayout navPanel, TextView notificationBadge,
      ImageButton notificationBtn, FrameLayout notificationPanel, LinearLayout pfrmDashboard,
      LinearLayout rowMthCollection, LinearLayout rowMthTarget, LinearLayout rowYrTarget,
      LinearLayout salesDashboard, LinearLayout salesPanel, TextView salesTxt, TextView serviceLvlLbl,
      LinearLayout servicePanel, TextView serviceRateTxt, TextView servicedTxt,
      LinearLayout totalCollectionAllDiv, TextView totalCollectionAllDivLbl,
      TextView totalCollectionAllDivTxt, TextView txtDailyAmt, TextView txtDailyDN,
      TextView txtDailyInv, TextView txtDailyReturn, TextView txtDeliveryman1,
      TextView txtDeliveryman2, TextView txtDriver, TextView txtMthAmt, TextView txtMthCollection,
      TextView txtMthDN, TextView txtMthInv, TextView txtMthReturn, TextView txtMthTarget,
      TextView txtYrAmt, TextView txtYrDN, TextView txtYrInv, TextView txtYrReturn,
      TextView txtYrTarget, TextView userType, CardView ytdBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnCallCardHistory = btnCallCardHistory;
    this.btnCheckPicking = btnCheckPicking;
    this.btnColUpload = btnColUpload;
    this.btnCommission = btnCommission;
    this.btnCreditNoteUpload = btnCreditNoteUpload;
    this.btnCustomer = btnCustomer;
    this.btnDraftItem = btnDraftItem;
    this.btnEInvoices = btnEInvoices;
    this.btnHistory = btnHistory;
    this.btnInv = btnInv;
    this.btnItem = btnItem;
    this.btnPacking = btnPacking;
    this.btnPicking = btnPicking;
    this.btnProposedSales = btnProposedSales;
    this.btnPurchaseReturn = btnPurchaseReturn;
    this.btnReport = btnReport;
    this.btnRoutePlan = btnRoutePlan;
    this.btnSRApprovals = btnSRApprovals;
    this.btnSRFApprovals = btnSRFApprovals;
    this.btnSetBarcode = btnSetBarcode;
    this.btnStockCount = btnStockCount;
    this.btnStockReceive = btnStockReceive;
    this.btnStockTransfer = btnStockTransfer;
    this.btnSummary = btnSummary;
    this.btnTransaction = btnTransaction;
    this.btnVanSalesReport = btnVanSalesReport;
    this.commRetTxt = commRetTxt;
    this.commSalesTxt = commSalesTxt;
    this.commTotalTxt = commTotalTxt;
    this.commTxt = commTxt;
    this.dailyBox = dailyBox;
    this.deliveryDashboard = deliveryDashboard;
    this.divisionSpinner = divisionSpinner;
    this.divisionUsername = divisionUsername;
    this.estCommLbl = estCommLbl;
    this.fullname = fullname;
    this.lblDailySales = lblDailySales;
    this.lblMthSales = lblMthSales;
    this.lblSyncWarning = lblSyncWarning;
    this.lblYrSales = lblYrSales;
    this.menuBtn = menuBtn;
    this.mtdBox = mtdBox;
    this.navPanel = navPanel;
    this.notificationBadge = notificationBadge;
    this.notificationBtn = notificationBtn;
    this.notificationPanel = notificationPanel;
    this.pfrmDashboard = pfrmDashboard;
    this.rowMthCollection = rowMthCollection;
    this.rowMthTarget = rowMthTarget;
    this.rowYrTarget = rowYrTarget;
    this.salesDashboard = salesDashboard;
    this.salesPanel = salesPanel;
    this.salesTxt = salesTxt;
    this.serviceLvlLbl = serviceLvlLbl;
    this.servicePanel = servicePanel;
    this.serviceRateTxt = serviceRateTxt;
    this.servicedTxt = servicedTxt;
    this.totalCollectionAllDiv = totalCollectionAllDiv;
    this.totalCollectionAllDivLbl = totalCollectionAllDivLbl;
    this.totalCollectionAllDivTxt = totalCollectionAllDivTxt;
    this.txtDailyAmt = txtDailyAmt;
    this.txtDailyDN = txtDailyDN;
    this.txtDailyInv = txtDailyInv;
    this.txtDailyReturn = txtDailyReturn;
    this.txtDeliveryman1 = txtDeliveryman1;
    this.txtDeliveryman2 = txtDeliveryman2;
    this.txtDriver = txtDriver;
    this.txtMthAmt = txtMthAmt;
    this.txtMthCollection = txtMthCollection;
    this.txtMthDN = txtMthDN;
    this.txtMthInv = txtMthInv;
    this.txtMthReturn = txtMthReturn;
    this.txtMthTarget = txtMthTarget;
    this.txtYrAmt = txtYrAmt;
    this.txtYrDN = txtYrDN;
    this.txtYrInv = txtYrInv;
    this.txtYrReturn = txtYrReturn;
    this.txtYrTarget = txtYrTarget;
    this.userType = userType;
    this.ytdBox = ytdBox;
  }

  /**
   * With a non-null parent and attachToParent false, the parent only supplies layout parameters
   * and the caller adds the returned root itself. With true, the root is added to parent at once.
   * Either way, the default component is filled in here.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The other inflate overloads reach it with the default component, which goes
   * to inflateInternal along with the home_fragment layout id, the parent and the attach choice.
   */
  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.home_fragment, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root carries no layout parameters from a
   * parent until the caller places it in one.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. Same path as the overload above, but with an explicit component.
   */
  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.home_fragment, null, false, component);
  }

  /**
   * Wraps a view that was already inflated instead of creating a new tree; the default component
   * is filled in here.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library binds the given view against home_fragment and returns a general
    // ViewDataBinding, which is narrowed to this type before it is returned.
    return (HomeFragmentBinding)bind(component, view, R.layout.home_fragment);
  }
}
