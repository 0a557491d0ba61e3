/*
 * Declares the widget handles for a purchase-return product layout and the factory methods that
 * create or attach them. The inflate methods build the view tree from
 * purchase_return_product_view, and bind attaches to a view already inflated from it. Both paths
 * go through ViewDataBinding, which yields a concrete subclass whose constructor passes every
 * widget to the constructor here. Each widget becomes a public final field, set once in that
 * constructor, so callers reach views through fields. Overloads without a component argument use
 * the default data binding component.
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
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract because the mapping of views to constructor arguments lives in a subclass. Callers get
 * an instance only from inflate or bind.
 */
public abstract class PurchaseReturnProductViewBinding extends ViewDataBinding {
  /**
   * Fields are in plain string order, which is why disc10 to disc12 come before disc2. The
   * constructor parameters and assignments follow the same order.
   */
  @NonNull
  public final EditText balanceQty;

  @NonNull
  public final LinearLayout balanceQtyRow;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnFOC;

  @NonNull
  public final Button btnPhoto;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button deleteReferinvoiceBtn;

  @NonNull
  public final Button delvDateBtn;

  @NonNull
  public final TextView delvDateLbl;

  @NonNull
  public final LinearLayout dicTypeRow;

  /**
   * Only disc1 to disc4 and disc9 to disc12 exist; numbers 5 to 8 have no field.
   */
  @NonNull
  public final EditText disc1;

  @NonNull
  public final EditText disc10;

  @NonNull
  public final EditText disc11;

  @NonNull
  public final EditText disc12;

  @NonNull
  public final EditText disc2;

  @NonNull
  public final EditText disc3;

  @NonNull
  public final EditText disc4;

  @NonNull
  public final EditText disc9;

  @NonNull
  public final EditText discAmt;

  @NonNull
  public final LinearLayout discAmtRow;

  @NonNull
  public final EditText discNetAmt;

  @NonNull
  public final LinearLayout discRow;

  /**
   * This is one of three TableRow fields, with rowBatchNo and totalDiscRow, while the other row
   * containers are LinearLayout. Each declared type has to match the widget the subclass passes
   * in.
   */
  @NonNull
  public final TableRow discRowAmt;

  @NonNull
  public final LinearLayout discRowNetAmt;

  @NonNull
  public final Spinner discType;

  @NonNull
  public final TextView errorLbl;

  @NonNull
  public final LinearLayout footerDiscRow;

  @NonNull
  public final Button inventoryBtn;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final EditText location;

  @NonNull
  public final Button locationBtn;

  @NonNull
  public final LinearLayout locationRow;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final LinearLayout nettAmtRow;

  @NonNull
  public final LinearLayout otherInfoPanel;

  @NonNull
  public final TextView prdDesc1;

  @NonNull
  public final EditText prdDesc1Edit;

  @NonNull
  public final TextView prdDesc2;

  @NonNull
  public final EditText prdDesc2Edit;

  @NonNull
  public final TextView prdDimension;

  @NonNull
  public final EditText prdQty;

  @NonNull
  public final Button priceHistoryBtn;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final Button productCodeBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText reason;

  @NonNull
  public final Button reasonBtn;

  @NonNull
  public final LinearLayout reasonRow;

  @NonNull
  public final LinearLayout reasonRow2;

  @NonNull
  public final EditText referInvoice;

  @NonNull
  public final LinearLayout referInvoiceRow;

  @NonNull
  public final EditText remark;

  @NonNull
  public final LinearLayout remarkRow;

  @NonNull
  public final TableRow rowBatchNo;

  @NonNull
  public final ImageButton scanBarcodeBtn;

  @NonNull
  public final EditText sellPrice;

  @NonNull
  public final EditText shelf;

  @NonNull
  public final LinearLayout shelfRow;

  @NonNull
  public final Spinner spinnerReturnReason;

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
  public final LinearLayout taxRow1;

