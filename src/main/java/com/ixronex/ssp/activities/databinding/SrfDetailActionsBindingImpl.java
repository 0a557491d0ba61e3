/*
 * Fills the four button fields of SrfDetailActionsBinding from the inflated layout and keeps a
 * dirty flag that no expression depends on. mapBindings puts the root in slot 0 and the buttons in
 * slots 1 to 4, as sViewsWithIds gives them. The private constructor casts these slots and calls
 * invalidateAll. The rebind that follows only clears mDirtyFlags in executeBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class SrfDetailActionsBindingImpl extends SrfDetailActionsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // btnNewItem and btnBarcode take slots 3 and 4, the reverse of the order in which the
        // parent constructor takes them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnAction1, 1);
        sViewsWithIds.put(R.id.btnAction2, 2);
        sViewsWithIds.put(R.id.btnNewItem, 3);
        sViewsWithIds.put(R.id.btnBarcode, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrfDetailActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5 covers the root plus the four mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SrfDetailActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // R.id.btnBarcode is slot 4 but is passed as the third argument; swapping these two casts
        // would store each button in the other's field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root must be a LinearLayout. Its tag is cleared, and setRootTag then links this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks work as pending before requestRebind runs, so hasPendingBindings returns
                // true until executeBindings.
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
            // Returns true for every id without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag and applies nothing to the buttons.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
