/*
 * Builds the concrete binding for currency_subview. Three label ids map to slots 1 to 3,
 * mapBindings fills a four-slot array with the root in slot 0, and the constructor passes the
 * labels to the parent. As with the credit note binding, the only mutable state is a lock-guarded
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CurrencySubviewBindingImpl extends CurrencySubviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Here the slot numbers follow the parent's parameter order, so code_lbl, desc_lbl and
        // rate_lbl land in codeLbl, descLbl and rateLbl.
        sViewsWithIds.put(R.id.code_lbl, 1);
        sViewsWithIds.put(R.id.desc_lbl, 2);
        sViewsWithIds.put(R.id.rate_lbl, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CurrencySubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers slot 0 for the root plus the three labels; a new id needs slot 4 and a
        // size of 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CurrencySubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag comes before setRootTag, which then stores this binding on the root
        // view.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
