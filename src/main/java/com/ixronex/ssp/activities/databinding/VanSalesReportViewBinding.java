/*
 * Gives typed access to the views of the layout R.layout.van_sales_report_view, holding each one
 * as a public final field so callers never look views up by id. The static inflate methods build a
 * new view tree from that layout, and the bind methods wrap a tree that already exists. Both
 * routes go through the data binding library, which creates the concrete subclass that fills these
 * fields. The overloads without a component argument fetch DataBindingUtil's default component and
 * delegate to the deprecated overloads that take one, so every path ends in inflateInternal or in
 * the static bind of ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, so callers depend only on the field set; a subclass finds the views and passes them to
 * the constructor.
 */
public abstract class VanSalesReportViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout badStockPanel;

  @NonNull
  public final Spinner badStockSpinner;

  /**
   * The four TableLayout fields (bluetooth, pdf, usb, wifi) are all held at once; nothing in this
   * class shows or hides any of them.
   */
  @NonNull
  public final TableLayout bluetoothPrintLayout;

  @NonNull
  public final Spinner bluetoothSpinner;

  @NonNull
  public final Button btnEdit;

  /**
   * Held as a TextView, so only TextView and View methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnEndDate;

  @NonNull
  public final Button btnFindBluetooth;

  @NonNull
  public final TextView btnStartDate;

  @NonNull
  public final LinearLayout buttonsPanel;

  @NonNull
  public final ImageButton chgEnddateBtn;

  @NonNull
  public final ImageButton chgStartdateBtn;

  @NonNull
  public final LinearLayout cnTypePanel;

  @NonNull
  public final Spinner cnTypeSpinner;

  @NonNull
  public final LinearLayout datePanel;

  @NonNull
  public final LinearLayout divisionPanel;

  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView lblBluetoothAddress;

  @NonNull
  public final TextView lblBluetoothName;

  @NonNull
  public final TextView lblDocumentCopies;

  @NonNull
  public final TextView lblPrinterIp;

  @NonNull
  public final TextView lblPrinterPort;

  @NonNull
  public final TextView lblPrinterProduct;

  @NonNull
  public final TextView lblPrinterType;

  @NonNull
  public final TextView lblPrinterVendor;

  @NonNull
  public final ImageButton locationBtn;

  @NonNull
  public final LinearLayout locationPanel;

  @NonNull
  public final TextView locationTxt;

  @NonNull
  public final TableLayout pdfPrintLayout;

  @NonNull
  public final TextView pdfPrinterShare;

  @NonNull
  public final LinearLayout priceGrpPanel;

  @NonNull
  public final Spinner priceGrpSpinner;

  @NonNull
  public final Button printBtn;

  @NonNull
  public final Spinner reportSpinner;

  @NonNull
  public final Spinner spinnerPrinterType;

  @NonNull
  public final Spinner spinnerSharingLocation;

  @NonNull
  public final Button testPrintBtn;

  /**
   * The seven EditText fields only expose the widgets, and this binding writes nothing into them.
   * Reading or setting their text is up to the code that holds the binding.
   */
  @NonNull
  public final EditText txtBluetoothAddress;

  @NonNull
  public final EditText txtBluetoothName;

  @NonNull
  public final EditText txtDocumentCopies;

  @NonNull
  public final EditText txtPrinterIp;

  @NonNull
  public final EditText txtPrinterPort;

  @NonNull
  public final EditText txtPrinterProduct;

  @NonNull
  public final EditText txtPrinterVendor;

  @NonNull
  public final LinearLayout uomPanel;

  @NonNull
  public final Spinner uomSpinner;

  @NonNull
  public final TableLayout usbPrintLayout;

  @NonNull
  public final TableLayout wifiPrintLayout;

  @NonNull
  public final LinearLayout zeroStockPanel;

  @NonNull
  public final Spinner zeroStockSpinner;

  /**
   * Takes every view in the same alphabetical order as the fields. A subclass must keep this
   * order: neighbouring parameters often share a type, such as the seven EditText ones, so a swap
   * would still compile but put the wrong view in a field.
   */
  protected VanSalesReportViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout badStockPanel, Spinner badStockSpinner, TableLayout bluetoothPrintLayout,
      Spinner bluetoothSpinner, Button btnEdit, TextView btnEndDate, Button btnFindBluetooth,
      TextView btnStartDate, LinearLayout buttonsPanel, ImageButton chgEnddateBtn,
      ImageButton chgStartdateBtn, LinearLayout cnTypePanel, Spinner cnTypeSpinner,
      LinearLayout datePanel, LinearLayout divisionPanel, Spinner divisionSpinner,
      TextView lblBluetoothAddress, TextView lblBluetoothName, TextView lblDocumentCopies,
      TextView lblPrinterIp, TextView lblPrinterPort, TextView lblPrinterProduct,
      TextView lblPrinterType, TextView lblPrinterVendor, ImageButton locationBtn,
      LinearLayout locationPanel, TextView locationTxt, TableLayout pdfPrintLayout,
      TextView pdfPrinterShare, LinearLayout priceGrpPanel, Spinner priceGrpSpinner,
      Button printBtn, Spinner reportSpinner, Spinner spinnerPrinterType, Spinner spinnerSharingLocation,
      Button testPrintBtn, EditText txtBluetoothAddress, EditText txtBluetoothName,
      EditText txtDocumentCopies, EditText txtPrinterIp, EditText txtPrinterPort,
      EditText txtPrinterProduct, EditText txtPrinterVendor, LinearLayout uomPanel,
      Spinner uomSpinner, TableLayout usbPrintLayout, TableLayout wifiPrintLayout,
      LinearLayout zeroStockPanel, Spinner zeroStockSpinner) {
    // _localFieldCount tells the base class how many observable fields to watch for change
    // callbacks; the subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.badStockPanel = badStockPanel;
    this.badStockSpinner = badStockSpinner;
    this.bluetoothPrintLayout = bluetoothPrintLayout;
    this.bluetoothSpinner = bluetoothSpinner;
    this.btnEdit = btnEdit;
    this.btnEndDate = btnEndDate;
    this.btnFindBluetooth = btnFindBluetooth;
    this.btnStartDate = btnStartDate;
    this.buttonsPanel = buttonsPanel;
    this.chgEnddateBtn = chgEnddateBtn;
    this.chgStartdateBtn = chgStartdateBtn;
    this.cnTypePanel = cnTypePanel;
    this.cnTypeSpinner = cnTypeSpinner;
    this.datePanel = datePanel;
    this.divisionPanel = divisionPanel;
    this.divisionSpinner = divisionSpinner;
    this.lblBluetoothAddress = lblBluetoothAddress;
    this.lblBluetoothName = lblBluetoothName;
    this.lblDocumentCopies = lblDocumentCopies;
    this.lblPrinterIp = lblPrinterIp;
    this.lblPrinterPort = lblPrinterPort;
    this.lblPrinterProduct = lblPrinterProduct;
    this.lblPrinterType = lblPrinterType;
    this.lblPrinterVendor = lblPrinterVendor;
    this.locationBtn = locationBtn;
    this.locationPanel = locationPanel;
    this.locationTxt = locationTxt;
    this.pdfPrintLayout = pdfPrintLayout;
    this.pdfPrinterShare = pdfPrinterShare;
    this.priceGrpPanel = priceGrpPanel;
    this.priceGrpSpinner = priceGrpSpinner;
    this.printBtn = printBtn;
    this.reportSpinner = reportSpinner;
    this.spinnerPrinterType = spinnerPrinterType;
    this.spinnerSharingLocation = spinnerSharingLocation;
    this.testPrintBtn = testPrintBtn;
    this.txtBluetoothAddress = txtBluetoothAddress;
    this.txtBluetoothName = txtBluetoothName;
    this.txtDocumentCopies = txtDocumentCopies;
    this.txtPrinterIp = txtPrinterIp;
    this.txtPrinterPort = txtPrinterPort;
    this.txtPrinterProduct = txtPrinterProduct;
    this.txtPrinterVendor = txtPrinterVendor;
    this.uomPanel = uomPanel;
    this.uomSpinner = uomSpinner;
    this.usbPrintLayout = usbPrintLayout;
    this.wifiPrintLayout = wifiPrintLayout;
    this.zeroStockPanel = zeroStockPanel;
    this.zeroStockSpinner = zeroStockSpinner;
  }

  /**
   * With attachToRoot true and a non-null root, the new tree is added to root; otherwise root only
   * supplies layout parameters.
   */
  @NonNull
  public static VanSalesReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent may return null when no default was set, and the overload called here
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VanSalesReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and casts the result; the
    // explicit type argument fixes the return type.
    return ViewDataBinding.<VanSalesReportViewBinding>inflateInternal(inflater, R.layout.van_sales_report_view, root, attachToRoot, component);
  }

  /**
   * Same as the three-argument form with no parent, so the tree comes back detached and gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static VanSalesReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VanSalesReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the returned binding's root view has no parent.
    return ViewDataBinding.<VanSalesReportViewBinding>inflateInternal(inflater, R.layout.van_sales_report_view, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the layout id passed on below selects the binding for
   * this layout.
   */
  public static VanSalesReportViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static VanSalesReportViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind is declared to return ViewDataBinding.
    return (VanSalesReportViewBinding)bind(component, view, R.layout.van_sales_report_view);
  }
}
