/*
 * Fills the activity_scan_barcode binding from an inflated root. mapBindings walks the tree once
 * and collects the root and the eight views with ids into a nine-slot array, which the private
 * constructor casts into the parent's fields. With no variables to bind, the only state is
 * mDirtyFlags: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package com.rallevia.barcode.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallevia.barcode.R;

/**
 * Concrete binding with no variables; it only locates the views.
 */
public class ActivityScanBarcodeBindingImpl extends ActivityScanBarcodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to its slot in the bindings array; slot 0 is the root, so the slots
        // run 1 to 8 and mapBindings is given a size of 9.
        sViewsWithIds.put(R.id.accept_btn, 1);
        sViewsWithIds.put(R.id.action_btn, 2);
        sViewsWithIds.put(R.id.barcode_image, 3);
        sViewsWithIds.put(R.id.barcode_txt, 4);
        sViewsWithIds.put(R.id.info1_txt, 5);
        sViewsWithIds.put(R.id.info2_txt, 6);
        sViewsWithIds.put(R.id.result_panel, 7);
        sViewsWithIds.put(R.id.zxing_barcode_scanner, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityScanBarcodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityScanBarcodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.journeyapps.barcodescanner.DecoratedBarcodeView) bindings[8]
            );
        // Slot 0 is the root FrameLayout; its layout tag has already served the mapper, so it is
        // cleared before setRootTag ties the root to this binding.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has just set every bit of mDirtyFlags; this call narrows it to bit
        // 0 and schedules the first executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only binding work, so hasPendingBindings returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
