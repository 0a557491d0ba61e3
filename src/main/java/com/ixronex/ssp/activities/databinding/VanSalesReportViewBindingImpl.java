/*
 * Finds each view of van_sales_report_view in one pass over the tree and hands them, cast to their
 * widget types, to the abstract parent's constructor. A static table maps view ids to slots in an
 * array of 50: slot 0 holds the root LinearLayout, and slots 1 to 49 hold the views with ids. The
 * layout binds no variables or expressions. The dirty-flag methods therefore only record that a
 * rebind was requested, and executeBindings clears that record without touching any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class VanSalesReportViewBindingImpl extends VanSalesReportViewBinding {

  /**
   * No included layouts, so mapBindings only has to place the views that have ids and the root.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each entry maps an id to a slot. For example, R.id.btnEdit maps to 3, so bindings[3] is cast
    // to Button and passed as btnEdit below. Slot numbers must stay unique and below the array
    // size given to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lbl_printer_type, 1);
    sViewsWithIds.put(R.id.spinnerPrinterType, 2);
    sViewsWithIds.put(R.id.btnEdit, 3);
    sViewsWithIds.put(R.id.wifi_print_layout, 4);
    sViewsWithIds.put(R.id.lbl_printer_ip, 5);
    sViewsWithIds.put(R.id.txt_printer_ip, 6);
    sViewsWithIds.put(R.id.lbl_printer_port, 7);
    sViewsWithIds.put(R.id.txt_printer_port, 8);
    sViewsWithIds.put(R.id.usb_print_layout, 9);
    sViewsWithIds.put(R.id.lbl_printer_vendor, 10);
    sViewsWithIds.put(R.id.txt_printer_vendor, 11);
    sViewsWithIds.put(R.id.lbl_printer_product, 12);
    sViewsWithIds.put(R.id.txt_printer_product, 13);
    sViewsWithIds.put(R.id.bluetooth_print_layout, 14);
    sViewsWithIds.put(R.id.lbl_bluetooth_name, 15);
    sViewsWithIds.put(R.id.bluetooth_spinner, 16);
    sViewsWithIds.put(R.id.txt_bluetooth_name, 17);
    sViewsWithIds.put(R.id.lbl_bluetooth_address, 18);
    sViewsWithIds.put(R.id.txt_bluetooth_address, 19);
    sViewsWithIds.put(R.id.lbl_document_copies, 20);
    sViewsWithIds.put(R.id.txt_document_copies, 21);
    sViewsWithIds.put(R.id.btnFindBluetooth, 22);
    sViewsWithIds.put(R.id.pdf_print_layout, 23);
    sViewsWithIds.put(R.id.pdf_printer_Share, 24);
    sViewsWithIds.put(R.id.spinnerSharingLocation, 25);
    sViewsWithIds.put(R.id.reportSpinner, 26);
    sViewsWithIds.put(R.id.locationPanel, 27);
    sViewsWithIds.put(R.id.location_txt, 28);
    sViewsWithIds.put(R.id.location_btn, 29);
    sViewsWithIds.put(R.id.zeroStockPanel, 30);
    sViewsWithIds.put(R.id.zeroStockSpinner, 31);
    sViewsWithIds.put(R.id.uomPanel, 32);
    sViewsWithIds.put(R.id.uomSpinner, 33);
    sViewsWithIds.put(R.id.priceGrpPanel, 34);
    sViewsWithIds.put(R.id.priceGrpSpinner, 35);
    sViewsWithIds.put(R.id.badStockPanel, 36);
    sViewsWithIds.put(R.id.badStockSpinner, 37);
    sViewsWithIds.put(R.id.cnTypePanel, 38);
    sViewsWithIds.put(R.id.cnTypeSpinner, 39);
    sViewsWithIds.put(R.id.divisionPanel, 40);
    sViewsWithIds.put(R.id.divisionSpinner, 41);
    sViewsWithIds.put(R.id.datePanel, 42);
    sViewsWithIds.put(R.id.btnStartDate, 43);
    sViewsWithIds.put(R.id.chg_startdate_btn, 44);
    sViewsWithIds.put(R.id.btnEndDate, 45);
    sViewsWithIds.put(R.id.chg_enddate_btn, 46);
    sViewsWithIds.put(R.id.buttonsPanel, 47);
    sViewsWithIds.put(R.id.testPrintBtn, 48);
    sViewsWithIds.put(R.id.printBtn, 49);
  }

  /**
   * The root view, kept apart from the public fields because it has no entry in the id table.
   */
  @NonNull
  private final LinearLayout mboundView0;

  public VanSalesReportViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 50 is the array size: 49 slots from sViewsWithIds plus slot 0 for the root. Adding an id to
    // the table needs this number raised to match.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
  }
  /**
   * Private, so the array it reads is always the one mapBindings filled for this layout.
   */
  private VanSalesReportViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's alphabetical parameter order, not slot order; bindings[36]
    // comes first because badStockPanel sorts first. Each cast throws ClassCastException if the
    // view in that slot has another type, and the 0 means no observable fields are watched.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[36]
        , (Spinner) bindings[37]
        , (TableLayout) bindings[14]
        , (Spinner) bindings[16]
        , (Button) bindings[3]
        , (TextView) bindings[45]
        , (Button) bindings[22]
        , (TextView) bindings[43]
        , (LinearLayout) bindings[47]
        , (ImageButton) bindings[46]
        , (ImageButton) bindings[44]
        , (LinearLayout) bindings[38]
        , (Spinner) bindings[39]
        , (LinearLayout) bindings[42]
        , (LinearLayout) bindings[40]
        , (Spinner) bindings[41]
        , (TextView) bindings[18]
        , (TextView) bindings[15]
        , (TextView) bindings[20]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[12]
        , (TextView) bindings[1]
        , (TextView) bindings[10]
        , (ImageButton) bindings[29]
        , (LinearLayout) bindings[27]
        , (TextView) bindings[28]
        , (TableLayout) bindings[23]
        , (TextView) bindings[24]
        , (LinearLayout) bindings[34]
        , (Spinner) bindings[35]
        , (Button) bindings[49]
        , (Spinner) bindings[26]
        , (Spinner) bindings[2]
        , (Spinner) bindings[25]
        , (Button) bindings[48]
        , (EditText) bindings[19]
        , (EditText) bindings[17]
        , (EditText) bindings[21]
        , (EditText) bindings[6]
        , (EditText) bindings[8]
        , (EditText) bindings[13]
        , (EditText) bindings[11]
        , (LinearLayout) bindings[32]
        , (Spinner) bindings[33]
        , (TableLayout) bindings[9]
        , (TableLayout) bindings[4]
        , (LinearLayout) bindings[30]
        , (Spinner) bindings[31]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Removes the plain tag the root carried from the layout. setRootTag then records this binding
    // on the root so DataBindingUtil.getBinding can find it from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Sets the flags outright instead of adding a bit; bit 0 is the only bit in use, so this marks
    // everything dirty. requestRebind then schedules executeBindings for a later frame.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true from construction or invalidateAll until executeBindings runs, and reads the
    // flags under the same lock the writers use.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared for this layout, so any id is reported as handled and its value is
    // discarded.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the count is 0), so no field change ever calls for a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so running the bindings only resets the flags, and hasPendingBindings
    // returns false afterwards.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
