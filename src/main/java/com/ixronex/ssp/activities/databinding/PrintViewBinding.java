/*
 * Gives code typed handles to every named view in the print_view layout and static factories that
 * inflate that layout or attach to a tree already built from it. It holds Buttons, Spinners,
 * EditTexts with their TextView labels, several TableLayouts, a TableRow, and a LinearLayout that
 * its subclass treats as the root. The plain inflate and bind overloads pass DataBindingUtil's
 * default component to deprecated overloads, which pass R.layout.print_view to ViewDataBinding.
 * The binding returned is the class the library registers for that layout. All fields are final
 * and set once in the constructor, so callers read views from them instead of calling
 * findViewById.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PrintViewBinding extends ViewDataBinding {
  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TableLayout bluetoothPrintLayout;

  @NonNull
  public final Spinner bluetoothSpinner;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnFindBluetooth;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnTestConnection;

  @NonNull
  public final TextView lblBluetoothAddress;

  @NonNull
  public final TextView lblBluetoothName;

  @NonNull
  public final TextView lblDocumentCopies;

  @NonNull
  public final TextView lblErrorMsg;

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
  public final TableLayout pdfPrintLayout;

  @NonNull
  public final TextView pdfPrinterShare;

  /**
   * In the concrete binding this LinearLayout is slot 0, the root of the inflated tree, so it is
   * also what getRoot returns.
   */
  @NonNull
  public final LinearLayout printPanel;

  @NonNull
  public final Spinner spinnerPrinterType;

  @NonNull
  public final Spinner spinnerSharingLocation;

  @NonNull
  public final Spinner templateSpinner;

  /**
   * Unlike the other containers this is a single TableRow, so it can be shown or hidden on its own
   * without touching a whole table.
   */
  @NonNull
  public final TableRow templatesRow;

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
  public final TableLayout usbPrintLayout;

  @NonNull
  public final TableLayout wifiPrintLayout;

  /**
   * Takes 32 views, listed alphabetically by field name. Many share a type: seven EditTexts,
   * eleven TextViews, four Buttons, four Spinners and four TableLayouts. A swap between two
   * arguments of the same type therefore compiles and wires, for example, the port field to the IP
   * box. Subclasses must keep this exact order.
   */
  protected PrintViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionBtn, TableLayout bluetoothPrintLayout, Spinner bluetoothSpinner, Button btnEdit,
      Button btnFindBluetooth, Button btnPrint, Button btnTestConnection, TextView lblBluetoothAddress,
      TextView lblBluetoothName, TextView lblDocumentCopies, TextView lblErrorMsg,
      TextView lblPrinterIp, TextView lblPrinterPort, TextView lblPrinterProduct,
      TextView lblPrinterType, TextView lblPrinterVendor, TableLayout pdfPrintLayout,
      TextView pdfPrinterShare, LinearLayout printPanel, Spinner spinnerPrinterType,
      Spinner spinnerSharingLocation, Spinner templateSpinner, TableRow templatesRow,
      EditText txtBluetoothAddress, EditText txtBluetoothName, EditText txtDocumentCopies,
      EditText txtPrinterIp, EditText txtPrinterPort, EditText txtPrinterProduct,
      EditText txtPrinterVendor, TableLayout usbPrintLayout, TableLayout wifiPrintLayout) {
    // The superclass stores the component and root and sets up _localFieldCount watcher slots
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.bluetoothPrintLayout = bluetoothPrintLayout;
    this.bluetoothSpinner = bluetoothSpinner;
    this.btnEdit = btnEdit;
    this.btnFindBluetooth = btnFindBluetooth;
    this.btnPrint = btnPrint;
    this.btnTestConnection = btnTestConnection;
    this.lblBluetoothAddress = lblBluetoothAddress;
    this.lblBluetoothName = lblBluetoothName;
    this.lblDocumentCopies = lblDocumentCopies;
    this.lblErrorMsg = lblErrorMsg;
    this.lblPrinterIp = lblPrinterIp;
    this.lblPrinterPort = lblPrinterPort;
    this.lblPrinterProduct = lblPrinterProduct;
    this.lblPrinterType = lblPrinterType;
    this.lblPrinterVendor = lblPrinterVendor;
    this.pdfPrintLayout = pdfPrintLayout;
    this.pdfPrinterShare = pdfPrinterShare;
    this.printPanel = printPanel;
    this.spinnerPrinterType = spinnerPrinterType;
    this.spinnerSharingLocation = spinnerSharingLocation;
    this.templateSpinner = templateSpinner;
    this.templatesRow = templatesRow;
    this.txtBluetoothAddress = txtBluetoothAddress;
    this.txtBluetoothName = txtBluetoothName;
    this.txtDocumentCopies = txtDocumentCopies;
    this.txtPrinterIp = txtPrinterIp;
    this.txtPrinterPort = txtPrinterPort;
    this.txtPrinterProduct = txtPrinterProduct;
    this.txtPrinterVendor = txtPrinterVendor;
    this.usbPrintLayout = usbPrintLayout;
    this.wifiPrintLayout = wifiPrintLayout;
  }

  @NonNull
  public static PrintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root. With false, root only supplies layout
    // parameters, as with LayoutInflater.inflate.
    return ViewDataBinding.<PrintViewBinding>inflateInternal(inflater, R.layout.print_view, root, attachToRoot, component);
  }

  @NonNull
  public static PrintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned tree lacks parent layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.<PrintViewBinding>inflateInternal(inflater, R.layout.print_view, null, false, component);
  }

  public static PrintViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrintViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates no views. The given view must be the root of a print_view tree so the library can
    // match it to this layout id before the cast.
    return (PrintViewBinding)bind(component, view, R.layout.print_view);
  }
}
