/*
 * Concrete binding for callcard_edit_price_uom_subview. It locates the layout's views once by id,
 * hands them to the parent constructor, and afterwards only tracks whether a rebind is pending.
 * The layout has no variables or observed fields, so setVariable, onFieldChange and
 * executeBindings never touch the views. The dirty flag runs from all ones at field
 * initialisation, to 1 when the constructor calls invalidateAll, and back to 0 when
 * executeBindings runs.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallcardEditPriceUomSubviewBindingImpl extends CallcardEditPriceUomSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root
        // LinearLayout, so the ids take slots 1 to 8 and mapBindings is asked for 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.uom_lbl, 1);
        sViewsWithIds.put(R.id.price_txt, 2);
        sViewsWithIds.put(R.id.incr_price_lbl, 3);
        sViewsWithIds.put(R.id.decr_price_lbl, 4);
        sViewsWithIds.put(R.id.list_price_lbl, 5);
        sViewsWithIds.put(R.id.prev_list_price_lbl, 6);
        sViewsWithIds.put(R.id.prev_price_lbl, 7);
        sViewsWithIds.put(R.id.ipg_lbl, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallcardEditPriceUomSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is cast from the slot its id received above. For example, R.id.decr_price_lbl
     * maps to 4, so bindings[4] becomes decrPriceLbl.
     */
    private CallcardEditPriceUomSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root LinearLayout; setRootTag then records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 and calling requestRebind schedules one pass of executeBindings, and
     * hasPendingBindings reports true until that pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The check runs under the same lock that the writers use, so it sees flag changes made on
     * another thread.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variableId, ignores variable, and always returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered, so no change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound to the views, so a pending-bindings pass only resets the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
