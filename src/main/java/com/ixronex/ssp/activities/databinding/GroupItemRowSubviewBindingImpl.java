/*
 * Concrete binding for the row layout. The public constructor has mapBindings walk the root and
 * fill a 22-slot array, using sViewsWithIds to put each view with an id at a fixed index. The
 * private constructor then casts each slot, in the order the base constructor expects. One long,
 * mDirtyFlags, tracks whether a pass is pending: invalidateAll sets it and executeBindings clears
 * it. No view property is written in between, so this class only exposes views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class GroupItemRowSubviewBindingImpl extends GroupItemRowSubviewBinding {

    /**
     * No included layouts are declared, so mapBindings needs only the id table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, using slots 1 to 21. Slot 0 is not
        // listed; the private constructor reads it as the root, rowPostRoot. Example:
        // R.id.btn_minus_qty maps to 16, and bindings[16] cast to Button becomes btnMinusQty.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.productImage, 1);
        sViewsWithIds.put(R.id.txtProductCode, 2);
        sViewsWithIds.put(R.id.txtProductDesc, 3);
        sViewsWithIds.put(R.id.txtProductDimension, 4);
        sViewsWithIds.put(R.id.checkBox, 5);
        sViewsWithIds.put(R.id.stockRow, 6);
        sViewsWithIds.put(R.id.stockPanel, 7);
        sViewsWithIds.put(R.id.reorderRow, 8);
        sViewsWithIds.put(R.id.reorderPanel, 9);
        sViewsWithIds.put(R.id.txtDiscInfo, 10);
        sViewsWithIds.put(R.id.txtTaxInfo, 11);
        sViewsWithIds.put(R.id.rightContent, 12);
        sViewsWithIds.put(R.id.txtPrice, 13);
        sViewsWithIds.put(R.id.txtUOMCode, 14);
        sViewsWithIds.put(R.id.txtQty, 15);
        sViewsWithIds.put(R.id.btn_minus_qty, 16);
        sViewsWithIds.put(R.id.txt_promo_qty, 17);
        sViewsWithIds.put(R.id.btn_plus_qty, 18);
        sViewsWithIds.put(R.id.txtDiscAmt, 19);
        sViewsWithIds.put(R.id.txtTaxAmt, 20);
        sViewsWithIds.put(R.id.txtNetAmt, 21);
    }

    public GroupItemRowSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 22 slots: slot 0 for the root plus the 21 indexed views. Adding an index
        // of 22 or more to sViewsWithIds would need this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private GroupItemRowSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class or construction fails with
        // ClassCastException. The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[18]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the root's tag once the mapping that read it is done, then records this binding
        // on the root view. The all-ones initial value of mDirtyFlags is assigned after the super
        // call returns and before these lines run.
        this.rowPostRoot.setTag(null);
        setRootTag(root);
        // Narrows the flags to 0x1, so hasPendingBindings reports true from construction until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every write and read of mDirtyFlags is made under this object's lock, so invalidateAll,
        // hasPendingBindings and executeBindings never interleave on it.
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
        // Stores nothing and reports every variable id as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag, so hasPendingBindings turns false. Text, images and listeners are
        // left to whatever code holds the binding.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