  @NonNull
  public final LinearLayout taxRow2;

  @NonNull
  public final LinearLayout taxRowAmt;

  @NonNull
  public final EditText totalAmt;

  @NonNull
  public final LinearLayout totalAmtRow;

  @NonNull
  public final TextView totalDiscAmt;

  @NonNull
  public final TableRow totalDiscRow;

  @NonNull
  public final EditText txtBatchNo;

  @NonNull
  public final Spinner uomSpinner;

  /**
   * Parameters are positional and many share a type. A subclass that swaps two EditText arguments
   * still compiles but puts each widget in the other's field, so this order must match both the
   * field order and the subclass's argument list. _localFieldCount goes straight to
   * ViewDataBinding as the number of observed fields.
   */
  protected PurchaseReturnProductViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText balanceQty, LinearLayout balanceQtyRow, Button btnCancel,
      Button btnDelete, Button btnFOC, Button btnPhoto, Button btnSave, Button deleteReferinvoiceBtn,
      Button delvDateBtn, TextView delvDateLbl, LinearLayout dicTypeRow, EditText disc1,
      EditText disc10, EditText disc11, EditText disc12, EditText disc2, EditText disc3,
      EditText disc4, EditText disc9, EditText discAmt, LinearLayout discAmtRow,
      EditText discNetAmt, LinearLayout discRow, TableRow discRowAmt, LinearLayout discRowNetAmt,
      Spinner discType, TextView errorLbl, LinearLayout footerDiscRow, Button inventoryBtn,
      RelativeLayout loading, EditText location, Button locationBtn, LinearLayout locationRow,
      Spinner locationSpinner, TextView nettAmt, LinearLayout nettAmtRow,
      LinearLayout otherInfoPanel, TextView prdDesc1, EditText prdDesc1Edit, TextView prdDesc2,
      EditText prdDesc2Edit, TextView prdDimension, EditText prdQty, Button priceHistoryBtn,
      TextView productCode, Button productCodeBtn, ProgressBar progress, EditText reason,
      Button reasonBtn, LinearLayout reasonRow, LinearLayout reasonRow2, EditText referInvoice,
      LinearLayout referInvoiceRow, EditText remark, LinearLayout remarkRow, TableRow rowBatchNo,
      ImageButton scanBarcodeBtn, EditText sellPrice, EditText shelf, LinearLayout shelfRow,
      Spinner spinnerReturnReason, TextView taxAmt, EditText taxGroup, Button taxGroupBtn,
      TextView taxGroupTextview, TextView taxIncTextview, EditText taxInclusive, EditText taxRate,
      TextView taxRateTextview, LinearLayout taxRow1, LinearLayout taxRow2,
      LinearLayout taxRowAmt, EditText totalAmt, LinearLayout totalAmtRow, TextView totalDiscAmt,
      TableRow totalDiscRow, EditText txtBatchNo, Spinner uomSpinner) {
    // The superclass is set up before any field is assigned, so the fields are still unset while
    // its constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment keeps the reference exactly as given. The NonNull annotations state the
    // contract, but nothing here checks for null.
    this.balanceQty = balanceQty;
    this.balanceQtyRow = balanceQtyRow;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnFOC = btnFOC;
    this.btnPhoto = btnPhoto;
    this.btnSave = btnSave;
    this.deleteReferinvoiceBtn = deleteReferinvoiceBtn;
    this.delvDateBtn = delvDateBtn;
    this.delvDateLbl = delvDateLbl;
    this.dicTypeRow = dicTypeRow;
    this.disc1 = disc1;
    this.disc10 = disc10;
    this.disc11 = disc11;
    this.disc12 = disc12;
    this.disc2 = disc2;
    this.disc3 = disc3;
    this.disc4 = disc4;
    this.disc9 = disc9;
    this.discAmt = discAmt;
    this.discAmtRow = discAmtRow;
    this.discNetAmt = discNetAmt;
    this.discRow = discRow;
    this.discRowAmt = discRowAmt;
    this.discRowNetAmt = discRowNetAmt;
    this.discType = discType;
    this.errorLbl = errorLbl;
    this.footerDiscRow = footerDiscRow;
    this.inventoryBtn = inventoryBtn;
    this.loading = loading;
    this.location = location;
    this.locationBtn = locationBtn;
    this.locationRow = locationRow;
    this.locationSpinner = locationSpinner;
    this.nettAmt = nettAmt;
    this.nettAmtRow = nettAmtRow;
    this.otherInfoPanel = otherInfoPanel;
    this.prdDesc1 = prdDesc1;
    this.prdDesc1Edit = prdDesc1Edit;
    this.prdDesc2 = prdDesc2;
    this.prdDesc2Edit = prdDesc2Edit;
    this.prdDimension = prdDimension;
    this.prdQty = prdQty;
    this.priceHistoryBtn = priceHistoryBtn;
    this.productCode = productCode;
    this.productCodeBtn = productCodeBtn;
    this.progress = progress;
    this.reason = reason;
    this.reasonBtn = reasonBtn;
    this.reasonRow = reasonRow;
    this.reasonRow2 = reasonRow2;
    this.referInvoice = referInvoice;
    this.referInvoiceRow = referInvoiceRow;
    this.remark = remark;
    this.remarkRow = remarkRow;
    this.rowBatchNo = rowBatchNo;
    this.scanBarcodeBtn = scanBarcodeBtn;
    this.sellPrice = sellPrice;
    this.shelf = shelf;
    this.shelfRow = shelfRow;
    this.spinnerReturnReason = spinnerReturnReason;
    this.taxAmt = taxAmt;
    this.taxGroup = taxGroup;
    this.taxGroupBtn = taxGroupBtn;
    this.taxGroupTextview = taxGroupTextview;
    this.taxIncTextview = taxIncTextview;
    this.taxInclusive = taxInclusive;
    this.taxRate = taxRate;
    this.taxRateTextview = taxRateTextview;
    this.taxRow1 = taxRow1;
    this.taxRow2 = taxRow2;
    this.taxRowAmt = taxRowAmt;
    this.totalAmt = totalAmt;
    this.totalAmtRow = totalAmtRow;
    this.totalDiscAmt = totalDiscAmt;
    this.totalDiscRow = totalDiscRow;
    this.txtBatchNo = txtBatchNo;
    // This is the last assignment; from here on every field stays fixed for the binding's
    // lifetime.
    this.uomSpinner = uomSpinner;
  }

  /**
   * Inflates under an optional parent using the default component. With attachToRoot false, the
   * parent only supplies layout parameters and the caller adds the returned root view itself.
   */
  @NonNull
  public static PurchaseReturnProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated for its component argument, yet both parent-taking overloads end here. It
   * calls inflateInternal with this layout's id.
   */
  @NonNull
  @Deprecated
  public static PurchaseReturnProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PurchaseReturnProductViewBinding>inflateInternal(inflater, R.layout.purchase_return_product_view, root, attachToRoot, component);
  }

  /**
   * Inflation with no parent. It delegates through the default component to the overload below.
   */
  @NonNull
  public static PurchaseReturnProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PurchaseReturnProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root view comes back detached, with no
    // parent layout parameters applied.
    return ViewDataBinding.<PurchaseReturnProductViewBinding>inflateInternal(inflater, R.layout.purchase_return_product_view, null, false, component);
  }

  /**
   * Attaches to an existing view instead of inflating one. The view must come from
   * purchase_return_product_view, since that layout id is what the lookup receives.
   */
  public static PurchaseReturnProductViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchaseReturnProductViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on that layout id selecting a subclass of this type. A view from another
    // layout does not yield one.
    return (PurchaseReturnProductViewBinding)bind(component, view, R.layout.purchase_return_product_view);
  }
}
