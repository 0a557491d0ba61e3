/*
 * Implements InvoiceHeaderViewBinding for the invoice_header_view layout, whose root is a
 * ScrollView. A static table maps each view id to a slot. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree once and fill a 66-entry array from that
 * table, and the private constructor casts each slot to its widget type and hands it to the
 * superclass. The layout declares no variables or expressions, so the binding cycle reduces to a
 * dirty flag: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class InvoiceHeaderViewBindingImpl extends InvoiceHeaderViewBinding  {

    /**
     * Null because the layout includes no other layouts whose bindings would need to be built
     * alongside this one.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root
        // ScrollView, so the 65 ids take slots 1 to 65.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.opBalPanel, 1);
        sViewsWithIds.put(R.id.ovrOpBalCheckBox, 2);
        sViewsWithIds.put(R.id.opBalLbl, 3);
        sViewsWithIds.put(R.id.doc_code_lbl, 4);
        sViewsWithIds.put(R.id.doc_date_lbl, 5);
        sViewsWithIds.put(R.id.cust_code_lbl, 6);
        sViewsWithIds.put(R.id.cust_name_1_lbl, 7);
        sViewsWithIds.put(R.id.cust_name_2_lbl, 8);
        sViewsWithIds.put(R.id.total_amt_lbl, 9);
        sViewsWithIds.put(R.id.disc_row_amt, 10);
        sViewsWithIds.put(R.id.disc_amt_lbl, 11);
        sViewsWithIds.put(R.id.tax_row_amt, 12);
        sViewsWithIds.put(R.id.tax_amt_lbl, 13);
        sViewsWithIds.put(R.id.nett_amt_lbl, 14);
        sViewsWithIds.put(R.id.SalesTypeRow, 15);
        sViewsWithIds.put(R.id.salesTypeSpinner, 16);
        sViewsWithIds.put(R.id.ProjectRow, 17);
        sViewsWithIds.put(R.id.project_txt, 18);
        sViewsWithIds.put(R.id.project_btn, 19);
        sViewsWithIds.put(R.id.ref_row, 20);
        sViewsWithIds.put(R.id.Ref_Code_lbl, 21);
        sViewsWithIds.put(R.id.ref_code_txt, 22);
        sViewsWithIds.put(R.id.statusRow, 23);
        sViewsWithIds.put(R.id.statusSpinner, 24);
        sViewsWithIds.put(R.id.tempCustView, 25);
        sViewsWithIds.put(R.id.tempCustNameView, 26);
        sViewsWithIds.put(R.id.temp_cust_name, 27);
        sViewsWithIds.put(R.id.tempAddressView, 28);
        sViewsWithIds.put(R.id.temp_address_01, 29);
        sViewsWithIds.put(R.id.temp_address_02, 30);
        sViewsWithIds.put(R.id.temp_address_03, 31);
        sViewsWithIds.put(R.id.temp_address_04, 32);
        sViewsWithIds.put(R.id.descTxt, 33);
        sViewsWithIds.put(R.id.remark1Txt, 34);
        sViewsWithIds.put(R.id.remark2Txt, 35);
        sViewsWithIds.put(R.id.wndPanel, 36);
        sViewsWithIds.put(R.id.txtDriver, 37);
        sViewsWithIds.put(R.id.txtDeliveryman1, 38);
        sViewsWithIds.put(R.id.txtDeliveryman2, 39);
        sViewsWithIds.put(R.id.areaCodeTxt, 40);
        sViewsWithIds.put(R.id.branchTxt, 41);
        sViewsWithIds.put(R.id.branch_btn, 42);
        sViewsWithIds.put(R.id.bill_due_date_txt, 43);
        sViewsWithIds.put(R.id.bill_term_txt, 44);
        sViewsWithIds.put(R.id.bill_term_btn, 45);
        sViewsWithIds.put(R.id.delv_date_lbl, 46);
        sViewsWithIds.put(R.id.delv_date_btn, 47);
        sViewsWithIds.put(R.id.estDelDatePanel, 48);
        sViewsWithIds.put(R.id.estDelDateTxt, 49);
        sViewsWithIds.put(R.id.estDelDateBtn, 50);
        sViewsWithIds.put(R.id.currency_txt, 51);
        sViewsWithIds.put(R.id.currency_rate_txt, 52);
        sViewsWithIds.put(R.id.currency_btn, 53);
        sViewsWithIds.put(R.id.disc_row, 54);
        sViewsWithIds.put(R.id.disc_1_txt, 55);
        sViewsWithIds.put(R.id.disc_2_txt, 56);
        sViewsWithIds.put(R.id.disc_3_txt, 57);
        sViewsWithIds.put(R.id.disc_4_txt, 58);
        sViewsWithIds.put(R.id.delv_dtl_btn, 59);
        sViewsWithIds.put(R.id.btnHeaderReprint, 60);
        sViewsWithIds.put(R.id.btnCopy, 61);
        sViewsWithIds.put(R.id.btnPrint, 62);
        sViewsWithIds.put(R.id.btnDownload, 63);
        sViewsWithIds.put(R.id.btnHeaderSave, 64);
        sViewsWithIds.put(R.id.btnCancel, 65);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public InvoiceHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 66 is the root slot plus the 65 mapped ids. mapBindings puts the root at index
        // 0 and each view whose id appears in sViewsWithIds at its mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type its parameter expects, in the superclass's parameter order
     * rather than slot order. For example, the first argument is bindings[17], which sViewsWithIds
     * fills from R.id.ProjectRow, so it becomes the ProjectRow field. Adding or renumbering an id
     * means updating both the table and this list. A view whose id matches but whose class does
     * not raises ClassCastException here.
     */
    private InvoiceHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.EditText) bindings[40]
            , (android.widget.EditText) bindings[43]
            , (android.widget.ImageButton) bindings[45]
            , (android.widget.EditText) bindings[44]
            , (android.widget.ImageButton) bindings[42]
            , (android.widget.EditText) bindings[41]
            , (android.widget.Button) bindings[65]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[64]
            , (android.widget.Button) bindings[62]
            , (android.widget.ImageButton) bindings[53]
            , (android.widget.EditText) bindings[52]
            , (android.widget.EditText) bindings[51]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.Button) bindings[59]
            , (android.widget.EditText) bindings[33]
            , (android.widget.EditText) bindings[55]
            , (android.widget.EditText) bindings[56]
            , (android.widget.EditText) bindings[57]
            , (android.widget.EditText) bindings[58]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[50]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[22]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[35]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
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
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[37]
            , (android.widget.LinearLayout) bindings[36]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the tag on the root view once mapBindings has read it during mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so DataBindingUtil.getBinding on the root can
        // find it later.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag. The write happens under the lock on this because requests can
        // come from any thread while executeBindings clears the same field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock as the writers; any nonzero value counts as
        // pending, including the initial -1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId without storing the value, since the layout declares no
        // variables to receive it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Answers false for every change, so a field change never leads to a rebind; with zero
        // local fields, nothing is observed here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags to 0. With no expressions, nothing is written into the views, and
        // clearing the flags is what ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
