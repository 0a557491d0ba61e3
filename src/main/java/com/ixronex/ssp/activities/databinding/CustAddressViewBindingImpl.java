/*
 * Concrete binding for cust_address_view that finds its widgets once, at construction, and tracks
 * nothing but a dirty flag, because it declares no variables and no observed fields. The static
 * table gives each view id a slot number. The public constructor passes that table to mapBindings,
 * which fills a 21-slot array, and the private constructor casts each slot to the type the base
 * constructor expects. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the object's lock. invalidateAll sets the flag to 1 and requests a rebind, executeBindings
 * clears it to 0, and hasPendingBindings reports whether it is nonzero.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CustAddressViewBindingImpl extends CustAddressViewBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. Slot 0 is not listed because it holds the
     * root; the 20 children take slots 1 to 20.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtCode, 1);
        sViewsWithIds.put(R.id.txtDesc, 2);
        sViewsWithIds.put(R.id.txtDesc1, 3);
        sViewsWithIds.put(R.id.txtAddress, 4);
        sViewsWithIds.put(R.id.txtPostcode, 5);
        sViewsWithIds.put(R.id.txtPhone1, 6);
        sViewsWithIds.put(R.id.bilTel1Btn, 7);
        sViewsWithIds.put(R.id.txtFax, 8);
        sViewsWithIds.put(R.id.txtPhone2, 9);
        sViewsWithIds.put(R.id.bilTel2Btn, 10);
        sViewsWithIds.put(R.id.txtAttention, 11);
        sViewsWithIds.put(R.id.txtDelAddress, 12);
        sViewsWithIds.put(R.id.txtDelPostcode, 13);
        sViewsWithIds.put(R.id.txtDelPhone1, 14);
        sViewsWithIds.put(R.id.delTel1Btn, 15);
        sViewsWithIds.put(R.id.txtDelFax, 16);
        sViewsWithIds.put(R.id.txtDelPhone2, 17);
        sViewsWithIds.put(R.id.delTel2Btn, 18);
        sViewsWithIds.put(R.id.txtDelAttention, 19);
        sViewsWithIds.put(R.id.closeBtn, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CustAddressViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root in slot 0 plus the 20 table entries. Adding a view to the
        // table means raising this count and adding a matching cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private CustAddressViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observed local fields. The casts follow the base constructor's parameter
        // order, not slot order. For example, the first argument is bindings[7] because the table
        // put R.id.bilTel1Btn at 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the layout's root, held here as a RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it
        // instead of mapping again.
        setRootTag(root);
        // Marks the binding dirty so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this class sets. It replaces the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released. It asks the library to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored. Every id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag. No widget is written, since there are no bound values.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
