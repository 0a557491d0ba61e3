/*
 * Collects the root LinearLayout and the eighteen id-tagged views of picking_header_view into a
 * slot array. Each slot is cast to its widget type and passed to PickingHeaderViewBinding, then a
 * rebind cycle runs that evaluates nothing. The static table numbers the ids 1 to 18 in the
 * superclass's parameter order, so slot n becomes the n-th view argument. invalidateAll sets the
 * dirty flag, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PickingHeaderViewBindingImpl extends PickingHeaderViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // The slot given here, not the view id, decides which constructor argument receives the
        // view. For example, confirmBtn is in slot 2 and becomes the Button argument right after
        // areasLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.areasLbl, 1);
        sViewsWithIds.put(R.id.confirmBtn, 2);
        sViewsWithIds.put(R.id.docCode, 3);
        sViewsWithIds.put(R.id.docDate, 4);
        sViewsWithIds.put(R.id.fullLbl, 5);
        sViewsWithIds.put(R.id.fullPanel, 6);
        sViewsWithIds.put(R.id.orderSummaryBtn, 7);
        sViewsWithIds.put(R.id.ordersLbl, 8);
        sViewsWithIds.put(R.id.packingTagBtn, 9);
        sViewsWithIds.put(R.id.packingTagTxt, 10);
        sViewsWithIds.put(R.id.partialLbl, 11);
        sViewsWithIds.put(R.id.partialPanel, 12);
        sViewsWithIds.put(R.id.pendingLbl, 13);
        sViewsWithIds.put(R.id.pendingPanel, 14);
        sViewsWithIds.put(R.id.remarksLbl, 15);
        sViewsWithIds.put(R.id.revertBtn, 16);
        sViewsWithIds.put(R.id.saveBtn, 17);
        sViewsWithIds.put(R.id.typeLbl, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PickingHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 19 slots: the root goes at 0 and the mapped ids at 1 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PickingHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type in the layout. Slots 6, 12 and 14 are LinearLayout
        // panels and slots 2, 7, 9, 16 and 17 are Buttons; any mismatch throws ClassCastException
        // while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now the initializer has set mDirtyFlags to all ones; this sets it to 1 and requests
        // the first rebind, which only clears it.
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
        // This returns true for any variableId and keeps nothing, so no variable reaches
        // executeBindings.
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
