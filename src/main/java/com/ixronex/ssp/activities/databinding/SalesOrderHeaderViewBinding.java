/*
 * Gives typed, final access to the 65 views of sales_order_header_view: text fields and labels,
 * Buttons, Spinners, LinearLayout containers, a RelativeLayout, a ProgressBar and one
 * DocFieldsView. The constructor only stores each view; it reads no text, sets no listeners and
 * computes no amounts. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.sales_order_header_view, and every bind overload ends in the base bind for that id.
 * DataBindingUtil.getDefaultComponent() is used when no component is given. Instances come from
 * the data binding runtime as subclasses.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.docfield.DocFieldsView;

public abstract class SalesOrderHeaderViewBinding extends ViewDataBinding {
  /**
   * Differs from refCode by case and suffix: RefCodeLbl is a TextView and refCode is an EditText.
   * Since EditText extends TextView, refCode also fits anywhere this field is expected.
   */
  @NonNull
  public final TextView RefCodeLbl;

  @NonNull
  public final EditText area;

  @NonNull
  public final EditText billDueDate;

  /**
   * One of several LinearLayout containers, such as discRow, taxRow and locationRow, held only by
   * reference; this class changes no visibility.
   */
  @NonNull
  public final LinearLayout billDueDatePanel;

  @NonNull
  public final EditText billTerm;

  @NonNull
  public final Button billTermBtn;

  @NonNull
  public final TextView billTermTextView;

  @NonNull
  public final Button billingDtlBtn;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button branchBtn;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button currencyBtn;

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
  public final Button delvDateBtn;

  @NonNull
  public final TextView delvDateLbl;

  @NonNull
  public final Button delvDtlBtn;

  @NonNull
  public final EditText desc;

  /**
   * disc1 to disc4 are four EditText fields of one type; nothing in this class relates them to
   * discAmt.
   */
  @NonNull
  public final EditText disc1;

  @NonNull
  public final EditText disc2;

  @NonNull
  public final EditText disc3;

  @NonNull
  public final EditText disc4;

  /**
   * discAmt, nettAmt, taxAmt and totalAmt are plain TextViews, not EditTexts, unlike the disc and
   * tax rate fields.
   */
  @NonNull
  public final TextView discAmt;

  @NonNull
  public final LinearLayout discRow;

  @NonNull
  public final LinearLayout discRowAmt;

  @NonNull
  public final LinearLayout dueDateRow;

  @NonNull
  public final LinearLayout dummyView;

  /**
   * Declared with its own class, DocFieldsView, so its methods are reachable without a cast.
   */
  @NonNull
  public final DocFieldsView fieldsPanel;

  /**
   * Same field name as in SalesDetailViewBinding, but a separate RelativeLayout from a different
   * layout.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final EditText location;

  @NonNull
  public final Button locationBtn;

  @NonNull
  public final LinearLayout locationRow;

  /**
   * One of three Spinner fields, along with spinnerStatus and typeSpinner; this class sets no
   * adapter or selection on any of them.
   */
  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText project;

  /**
   * An ImageButton, while every other field ending in Btn is a Button.
   */
  @NonNull
  public final ImageButton projectBtn;

  @NonNull
  public final LinearLayout projectPanel;

  @NonNull
  public final EditText refCode;

  @NonNull
  public final EditText remark1;

  @NonNull
  public final EditText remark2;

  @NonNull
  public final LinearLayout remarkPanel;

  @NonNull
  public final TextView salesOrderCode;

  @NonNull
  public final TextView salesOrderDate;

  @NonNull
  public final Spinner spinnerStatus;

  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final TextView taxAmt;

  @NonNull
  public final EditText taxGroup;

  @NonNull
  public final Button taxGroupBtn;

  @NonNull
  public final TextView taxGroupTextview;

  @NonNull
  public final TextView taxIncTextview;

  @NonNull
  public final EditText taxInclusive;

  @NonNull
  public final EditText taxRate;

  @NonNull
  public final TextView taxRateTextview;

  @NonNull
  public final LinearLayout taxRow;

  @NonNull
  public final LinearLayout taxRowAmt;

  @NonNull
  public final TextView totalAmt;

  @NonNull
  public final LinearLayout typePanel;

  @NonNull
  public final Spinner typeSpinner;

  /**
   * Parameters are in field-name order with uppercase first, so RefCodeLbl leads and typeSpinner
   * ends the list of 65 views. Many neighbours share a type, such as disc1 to disc4 or remark1 and
   * remark2. A shifted argument among them still compiles and only shows up as the wrong view at
   * run time.
   */
  protected SalesOrderHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView RefCodeLbl, EditText area, EditText billDueDate,
      LinearLayout billDueDatePanel, EditText billTerm, Button billTermBtn,
      TextView billTermTextView, Button billingDtlBtn, EditText branch, Button branchBtn,
      Button btnCancel, Button btnDownload, Button btnPrint, Button btnSave, Button currencyBtn,
      EditText currencyCode, EditText currencyRate, TextView custCode, TextView custName,
      TextView custName01, Button delvDateBtn, TextView delvDateLbl, Button delvDtlBtn, EditText desc,
      EditText disc1, EditText disc2, EditText disc3, EditText disc4, TextView discAmt,
      LinearLayout discRow, LinearLayout discRowAmt, LinearLayout dueDateRow, LinearLayout dummyView,
      DocFieldsView fieldsPanel, RelativeLayout loading, EditText location, Button locationBtn,
      LinearLayout locationRow, Spinner locationSpinner, TextView nettAmt, ProgressBar progress,
      EditText project, ImageButton projectBtn, LinearLayout projectPanel, EditText refCode,
      EditText remark1, EditText remark2, LinearLayout remarkPanel, TextView salesOrderCode,
      TextView salesOrderDate, Spinner spinnerStatus, LinearLayout statusRow, TextView taxAmt,
      EditText taxGroup, Button taxGroupBtn, TextView taxGroupTextview, TextView taxIncTextview,
      EditText taxInclusive, EditText taxRate, TextView taxRateTextview, LinearLayout taxRow,
      LinearLayout taxRowAmt, TextView totalAmt, LinearLayout typePanel, Spinner typeSpinner) {
    // _localFieldCount goes to ViewDataBinding unchanged; the fields below are assigned once and
    // never replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.RefCodeLbl = RefCodeLbl;
    this.area = area;
    this.billDueDate = billDueDate;
    this.billDueDatePanel = billDueDatePanel;
    this.billTerm = billTerm;
    this.billTermBtn = billTermBtn;
    this.billTermTextView = billTermTextView;
    this.billingDtlBtn = billingDtlBtn;
    this.branch = branch;
    this.branchBtn = branchBtn;
    this.btnCancel = btnCancel;
    this.btnDownload = btnDownload;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.currencyBtn = currencyBtn;
    this.currencyCode = currencyCode;
    this.currencyRate = currencyRate;
    this.custCode = custCode;
    this.custName = custName;
    this.custName01 = custName01;
    this.delvDateBtn = delvDateBtn;
    this.delvDateLbl = delvDateLbl;
    this.delvDtlBtn = delvDtlBtn;
    this.desc = desc;
    this.disc1 = disc1;
    this.disc2 = disc2;
    this.disc3 = disc3;
    this.disc4 = disc4;
    this.discAmt = discAmt;
    this.discRow = discRow;
    this.discRowAmt = discRowAmt;
    this.dueDateRow = dueDateRow;
    this.dummyView = dummyView;
    this.fieldsPanel = fieldsPanel;
    this.loading = loading;
    this.location = location;
    this.locationBtn = locationBtn;
    this.locationRow = locationRow;
    this.locationSpinner = locationSpinner;
    this.nettAmt = nettAmt;
    this.progress = progress;
    this.project = project;
    this.projectBtn = projectBtn;
    this.projectPanel = projectPanel;
    this.refCode = refCode;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.remarkPanel = remarkPanel;
    this.salesOrderCode = salesOrderCode;
    this.salesOrderDate = salesOrderDate;
    this.spinnerStatus = spinnerStatus;
    this.statusRow = statusRow;
    this.taxAmt = taxAmt;
    this.taxGroup = taxGroup;
    this.taxGroupBtn = taxGroupBtn;
    this.taxGroupTextview = taxGroupTextview;
    this.taxIncTextview = taxIncTextview;
    this.taxInclusive = taxInclusive;
    this.taxRate = taxRate;
    this.taxRateTextview = taxRateTextview;
    this.taxRow = taxRow;
    this.taxRowAmt = taxRowAmt;
    this.totalAmt = totalAmt;
    this.typePanel = typePanel;
    this.typeSpinner = typeSpinner;
  }

  @NonNull
  public static SalesOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument tells inflateInternal what to return, and the layout id fixes which
    // binding it builds.
    return ViewDataBinding.<SalesOrderHeaderViewBinding>inflateInternal(inflater, R.layout.sales_order_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static SalesOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesOrderHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false mean the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<SalesOrderHeaderViewBinding>inflateInternal(inflater, R.layout.sales_order_header_view, null, false, component);
  }

  public static SalesOrderHeaderViewBinding bind(@NonNull View view) {
    // Binds with the default component, as the two-argument form does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesOrderHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of this layout; a view from any other layout does not yield this type.
    return (SalesOrderHeaderViewBinding)bind(component, view, R.layout.sales_order_header_view);
  }
}
