/*
 * Builds the concrete binding for gr_note_product_view. It finds each view by id in the inflated
 * tree and hands the views to the abstract parent. A static id table gives each view id a slot in
 * an array of thirteen entries, with slot 0 holding the root LinearLayout. The constructor casts
 * each slot to its widget type. No variables or expressions are bound, so the dirty flag only
 * records that a rebind was requested, and executeBindings clears it again.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class GrNoteProductViewBindingImpl extends GrNoteProductViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 12 and must match the bindings[n] casts in the constructor.
        // For example, R.id.prdQty maps to 7, and bindings[7] is cast to EditText and passed on as
        // prdQty.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSave, 1);
        sViewsWithIds.put(R.id.prdBarcode, 2);
        sViewsWithIds.put(R.id.prdDesc1, 3);
        sViewsWithIds.put(R.id.prdDesc2, 4);
        sViewsWithIds.put(R.id.prdDesc3, 5);
        sViewsWithIds.put(R.id.prdDimension, 6);
        sViewsWithIds.put(R.id.prdQty, 7);
        sViewsWithIds.put(R.id.productCode, 8);
        sViewsWithIds.put(R.id.productCodeBtn, 9);
        sViewsWithIds.put(R.id.remark, 10);
        sViewsWithIds.put(R.id.scanBarcodeBtn, 11);
        sViewsWithIds.put(R.id.uomSpinner, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GrNoteProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the root slot plus the twelve id slots. Adding a view id needs both a
        // larger count and a new cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GrNoteProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.Spinner) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so the view can
        // later be mapped back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind as soon as the views are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with the single bit 1. Until the constructor calls
                // this, the field's initial all-ones value already makes hasPendingBindings report
                // true.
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
        // The layout observes no fields, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variable id but stores nothing, because executeBindings has no
        // variables to read.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, a rebind only clears the flags, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
