/*
 * Holds a typed, non-null reference to each identified view of the call_card_header_view_v2
 * layout, so callers can reach the header's fields, buttons, spinners and panels directly. The
 * static inflate methods build the view tree through ViewDataBinding.inflateInternal with that
 * layout's resource id. The bind methods instead wrap a view tree that already exists. Both paths
 * fall back to DataBindingUtil's default component when none is given. The class is abstract: a
 * subclass finds the views and hands them to the protected constructor, which only stores them, so
 * each final field is set once and never reassigned.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Subclasses decide how the views are found; this type fixes the public field set and the factory
 * methods that other code uses.
 */
public abstract class CallCardHeaderViewV2Binding extends ViewDataBinding {
  /**
   * Capitalised field names mirror the layout ids as written (ProjectRow, StatusRow, SalesTypeRow,
   * RefCodeLbl), so renaming an id in the layout renames the field and breaks any code that reads
   * it.
   */
  @NonNull
  public final LinearLayout ProjectRow;

  @NonNull
  public final TextView RefCodeLbl;

  @NonNull
  public final LinearLayout SalesTypeRow;

  @NonNull
  public final LinearLayout StatusRow;

  @NonNull
  public final EditText area;

  @NonNull
  public final ImageButton areaBtn;

  @NonNull
  public final EditText billDueDate;

  @NonNull
  public final TextView billDueDateTextView;

  @NonNull
  public final EditText billTerm;

  @NonNull
  public final ImageButton billTermBtn;

  @NonNull
  public final TextView billTermTextView;

  @NonNull
  public final EditText branch;

  @NonNull
  public final ImageButton branchBtn;

  @NonNull
  public final Button btnBillToBill;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCash;

  @NonNull
  public final Button btnCheque;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnOnlineTransfer;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageButton clearEstDelDateBtn;

  @NonNull
  public final ImageButton currencyBtn;

  @NonNull
  public final EditText currencyCode;

  @NonNull
  public final EditText currencyRate;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView custName01;

  @NonNull
  public final TextView delvAddrLbl;

  @NonNull
  public final TextView delvAttnLbl;

  @NonNull
  public final ImageButton delvBtn;

  @NonNull
  public final Button delvDateBtn;

  @NonNull
  public final TextView delvDateLbl;

  @NonNull
  public final Button delvDtlBtn;

  @NonNull
  public final TextView delvFaxLbl;

  @NonNull
  public final LinearLayout delvPanel;

  @NonNull
  public final TextView delvTelLbl;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView discAmt;

  @NonNull
  public final LinearLayout discRow;

  @NonNull
  public final LinearLayout discRowAmt;

  @NonNull
  public final ImageButton estDelDateBtn;

  @NonNull
  public final LinearLayout estDelDatePanel;

  @NonNull
  public final EditText estDelDateTxt;

  /**
   * headerDisc1 to headerDisc4 are four independent EditText references; this class keeps no
   * relation or ordering between their values.
   */
  @NonNull
  public final EditText headerDisc1;

  @NonNull
  public final EditText headerDisc2;

  @NonNull
  public final EditText headerDisc3;

  @NonNull
  public final EditText headerDisc4;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView opBalLbl;

  @NonNull
  public final LinearLayout opBalPanel;

  /**
   * The only checkable view in the header; its checked state is neither read nor set in this
   * class.
   */
  @NonNull
  public final CheckBox ovrOpBalCheckBox;

  @NonNull
  public final EditText project;

  @NonNull
  public final ImageButton projectBtn;

  @NonNull
  public final LinearLayout refRow;

  @NonNull
  public final EditText remark1;

  @NonNull
  public final EditText remark2;

  @NonNull
  public final TextView salesOrderCode;

  @NonNull
  public final TextView salesOrderDate;

  /**
   * Only the Spinner views themselves are stored; no adapter or selection is set in this class.
   */
  @NonNull
  public final Spinner spinnerSalesType;

  @NonNull
  public final Spinner spinnerStatus;

  @NonNull
  public final TextView taxAmt;

