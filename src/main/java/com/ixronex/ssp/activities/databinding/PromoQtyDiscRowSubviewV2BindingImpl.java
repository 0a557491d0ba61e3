/*
 * Binds the V2 quantity-discount row by finding its LinearLayout root and twenty-five child views
 * by id, then passing the children to the abstract binding's constructor in a fixed order. No
 * variables or expressions exist in the layout, so binding only moves a dirty flag: invalidateAll
 * sets it, hasPendingBindings checks it and executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PromoQtyDiscRowSubviewV2BindingImpl extends PromoQtyDiscRowSubviewV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its index in the array that mapBindings fills; index 0 is the root, so
        // the numbering starts at 1. These indexes must stay in step with the bindings[...] reads
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnMinusQty, 1);
        sViewsWithIds.put(R.id.btnPlusQty, 2);
        sViewsWithIds.put(R.id.disc1, 3);
        sViewsWithIds.put(R.id.disc1Label, 4);
        sViewsWithIds.put(R.id.disc2, 5);
        sViewsWithIds.put(R.id.disc2Label, 6);
        sViewsWithIds.put(R.id.disc3, 7);
        sViewsWithIds.put(R.id.disc3Label, 8);
        sViewsWithIds.put(R.id.disc4, 9);
        sViewsWithIds.put(R.id.disc4Label, 10);
        sViewsWithIds.put(R.id.discountHeader, 11);
        sViewsWithIds.put(R.id.discountRow1Layout, 12);
        sViewsWithIds.put(R.id.discountRow2Layout, 13);
        sViewsWithIds.put(R.id.rightContent, 14);
        sViewsWithIds.put(R.id.txtDiscAmt, 15);
        sViewsWithIds.put(R.id.txtGroupDesc, 16);
        sViewsWithIds.put(R.id.txtGroupingHeader, 17);
        sViewsWithIds.put(R.id.txtNetAmt, 18);
        sViewsWithIds.put(R.id.txtPrice, 19);
        sViewsWithIds.put(R.id.txtProductCode, 20);
        sViewsWithIds.put(R.id.txtProductDesc, 21);
        sViewsWithIds.put(R.id.txtProductDimension, 22);
        sViewsWithIds.put(R.id.txtPromoQty, 23);
        sViewsWithIds.put(R.id.txtTaxAmt, 24);
        sViewsWithIds.put(R.id.txtUOMCode, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PromoQtyDiscRowSubviewV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root plus the 25 ids above, so adding an id means raising this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private PromoQtyDiscRowSubviewV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. The cast types and their order must match
        // the parent constructor's parameters; bindings[1] goes to btnMinusQty, bindings[23] to
        // txtPromoQty and bindings[25] to txtUOMCode.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            );
        // The root is held privately here rather than exposed as a public field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, already read by mapBindings, before setRootTag records this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is used because there are no variables to track on their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the all-ones start value, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no layout variables, any id is accepted without being stored and true is returned.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
