/*
 * Binds the sales order header layout by building one lookup table at class load. The table gives
 * each of 65 view ids a slot from 1 to 65 in the array that mapBindings fills, with slot 0 holding
 * the root LinearLayout. The private constructor casts those slots to their widget types and
 * passes them to the base class in its parameter order. No variables or observable fields are
 * bound, so the remaining methods only track whether a rebind is pending: invalidateAll sets a
 * lock-guarded flag and requests a rebind, hasPendingBindings reads it, and executeBindings clears
 * it without writing any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.docfield.DocFieldsView;

public class SalesOrderHeaderViewBindingImpl extends SalesOrderHeaderViewBinding  {

    /**
     * Null, so mapBindings resolves no included layouts and fills slots only from sViewsWithIds
     * and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run 1 to 65 without gaps, which is why the constructor asks mapBindings for 66
        // slots. Each slot must match the index the private constructor reads: for example,
        // R.id.ref_code goes to 14, and bindings[14] is passed as an EditText. Changing only one
        // side hands the base class the wrong view or a mistyped one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dummyView, 1);
        sViewsWithIds.put(R.id.sales_order_code, 2);
        sViewsWithIds.put(R.id.sales_order_date, 3);
        sViewsWithIds.put(R.id.cust_code, 4);
        sViewsWithIds.put(R.id.cust_name, 5);
        sViewsWithIds.put(R.id.cust_name_01, 6);
        sViewsWithIds.put(R.id.total_amt, 7);
        sViewsWithIds.put(R.id.disc_row_amt, 8);
        sViewsWithIds.put(R.id.disc_amt, 9);
        sViewsWithIds.put(R.id.tax_row_amt, 10);
        sViewsWithIds.put(R.id.tax_amt, 11);
        sViewsWithIds.put(R.id.nett_amt, 12);
        sViewsWithIds.put(R.id.Ref_Code_lbl, 13);
        sViewsWithIds.put(R.id.ref_code, 14);
        sViewsWithIds.put(R.id.statusRow, 15);
        sViewsWithIds.put(R.id.spinnerStatus, 16);
        sViewsWithIds.put(R.id.project_panel, 17);
        sViewsWithIds.put(R.id.project, 18);
        sViewsWithIds.put(R.id.project_btn, 19);
        sViewsWithIds.put(R.id.typePanel, 20);
        sViewsWithIds.put(R.id.typeSpinner, 21);
        sViewsWithIds.put(R.id.desc, 22);
        sViewsWithIds.put(R.id.remarkPanel, 23);
        sViewsWithIds.put(R.id.remark1, 24);
        sViewsWithIds.put(R.id.remark2, 25);
        sViewsWithIds.put(R.id.fieldsPanel, 26);
        sViewsWithIds.put(R.id.area, 27);
        sViewsWithIds.put(R.id.branch, 28);
        sViewsWithIds.put(R.id.branch_btn, 29);
        sViewsWithIds.put(R.id.location_row, 30);
        sViewsWithIds.put(R.id.location, 31);
        sViewsWithIds.put(R.id.locationSpinner, 32);
        sViewsWithIds.put(R.id.location_btn, 33);
        sViewsWithIds.put(R.id.due_date_row, 34);
        sViewsWithIds.put(R.id.billDueDatePanel, 35);
        sViewsWithIds.put(R.id.bill_due_date, 36);
        sViewsWithIds.put(R.id.bill_term_TextView, 37);
        sViewsWithIds.put(R.id.bill_term, 38);
        sViewsWithIds.put(R.id.bill_term_btn, 39);
        sViewsWithIds.put(R.id.delv_date_lbl, 40);
        sViewsWithIds.put(R.id.delv_date_btn, 41);
        sViewsWithIds.put(R.id.currency_code, 42);
        sViewsWithIds.put(R.id.currency_rate, 43);
        sViewsWithIds.put(R.id.currency_btn, 44);
        sViewsWithIds.put(R.id.disc_row, 45);
        sViewsWithIds.put(R.id.disc_1, 46);
        sViewsWithIds.put(R.id.disc_2, 47);
        sViewsWithIds.put(R.id.disc_3, 48);
        sViewsWithIds.put(R.id.disc_4, 49);
        sViewsWithIds.put(R.id.taxRow, 50);
        sViewsWithIds.put(R.id.tax_group_textview, 51);
        sViewsWithIds.put(R.id.tax_group, 52);
        sViewsWithIds.put(R.id.tax_rate_textview, 53);
        sViewsWithIds.put(R.id.tax_rate, 54);
        sViewsWithIds.put(R.id.tax_inc_textview, 55);
        sViewsWithIds.put(R.id.tax_inclusive, 56);
        sViewsWithIds.put(R.id.tax_group_btn, 57);
        sViewsWithIds.put(R.id.loading, 58);
        sViewsWithIds.put(R.id.progress, 59);
        sViewsWithIds.put(R.id.btnCancel, 60);
        sViewsWithIds.put(R.id.delv_dtl_btn, 61);
        sViewsWithIds.put(R.id.billing_dtl_btn, 62);
        sViewsWithIds.put(R.id.btnDownload, 63);
        sViewsWithIds.put(R.id.btnPrint, 64);
        sViewsWithIds.put(R.id.btnSave, 65);
    }
    /**
     * Root LinearLayout from slot 0, kept here because it is not among the views passed to the
     * base class.
     */
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Walks the root view once through mapBindings to collect views into a 66-element array, one
     * slot for the root plus one per id in the table, then delegates.
     */
    public SalesOrderHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Passes a local field count of 0 because nothing is observed, then the views in the base
     * constructor's parameter order, which is not slot order. Each cast must match the widget in
     * the layout, or construction fails here with a ClassCastException.
     */
    private SalesOrderHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[13]
            , (EditText) bindings[27]
            , (EditText) bindings[36]
            , (LinearLayout) bindings[35]
            , (EditText) bindings[38]
            , (Button) bindings[39]
            , (TextView) bindings[37]
            , (Button) bindings[62]
            , (EditText) bindings[28]
            , (Button) bindings[29]
            , (Button) bindings[60]
            , (Button) bindings[63]
            , (Button) bindings[64]
            , (Button) bindings[65]
            , (Button) bindings[44]
            , (EditText) bindings[42]
            , (EditText) bindings[43]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (Button) bindings[41]
            , (TextView) bindings[40]
            , (Button) bindings[61]
            , (EditText) bindings[22]
            , (EditText) bindings[46]
            , (EditText) bindings[47]
            , (EditText) bindings[48]
            , (EditText) bindings[49]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[45]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[34]
            , (LinearLayout) bindings[1]
            , (DocFieldsView) bindings[26]
            , (RelativeLayout) bindings[58]
            , (EditText) bindings[31]
            , (Button) bindings[33]
            , (LinearLayout) bindings[30]
            , (Spinner) bindings[32]
            , (TextView) bindings[12]
            , (ProgressBar) bindings[59]
            , (EditText) bindings[18]
            , (ImageButton) bindings[19]
            , (LinearLayout) bindings[17]
            , (EditText) bindings[14]
            , (EditText) bindings[24]
            , (EditText) bindings[25]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (Spinner) bindings[16]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[11]
            , (EditText) bindings[52]
            , (Button) bindings[57]
            , (TextView) bindings[51]
            , (TextView) bindings[55]
            , (EditText) bindings[56]
            , (EditText) bindings[54]
            , (TextView) bindings[53]
            , (LinearLayout) bindings[50]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[20]
            , (Spinner) bindings[21]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared and this binding is recorded on the root view, so the library
        // can later find the binding from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 under the lock, replacing the all-ones starting value, then asks the
     * library to schedule a pass that ends in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flag. The read takes the same lock
     * as the writes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds no variables: the value is ignored and true is returned for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flag; no view values are set, so views keep whatever the calling code
     * assigns them.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
