/*
 * Implements InvoiceUploadHeaderViewBinding over a layout whose root is a LinearLayout. The static
 * table gives slots 1 to 13 to the mapped ids and leaves slot 0 for the root. The public
 * constructor sizes the array for 14 slots and lets mapBindings fill it from the inflated tree,
 * and the private constructor casts each entry and forwards it. With no variables or expressions,
 * binding only sets and clears one dirty flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class InvoiceUploadHeaderViewBindingImpl extends InvoiceUploadHeaderViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow this table's order, not the field names. The constructor reads slots
        // by index: action_btn's slot 13 becomes actionBtn, and address_lbl's slot 11 becomes
        // addressLbl.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inv_code_lbl, 1);
        sViewsWithIds.put(R.id.date_lbl, 2);
        sViewsWithIds.put(R.id.cust_code_lbl, 3);
        sViewsWithIds.put(R.id.cust_name_lbl, 4);
        sViewsWithIds.put(R.id.ref_code_lbl, 5);
        sViewsWithIds.put(R.id.nett_amt_lbl, 6);
        sViewsWithIds.put(R.id.area_lbl, 7);
        sViewsWithIds.put(R.id.branch_lbl, 8);
        sViewsWithIds.put(R.id.term_code_lbl, 9);
        sViewsWithIds.put(R.id.due_date_lbl, 10);
        sViewsWithIds.put(R.id.address_lbl, 11);
        sViewsWithIds.put(R.id.del_address_lbl, 12);
        sViewsWithIds.put(R.id.action_btn, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InvoiceUploadHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * A view whose id matches but whose class differs from the cast, such as a plain Button under
     * action_btn, fails here with ClassCastException.
     */
    private InvoiceUploadHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapping has used it; setRootTag then stores this binding on
        // the root view instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag under the lock, then calls requestRebind to schedule a pass
                // that only clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, because the flag starts at -1
        // and is then set to 0x1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set, but keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Answers false, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags to 0 is the whole binding pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
