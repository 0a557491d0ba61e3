/*
 * Concrete binding for the v3 row layout. Its constructor has mapBindings fill a 23-entry array,
 * with the root in slot 0 and the slots listed in sViewsWithIds in 1 to 22. Each entry is then
 * cast and passed to the abstract constructor in its parameter order. A dirty-flag long, read and
 * written under synchronized(this), records whether a rebind is pending. executeBindings only
 * clears it because nothing is bound from data.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class CallcardPreviewRowSubviewV3BindingImpl extends CallcardPreviewRowSubviewV3Binding {

    /**
     * The layout has no include tags, so there is nothing for mapBindings to resolve here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to array slot. Slot numbers must stay unique and below the array size of 23, because
     * slot 0 holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftContent, 1);
        sViewsWithIds.put(R.id.txtItemCode, 2);
        sViewsWithIds.put(R.id.txtItemDesc, 3);
        sViewsWithIds.put(R.id.txtItemDesc1, 4);
        sViewsWithIds.put(R.id.txtItemDesc2, 5);
        sViewsWithIds.put(R.id.txtItemDimension, 6);
        sViewsWithIds.put(R.id.txtBatchNo, 7);
        sViewsWithIds.put(R.id.txtPromoItemsDesc, 8);
        sViewsWithIds.put(R.id.txtUnitPrice, 9);
        sViewsWithIds.put(R.id.txtShelfQuantity, 10);
        sViewsWithIds.put(R.id.txtBalanceQuantity, 11);
        sViewsWithIds.put(R.id.txtOrderQuantityCase, 12);
        sViewsWithIds.put(R.id.txtDisc, 13);
        sViewsWithIds.put(R.id.txtTax, 14);
        sViewsWithIds.put(R.id.txtOrderQuantity, 15);
        sViewsWithIds.put(R.id.txtDiscAmt, 16);
        sViewsWithIds.put(R.id.txtTaxableAmt, 17);
        sViewsWithIds.put(R.id.txtTaxAmt, 18);
        sViewsWithIds.put(R.id.txtNettAmount, 19);
        sViewsWithIds.put(R.id.txtPromoNoAvail, 20);
        sViewsWithIds.put(R.id.txtRemark, 21);
        sViewsWithIds.put(R.id.imgPreview, 22);
    }

    public CallcardPreviewRowSubviewV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: txtBatchNo is registered at slot 7, so its TextView lands in bindings[7], which
        // the private constructor passes as the txtBatchNo argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CallcardPreviewRowSubviewV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index order follows the parent's alphabetical parameters, not the slot numbers. Any
        // edit to sViewsWithIds has to be mirrored here, or a field gets the wrong view or a
        // ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[19]
            , (TextView) bindings[15]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (TextView) bindings[9]
            );
        // Drops any plain tag on the root so that setRootTag can associate the root with this
        // binding for later bind lookups.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // mDirtyFlags already holds all ones from its initializer; invalidateAll sets it to 0x1
        // and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Same monitor as the flag reads and clears elsewhere in the class, so updates are not
        // interleaved.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and schedules executeBindings through ViewDataBinding.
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
        // No ids are compared, so every call reports success regardless of variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state reported by hasPendingBindings; no view
            // content is written.
            mDirtyFlags = 0;
        }
    }
    /**
     * Nonzero means a rebind is pending. The initial all-ones value is replaced during
     * construction.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
