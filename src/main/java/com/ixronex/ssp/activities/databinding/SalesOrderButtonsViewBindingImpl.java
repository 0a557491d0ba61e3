/*
 * Fills the parent's four control fields for sales_order_buttons_view. The public constructor
 * collects 5 slots with mapBindings: slot 0 holds the root LinearLayout and slots 1 to 4 come from
 * sViewsWithIds. The private constructor then casts them in the parent's parameter order. No
 * variable or observable is bound, and executeBindings only clears mDirtyFlags under
 * synchronized(this).
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SalesOrderButtonsViewBindingImpl extends SalesOrderButtonsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must match the indices read in the private constructor; the 5 given to
        // mapBindings counts them plus the root.
        sViewsWithIds.put(R.id.btnAction1, 1);
        sViewsWithIds.put(R.id.btnAction2, 2);
        sViewsWithIds.put(R.id.btnNewItem, 3);
        sViewsWithIds.put(R.id.btnBarcode, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SalesOrderButtonsViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SalesOrderButtonsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnBarcode is slot 4 and btnNewItem is slot 3, so the two ImageButtons are passed in
        // reverse slot order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to that root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Any set bit, including the all-ones starting value, counts as pending.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
