/*
 * Concrete binding for price_uom_subview. It maps six view ids to slots 1 through 6, lets
 * ViewDataBinding.mapBindings fill a seven-slot array from the inflated tree, and passes each slot
 * to the matching parent field. No variables or expressions are bound, so invalidateAll only marks
 * the flag dirty and schedules a rebind. executeBindings only clears that flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PriceUomSubviewBindingImpl extends PriceUomSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root LinearLayout. The six ids fill slots 1 to 6, which gives
        // the array size of 7 below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerLbl, 1);
        sViewsWithIds.put(R.id.codeLbl, 2);
        sViewsWithIds.put(R.id.descLbl, 3);
        sViewsWithIds.put(R.id.rateLbl, 4);
        sViewsWithIds.put(R.id.cbpLbl, 5);
        sViewsWithIds.put(R.id.unitPriceLbl, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    public PriceUomSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 must equal the highest slot plus one. Otherwise a higher slot would have no
        // room in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PriceUomSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call takes fields alphabetically, so slots are read out of order. For example,
        // cbpLbl is slot 5, headerLbl is slot 1 and unitPriceLbl is slot 6. A new id needs both a
        // table entry and an argument at its alphabetical position.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        // Removes the tag the layout put on the root, which mapBindings used to find it.
        // setRootTag then records this binding on root for later lookups.
        this.rootView.setTag(null);
        setRootTag(root);
        // Ensures the first frame runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this layout uses, and any nonzero value means a rebind is
                // pending.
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
        // Accepts any variable id as set without storing anything, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, this just marks the bindings as up to date.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
