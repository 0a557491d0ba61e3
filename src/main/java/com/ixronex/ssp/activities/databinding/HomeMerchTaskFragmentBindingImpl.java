/*
 * Concrete binding for the merch task home layout. Its id table assigns each named view a slot;
 * the public constructor has mapBindings fill eleven slots from the root, then hands slots 1 to 10
 * to the superclass and keeps slot 0 as the root LinearLayout. No variables or expressions are
 * bound, so the only state is a dirty flag that a rebind clears.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class HomeMerchTaskFragmentBindingImpl extends HomeMerchTaskFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.menu_btn, 2);
        sViewsWithIds.put(R.id.fullname, 3);
        sViewsWithIds.put(R.id.user_type, 4);
        sViewsWithIds.put(R.id.lblSyncWarning, 5);
        sViewsWithIds.put(R.id.lblUnread, 6);
        sViewsWithIds.put(R.id.division_username, 7);
        sViewsWithIds.put(R.id.divisionSpinner, 8);
        sViewsWithIds.put(R.id.nav_panel, 9);
        sViewsWithIds.put(R.id.btnCustomer, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeMerchTaskFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HomeMerchTaskFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: btnCustomer is slot 10 but the second argument,
        // and divisionSpinner is slot 8 but the third.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (com.google.android.flexbox.FlexboxLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root to this binding after its own tag is cleared above.
        setRootTag(root);
        // The binding starts with a pending rebind.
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
        // Any id is accepted; the value is dropped and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions, a rebind just clears the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
