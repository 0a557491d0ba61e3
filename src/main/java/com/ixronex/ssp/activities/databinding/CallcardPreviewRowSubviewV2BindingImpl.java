/*
 * Concrete binding for the v2 row layout. The public constructor has mapBindings walk the root and
 * place the root plus 22 id-bearing child views in a 23-slot array, using sViewsWithIds to fix
 * each view's slot. The private constructor then casts each slot to its view type and hands it to
 * the abstract parent. A long of dirty flags, guarded by synchronized(this), drives the rebind
 * cycle. With no variables and no observed fields, a rebind only clears those flags.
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

public class CallcardPreviewRowSubviewV2BindingImpl extends CallcardPreviewRowSubviewV2Binding {

    /**
     * No include tags need resolving, so null is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so ids
     * start at 1, and the highest slot, 22, fits the size of 23 given to mapBindings.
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
        sViewsWithIds.put(R.id.txtPromoItemsDesc, 7);
        sViewsWithIds.put(R.id.txtUnitPrice, 8);
        sViewsWithIds.put(R.id.txtBatchNo, 9);
        sViewsWithIds.put(R.id.txtExpiryDate, 10);
        sViewsWithIds.put(R.id.txtShelfQuantity, 11);
        sViewsWithIds.put(R.id.txtBalanceQuantity, 12);
        sViewsWithIds.put(R.id.txtOrderQuantityCase, 13);
        sViewsWithIds.put(R.id.txtOrderQuantity, 14);
        sViewsWithIds.put(R.id.txtDisc, 15);
        sViewsWithIds.put(R.id.txtDiscAmt, 16);
        sViewsWithIds.put(R.id.txtTax, 17);
        sViewsWithIds.put(R.id.txtTaxableAmt, 18);
        sViewsWithIds.put(R.id.txtTaxAmt, 19);
        sViewsWithIds.put(R.id.txtRemark, 20);
        sViewsWithIds.put(R.id.txtNettAmount, 21);
        sViewsWithIds.put(R.id.imgPreview, 22);
    }

    public CallcardPreviewRowSubviewV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Worked case: txtBalanceQuantity is registered under slot 12, so mapBindings stores that
        // TextView in bindings[12], and the private constructor passes bindings[12] as the
        // txtBalanceQuantity argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CallcardPreviewRowSubviewV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds. If a slot is changed in only one place, a field
        // points at the wrong view, or a ClassCastException is thrown when the types differ.
        super(bindingComponent, root, 0
            , (ImageView) bindings[22]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[21]
            , (TextView) bindings[14]
            , (TextView) bindings[13]
            , (TextView) bindings[7]
            , (TextView) bindings[20]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[18]
            , (TextView) bindings[8]
            );
        // Clears the root's plain tag before setRootTag links the root view to this binding, so a
        // later bind on the same view can find it.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this call narrows it to
        // 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so the flags are never
        // read halfway through a change.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it asks ViewDataBinding to schedule executeBindings.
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
        // No variable ids are checked, so the result is true for any id and any value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists that could ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags and writes to no view, so visible content must be set through
            // the public view fields.
            mDirtyFlags = 0;
        }
    }
    /**
     * Bit 0x1 marks a full rebind as pending, and 0 means everything is bound.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
