/*
 * Implements the invoices_header_view binding, which has no variables or expressions, so its only
 * work is finding the views once. The constructor calls mapBindings to fill a seven-slot array
 * from the root. It passes slots one to six up as the parent's fields, tags the root, and calls
 * invalidateAll. The single flag word is the only mutable state, guarded by synchronized(this):
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class InvoicesHeaderViewBindingImpl extends InvoicesHeaderViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot, with slot 0 kept for the root. For example,
        // R.id.btnEndDate goes to slot 5, which the constructor casts to TextView and passes as
        // btnEndDate.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinnerDivisionList, 1);
        sViewsWithIds.put(R.id.rowSearchDate, 2);
        sViewsWithIds.put(R.id.btnStartDate, 3);
        sViewsWithIds.put(R.id.chg_startdate_btn, 4);
        sViewsWithIds.put(R.id.btnEndDate, 5);
        sViewsWithIds.put(R.id.chg_enddate_btn, 6);
    }
    /**
     * Starts with all bits set, so the binding counts as pending before the first invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public InvoicesHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InvoicesHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[4]
            , (LinearLayout) bindings[2]
            , (Spinner) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the root layout carried once it has been found; setRootTag then records
        // this binding against root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, because there are no variables to add more bits.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views, so a rebind only clears the flag, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so a field change never
        // triggers a rebind.
        return false;
    }

}
