/*
 * Gives typed access to the views of the report_web_view layout through the AndroidX data binding
 * base class. Each public field holds one view from that layout and is set once in the
 * constructor. The static inflate methods inflate the layout and return the concrete binding the
 * library creates for it. bind wraps a view tree that was already inflated from that same layout.
 * The overloads without a component argument forward to the deprecated ones, passing
 * DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Abstract, with a protected constructor, so outside callers get instances only from inflate or
 * bind, which return the library's subclass for this layout.
 */
public abstract class ReportWebViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEndDate;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final TextView btnStartDate;

  @NonNull
  public final ImageButton chgEnddateBtn;

  @NonNull
  public final ImageButton chgStartdateBtn;

  @NonNull
  public final CheckBox chkbxSvcItem;

  @NonNull
  public final LinearLayout cnPanel;

  @NonNull
  public final LinearLayout cnStatusPanel;

  @NonNull
  public final Spinner cnStatusSpinner;

  @NonNull
  public final EditText cnTxt;

  @NonNull
  public final LinearLayout companyRow;

  @NonNull
  public final Spinner companySpinner;

  @NonNull
  public final LinearLayout divisionRow;

  @NonNull
  public final LinearLayout endateRow;

  @NonNull
  public final LinearLayout rowSearchCust;

  @NonNull
  public final LinearLayout rowSearchInv;

  @NonNull
  public final LinearLayout rowSearchSO;

  @NonNull
  public final LinearLayout rowSearchSOStatus;

  @NonNull
  public final LinearLayout rowSvcItem;

  @NonNull
  public final ImageButton searchCustBtn;

  @NonNull
  public final Spinner spinnerDivisionList;

  @NonNull
  public final Spinner spinnerReportList;

  @NonNull
  public final Spinner spinnerSOStatusList;

  @NonNull
  public final LinearLayout srPanel;

  @NonNull
  public final LinearLayout srStatusPanel;

  /**
   * This is the only field here annotated nullable, so code that reads it should check for null
   * before calling into it.
   */
  @Nullable
  public final Spinner srStatusSpinner;

  @NonNull
  public final EditText srTxt;

  @NonNull
  public final LinearLayout startDateRow;

  @NonNull
  public final EditText txtSearchCustomer;

  @NonNull
  public final EditText txtSearchInvoice;

  @NonNull
  public final EditText txtSearchSalesOrder;

  @NonNull
  public final WebView webview;

  /**
   * Takes every view already looked up by the subclass, in parameter order, and stores each one in
   * the matching final field. _localFieldCount is the number of observable fields the base class
   * tracks; ReportWebViewBindingImpl passes 0.
   */
  protected ReportWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnEndDate, Button btnGenerate, TextView btnStartDate, ImageButton chgEnddateBtn,
      ImageButton chgStartdateBtn, CheckBox chkbxSvcItem, LinearLayout cnPanel,
      LinearLayout cnStatusPanel, Spinner cnStatusSpinner, EditText cnTxt, LinearLayout companyRow,
      Spinner companySpinner, LinearLayout divisionRow, LinearLayout endateRow,
      LinearLayout rowSearchCust, LinearLayout rowSearchInv, LinearLayout rowSearchSO,
      LinearLayout rowSearchSOStatus, LinearLayout rowSvcItem, ImageButton searchCustBtn,
      Spinner spinnerDivisionList, Spinner spinnerReportList, Spinner spinnerSOStatusList,
      LinearLayout srPanel, LinearLayout srStatusPanel, Spinner srStatusSpinner, EditText srTxt,
      LinearLayout startDateRow, EditText txtSearchCustomer, EditText txtSearchInvoice,
      EditText txtSearchSalesOrder, WebView webview) {
    // Java requires the base constructor to run first, and the base class keeps the root view and
    // component before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEndDate = btnEndDate;
    this.btnGenerate = btnGenerate;
    this.btnStartDate = btnStartDate;
    this.chgEnddateBtn = chgEnddateBtn;
    this.chgStartdateBtn = chgStartdateBtn;
    this.chkbxSvcItem = chkbxSvcItem;
    this.cnPanel = cnPanel;
    this.cnStatusPanel = cnStatusPanel;
    this.cnStatusSpinner = cnStatusSpinner;
    this.cnTxt = cnTxt;
    this.companyRow = companyRow;
    this.companySpinner = companySpinner;
    this.divisionRow = divisionRow;
    this.endateRow = endateRow;
    this.rowSearchCust = rowSearchCust;
    this.rowSearchInv = rowSearchInv;
    this.rowSearchSO = rowSearchSO;
    this.rowSearchSOStatus = rowSearchSOStatus;
    this.rowSvcItem = rowSvcItem;
    this.searchCustBtn = searchCustBtn;
    this.spinnerDivisionList = spinnerDivisionList;
    this.spinnerReportList = spinnerReportList;
    this.spinnerSOStatusList = spinnerSOStatusList;
    this.srPanel = srPanel;
    this.srStatusPanel = srStatusPanel;
    this.srStatusSpinner = srStatusSpinner;
    this.srTxt = srTxt;
    this.startDateRow = startDateRow;
    this.txtSearchCustomer = txtSearchCustomer;
    this.txtSearchInvoice = txtSearchInvoice;
    this.txtSearchSalesOrder = txtSearchSalesOrder;
    this.webview = webview;
  }

  /**
   * As with LayoutInflater.inflate, root becomes the parent when attachToRoot is true. When
   * attachToRoot is false, root only supplies layout parameters and may be null.
   */
  @NonNull
  public static ReportWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReportWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the library choose the binding class registered for report_web_view and
    // build it from the inflated tree.
    return ViewDataBinding.<ReportWebViewBinding>inflateInternal(inflater, R.layout.report_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static ReportWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The chain ends in inflateInternal with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReportWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and gets no parent
    // layout parameters.
    return ViewDataBinding.<ReportWebViewBinding>inflateInternal(inflater, R.layout.report_web_view, null, false, component);
  }

  public static ReportWebViewBinding bind(@NonNull View view) {
    // The view passed in should be the root of a tree inflated from report_web_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the general ViewDataBinding type, so the result is cast to the subtype
    // built for this layout id.
    return (ReportWebViewBinding)bind(component, view, R.layout.report_web_view);
  }
}
