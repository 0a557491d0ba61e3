/*
 * Builds the promo_hdr_fragment binding by placing every id-bearing view of the inflated tree into
 * a numbered slot and handing those slots to the parent constructor. The static table
 * sViewsWithIds pairs view ids with slots 1 to 34. mapBindings fills a 35-slot array starting from
 * the root, and the private constructor casts each slot into the matching view field. The layout
 * binds no expressions or variables, so a rebind only clears the dirty flags that invalidateAll
 * sets.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

@SuppressWarnings("unused")
public class PromoHdrFragmentBindingImpl extends PromoHdrFragmentBinding  {

    /**
     * No included layouts, so mapBindings receives null here and walks only this layout's own
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array. Index 0 is not listed because the
     * constructor reads that slot as the root LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.promo_code_lbl, 1);
        sViewsWithIds.put(R.id.promo_desc_lbl, 2);
        sViewsWithIds.put(R.id.promo_desc1_lbl, 3);
        sViewsWithIds.put(R.id.from_lbl, 4);
        sViewsWithIds.put(R.id.to_lbl, 5);
        sViewsWithIds.put(R.id.setRow, 6);
        sViewsWithIds.put(R.id.txtNum_of_set, 7);
        sViewsWithIds.put(R.id.promo_qty, 8);
        sViewsWithIds.put(R.id.rowMax, 9);
        sViewsWithIds.put(R.id.maxLbl, 10);
        sViewsWithIds.put(R.id.maxQty, 11);
        sViewsWithIds.put(R.id.minRow, 12);
        sViewsWithIds.put(R.id.TxtMinQty, 13);
        sViewsWithIds.put(R.id.minQty, 14);
        sViewsWithIds.put(R.id.table_row_minimumUnlock, 15);
        sViewsWithIds.put(R.id.txtMinimum_to_Unlock, 16);
        sViewsWithIds.put(R.id.minimum_to_Unlock, 17);
        sViewsWithIds.put(R.id.TxtUnlock_Value, 18);
        sViewsWithIds.put(R.id.unlock_Value, 19);
        sViewsWithIds.put(R.id.TxtTotalSelected, 20);
        sViewsWithIds.put(R.id.totalSelected, 21);
        sViewsWithIds.put(R.id.total_amount, 22);
        sViewsWithIds.put(R.id.mainRL, 23);
        sViewsWithIds.put(R.id.filterRow, 24);
        sViewsWithIds.put(R.id.btnBarcode, 25);
        sViewsWithIds.put(R.id.filterText, 26);
        sViewsWithIds.put(R.id.clearBtn, 27);
        // These two entries use ids from the platform's android.R instead of the app's R, so the
        // list and empty views are found under the framework ids.
        sViewsWithIds.put(android.R.id.list, 28);
        sViewsWithIds.put(android.R.id.empty, 29);
        sViewsWithIds.put(R.id.loading, 30);
        sViewsWithIds.put(R.id.progress, 31);
        sViewsWithIds.put(R.id.btnSave, 32);
        sViewsWithIds.put(R.id.btnDelete, 33);
        sViewsWithIds.put(R.id.btnCancel, 34);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings walks root and returns 35 slots, one for each of the 34 table entries plus the
     * root at index 0, before the private constructor runs.
     */
    public PromoHdrFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast reads the slot the table assigned to that view. For example, R.id.TxtMinQty maps
     * to 13, so bindings[13] is the first view argument and lands in TxtMinQty. R.id.btnCancel
     * maps to 34, which is the fifth argument and becomes btnCancel.
     */
    private PromoHdrFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since this binding observes no fields. The all-ones
        // initializer of mDirtyFlags runs only after this super call returns, so during the call
        // the flags are still 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[32]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.EditText) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ListView) bindings[28]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            );
        // Slot 0 is the layout root. It is kept in a private field because the parent exposes no
        // field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has run. setRootTag then stores this binding on
        // the root so that later lookups from that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and schedules a rebind. From here hasPendingBindings returns true
        // until executeBindings resets the flags to 0.
        invalidateAll();
    }

    /**
     * Writes the single dirty bit while holding the lock on this binding, then calls requestRebind
     * after the lock is released so the base class can schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true whenever any bit is set. Both the all-ones starting value and the 0x1 written
     * by invalidateAll count as pending, and only executeBindings brings the value back to 0.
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
     * Accepts any variable id and stores nothing, returning true whatever variableId and variable
     * are, null included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered, so no change notification is handled here and false is
     * always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply, so this writes to no view. It only resets the flags to 0
     * under the same lock invalidateAll uses.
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
