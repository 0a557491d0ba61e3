/*
 * Gives typed access to the 23 views of a row layout that this class looks up itself. The static
 * table maps 22 view ids to slots 1 to 22, mapBindings fills an array of 23 with the root view at
 * slot 0, and the private constructor casts the slots into the superclass fields. The class
 * declares no bindable variables, so its bind cycle is one dirty bit: construction and
 * invalidateAll set it and call requestRebind, and executeBindings clears it without writing to
 * any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallcardPreviewRowSubviewV3BindingSw480dpImpl extends CallcardPreviewRowSubviewV3Binding  {

    /**
     * Null, so mapBindings handles no included layouts for this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is not listed because mapBindings fills it from the root view's tag. Each number
        // here must equal the index the constructor casts for that view, so a new view needs a new
        // slot here, a cast below and a larger count in mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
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
    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first bind pass.
     * Afterwards only invalidateAll sets a bit again, and only bit 0x1.
     */
    private long mDirtyFlags = -1L;
    public CallcardPreviewRowSubviewV3BindingSw480dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 23 is one past the highest slot in the table (22), leaving room for the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private CallcardPreviewRowSubviewV3BindingSw480dpImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange returning false. The casts follow the superclass's alphabetical parameter
        // order, not the table order. For example, bindings[22] (imgPreview) comes first and
        // bindings[0] (the root, rowPostRoot) third.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tag mapBindings read to place the root. setRootTag then stores this binding
        // on the root view, so a later lookup on that view finds it. invalidateAll comes last, so
        // the first rebind runs on a fully built object.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read or
        // clear under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after each
        // invalidateAll until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // No view is written here. The pass only resets the flags so hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
