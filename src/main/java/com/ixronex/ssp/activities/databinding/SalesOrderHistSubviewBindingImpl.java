/*
 * Resolves the seven views of the history row layout into the base-class fields and tracks only
 * whether a rebind is pending. Ids map to slots 1 to 7, slot 0 is the root LinearLayout, and the
 * constructor passes the slots to the base in its parameter order. invalidateAll,
 * hasPendingBindings and executeBindings share one lock-guarded dirty flag, and no view is ever
 * written.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SalesOrderHistSubviewBindingImpl extends SalesOrderHistSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slots must match the indexes the private constructor reads. With 7 ids plus the
        // root, mapBindings is asked for 8 slots.
        sViewsWithIds.put(R.id.headerTxt, 1);
        sViewsWithIds.put(R.id.cust_code, 2);
        sViewsWithIds.put(R.id.cust_name, 3);
        sViewsWithIds.put(R.id.branch_info, 4);
        sViewsWithIds.put(R.id.doc_code, 5);
        sViewsWithIds.put(R.id.voided_lbl, 6);
        sViewsWithIds.put(R.id.nett_amt, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public SalesOrderHistSubviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SalesOrderHistSubviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order follows the base constructor, not slot order: branchInfo comes first and
        // is bindings[4], the slot for R.id.branch_info.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (ImageView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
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
        // Clearing the flag is all a pass does here; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
