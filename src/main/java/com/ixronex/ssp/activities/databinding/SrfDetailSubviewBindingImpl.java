/*
 * Connects the srf_detail_subview layout to its binding by finding all its views in one pass and
 * tracking a single pending-rebind flag. The public constructor calls mapBindings, which walks the
 * root and fills a 27-slot array using sViewsWithIds. The private constructor casts each slot into
 * the superclass fields, tags the root and calls invalidateAll. No expressions are bound, so
 * executeBindings only clears the flag, and setVariable and onFieldChange do no work.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SrfDetailSubviewBindingImpl extends SrfDetailSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array, from delBtn at 1 through uomPanel at 26.
        // Slot 0 is kept for the root, which is why mapBindings is asked for 27 slots.
        sViewsWithIds.put(R.id.delBtn, 1);
        sViewsWithIds.put(R.id.invCodeLbl, 2);
        sViewsWithIds.put(R.id.proposedFocQtyLbl, 3);
        sViewsWithIds.put(R.id.proposedFocQtyPanel, 4);
        sViewsWithIds.put(R.id.proposedPriceLbl, 5);
        sViewsWithIds.put(R.id.proposedPricePanel, 6);
        sViewsWithIds.put(R.id.proposedQtyLbl, 7);
        sViewsWithIds.put(R.id.proposedQtyPanel, 8);
        sViewsWithIds.put(R.id.reqAmtLbl, 9);
        sViewsWithIds.put(R.id.reqAmtPanel, 10);
        sViewsWithIds.put(R.id.reqAvgPriceLbl, 11);
        sViewsWithIds.put(R.id.reqAvgPricePanel, 12);
        sViewsWithIds.put(R.id.requestLbl, 13);
        sViewsWithIds.put(R.id.requestPanel, 14);
        sViewsWithIds.put(R.id.soCodeLbl, 15);
        sViewsWithIds.put(R.id.specialDiscAmtLbl, 16);
        sViewsWithIds.put(R.id.specialDiscAmtPanel, 17);
        sViewsWithIds.put(R.id.stdAmtLbl, 18);
        sViewsWithIds.put(R.id.stdAmtPanel, 19);
        sViewsWithIds.put(R.id.stdPriceLbl, 20);
        sViewsWithIds.put(R.id.stdPricePanel, 21);
        sViewsWithIds.put(R.id.txtItemCode, 22);
        sViewsWithIds.put(R.id.txtItemDesc, 23);
        sViewsWithIds.put(R.id.typeLbl, 24);
        sViewsWithIds.put(R.id.uomLbl, 25);
        sViewsWithIds.put(R.id.uomPanel, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrfDetailSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private SrfDetailSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the order the superclass constructor expects. A view whose real type
        // differs from its cast, such as a non-LinearLayout at slot 26, throws ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            );
        // Slot 0 is the layout root, cast to LinearLayout. Its plain tag is cleared, and
        // setRootTag then records this binding on the root so later lookups for that view find it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind at once, so hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used. requestRebind then schedules executeBindings
                // rather than running it now.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any id: nothing is observed, which matches the 0 local fields passed
        // to the superclass.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending state; there are no view properties to set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
