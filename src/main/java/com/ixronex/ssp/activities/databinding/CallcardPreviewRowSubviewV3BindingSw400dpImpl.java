/*
 * A second concrete binding for CallcardPreviewRowSubviewV3Binding, tied to the sw400dp variant of
 * the layout. mapBindings collects the root and 22 id-bearing views into a 23-slot array according
 * to sViewsWithIds, and the private constructor casts each slot into the parent's alphabetical
 * parameter list. Dirty flags under synchronized(this) mark a pending rebind, and because no
 * variables or observed fields exist, executeBindings only resets them. Callers work with it only
 * through the abstract type's fields.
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

public class CallcardPreviewRowSubviewV3BindingSw400dpImpl extends CallcardPreviewRowSubviewV3Binding {

    /**
     * No included layouts exist for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id its slot in the bindings array; slot 0 is left for the root, so the
     * numbering runs from 1 to 22.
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

    public CallcardPreviewRowSubviewV3BindingSw400dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: txtPromoNoAvail is put at slot 20, so mapBindings stores it in bindings[20],
        // and the private constructor hands that slot to the txtPromoNoAvail parameter.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CallcardPreviewRowSubviewV3BindingSw400dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These indices must match the slots above one for one. A mismatch compiles but gives a
        // field the wrong view, or throws ClassCastException if an ImageView and a TextView get
        // swapped.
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
        // Removes the root's plain tag so setRootTag can mark the root as owned by this binding.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this keeps the flag write ordered with hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Not inside the lock; ViewDataBinding decides when executeBindings actually runs.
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
        // Any variableId is accepted and true is returned, because none is declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as observable, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all this pass does, so content must be set through the public
            // fields.
            mDirtyFlags = 0;
        }
    }
    /**
     * Holds the pending-rebind bits, where 0x1 means a full rebind; it is all ones only until the
     * constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
