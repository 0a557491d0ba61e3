/*
 * Holds final, non-null references to the widgets of the purchase_return_header_view layout and
 * builds instances from a LayoutInflater or from an existing root view. A subclass locates every
 * view and passes them all to the protected constructor in one call; afterwards callers read
 * widgets directly from the public fields. The factory methods without a component argument take
 * DataBindingUtil's default component and forward it to the overloads that accept one. Those pass
 * R.layout.purchase_return_header_view to ViewDataBinding, which inflates or binds the layout and
 * returns the typed result.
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

/**
 * Stays abstract: a subclass must implement the binding methods ViewDataBinding declares, while
 * this class fixes only the set of views and the ways to create the binding.
 */
public abstract class PurchaseReturnHeaderViewBinding extends ViewDataBinding {
  /**
   * Keeps the capitalised name as it stands, and is a different field from the refCode EditText
   * further down.
   */
  @NonNull
  public final TextView RefCodeLbl;

  @NonNull
  public final EditText area;

  @NonNull
  public final EditText billDueDate;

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
  public final Button btnSave;

  @NonNull
  public final Button currencyBtn;

  @NonNull
  public final EditText currencyCode;

  @NonNull
  public final EditText currencyRate;

  @NonNull
  public final TextView custName01;

  @NonNull
  public final Button delvDateBtn;

  @NonNull
  public final TextView delvDateLbl;

  @NonNull
  public final EditText desc;

  /**
   * disc1 through disc4 are four independent EditText fields with no array behind them, so code
   * that treats them as a group must name each one.
   */
  @NonNull
  public final EditText disc1;

  @NonNull
  public final EditText disc2;

  @NonNull
  public final EditText disc3;

  @NonNull
  public final EditText disc4;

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

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText project;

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

  /**
   * The only Spinner among the fields; statusRow is a separate LinearLayout reference.
   */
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
  public final TextView vendorCode;

  @NonNull
  public final TextView vendorName;

  /**
   * Parameters are ordered by name in character-code order, so the capitalised RefCodeLbl comes
   * first and billTermTextView precedes billingDtlBtn because 'T' sorts before 'i'. Many adjacent
   * parameters share a type, such as the runs of EditText and Button, so a subclass that swaps two
   * of them still compiles but wires the wrong widgets.
   */
  protected PurchaseReturnHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView RefCodeLbl, EditText area, EditText billDueDate,
      LinearLayout billDueDatePanel, EditText billTerm, Button billTermBtn,
      TextView billTermTextView, Button billingDtlBtn, EditText branch, Button branchBtn,
      Button btnCancel, Button btnDownload, Button btnSave, Button currencyBtn,
      EditText currencyCode, EditText currencyRate, TextView custName01, Button delvDateBtn,
      TextView delvDateLbl, EditText desc, EditText disc1, EditText disc2, EditText disc3,
      EditText disc4, TextView discAmt, LinearLayout discRow, LinearLayout discRowAmt,
      LinearLayout dueDateRow, LinearLayout dummyView, RelativeLayout loading, TextView nettAmt,
      ProgressBar progress, EditText project, ImageButton projectBtn, LinearLayout projectPanel,
      EditText refCode, EditText remark1, EditText remark2, LinearLayout remarkPanel,
      TextView salesOrderCode, TextView salesOrderDate, Spinner spinnerStatus,
      LinearLayout statusRow, TextView taxAmt, EditText taxGroup, Button taxGroupBtn,
      TextView taxGroupTextview, TextView taxIncTextview, EditText taxInclusive, EditText taxRate,
      TextView taxRateTextview, LinearLayout taxRow, LinearLayout taxRowAmt, TextView totalAmt,
      TextView vendorCode, TextView vendorName) {
    // ViewDataBinding receives the component, root and observable-field count first; the view
    // references are stored only after super returns.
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
    this.btnSave = btnSave;
    this.currencyBtn = currencyBtn;
    this.currencyCode = currencyCode;
    this.currencyRate = currencyRate;
    this.custName01 = custName01;
    this.delvDateBtn = delvDateBtn;
    this.delvDateLbl = delvDateLbl;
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
    this.loading = loading;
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
    this.vendorCode = vendorCode;
    this.vendorName = vendorName;
  }

  /**
   * Use when a parent is available, so the root's layout parameters are generated from it;
   * attachToRoot decides whether the root is also added to that parent.
   */
  @NonNull
  public static PurchaseReturnHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take an explicit component are marked deprecated; the component-free
   * overloads reach them by supplying DataBindingUtil's default.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static PurchaseReturnHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the explicit type argument
    // replaces a cast, which is why unchecked warnings are suppressed.
    return ViewDataBinding.<PurchaseReturnHeaderViewBinding>inflateInternal(inflater, R.layout.purchase_return_header_view, root, attachToRoot, component);
  }

  /**
   * Parentless variant: the result's root is attached nowhere, so the caller must add
   * binding.getRoot() to a hierarchy.
   */
  @NonNull
  public static PurchaseReturnHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static PurchaseReturnHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no parent supplies layout parameters, so any
    // parent-specific ones the root declares are not applied.
    return ViewDataBinding.<PurchaseReturnHeaderViewBinding>inflateInternal(inflater, R.layout.purchase_return_header_view, null, false, component);
  }

  /**
   * Wraps a root view already inflated from purchase_return_header_view, using the default
   * component.
   */
  public static PurchaseReturnHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static PurchaseReturnHeaderViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call is keyed by the layout id and returns ViewDataBinding, so its result is
    // cast to this class.
    return (PurchaseReturnHeaderViewBinding)bind(component, view, R.layout.purchase_return_header_view);
  }
}
