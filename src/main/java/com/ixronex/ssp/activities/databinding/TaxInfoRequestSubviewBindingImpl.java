/*
 * Concrete binding for tax_info_request_subview. The constructor finds the tagged views by id
 * through mapBindings, hands four of them to the parent's fields and keeps the root LinearLayout
 * itself. The layout has no variables or observable fields, so the remaining methods only track
 * whether a rebind is pending: invalidateAll sets the flag and executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class TaxInfoRequestSubviewBindingImpl extends TaxInfoRequestSubviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot in the bindings array, and slot 0 is kept for the root. The
        // constructor reads these slots by number, so a changed index must be changed there too.
        sViewsWithIds.put(R.id.txtHeader, 1);
        sViewsWithIds.put(R.id.txtCustomerCode, 2);
        sViewsWithIds.put(R.id.txtCustomerCompanyName, 3);
        sViewsWithIds.put(R.id.btnDelete, 4);
    }
    /**
     * Starts nonzero at -1, so a new binding reports pending bindings. A value of 0 means nothing
     * is left to execute.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TaxInfoRequestSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: the root plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TaxInfoRequestSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. Arguments follow the parent's parameter order, not slot order;
        // for example, btnDelete is the first parameter but sits in slot 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind or DataBindingUtil.getBinding on
        // that view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Holds the same lock as executeBindings, so setting and clearing the flag cannot
                // interleave.
                mDirtyFlags = 0x1L;
        }
        // Only schedules a binding pass; the flag stays set until executeBindings runs.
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
            // The layout has no variables, so the id and value are ignored and true is returned
            // for any input.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so a pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
}
