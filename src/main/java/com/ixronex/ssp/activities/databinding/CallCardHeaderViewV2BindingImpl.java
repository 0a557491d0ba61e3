/*
 * Concrete binding for call_card_header_view_v2 that finds every identified view in one pass and
 * hands them to the abstract base constructor. The static table sViewsWithIds gives each view id a
 * slot in an array, which mapBindings fills by walking the inflated tree; slot 0 is reserved for
 * the root FrameLayout. The private constructor then casts each slot to the type of the matching
 * base field. No variables or expressions are bound here. The dirty-flag methods therefore only
 * record that a rebind was requested, and executeBindings clears the flag without touching any
 * view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class CallCardHeaderViewV2BindingImpl extends CallCardHeaderViewV2Binding {

  /**
   * Null, so mapBindings is given no included-layout table to resolve.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps a view resource id to its index in the bindings array. Indices run from 1 to 79 with no
   * gaps, and the array size of 80 passed to mapBindings leaves index 0 for the root.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // For example, R.id.opBalPanel maps to 1, so bindings[1] is cast to LinearLayout and passed as
    // opBalPanel. Changing a number here without changing the matching index in the constructor
    // hands a field the wrong view.
    sViewsWithIds.put(R.id.opBalPanel, 1);
    sViewsWithIds.put(R.id.ovrOpBalCheckBox, 2);
    sViewsWithIds.put(R.id.opBalLbl, 3);
    sViewsWithIds.put(R.id.sales_order_code, 4);
    sViewsWithIds.put(R.id.sales_order_date, 5);
    sViewsWithIds.put(R.id.cust_code, 6);
    sViewsWithIds.put(R.id.cust_name, 7);
    sViewsWithIds.put(R.id.cust_name_01, 8);
    sViewsWithIds.put(R.id.total_amt, 9);
    sViewsWithIds.put(R.id.disc_row_amt, 10);
    sViewsWithIds.put(R.id.disc_amt, 11);
    sViewsWithIds.put(R.id.tax_row_amt, 12);
    sViewsWithIds.put(R.id.tax_amt, 13);
    sViewsWithIds.put(R.id.nett_amt, 14);
    sViewsWithIds.put(R.id.SalesTypeRow, 15);
    sViewsWithIds.put(R.id.spinnerSalesType, 16);
    sViewsWithIds.put(R.id.ProjectRow, 17);
    sViewsWithIds.put(R.id.project, 18);
    sViewsWithIds.put(R.id.project_btn, 19);
    sViewsWithIds.put(R.id.ref_row, 20);
    sViewsWithIds.put(R.id.Ref_Code_lbl, 21);
    sViewsWithIds.put(R.id.txt_ref_code, 22);
    sViewsWithIds.put(R.id.StatusRow, 23);
    sViewsWithIds.put(R.id.spinnerStatus, 24);
    sViewsWithIds.put(R.id.tempCustView, 25);
    sViewsWithIds.put(R.id.tempCustNameView, 26);
    sViewsWithIds.put(R.id.temp_cust_name, 27);
    sViewsWithIds.put(R.id.tempAddressView, 28);
    sViewsWithIds.put(R.id.temp_address_01, 29);
    sViewsWithIds.put(R.id.temp_address_02, 30);
    sViewsWithIds.put(R.id.temp_address_03, 31);
    sViewsWithIds.put(R.id.temp_address_04, 32);
    sViewsWithIds.put(R.id.desc, 33);
    sViewsWithIds.put(R.id.tempPaymentRemark, 34);
    sViewsWithIds.put(R.id.btnCash, 35);
    sViewsWithIds.put(R.id.btnOnlineTransfer, 36);
    sViewsWithIds.put(R.id.btnCheque, 37);
    sViewsWithIds.put(R.id.btnBillToBill, 38);
    sViewsWithIds.put(R.id.remark1, 39);
    sViewsWithIds.put(R.id.remark2, 40);
    sViewsWithIds.put(R.id.delvPanel, 41);
    sViewsWithIds.put(R.id.delvAddrLbl, 42);
    sViewsWithIds.put(R.id.delvAttnLbl, 43);
    sViewsWithIds.put(R.id.delvTelLbl, 44);
    sViewsWithIds.put(R.id.delvFaxLbl, 45);
    sViewsWithIds.put(R.id.delvBtn, 46);
    sViewsWithIds.put(R.id.wndPanel, 47);
    sViewsWithIds.put(R.id.txtDriver, 48);
    sViewsWithIds.put(R.id.txtDeliveryman1, 49);
    sViewsWithIds.put(R.id.txtDeliveryman2, 50);
    sViewsWithIds.put(R.id.area, 51);
    sViewsWithIds.put(R.id.area_btn, 52);
    sViewsWithIds.put(R.id.branch, 53);
    sViewsWithIds.put(R.id.branch_btn, 54);
    sViewsWithIds.put(R.id.bill_due_date_TextView, 55);
    sViewsWithIds.put(R.id.bill_due_date, 56);
    sViewsWithIds.put(R.id.bill_term_TextView, 57);
    sViewsWithIds.put(R.id.bill_term, 58);
    sViewsWithIds.put(R.id.bill_term_btn, 59);
    sViewsWithIds.put(R.id.delv_date_lbl, 60);
    sViewsWithIds.put(R.id.delv_date_btn, 61);
    sViewsWithIds.put(R.id.estDelDatePanel, 62);
    sViewsWithIds.put(R.id.estDelDateTxt, 63);
    sViewsWithIds.put(R.id.clearEstDelDateBtn, 64);
    sViewsWithIds.put(R.id.estDelDateBtn, 65);
    sViewsWithIds.put(R.id.currency_code, 66);
    sViewsWithIds.put(R.id.currency_rate, 67);
    sViewsWithIds.put(R.id.currency_btn, 68);
    sViewsWithIds.put(R.id.disc_row, 69);
    sViewsWithIds.put(R.id.header_disc_1, 70);
    sViewsWithIds.put(R.id.header_disc_2, 71);
    sViewsWithIds.put(R.id.header_disc_3, 72);
    sViewsWithIds.put(R.id.header_disc_4, 73);
    sViewsWithIds.put(R.id.delv_dtl_btn, 74);
    sViewsWithIds.put(R.id.btnPrint, 75);
    sViewsWithIds.put(R.id.btnPreview, 76);
    sViewsWithIds.put(R.id.btnCopy, 77);
    sViewsWithIds.put(R.id.btnSave, 78);
    // 79 is the highest slot. Another view with an id needs a new entry here, an array size above
    // 80 in the public constructor and a new constructor argument.
    sViewsWithIds.put(R.id.btnCancel, 79);
  }
  /**
   * The layout's root, kept so its tag can be cleared; the base class has no named field for it.
   */
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public CallCardHeaderViewV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The bindings array must exist before super() runs, which is why it is built inside this call
    // and passed to a second constructor rather than stored in a field first.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 80, sIncludes, sViewsWithIds));
  }
  private CallCardHeaderViewV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the local field count because no observable fields are tracked. Each later
    // argument is bindings[n] cast to the type the base parameter expects. For example,
    // bindings[51], mapped from R.id.area, becomes the EditText area. If the layout's view there
    // has another class, a ClassCastException is thrown here.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[17]
      , (android.widget.TextView) bindings[21]
      , (android.widget.LinearLayout) bindings[15]
      , (android.widget.LinearLayout) bindings[23]
      , (android.widget.EditText) bindings[51]
      , (android.widget.ImageButton) bindings[52]
      , (android.widget.EditText) bindings[56]
      , (android.widget.TextView) bindings[55]
      , (android.widget.EditText) bindings[58]
      , (android.widget.ImageButton) bindings[59]
      , (android.widget.TextView) bindings[57]
      , (android.widget.EditText) bindings[53]
      , (android.widget.ImageButton) bindings[54]
      , (android.widget.Button) bindings[38]
      , (android.widget.Button) bindings[79]
      , (android.widget.Button) bindings[35]
      , (android.widget.Button) bindings[37]
      , (android.widget.Button) bindings[77]
      , (android.widget.Button) bindings[36]
      , (android.widget.Button) bindings[76]
      , (android.widget.Button) bindings[75]
      , (android.widget.Button) bindings[78]
      , (android.widget.ImageButton) bindings[64]
      , (android.widget.ImageButton) bindings[68]
      , (android.widget.EditText) bindings[66]
      , (android.widget.EditText) bindings[67]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[42]
      , (android.widget.TextView) bindings[43]
      , (android.widget.ImageButton) bindings[46]
      , (android.widget.Button) bindings[61]
      , (android.widget.TextView) bindings[60]
      , (android.widget.Button) bindings[74]
      , (android.widget.TextView) bindings[45]
      , (android.widget.LinearLayout) bindings[41]
      , (android.widget.TextView) bindings[44]
      , (android.widget.EditText) bindings[33]
      , (android.widget.TextView) bindings[11]
      , (android.widget.LinearLayout) bindings[69]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.ImageButton) bindings[65]
      , (android.widget.LinearLayout) bindings[62]
      , (android.widget.EditText) bindings[63]
      , (android.widget.EditText) bindings[70]
      , (android.widget.EditText) bindings[71]
      , (android.widget.EditText) bindings[72]
      , (android.widget.EditText) bindings[73]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[3]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.CheckBox) bindings[2]
      , (android.widget.EditText) bindings[18]
      , (android.widget.ImageButton) bindings[19]
      , (android.widget.LinearLayout) bindings[20]
      , (android.widget.EditText) bindings[39]
      , (android.widget.EditText) bindings[40]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[5]
      , (android.widget.Spinner) bindings[16]
      , (android.widget.Spinner) bindings[24]
      , (android.widget.TextView) bindings[13]
      , (android.widget.LinearLayout) bindings[12]
      , (android.widget.EditText) bindings[29]
      , (android.widget.EditText) bindings[30]
      , (android.widget.EditText) bindings[31]
      , (android.widget.EditText) bindings[32]
      , (android.widget.LinearLayout) bindings[28]
      , (android.widget.EditText) bindings[27]
      , (android.widget.LinearLayout) bindings[26]
      , (android.widget.LinearLayout) bindings[25]
      , (android.widget.LinearLayout) bindings[34]
      , (android.widget.TextView) bindings[9]
      , (android.widget.EditText) bindings[49]
      , (android.widget.EditText) bindings[50]
      , (android.widget.EditText) bindings[48]
      , (android.widget.EditText) bindings[22]
      , (android.widget.LinearLayout) bindings[47]
      );
    // Slot 0 always holds the root; the cast fails if the layout's root stops being a FrameLayout.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the marker tag the root carried during mapping, so the view's tag is free afterwards.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so a later lookup from that view can find it.
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings pass, which has nothing to
    // write.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is changed under this instance's lock, the same one hasPendingBindings and
    // executeBindings use, so no reader sees a half-written long.
    synchronized(this) {
        // Only one bit is used. The field starts as all ones, and this sets it to 0x1; either
        // nonzero value counts as pending.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it now, so several invalidations before it runs
    // lead to a single pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial all-ones pattern, means a pass is still owed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored for any variableId and the value is dropped, so setting a variable never
    // changes a view or the dirty flag.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, change notifications never mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Resetting the flag is the whole pass: no view is written, and hasPendingBindings turns
        // false once this runs.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
