/*
 * Builds a ProductSearchSubviewBinding by finding seventeen views of the search layout by id and
 * casting them into the base fields, with the root LinearLayout in slot 0. Construction registers
 * the binding on the root and marks it dirty. After that only the dirty flag changes, because the
 * layout has no variables or observable fields, so executeBindings never writes to a view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ProductSearchSubviewBindingImpl extends ProductSearchSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings looks for no included layouts.
        sIncludes = null;
        // Id-to-slot table; slots 1 to 17 must match the cast order in the private constructor,
        // and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addGroup1Btn, 1);
        sViewsWithIds.put(R.id.addGroup2Btn, 2);
        sViewsWithIds.put(R.id.addGroup3Btn, 3);
        sViewsWithIds.put(R.id.backBtn, 4);
        sViewsWithIds.put(R.id.barcodeBtn, 5);
        sViewsWithIds.put(R.id.clearBtn, 6);
        sViewsWithIds.put(R.id.group1Lbl, 7);
        sViewsWithIds.put(R.id.group1List, 8);
        sViewsWithIds.put(R.id.group2Lbl, 9);
        sViewsWithIds.put(R.id.group2List, 10);
        sViewsWithIds.put(R.id.group3Lbl, 11);
        sViewsWithIds.put(R.id.group3List, 12);
        sViewsWithIds.put(R.id.resetBtn, 13);
        sViewsWithIds.put(R.id.searchBtn, 14);
        sViewsWithIds.put(R.id.searchTxt, 15);
        sViewsWithIds.put(R.id.stockChkbx, 16);
        sViewsWithIds.put(R.id.stockPanel, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ProductSearchSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the 17 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ProductSearchSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Slots 8, 10 and 12 are cast to FilterList, so the views at those ids
        // must be FilterList instances or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.ixronex.ssp.filter.FilterList) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.ixronex.ssp.filter.FilterList) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.ixronex.ssp.filter.FilterList) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            );
        // Slot 0, left out of the id table, is the root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so it can be found from it.
        setRootTag(root);
        // The initializer's all-ones flags are still in place after super; this sets them to 1 and
        // requests a rebind, which only clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone is used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; any id returns true and nothing is kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole rebind: reset the flags under the lock so hasPendingBindings reports
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
