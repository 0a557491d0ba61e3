/*
 * Ties a product image row layout to the fields of ProductImageRowSubviewBinding, using the same
 * eleven ids and slot numbers as ProductImageRowSubviewBindingSw400dpImpl. Views are found once in
 * the public constructor and cast into the base fields by the private one. The remaining methods
 * only manage a dirty flag that invalidateAll sets, executeBindings clears and hasPendingBindings
 * reads, so a rebind never changes a view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ProductImageRowSubviewBindingSw480dpImpl extends ProductImageRowSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings that this layout has no included layouts.
        sIncludes = null;
        // Each put assigns a view id the array index the private constructor reads it from; index
        // 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.inventoryRoot, 2);
        sViewsWithIds.put(R.id.rightMenu, 3);
        sViewsWithIds.put(R.id.tickImg, 4);
        sViewsWithIds.put(R.id.txtBarcode, 5);
        sViewsWithIds.put(R.id.txtProductDesc, 6);
        sViewsWithIds.put(R.id.txtProductDesc2, 7);
        sViewsWithIds.put(R.id.txtProductLongDesc, 8);
        sViewsWithIds.put(R.id.txtProductName, 9);
        sViewsWithIds.put(R.id.txtProductPacking, 10);
        sViewsWithIds.put(R.id.txtStatus, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ProductImageRowSubviewBindingSw480dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 12 is one more than the highest slot, 11, so slot 0 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProductImageRowSubviewBindingSw480dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so onFieldChange is never given work. The casts follow the slots 1 to 11
        // in the same order as the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0, absent from the id map, is the root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag after mapping so it carries no leftover value.
        this.mboundView0.setTag(null);
        // Lets the binding be found from the root view afterwards.
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initializer; this sets it to 1 and requests a
        // rebind, which only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough since there are no variables to tell apart.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock shared with invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work of a rebind: reset the flags so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
