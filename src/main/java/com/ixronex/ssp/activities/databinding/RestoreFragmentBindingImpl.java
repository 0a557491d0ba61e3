/*
 * Builds the concrete binding for restore_fragment, locating each identified view once through
 * mapBindings and passing it to RestoreFragmentBinding. A static table gives each view id an array
 * slot from 1 to 18, and the root LinearLayout sits in slot 0. Since the layout has no variables,
 * the only binding state is one dirty flag. The constructor sets it and requests a rebind, and
 * executeBindings later clears it without writing any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class RestoreFragmentBindingImpl extends RestoreFragmentBinding  {

    /**
     * Null because there are no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 18 are used, plus slot 0 for the root, so mapBindings needs an array of 19.
        // Any new id must take the next slot, and the array size and constructor arguments must be
        // changed to match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblUpdateWarning, 1);
        sViewsWithIds.put(R.id.lblConnection, 2);
        sViewsWithIds.put(R.id.spinnerConnection, 3);
        sViewsWithIds.put(R.id.lbl_ThreeG_url, 4);
        sViewsWithIds.put(R.id.ThreeG_url, 5);
        sViewsWithIds.put(R.id.lbl_url, 6);
        sViewsWithIds.put(R.id.url, 7);
        sViewsWithIds.put(R.id.lblUsername, 8);
        sViewsWithIds.put(R.id.username, 9);
        sViewsWithIds.put(R.id.lblPassword, 10);
        sViewsWithIds.put(R.id.password, 11);
        sViewsWithIds.put(R.id.dbSpinner, 12);
        sViewsWithIds.put(R.id.btnDatabase, 13);
        sViewsWithIds.put(R.id.spinnerSyncType, 14);
        sViewsWithIds.put(R.id.btnSync, 15);
        sViewsWithIds.put(R.id.btnUpdate, 16);
        sViewsWithIds.put(R.id.btnOptions, 17);
        sViewsWithIds.put(R.id.btnScan, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RestoreFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 covers slots 0 through 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private RestoreFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of RestoreFragmentBinding, each read from its table
        // slot. For example, ThreeGUrl comes from bindings[5] because R.id.ThreeG_url is put at 5,
        // and lblUpdateWarning comes from slot 1. A mismatched slot gives a failed cast or the
        // wrong view. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[11]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the plain tag on the root after mapping has consumed it.
        this.mboundView0.setTag(null);
        // Registers this binding on the root so a later bind or lookup on that view returns it.
        setRootTag(root);
        // Placed last so the first rebind request follows full construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the binding dirty. The lock keeps this write ordered against
                // the clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Kept outside the lock so scheduling the rebind does not hold it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means executeBindings has not yet run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, returning false means no change ever schedules a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions bind to views, so clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
