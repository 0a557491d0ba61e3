/*
 * Binds the commission layout. One pass over the view tree finds the root LinearLayout and ten
 * views that carry ids, and the superclass fields receive them. The layout has no variables and no
 * observable fields, so the only state is one dirty flag. invalidateAll sets that flag,
 * hasPendingBindings reads it and executeBindings clears it, each under a lock on this.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentCommissionBindingImpl extends FragmentCommissionBinding {

    /**
     * Null because no other layouts are resolved into this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 belongs to the
     * root, so the ids use slots 1 to 10 and the array size passed below is 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.prev_btn, 1);
        sViewsWithIds.put(R.id.commission_date_lbl, 2);
        sViewsWithIds.put(R.id.next_btn, 3);
        sViewsWithIds.put(R.id.commission_name, 4);
        sViewsWithIds.put(R.id.detail_panel, 5);
        sViewsWithIds.put(R.id.total_sales_txt, 6);
        sViewsWithIds.put(R.id.payable_rate_lbl, 7);
        sViewsWithIds.put(R.id.report_panel, 8);
        sViewsWithIds.put(R.id.sales_lbl, 9);
        sViewsWithIds.put(R.id.total_commission_lbl, 10);
    }
    /**
     * -1 marks every bit dirty until the constructor calls invalidateAll, which narrows the flag
     * to bit 0, the only bit this class uses.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCommissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the superclass parameter order, not slot order. Slot 2,
     * commission_date_lbl, goes first and slot 1, prev_btn, goes sixth. A wrong index either casts
     * the wrong view or throws ClassCastException when the types differ.
     */
    private FragmentCommissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root. setRootTag then stores this binding
        // on root so the binding can be looked up from the view later.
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

    /**
     * The layout declares no variables, so nothing is stored, and any id returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are bound, so this only resets the flag, after which hasPendingBindings
     * returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
