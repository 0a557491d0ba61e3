/*
 * Finds the LinearLayout root and the fifteen id-tagged views of picking_item_subview, casts each
 * to its widget type and hands them to PickingItemSubviewBinding. It runs a rebind cycle that
 * writes nothing to the views. The static table numbers the ids 1 to 15 in the superclass's
 * parameter order, so the private constructor passes slots 1 to 15 in sequence. The dirty flag
 * connects invalidateAll, hasPendingBindings and executeBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PickingItemSubviewBindingImpl extends PickingItemSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers follow the superclass's ASCII name order: uomQtyPanel gets 14 before
        // updateBtn gets 15 because "uo" sorts before "up".
        sViewsWithIds.put(R.id.barcodeBtn, 1);
        sViewsWithIds.put(R.id.batchNoLbl, 2);
        sViewsWithIds.put(R.id.codeLbl, 3);
        sViewsWithIds.put(R.id.descLbl, 4);
        sViewsWithIds.put(R.id.dimensionLbl, 5);
        sViewsWithIds.put(R.id.errorTotalQtyLbl, 6);
        sViewsWithIds.put(R.id.itemImage, 7);
        sViewsWithIds.put(R.id.noStkChkbox, 8);
        sViewsWithIds.put(R.id.noStkPanel, 9);
        sViewsWithIds.put(R.id.partialTotalQtyLbl, 10);
        sViewsWithIds.put(R.id.pendingTotalQtyLbl, 11);
        sViewsWithIds.put(R.id.successTotalQtyLbl, 12);
        sViewsWithIds.put(R.id.uomHdrRow, 13);
        sViewsWithIds.put(R.id.uomQtyPanel, 14);
        sViewsWithIds.put(R.id.updateBtn, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PickingItemSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 16 slots: the root goes at 0 and the 15 mapped ids at 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PickingItemSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's widget: slot 1 must be an ImageButton, slot 7 an
        // ImageView, slot 8 a CheckBox and slots 9, 13 and 14 LinearLayouts. Any mismatch throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.Button) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flag with 1 and requests a rebind, so
        // hasPendingBindings is true until that rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so no field change can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated, so clearing the flag is the whole rebind; after it,
            // hasPendingBindings returns false until invalidateAll sets the flag to 1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
