/*
 * Concrete binding for product_grid_item. Nine view ids map to slots 1 through 9,
 * ViewDataBinding.mapBindings fills a ten-slot array from the inflated tree, and the private
 * constructor passes each slot to its parent field. The root RelativeLayout is kept privately in
 * rootView. No variables or expressions exist, so invalidateAll only marks the binding dirty and
 * schedules a rebind, and executeBindings only clears that mark.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ProductGridItemBindingImpl extends ProductGridItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root RelativeLayout, so ids start at 1. Nine ids plus the root
        // give the array size of 10 used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContent, 1);
        sViewsWithIds.put(R.id.productImage, 2);
        sViewsWithIds.put(R.id.txtProductName, 3);
        sViewsWithIds.put(R.id.txtProductDesc, 4);
        sViewsWithIds.put(R.id.txtProductDesc2, 5);
        sViewsWithIds.put(R.id.txtProductPacking, 6);
        sViewsWithIds.put(R.id.txtBarcode, 7);
        sViewsWithIds.put(R.id.inventory_root, 8);
        sViewsWithIds.put(R.id.tickImg, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;

    public ProductGridItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 must stay one above the highest slot, 9 for tickImg. Otherwise that slot
        // would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProductGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical order, not slot order. inventoryRoot is slot
        // 8, leftContent is slot 1, tickImg is slot 9 and txtBarcode is slot 7. A cast that does
        // not match the view at its slot throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the layout put on the root, which mapBindings used to identify it.
        // setRootTag then stores this binding on the root so later lookups reuse it.
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules one executeBindings for the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag used, and any nonzero value reports pending bindings.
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
        // Reports every variable id as accepted without storing anything, since the layout defines
        // no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated, so this only marks the bindings as current.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here ever requests a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
