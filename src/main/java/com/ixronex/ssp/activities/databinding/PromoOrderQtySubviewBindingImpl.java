/*
 * Binds the promo order quantity layout by locating its LinearLayout root and eighteen child views
 * by id, and handing the children to the abstract binding's constructor in a fixed order. The
 * layout declares no variables or expressions. The only state is mDirtyFlags: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it, with no view updated along the
 * way.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PromoOrderQtySubviewBindingImpl extends PromoOrderQtySubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so numbering starts at 1; a slot number here must match the index read in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.codeLbl, 1);
        sViewsWithIds.put(R.id.descLbl, 2);
        sViewsWithIds.put(R.id.dimensionLbl, 3);
        sViewsWithIds.put(R.id.discPanel, 4);
        sViewsWithIds.put(R.id.discTotalLbl, 5);
        sViewsWithIds.put(R.id.discTotalTxt, 6);
        sViewsWithIds.put(R.id.discTxt, 7);
        sViewsWithIds.put(R.id.focPanel, 8);
        sViewsWithIds.put(R.id.focTxt, 9);
        sViewsWithIds.put(R.id.netPanel, 10);
        sViewsWithIds.put(R.id.netTotalTxt, 11);
        sViewsWithIds.put(R.id.orderTotalTxt, 12);
        sViewsWithIds.put(R.id.priceLbl, 13);
        sViewsWithIds.put(R.id.qtyTxt, 14);
        sViewsWithIds.put(R.id.taxPanel, 15);
        sViewsWithIds.put(R.id.taxTotalLbl, 16);
        sViewsWithIds.put(R.id.taxTotalTxt, 17);
        sViewsWithIds.put(R.id.uomLbl, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PromoOrderQtySubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 19 is the root plus the 18 ids mapped above; it must grow if an id is
        // added, or that slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PromoOrderQtySubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange can return
        // false. The casts must follow the slot numbers and the parameter order of the parent
        // constructor, since a mismatch would hand a view to the wrong field or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it, and before setRootTag stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a first rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can make the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is accepted, nothing is stored, and true
        // comes back every time.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the only work is clearing the flags, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
