/*
 * Implements the item_balance_history_subview binding, which has no variables and no expressions,
 * so it only finds the views and keeps a pending flag. The constructor calls mapBindings to fill a
 * six-slot array, passes slots one to five to the parent in field-name order, clears the root tag,
 * attaches the binding to the root and calls invalidateAll. mDirtyFlags is read and written under
 * synchronized(this): invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * tests it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ItemBalanceHistorySubviewBindingImpl extends ItemBalanceHistorySubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root, and the other views take the layout order. For example,
        // R.id.bal_qty_lbl is slot 4, yet it is the first constructor argument, balQtyLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerTxt, 1);
        sViewsWithIds.put(R.id.subheaderTxt, 2);
        sViewsWithIds.put(R.id.batch_no_lbl, 3);
        sViewsWithIds.put(R.id.bal_qty_lbl, 4);
        sViewsWithIds.put(R.id.shelf_qty_lbl, 5);
    }
    /**
     * All bits start set, so a new binding reports pending work before invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ItemBalanceHistorySubviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemBalanceHistorySubviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once located, the root layout's own tag is cleared, and setRootTag stores this binding
        // on root in its place.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, as no variables add more.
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
        // No variable fields exist, so any id is accepted, nothing is stored, and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so executing bindings just resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change triggers a rebind.
        return false;
    }

}
