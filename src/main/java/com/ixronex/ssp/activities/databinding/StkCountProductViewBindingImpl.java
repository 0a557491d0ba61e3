/*
 * Binds the stock count product layout. Its constructor maps the root and eighteen id'd views into
 * a nineteen-slot array, casts slots 1 to 18 to their widget types for the parent, and keeps slot
 * 0 as the root LinearLayout. No variables or observed fields are bound, so the dirty flag only
 * records a pending rebind and clears it when bindings run.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class StkCountProductViewBindingImpl extends StkCountProductViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids go to slots 1 to 18 in alphabetical order, with slot 0 kept for the root. For
        // example, uomSpinner takes slot 18, and the constructor below casts that slot to Spinner.
        sViewsWithIds.put(R.id.balanceLbl, 1);
        sViewsWithIds.put(R.id.balanceQty, 2);
        sViewsWithIds.put(R.id.batchBtn, 3);
        sViewsWithIds.put(R.id.batchNo, 4);
        sViewsWithIds.put(R.id.btnSave, 5);
        sViewsWithIds.put(R.id.location, 6);
        sViewsWithIds.put(R.id.prdBarcode, 7);
        sViewsWithIds.put(R.id.prdDesc1, 8);
        sViewsWithIds.put(R.id.prdDesc2, 9);
        sViewsWithIds.put(R.id.prdDesc3, 10);
        sViewsWithIds.put(R.id.prdDimension, 11);
        sViewsWithIds.put(R.id.prdQty, 12);
        sViewsWithIds.put(R.id.productCode, 13);
        sViewsWithIds.put(R.id.productCodeBtn, 14);
        sViewsWithIds.put(R.id.remark, 15);
        sViewsWithIds.put(R.id.scanBarcodeBtn, 16);
        sViewsWithIds.put(R.id.shelf, 17);
        sViewsWithIds.put(R.id.uomSpinner, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StkCountProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 is one root slot plus eighteen ids; adding an id to the table means raising
        // this count and adding a matching cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private StkCountProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot's cast must fit both its view and the parent parameter in the same position.
        // For example, slot 14 is productCodeBtn and is cast to ImageButton; a wrong type here
        // would throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.Spinner) bindings[18]
            );
        // Construction fails with ClassCastException unless the layout's root is a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind only after all nineteen views are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the lock, so the flag lock is never held while the rebind is
        // scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value from before the
            // first rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, because nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and value, stores nothing and returns true.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole bind step; the eighteen views keep whatever state
            // callers give them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
