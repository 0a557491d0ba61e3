/*
 * Binds the four views of the callcard_order_adj_foc layout to the fields of
 * CallcardOrderAdjFocBinding. mapBindings fills a 5-slot array from the root using a static id
 * table, and the constructor casts slots 1 to 4 into the superclass and attaches the binding to
 * the root. One dirty bit, guarded by the instance lock, is the only state. A rebind just clears
 * it, since there are no variables or observed fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class CallcardOrderAdjFocBindingImpl extends CallcardOrderAdjFocBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 hold the four views; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.uomLabel, 1);
        sViewsWithIds.put(R.id.focUom, 2);
        sViewsWithIds.put(R.id.focLabel, 3);
        sViewsWithIds.put(R.id.focQty, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public CallcardOrderAdjFocBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the top slot, 4, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CallcardOrderAdjFocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters: focLabel comes from slot 3 and uomLabel
        // from slot 1. A wrong widget type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root at slot 0 must be a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, and it is written under the shared lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Holds no variables, so any call returns true and stores nothing.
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
            // No view depends on data, so the rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
