/*
 * Concrete binding for the product row layout. It finds all of the row's views in one pass and
 * writes no values into them. A static table maps each view id to a slot in the array that
 * mapBindings fills. The private constructor then casts each slot into a field of the base class.
 * A dirty-flag field tracks whether a rebind is pending, but executeBindings only clears it, so a
 * rebind changes no view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class StkTransferProdRowSubviewBindingImpl extends StkTransferProdRowSubviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers 1 to 14 are the array indices that the constructor reads. Slot 0 is not
        // listed because it holds the root view, which the constructor reads as rowPostRoot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContent, 1);
        sViewsWithIds.put(R.id.txtItemCode, 2);
        sViewsWithIds.put(R.id.txtItemDesc, 3);
        sViewsWithIds.put(R.id.txtItemDesc2, 4);
        sViewsWithIds.put(R.id.txtBatchNumber, 5);
        sViewsWithIds.put(R.id.priceAmountLayout, 6);
        sViewsWithIds.put(R.id.txtUnitPrice, 7);
        sViewsWithIds.put(R.id.txtNettAmount, 8);
        sViewsWithIds.put(R.id.txtFromLocation, 9);
        sViewsWithIds.put(R.id.txtQty, 10);
        sViewsWithIds.put(R.id.txtToLocation, 11);
        sViewsWithIds.put(R.id.txtLooseQty, 12);
        sViewsWithIds.put(R.id.rightMenu, 13);
        sViewsWithIds.put(R.id.btnDelete, 14);
    }

    public StkTransferProdRowSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size and must be one more than the highest slot number, which is 14.
        // Adding an id with slot 15 would need this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private StkTransferProdRowSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the order of the base constructor's parameters, not the slot order.
        // For example, btnDelete is slot 14 but comes first. Passing 0 local fields means no
        // observable objects are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag that was used to find the root during mapping. setRootTag then records
        // this binding on the root, so a later bind or lookup of the view returns it.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The write is made under the same lock that executeBindings uses to clear the
                // flag, so the two cannot interleave. 0x1L is the only flag bit used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing, because no variable is read anywhere
        // in this class.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change event ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, so hasPendingBindings returns false afterwards. No view value
            // is written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
