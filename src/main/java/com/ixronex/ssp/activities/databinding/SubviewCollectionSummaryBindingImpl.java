/*
 * Locates the six summary labels and the root LinearLayout of the collection summary layout in one
 * pass over the view tree and hands them to SubviewCollectionSummaryBinding. sViewsWithIds gives
 * each label id a slot from 1 to 6, mapBindings returns a seven-element array with the root at
 * slot 0, and the constructor casts each slot. A single dirty flag, guarded by the instance lock,
 * tracks whether a binding pass is still due; that pass changes no views.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SubviewCollectionSummaryBindingImpl extends SubviewCollectionSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must line up with the indices cast in the private constructor. For
        // example, R.id.netTotalLbl goes to slot 5, and bindings[5] becomes netTotalLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cashTotalLbl, 1);
        sViewsWithIds.put(R.id.chequeTotalLbl, 2);
        sViewsWithIds.put(R.id.codeLbl, 3);
        sViewsWithIds.put(R.id.nameLbl, 4);
        sViewsWithIds.put(R.id.netTotalLbl, 5);
        sViewsWithIds.put(R.id.onlineTotalLbl, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SubviewCollectionSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is the six labels plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SubviewCollectionSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that a later lookup from the view returns it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Answers true for every variable id, storing nothing.
        return true;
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
