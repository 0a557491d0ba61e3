/*
 * Gives typed access to the thirty views of the stk_transfer_product_view layout: editable fields,
 * display labels, image buttons, a spinner, table rows, panels, a progress bar and a save button.
 * Callers get an instance only through the static inflate and bind factories. These hand the
 * layout's resource id to ViewDataBinding, which creates a subclass such as
 * StkTransferProductViewBindingImpl, and that subclass passes the found views to the protected
 * constructor. The overloads without a component use DataBindingUtil's default component.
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

public abstract class StkTransferProductViewBinding extends ViewDataBinding {
  /**
   * The EditText fields are balanceQty, batchNo, prdQty, remark, shelf and unitPrice. These are
   * the views whose text the user can type and callers can read back. The TextView fields only
   * display values set by the caller.
   */
  @NonNull
  public final EditText balanceQty;

  @NonNull
  public final TableRow balanceQtyRow;

  @NonNull
  public final EditText batchNo;

  @NonNull
  public final LinearLayout batchPanel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView frLocation;

  @NonNull
  public final TextView fromLocBalance;

  /**
   * This class attaches no click listeners to fromLocationBtn, productCodeBtn, scanBarcodeBtn or
   * toLocationBtn, so the caller must set them.
   */
  @NonNull
  public final ImageButton fromLocationBtn;

  /**
   * Typed as a RelativeLayout and kept separate from the ProgressBar field progress. The Impl
   * reads these two from slots 28 and 29.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final LinearLayout nettAmtPanel;

  @NonNull
  public final TextView prdBarcode;

  @NonNull
  public final TextView prdDesc1;

  @NonNull
  public final TextView prdDesc2;

  @NonNull
  public final TextView prdDesc3;

  @NonNull
  public final TextView prdDimension;

  @NonNull
  public final EditText prdQty;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final ImageButton productCodeBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText remark;

  @NonNull
  public final ImageButton scanBarcodeBtn;

  @NonNull
  public final EditText shelf;

  @NonNull
  public final TableRow shelfRow;

  @NonNull
  public final TextView toLocBalance;

  @NonNull
  public final TextView toLocation;

  @NonNull
  public final ImageButton toLocationBtn;

  @NonNull
  public final EditText unitPrice;

  @NonNull
  public final TextView unitPriceLabel;

  /**
   * This class sets no adapter or selection on the spinner, so it shows nothing until the caller
   * gives it an adapter.
   */
  @NonNull
  public final Spinner uomSpinner;

  /**
   * Stores each of the thirty views in a final field exactly once. The parameter order is
   * alphabetical by field name and must match the argument order in the Impl constructor.
   */
  protected StkTransferProductViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText balanceQty, TableRow balanceQtyRow, EditText batchNo,
      LinearLayout batchPanel, Button btnSave, TextView frLocation, TextView fromLocBalance,
      ImageButton fromLocationBtn, RelativeLayout loading, TextView nettAmt,
      LinearLayout nettAmtPanel, TextView prdBarcode, TextView prdDesc1, TextView prdDesc2,
      TextView prdDesc3, TextView prdDimension, EditText prdQty, TextView productCode,
      ImageButton productCodeBtn, ProgressBar progress, EditText remark, ImageButton scanBarcodeBtn,
      EditText shelf, TableRow shelfRow, TextView toLocBalance, TextView toLocation,
      ImageButton toLocationBtn, EditText unitPrice, TextView unitPriceLabel, Spinner uomSpinner) {
    // _localFieldCount is passed through unchanged. The Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceQty = balanceQty;
    this.balanceQtyRow = balanceQtyRow;
    this.batchNo = batchNo;
    this.batchPanel = batchPanel;
    this.btnSave = btnSave;
    this.frLocation = frLocation;
    this.fromLocBalance = fromLocBalance;
    this.fromLocationBtn = fromLocationBtn;
    this.loading = loading;
    this.nettAmt = nettAmt;
    this.nettAmtPanel = nettAmtPanel;
    this.prdBarcode = prdBarcode;
    this.prdDesc1 = prdDesc1;
    this.prdDesc2 = prdDesc2;
    this.prdDesc3 = prdDesc3;
    this.prdDimension = prdDimension;
    this.prdQty = prdQty;
    this.productCode = productCode;
    this.productCodeBtn = productCodeBtn;
    this.progress = progress;
    this.remark = remark;
    this.scanBarcodeBtn = scanBarcodeBtn;
    this.shelf = shelf;
    this.shelfRow = shelfRow;
    this.toLocBalance = toLocBalance;
    this.toLocation = toLocation;
    this.toLocationBtn = toLocationBtn;
    this.unitPrice = unitPrice;
    this.unitPriceLabel = unitPriceLabel;
    this.uomSpinner = uomSpinner;
  }

  /**
   * Delegates to the four-argument overload with the default component. When attachToRoot is true
   * the inflated form is added to root; when false, root only provides layout parameters.
   */
  @NonNull
  public static StkTransferProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for the
    // stk_transfer_product_view layout.
    return ViewDataBinding.<StkTransferProductViewBinding>inflateInternal(inflater, R.layout.stk_transfer_product_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent view, so the result has no parent layout parameters until it is added
   * to one.
   */
  @NonNull
  public static StkTransferProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false is the same as inflating without a parent.
    return ViewDataBinding.<StkTransferProductViewBinding>inflateInternal(inflater, R.layout.stk_transfer_product_view, null, false, component);
  }

  /**
   * Binds to an already inflated view instead of creating one. The view has to be this layout's
   * root for the cast below to succeed.
   */
  public static StkTransferProductViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkTransferProductViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the binding found for the view belongs to stk_transfer_product_view.
    return (StkTransferProductViewBinding)bind(component, view, R.layout.stk_transfer_product_view);
  }
}