  @NonNull
  public final LinearLayout taxRowAmt;

  @NonNull
  public final EditText tempAddress01;

  @NonNull
  public final EditText tempAddress02;

  @NonNull
  public final EditText tempAddress03;

  @NonNull
  public final EditText tempAddress04;

  @NonNull
  public final LinearLayout tempAddressView;

  @NonNull
  public final EditText tempCustName;

  @NonNull
  public final LinearLayout tempCustNameView;

  @NonNull
  public final LinearLayout tempCustView;

  @NonNull
  public final LinearLayout tempPaymentRemark;

  @NonNull
  public final TextView totalAmt;

  @NonNull
  public final EditText txtDeliveryman1;

  @NonNull
  public final EditText txtDeliveryman2;

  @NonNull
  public final EditText txtDriver;

  @NonNull
  public final EditText txtRefCode;

  @NonNull
  public final LinearLayout wndPanel;

  /**
   * The parameters follow the field declaration order and a subclass supplies them positionally.
   * Reordering, adding or removing one shifts every later argument: where the types differ this
   * fails to compile, but two neighbouring parameters of the same type would silently swap.
   * _localFieldCount is handed straight to ViewDataBinding, which sizes its observer slots from
   * it.
   */
  protected CallCardHeaderViewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ProjectRow, TextView RefCodeLbl, LinearLayout SalesTypeRow,
      LinearLayout StatusRow, EditText area, ImageButton areaBtn, EditText billDueDate,
      TextView billDueDateTextView, EditText billTerm, ImageButton billTermBtn,
      TextView billTermTextView, EditText branch, ImageButton branchBtn, Button btnBillToBill,
      Button btnCancel, Button btnCash, Button btnCheque, Button btnCopy, Button btnOnlineTransfer,
      Button btnPreview, Button btnPrint, Button btnSave, ImageButton clearEstDelDateBtn,
      ImageButton currencyBtn, EditText currencyCode, EditText currencyRate, TextView custCode,
      TextView custName, TextView custName01, TextView delvAddrLbl, TextView delvAttnLbl,
      ImageButton delvBtn, Button delvDateBtn, TextView delvDateLbl, Button delvDtlBtn,
      TextView delvFaxLbl, LinearLayout delvPanel, TextView delvTelLbl, EditText desc,
      TextView discAmt, LinearLayout discRow, LinearLayout discRowAmt, ImageButton estDelDateBtn,
      LinearLayout estDelDatePanel, EditText estDelDateTxt, EditText headerDisc1,
      EditText headerDisc2, EditText headerDisc3, EditText headerDisc4, TextView nettAmt,
      TextView opBalLbl, LinearLayout opBalPanel, CheckBox ovrOpBalCheckBox, EditText project,
      ImageButton projectBtn, LinearLayout refRow, EditText remark1, EditText remark2,
      TextView salesOrderCode, TextView salesOrderDate, Spinner spinnerSalesType,
      Spinner spinnerStatus, TextView taxAmt, LinearLayout taxRowAmt, EditText tempAddress01,
      EditText tempAddress02, EditText tempAddress03, EditText tempAddress04,
      LinearLayout tempAddressView, EditText tempCustName, LinearLayout tempCustNameView,
      LinearLayout tempCustView, LinearLayout tempPaymentRemark, TextView totalAmt,
      EditText txtDeliveryman1, EditText txtDeliveryman2, EditText txtDriver, EditText txtRefCode,
      LinearLayout wndPanel) {
    // Java requires super() first; it records the root view and sets up the observer slots before
    // any field below is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments with no null checks, so the @NonNull promise on each field holds only if
    // the subclass passes real views.
    this.ProjectRow = ProjectRow;
    this.RefCodeLbl = RefCodeLbl;
    this.SalesTypeRow = SalesTypeRow;
    this.StatusRow = StatusRow;
    this.area = area;
    this.areaBtn = areaBtn;
    this.billDueDate = billDueDate;
    this.billDueDateTextView = billDueDateTextView;
    this.billTerm = billTerm;
    this.billTermBtn = billTermBtn;
    this.billTermTextView = billTermTextView;
    this.branch = branch;
    this.branchBtn = branchBtn;
    this.btnBillToBill = btnBillToBill;
    this.btnCancel = btnCancel;
    this.btnCash = btnCash;
    this.btnCheque = btnCheque;
    this.btnCopy = btnCopy;
    this.btnOnlineTransfer = btnOnlineTransfer;
    this.btnPreview = btnPreview;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.clearEstDelDateBtn = clearEstDelDateBtn;
    this.currencyBtn = currencyBtn;
    this.currencyCode = currencyCode;
    this.currencyRate = currencyRate;
    this.custCode = custCode;
    this.custName = custName;
    this.custName01 = custName01;
    this.delvAddrLbl = delvAddrLbl;
    this.delvAttnLbl = delvAttnLbl;
    this.delvBtn = delvBtn;
    this.delvDateBtn = delvDateBtn;
    this.delvDateLbl = delvDateLbl;
    this.delvDtlBtn = delvDtlBtn;
    this.delvFaxLbl = delvFaxLbl;
    this.delvPanel = delvPanel;
    this.delvTelLbl = delvTelLbl;
    this.desc = desc;
    this.discAmt = discAmt;
    this.discRow = discRow;
    this.discRowAmt = discRowAmt;
    this.estDelDateBtn = estDelDateBtn;
    this.estDelDatePanel = estDelDatePanel;
    this.estDelDateTxt = estDelDateTxt;
    this.headerDisc1 = headerDisc1;
    this.headerDisc2 = headerDisc2;
    this.headerDisc3 = headerDisc3;
    this.headerDisc4 = headerDisc4;
    this.nettAmt = nettAmt;
    this.opBalLbl = opBalLbl;
    this.opBalPanel = opBalPanel;
    this.ovrOpBalCheckBox = ovrOpBalCheckBox;
    this.project = project;
    this.projectBtn = projectBtn;
    this.refRow = refRow;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.salesOrderCode = salesOrderCode;
    this.salesOrderDate = salesOrderDate;
    this.spinnerSalesType = spinnerSalesType;
    this.spinnerStatus = spinnerStatus;
    this.taxAmt = taxAmt;
    this.taxRowAmt = taxRowAmt;
    this.tempAddress01 = tempAddress01;
    this.tempAddress02 = tempAddress02;
    this.tempAddress03 = tempAddress03;
    this.tempAddress04 = tempAddress04;
    this.tempAddressView = tempAddressView;
    this.tempCustName = tempCustName;
    this.tempCustNameView = tempCustNameView;
    this.tempCustView = tempCustView;
    this.tempPaymentRemark = tempPaymentRemark;
    this.totalAmt = totalAmt;
    this.txtDeliveryman1 = txtDeliveryman1;
    this.txtDeliveryman2 = txtDeliveryman2;
    this.txtDriver = txtDriver;
    this.txtRefCode = txtRefCode;
    this.wndPanel = wndPanel;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil. root supplies layout parameters for
   * the inflated view, and with attachToRoot true it also becomes its parent. With a null root,
   * LayoutInflater ignores attachToRoot and the view comes back detached.
   */
  @NonNull
  public static CallCardHeaderViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardHeaderViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.call_card_header_view_v2 and returns the binding
    // registered for that layout id, typed by the explicit type argument.
    return ViewDataBinding.<CallCardHeaderViewV2Binding>inflateInternal(inflater, R.layout.call_card_header_view_v2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent layout parameters
   * and the caller must add it to a container itself.
   */
  @NonNull
  public static CallCardHeaderViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardHeaderViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<CallCardHeaderViewV2Binding>inflateInternal(inflater, R.layout.call_card_header_view_v2, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from call_card_header_view_v2. view must be that layout's
   * root, because the layout id passed on is what selects the binding.
   */
  public static CallCardHeaderViewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardHeaderViewV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general ViewDataBinding, hence the cast to this type.
    return (CallCardHeaderViewV2Binding)bind(component, view, R.layout.call_card_header_view_v2);
  }
}
