/*
 * Fills the parent's twelve view fields for sales_detail_view. The public constructor walks the
 * root once with mapBindings into 13 slots: slot 0 holds the root LinearLayout and slots 1 to 12
 * hold the ids in sViewsWithIds. The private constructor then casts each slot to its view type.
 * With no variables or observable fields, setVariable, onFieldChange and executeBindings do no
 * binding work. mDirtyFlags, guarded by synchronized(this), only records whether a rebind is still
 * pending.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SalesDetailViewBindingImpl extends SalesDetailViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainRL, 1);
        // Framework ids, not app ids: the layout has to use the platform list and empty ids for
        // slots 2 and 3 to be found.
        sViewsWithIds.put(android.R.id.list, 2);
        sViewsWithIds.put(android.R.id.empty, 3);
        sViewsWithIds.put(R.id.loading, 4);
        sViewsWithIds.put(R.id.progress, 5);
        // The id is hint_lbl while the field is hintLbl; the only link between them is slot 6.
        sViewsWithIds.put(R.id.hint_lbl, 6);
        sViewsWithIds.put(R.id.btnPromo, 7);
        sViewsWithIds.put(R.id.btnFOC, 8);
        sViewsWithIds.put(R.id.btnSuggest, 9);
        sViewsWithIds.put(R.id.btnTransferAllToWarehouse, 10);
        sViewsWithIds.put(R.id.btnNewItem, 11);
        sViewsWithIds.put(R.id.btnBarcode, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SalesDetailViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SalesDetailViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is the parent's: btnBarcode is slot 12 but goes first, and mainRL, slot 1, goes
        // eleventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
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
        // Accepts every variableId and stores nothing.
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
