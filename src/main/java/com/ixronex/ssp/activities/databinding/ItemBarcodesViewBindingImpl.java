/*
 * Implements the item_barcodes_view binding, which has no variables, so its work is finding two
 * views and tracking a pending flag. The constructor runs mapBindings over a three-slot array,
 * passes slot 2 as the list and slot 1 as the title, clears the root tag, attaches itself to the
 * root and calls invalidateAll. mDirtyFlags, guarded by synchronized(this), is set by
 * invalidateAll, cleared by executeBindings and tested by hasPendingBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ItemBarcodesViewBindingImpl extends ItemBarcodesViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left for the root, so titleTxt takes slot 1 and matchList slot 2. The
        // constructor passes them in the reverse order because the parent lists matchList first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTxt, 1);
        sViewsWithIds.put(R.id.matchList, 2);
    }
    /**
     * -1 sets every bit, so the binding is pending from the start.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ItemBarcodesViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemBarcodesViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ListView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root layout's tag once it has been found; setRootTag then records this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit, since no variables add more.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variable fields, so any id is accepted, nothing is stored, and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views, so a rebind only resets the flag and
            // hasPendingBindings becomes false.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so no change ever requests a rebind.
        return false;
    }

}
