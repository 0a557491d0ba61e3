/*
 * Builds the product-screen binding by collecting the root LinearLayout and twenty-six id-tagged
 * views in one mapBindings walk and handing the id-tagged ones to the parent constructor in its
 * alphabetical parameter order. The root has no id entry and stays private in mboundView0. The
 * layout declares no variables, so the only state is mDirtyFlags. invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it, with no view updated in between.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ConsignmentProductViewBindingImpl extends ConsignmentProductViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 26 follow layout order, from product_code to btnSave; slot 0 is kept for the
        // root, and these numbers are the indices used in the constructor casts.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.to_location, 13);
        sViewsWithIds.put(R.id.to_loc_balance, 14);
        sViewsWithIds.put(R.id.unitPriceLabel, 15);
        sViewsWithIds.put(R.id.prd_qty, 16);
        sViewsWithIds.put(R.id.uomSpinner, 17);
        sViewsWithIds.put(R.id.unitPrice, 18);
        sViewsWithIds.put(R.id.remark, 19);
        sViewsWithIds.put(R.id.balance_qty_row, 20);
        sViewsWithIds.put(R.id.balance_qty, 21);
        sViewsWithIds.put(R.id.shelf_row, 22);
        sViewsWithIds.put(R.id.shelf, 23);
        sViewsWithIds.put(R.id.loading, 24);
        sViewsWithIds.put(R.id.progress, 25);
        sViewsWithIds.put(R.id.btnSave, 26);
    }
    /**
     * -1L marks every bit dirty, so hasPendingBindings is true before the first rebind;
     * invalidateAll later narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ConsignmentProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the 26 mapped ids plus the root, so it must exceed the highest slot number in
        // sViewsWithIds by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ConsignmentProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the slot in sViewsWithIds and the parent's parameter position.
        // For example, balanceQty is slot 21 and the first argument, while uomSpinner is slot 17
        // and the last.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[21]
            , (android.widget.TableRow) bindings[20]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.EditText) bindings[19]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[23]
            , (android.widget.TableRow) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Spinner) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout marker tag before setRootTag, since on older platforms
        // setRootTag stores the binding in that same plain tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind so the pending state set here is later cleared by
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards mDirtyFlags against hasPendingBindings and executeBindings,
                // which read or clear it under the same monitor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings first runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is discarded and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state; no view is written because the layout has no
            // binding expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }
}
