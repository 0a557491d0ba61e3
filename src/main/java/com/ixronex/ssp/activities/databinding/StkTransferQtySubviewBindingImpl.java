/*
 * Concrete binding for the stk transfer quantity subview layout that resolves nineteen views in
 * one mapBindings pass and passes them, cast to their widget types, to
 * StkTransferQtySubviewBinding. The views include four LinearLayout panels, an ImageView, a plain
 * divider View, a NumberPicker for the quantity, and TextViews for codes, balances, batch number
 * and unit. Like the other bindings in this package, it binds no variables, so after construction
 * only a dirty flag changes. invalidateAll sets that flag, and executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class StkTransferQtySubviewBindingImpl extends StkTransferQtySubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the array slot the constructor reads. For example, qtyTxt is at slot 15
        // and is cast to NumberPicker, and itemDivider is at slot 10 and kept as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.balPanel, 1);
        sViewsWithIds.put(R.id.batchFromBalLbl, 2);
        sViewsWithIds.put(R.id.batchFromCodeLbl, 3);
        sViewsWithIds.put(R.id.batchNoLbl, 4);
        sViewsWithIds.put(R.id.batchPanel, 5);
        sViewsWithIds.put(R.id.batchToBalLbl, 6);
        sViewsWithIds.put(R.id.batchToCodeLbl, 7);
        sViewsWithIds.put(R.id.fromBalLbl, 8);
        sViewsWithIds.put(R.id.fromCodeLbl, 9);
        sViewsWithIds.put(R.id.itemDivider, 10);
        sViewsWithIds.put(R.id.productCode, 11);
        sViewsWithIds.put(R.id.productImage, 12);
        sViewsWithIds.put(R.id.productName, 13);
        sViewsWithIds.put(R.id.productPanel, 14);
        sViewsWithIds.put(R.id.qtyTxt, 15);
        sViewsWithIds.put(R.id.toBalLbl, 16);
        sViewsWithIds.put(R.id.toCodeLbl, 17);
        sViewsWithIds.put(R.id.uomCode, 18);
        sViewsWithIds.put(R.id.uomPanel, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public StkTransferQtySubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 20 covers slot 0 for the root LinearLayout plus the nineteen id-mapped views in
        // slots 1 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private StkTransferQtySubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match StkTransferQtySubviewBinding's constructor parameters. The
        // casts assume the layout's widget types: LinearLayout at slots 1, 5, 14 and 19, ImageView
        // at 12, NumberPicker at 15, View at 10, and TextView elsewhere. A mismatch throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root LinearLayout; setRootTag then records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
            // Checks the flag under the same lock that guards its writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id without keeping the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole pass; the views keep whatever callers set directly.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
