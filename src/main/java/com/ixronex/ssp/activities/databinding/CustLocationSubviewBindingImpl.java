/*
 * Concrete binding for cust_location_subview that finds six child widgets once and tracks only a
 * dirty flag, since it binds no variables or observed fields. The static table gives each view id
 * a slot, mapBindings fills a 7-slot array, and the private constructor casts slots in the base
 * constructor's parameter order. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object's lock. invalidateAll sets it to 1 and requests a rebind, and
 * executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CustLocationSubviewBindingImpl extends CustLocationSubviewBinding {

    /**
     * No included layouts, so null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 6 are the children, and slot 0 is the root. Ids mix camelCase and snake_case as
     * the layout declares them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerPanel, 1);
        sViewsWithIds.put(R.id.headerCodeLbl, 2);
        sViewsWithIds.put(R.id.headerNameLbl, 3);
        sViewsWithIds.put(R.id.code_lbl, 4);
        sViewsWithIds.put(R.id.desc_lbl, 5);
        sViewsWithIds.put(R.id.branch_lbl, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustLocationSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus six table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustLocationSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ordered by base parameter, not slot. branchLbl is bindings[6] because branch_lbl maps to
        // 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The root in slot 0 is a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind on it finds this object.
        setRootTag(root);
        // Schedules one initial pass by marking the binding dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used.
                mDirtyFlags = 0x1L;
        }
        // Outside the lock. It schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, the start value included, means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the result is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag only, since no value is bound to a widget.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
