/*
 * Binds the fourteen child views of a LinearLayout root to the fields declared by its superclass.
 * A static id-to-slot table drives mapBindings, which fills a 15-slot array from the view tree.
 * The constructor casts slots 1 to 14 to Button, CheckBox or TextView and passes them in order,
 * and keeps slot 0 as the root. No variables or expressions are bound, so the dirty flag only
 * tracks a pending rebind. It is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CheckInSubviewBindingImpl extends CheckInSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids fill slots 1 to 14 and slot 0 is reserved for the root, which gives the count of
        // 15 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnPrint, 1);
        sViewsWithIds.put(R.id.btnTotalInPhotos, 2);
        sViewsWithIds.put(R.id.btnTotalOutPhotos, 3);
        sViewsWithIds.put(R.id.checkInLbl, 4);
        sViewsWithIds.put(R.id.checkOutLbl, 5);
        sViewsWithIds.put(R.id.headerTxt, 6);
        sViewsWithIds.put(R.id.txtAreaCode, 7);
        sViewsWithIds.put(R.id.txtBranchCode, 8);
        sViewsWithIds.put(R.id.txtCheckInDate, 9);
        sViewsWithIds.put(R.id.txtCheckOutDate, 10);
        sViewsWithIds.put(R.id.txtCustCode, 11);
        sViewsWithIds.put(R.id.txtCustName, 12);
        sViewsWithIds.put(R.id.txtLat, 13);
        sViewsWithIds.put(R.id.txtLong, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CheckInSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.btnTotalOutPhotos is stored at 3. mapBindings puts that view in
        // bindings[3], which is cast to Button and becomes the third view argument,
        // btnTotalOutPhotos.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CheckInSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget class in the layout. A different class in a slot throws
        // ClassCastException here, during construction.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag. setRootTag then records this binding on the root view for
        // later bind lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after all fields are set, so a scheduled rebind never sees a partly built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with 1, and requestRebind asks the base
                // class to schedule executeBindings.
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
        // No observable fields exist, so a change notice never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value, so callers can't tell whether a
        // variable exists.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, which makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
