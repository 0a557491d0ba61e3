/*
 * Concrete binding for the sr_dtl_approve_subview layout. It walks the view tree once, collects
 * the 25 id-tagged views plus the root into an array, and passes them to the abstract parent in
 * the order its constructor expects. The layout declares no variables or expressions, so the
 * binding pass has nothing to evaluate and only a dirty flag marks whether a rebind is pending.
 * invalidateAll sets that flag and schedules a pass, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SrDtlApproveSubviewBindingImpl extends SrDtlApproveSubviewBinding  {

    /**
     * Null because the layout embeds no included layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * use slots 1 to 25, and adding a view needs both a new entry here and a larger slot count
     * below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemCodeLbl, 1);
        sViewsWithIds.put(R.id.locationTxt, 2);
        sViewsWithIds.put(R.id.itemDescLbl, 3);
        sViewsWithIds.put(R.id.itemDesc1Lbl, 4);
        sViewsWithIds.put(R.id.itemDesc2Lbl, 5);
        sViewsWithIds.put(R.id.itemDimensionLbl, 6);
        sViewsWithIds.put(R.id.batchNoTxt, 7);
        sViewsWithIds.put(R.id.reasonTxt, 8);
        sViewsWithIds.put(R.id.remarkTxt, 9);
        sViewsWithIds.put(R.id.discTxt, 10);
        sViewsWithIds.put(R.id.footerDiscTxt, 11);
        sViewsWithIds.put(R.id.taxCodeLbl, 12);
        sViewsWithIds.put(R.id.taxRateLbl, 13);
        sViewsWithIds.put(R.id.taxIncLbl, 14);
        sViewsWithIds.put(R.id.summaryRow, 15);
        sViewsWithIds.put(R.id.orderRow, 16);
        sViewsWithIds.put(R.id.qtyLbl, 17);
        sViewsWithIds.put(R.id.orderAmtLbl, 18);
        sViewsWithIds.put(R.id.discRow, 19);
        sViewsWithIds.put(R.id.discAmtLbl, 20);
        sViewsWithIds.put(R.id.taxRow, 21);
        sViewsWithIds.put(R.id.taxAmtLbl, 22);
        sViewsWithIds.put(R.id.netRow, 23);
        sViewsWithIds.put(R.id.netAmtLbl, 24);
        sViewsWithIds.put(R.id.imagesRow, 25);
    }
    /**
     * The root LinearLayout, held here because the parent class exposes no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrDtlApproveSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 26 slots: the root at slot 0 plus the 25 mapped views. Any
        // slot whose view is not found in the tree keeps the array default of null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private SrDtlApproveSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical order while slots follow the table above. For
        // example, batchNoTxt, the first view argument, comes from slot 7, and discAmtLbl from
        // slot 20. The leading zero tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag so no value from inflation is left on it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later bind or lookup on the same view finds
        // this instance instead of building another.
        setRootTag(root);
        // Marks the binding dirty right away, so one binding pass runs soon after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which this method can write from any thread while the
        // binding pass reads and clears it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now, so several
        // invalidations in a row lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The flag starts with every bit set, so this reports
            // true even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                // Returns true for any variable id and keeps nothing, since the layout has no
                // variables to store.
                boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notice can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass. No view is written, so the text and visibility
            // of these views stay whatever is set through the fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
