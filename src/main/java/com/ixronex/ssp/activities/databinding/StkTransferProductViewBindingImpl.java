/*
 * Concrete binding for the product form. It locates all thirty views in one pass and keeps the
 * root in a private field. A static table gives each view id a slot in the array that mapBindings
 * fills, and the private constructor casts those slots into the base fields. The dirty flag set by
 * invalidateAll is only cleared by executeBindings, so rebinding writes nothing to the views and
 * no variable is stored.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class StkTransferProductViewBindingImpl extends StkTransferProductViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots 1 to 30 are the indices that the constructor reads. Slot 0 is reserved for the
        // root, which is stored in mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_code, 1);
        sViewsWithIds.put(R.id.prd_desc_1, 2);
        sViewsWithIds.put(R.id.prd_desc_2, 3);
        sViewsWithIds.put(R.id.prd_desc_3, 4);
        sViewsWithIds.put(R.id.product_code_btn, 5);
        sViewsWithIds.put(R.id.scan_barcode_btn, 6);
        sViewsWithIds.put(R.id.prd_dimension, 7);
        sViewsWithIds.put(R.id.prd_barcode, 8);
        sViewsWithIds.put(R.id.nett_amt_panel, 9);
        sViewsWithIds.put(R.id.nett_amt, 10);
        sViewsWithIds.put(R.id.fr_location, 11);
        sViewsWithIds.put(R.id.from_loc_balance, 12);
        sViewsWithIds.put(R.id.from_location_btn, 13);
        sViewsWithIds.put(R.id.to_location, 14);
        sViewsWithIds.put(R.id.to_loc_balance, 15);
        sViewsWithIds.put(R.id.to_location_btn, 16);
        sViewsWithIds.put(R.id.unitPriceLabel, 17);
        sViewsWithIds.put(R.id.prd_qty, 18);
        sViewsWithIds.put(R.id.uomSpinner, 19);
        sViewsWithIds.put(R.id.unitPrice, 20);
        sViewsWithIds.put(R.id.batchPanel, 21);
        sViewsWithIds.put(R.id.batchNo, 22);
        sViewsWithIds.put(R.id.remark, 23);
        sViewsWithIds.put(R.id.balance_qty_row, 24);
        sViewsWithIds.put(R.id.balance_qty, 25);
        sViewsWithIds.put(R.id.shelf_row, 26);
        sViewsWithIds.put(R.id.shelf, 27);
        sViewsWithIds.put(R.id.loading, 28);
        sViewsWithIds.put(R.id.progress, 29);
        sViewsWithIds.put(R.id.btnSave, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StkTransferProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the array length: the thirty listed slots plus the root at index 0. Any new id
        // needs this length raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private StkTransferProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not the slot order. For
        // example, balanceQty is slot 25 but comes first, and uomSpinner, slot 19, comes last.
        // Passing 0 local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[25]
            , (android.widget.TableRow) bindings[24]
            , (android.widget.EditText) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.Button) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.EditText) bindings[23]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[27]
            , (android.widget.TableRow) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Spinner) bindings[19]
            );
        // The root LinearLayout is held only in this private field and is not exposed as a public
        // view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then links the root to this binding, so
        // later bind calls on that view return this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing under the lock keeps this from interleaving with executeBindings, which
                // clears the same field. 0x1L is the single flag bit used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId but stores nothing, because no variable is used in
        // this class.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
