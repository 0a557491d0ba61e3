/*
 * Declares a typed holder for the views of the sales_ret_product_view layout. It has one public
 * final field per view that has an id, plus static factories that either inflate the layout or
 * wrap a view tree that already exists. The protected constructor fills every field once. A
 * concrete subclass locates each view in the inflated tree and passes it up in the constructor's
 * parameter order. Both inflate and bind go through ViewDataBinding with either the default or a
 * caller-supplied component, so the binding is linked to its root view. The layout declares no
 * data variables, so the binding only exposes views.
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

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

/**
 * Extends ViewDataBinding, which keeps the root view, the binding component and the rebind
 * scheduling. This class adds only the typed view references and the factories that build an
 * instance for its layout id.
 */
public abstract class SalesRetProductViewBinding extends ViewDataBinding {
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
   * The disc fields cover only disc1 to disc4 and disc9 to disc12. The subclass fills the first
   * four from slots 47–50 and the last four from slots 52–55, so code that expects a continuous
   * numbered run must skip the gap.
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
   * discRowAmt and totalDiscRow are TableRows, not LinearLayouts. Changing either tag in the
   * layout means changing this field type and the matching cast in the subclass together.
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

  /**
   * This is the only field whose type comes from a library outside the Android framework, the
   * flexbox library. This class cannot compile without that dependency.
   */
  @NonNull
  public final FlexboxLayout photosPanel;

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
  public final ImageButton productCodeBtn;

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
  public final LinearLayout rowBatchNo;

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
  public final ImageButton taxGroupBtn;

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
   * Parameters after _localFieldCount are sorted by field name, case-sensitively, not by position
   * in the layout. The subclass must pass arguments in exactly this order. Many neighbouring
   * parameters share a type, for example the disc EditTexts or the row LinearLayouts. Swapping two
   * of them would still compile but would point a field at the wrong view.
   */
  protected SalesRetProductViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText balanceQty, LinearLayout balanceQtyRow, Button btnCancel, Button btnDelete,
      Button btnFOC, Button btnPhoto, Button btnSave, Button deleteReferinvoiceBtn,
      Button delvDateBtn, TextView delvDateLbl, LinearLayout dicTypeRow, EditText disc1,
      EditText disc10, EditText disc11, EditText disc12, EditText disc2, EditText disc3,
      EditText disc4, EditText disc9, EditText discAmt, LinearLayout discAmtRow,
      EditText discNetAmt, LinearLayout discRow, TableRow discRowAmt, LinearLayout discRowNetAmt,
      Spinner discType, TextView errorLbl, LinearLayout footerDiscRow, Button inventoryBtn,
      RelativeLayout loading, EditText location, Button locationBtn, LinearLayout locationRow,
      Spinner locationSpinner, TextView nettAmt, LinearLayout nettAmtRow,
      LinearLayout otherInfoPanel, FlexboxLayout photosPanel, TextView prdDesc1,
      EditText prdDesc1Edit, TextView prdDesc2, EditText prdDesc2Edit, TextView prdDimension,
      EditText prdQty, Button priceHistoryBtn, TextView productCode, ImageButton productCodeBtn,
      ProgressBar progress, EditText reason, Button reasonBtn, LinearLayout reasonRow,
      LinearLayout reasonRow2, EditText referInvoice, LinearLayout referInvoiceRow, EditText remark,
      LinearLayout remarkRow, LinearLayout rowBatchNo, ImageButton scanBarcodeBtn,
      EditText sellPrice, EditText shelf, LinearLayout shelfRow, Spinner spinnerReturnReason,
      TextView taxAmt, EditText taxGroup, ImageButton taxGroupBtn, TextView taxGroupTextview,
      TextView taxIncTextview, EditText taxInclusive, EditText taxRate, TextView taxRateTextview,
      LinearLayout taxRow1, LinearLayout taxRow2, LinearLayout taxRowAmt, EditText totalAmt,
      LinearLayout totalAmtRow, TextView totalDiscAmt, TableRow totalDiscRow, EditText txtBatchNo,
      Spinner uomSpinner) {
    // The base constructor must run before any field assignment. It stores the component and root
    // and sizes observable-field tracking from _localFieldCount, which the subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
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
    this.photosPanel = photosPanel;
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
    this.uomSpinner = uomSpinner;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToParent false, the parent only supplies
   * layout params for the inflated root, and the caller must add the returned root itself.
   */
  @NonNull
  public static SalesRetProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.sales_ret_product_view through inflateInternal, which creates the concrete
   * binding registered for that layout id. A null component means no custom binding component is
   * used.
   */
  @Deprecated
  @NonNull
  public static SalesRetProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<SalesRetProductViewBinding>inflateInternal(inflater, R.layout.sales_ret_product_view, parent, attachToParent, component);
  }

  /**
   * Parentless variant for views that are added to a container later. Without a parent, the root's
   * layout_ attributes are not applied at inflation time.
   */
  @NonNull
  public static SalesRetProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesRetProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false gives the same result as inflating with no parent, so the returned
    // root is detached.
    return ViewDataBinding.<SalesRetProductViewBinding>inflateInternal(inflater, R.layout.sales_ret_product_view, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from sales_ret_product_view instead of creating a new one,
   * using the default component.
   */
  public static SalesRetProductViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesRetProductViewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for the given layout id. The cast assumes view is
    // the root of this layout, not a child view or another layout's root.
    return (SalesRetProductViewBinding)bind(component, view, R.layout.sales_ret_product_view);
  }
}
