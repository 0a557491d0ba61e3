/*
 * Exposes typed references to the twenty-six id-tagged views of the consignment product entry
 * screen. They cover product code, descriptions, dimension and barcode, lookup and scan buttons,
 * nett amount, and from and to locations with their balances. They also cover quantity, a
 * unit-of-measure spinner, unit price, remark, balance quantity and shelf rows, a loading layout
 * with a progress bar, and a save button. Instances come from inflating
 * R.layout.consignment_product_view or from binding a view already inflated from it. The short
 * overloads fill in DataBindingUtil.getDefaultComponent() and call the component-taking forms,
 * which pass the fixed layout id to the library. The fields are final and set once by the
 * protected constructor.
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

public abstract class ConsignmentProductViewBinding extends ViewDataBinding {
  @NonNull
  public final EditText balanceQty;

  @NonNull
  public final TableRow balanceQtyRow;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView frLocation;

  @NonNull
  public final TextView fromLocBalance;

  /**
   * A RelativeLayout distinct from the ProgressBar in progress; the two are separate views with
   * their own slots.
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
  public final EditText unitPrice;

  @NonNull
  public final TextView unitPriceLabel;

  @NonNull
  public final Spinner uomSpinner;

  /**
   * The twenty-six widget parameters come in alphabetical field order, not layout order. For
   * example, balanceQty comes first even though it is slot 21 in the subclass's id table, so any
   * layout change needs the subclass casts updated to match. _localFieldCount is the number of
   * observed fields.
   */
  protected ConsignmentProductViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText balanceQty, TableRow balanceQtyRow, Button btnSave,
      TextView frLocation, TextView fromLocBalance, RelativeLayout loading, TextView nettAmt,
      LinearLayout nettAmtPanel, TextView prdBarcode, TextView prdDesc1, TextView prdDesc2,
      TextView prdDesc3, TextView prdDimension, EditText prdQty, TextView productCode,
      ImageButton productCodeBtn, ProgressBar progress, EditText remark, ImageButton scanBarcodeBtn,
      EditText shelf, TableRow shelfRow, TextView toLocBalance, TextView toLocation,
      EditText unitPrice, TextView unitPriceLabel, Spinner uomSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceQty = balanceQty;
    this.balanceQtyRow = balanceQtyRow;
    this.btnSave = btnSave;
    this.frLocation = frLocation;
    this.fromLocBalance = fromLocBalance;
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
    this.unitPrice = unitPrice;
    this.unitPriceLabel = unitPriceLabel;
    this.uomSpinner = uomSpinner;
  }

  /**
   * With attachToRoot true the screen is added to root; with false, root only lends layout
   * parameters and the returned root stays detached.
   */
  @NonNull
  public static ConsignmentProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflating overloads reach the library through this call or its null-parent twin below,
    // both with consignment_product_view.
    return ViewDataBinding.<ConsignmentProductViewBinding>inflateInternal(inflater, R.layout.consignment_product_view, root, attachToRoot, component);
  }

  @NonNull
  public static ConsignmentProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Like the root-taking form but with no parent, so the root view gets no container-derived
    // layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null root with attachToRoot false.
    return ViewDataBinding.<ConsignmentProductViewBinding>inflateInternal(inflater, R.layout.consignment_product_view, null, false, component);
  }

  /**
   * Attaches to an existing view of consignment_product_view rather than inflating, so the
   * returned fields point at that view's children.
   */
  public static ConsignmentProductViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsignmentProductViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from consignment_product_view, since the layout id
    // decides which binding class the library creates.
    return (ConsignmentProductViewBinding)bind(component, view, R.layout.consignment_product_view);
  }
}
