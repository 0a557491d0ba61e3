/*
 * Wires a purchase-return header layout to its widgets once, at construction, and then does no
 * data binding work. The layout has no variables or observed fields, so a rebind only clears a
 * dirty flag. The static table gives each view id a slot in an array that mapBindings fills by
 * walking the inflated tree. The private constructor casts each slot to its widget type and hands
 * them to the superclass, keeping slot 0, the root, for itself. Construction ends with
 * invalidateAll, so one rebind is scheduled, and executeBindings then clears the flag.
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

public class PurchaseReturnHeaderViewBindingImpl extends PurchaseReturnHeaderViewBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no child bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 56 with no gaps. Slot 0 is the root, which has no entry here,
        // so the array size passed to mapBindings is 57. A new view needs its id entered here with
        // the next slot number, the array size raised to match, and a matching cast in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dummyView, 1);
        sViewsWithIds.put(R.id.sales_order_code, 2);
        sViewsWithIds.put(R.id.sales_order_date, 3);
        sViewsWithIds.put(R.id.vendor_code, 4);
        sViewsWithIds.put(R.id.vendor_name, 5);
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
        sViewsWithIds.put(R.id.desc, 20);
        sViewsWithIds.put(R.id.remarkPanel, 21);
        sViewsWithIds.put(R.id.remark1, 22);
        sViewsWithIds.put(R.id.remark2, 23);
        sViewsWithIds.put(R.id.area, 24);
        sViewsWithIds.put(R.id.branch, 25);
        sViewsWithIds.put(R.id.branch_btn, 26);
        sViewsWithIds.put(R.id.due_date_row, 27);
        sViewsWithIds.put(R.id.billDueDatePanel, 28);
        sViewsWithIds.put(R.id.bill_due_date, 29);
        sViewsWithIds.put(R.id.bill_term_TextView, 30);
        sViewsWithIds.put(R.id.bill_term, 31);
        sViewsWithIds.put(R.id.bill_term_btn, 32);
        sViewsWithIds.put(R.id.delv_date_lbl, 33);
        sViewsWithIds.put(R.id.delv_date_btn, 34);
        sViewsWithIds.put(R.id.currency_code, 35);
        sViewsWithIds.put(R.id.currency_rate, 36);
        sViewsWithIds.put(R.id.currency_btn, 37);
        sViewsWithIds.put(R.id.disc_row, 38);
        sViewsWithIds.put(R.id.disc_1, 39);
        sViewsWithIds.put(R.id.disc_2, 40);
        sViewsWithIds.put(R.id.disc_3, 41);
        sViewsWithIds.put(R.id.disc_4, 42);
        sViewsWithIds.put(R.id.taxRow, 43);
        sViewsWithIds.put(R.id.tax_group_textview, 44);
        sViewsWithIds.put(R.id.tax_group, 45);
        sViewsWithIds.put(R.id.tax_rate_textview, 46);
        sViewsWithIds.put(R.id.tax_rate, 47);
        sViewsWithIds.put(R.id.tax_inc_textview, 48);
        sViewsWithIds.put(R.id.tax_inclusive, 49);
        sViewsWithIds.put(R.id.tax_group_btn, 50);
        sViewsWithIds.put(R.id.loading, 51);
        sViewsWithIds.put(R.id.progress, 52);
        sViewsWithIds.put(R.id.btnCancel, 53);
        sViewsWithIds.put(R.id.billing_dtl_btn, 54);
        sViewsWithIds.put(R.id.btnDownload, 55);
        sViewsWithIds.put(R.id.btnSave, 56);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PurchaseReturnHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The public path. mapBindings fills an Object array of 57 slots from the view tree,
        // placing each view at the slot given by the table above, and the private constructor
        // takes over from there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private PurchaseReturnHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which agrees with onFieldChange never
        // reporting a change. The casts follow the superclass constructor's parameter order, not
        // slot order, so bindings[13] comes first. Two arguments of the same type swapped here
        // would still compile but would bind the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[31]
            , (android.widget.Button) bindings[32]
            , (android.widget.TextView) bindings[30]
            , (android.widget.Button) bindings[54]
            , (android.widget.EditText) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[53]
            , (android.widget.Button) bindings[55]
            , (android.widget.Button) bindings[56]
            , (android.widget.Button) bindings[37]
            , (android.widget.EditText) bindings[35]
            , (android.widget.EditText) bindings[36]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[40]
            , (android.widget.EditText) bindings[41]
            , (android.widget.EditText) bindings[42]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[51]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[52]
            , (android.widget.EditText) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[45]
            , (android.widget.Button) bindings[50]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (android.widget.EditText) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 holds the root LinearLayout, which is kept in this class because none of the
        // superclass arguments take slot 0.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        // Runs after the field initializers, so it replaces the all-ones starting value of
        // mDirtyFlags with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock, but requestRebind is called after the lock
        // is released, so scheduling never happens while the lock is held.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. After construction the value is 1 until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so nothing is stored for any id and the result is true
        // whatever is passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags. No views are updated because there are no bound expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
