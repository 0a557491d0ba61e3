/*
 * Builds the detail-row binding by finding the thirteen id-tagged views plus the root in one
 * mapBindings walk and handing them to the parent constructor. The static sViewsWithIds table maps
 * each view id to a slot in the bindings array. The constructor casts each slot to the widget type
 * the parent expects. The layout declares no variables or expressions, so the dirty flag only
 * records that a rebind was requested, and executeBindings clears it without touching any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ConsignmentDtlSubviewBindingImpl extends ConsignmentDtlSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are array indices for mapBindings. Slot 0 is left for the root, so ids
        // start at 1, and the highest, 13, sets the array size of 14 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftContent, 1);
        sViewsWithIds.put(R.id.txtItemCode, 2);
        sViewsWithIds.put(R.id.txtItemDesc, 3);
        sViewsWithIds.put(R.id.txtItemDesc2, 4);
        sViewsWithIds.put(R.id.txtBatchNumber, 5);
        sViewsWithIds.put(R.id.orderLbl, 6);
        sViewsWithIds.put(R.id.unitQtyLbl, 7);
        sViewsWithIds.put(R.id.netAmtLbl, 8);
        sViewsWithIds.put(R.id.consignmentTxt, 9);
        sViewsWithIds.put(R.id.unitQtyTxt, 10);
        sViewsWithIds.put(R.id.netAmtTxt, 11);
        sViewsWithIds.put(R.id.rightMenu, 12);
        sViewsWithIds.put(R.id.btnDelete, 13);
    }
    /**
     * Starts as -1L with every bit set, so the binding counts as pending from construction;
     * invalidateAll then narrows it to the single bit 0x1L.
     */
    private long mDirtyFlags = -1L;

    public ConsignmentDtlSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is 13 mapped ids plus the root at index 0; it must be at least one more than the
        // highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ConsignmentDtlSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with the parent's parameter order. For example, leftContent was
        // registered as slot 1, so bindings[1] is the third argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Drops the layout marker tag the inflated root carries. This comes before setRootTag
        // because, on older platforms, setRootTag stores the binding in that same plain tag, and
        // clearing afterwards would erase it.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings through requestRebind.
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
        // This layout has no variables, so nothing is stored, but the method still reports true
        // for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending state; there are no expressions to evaluate and no views to
            // update.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change ever
        // triggers a rebind.
        return false;
    }
}
