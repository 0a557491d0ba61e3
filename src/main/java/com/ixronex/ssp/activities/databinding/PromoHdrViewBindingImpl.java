/*
 * Builds the promo_hdr_view binding by mapping the 23 id-bearing views into slots 1 to 23 and
 * passing them to the parent constructor in its parameter order. mapBindings fills a 24-slot array
 * from the root, with the root itself at index 0. The layout has no expressions or variables, so
 * the dirty-flag methods only track whether a rebind is pending, and executeBindings writes no
 * view.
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
public class PromoHdrViewBindingImpl extends PromoHdrViewBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings looks only at this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Pairs each view id with its array index. Index 0 is absent because the constructor takes
     * that slot as the root LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.code_lbl, 1);
        sViewsWithIds.put(R.id.desc_lbl, 2);
        sViewsWithIds.put(R.id.desc1_lbl, 3);
        sViewsWithIds.put(R.id.valid_lbl, 4);
        sViewsWithIds.put(R.id.min_amt_panel, 5);
        sViewsWithIds.put(R.id.min_amt_lbl, 6);
        sViewsWithIds.put(R.id.min_amt_txt, 7);
        sViewsWithIds.put(R.id.min_panel, 8);
        sViewsWithIds.put(R.id.min_lbl, 9);
        sViewsWithIds.put(R.id.min_txt, 10);
        sViewsWithIds.put(R.id.max_panel, 11);
        sViewsWithIds.put(R.id.max_lbl, 12);
        sViewsWithIds.put(R.id.max_txt, 13);
        sViewsWithIds.put(R.id.foc_panel, 14);
        sViewsWithIds.put(R.id.foc_lbl, 15);
        sViewsWithIds.put(R.id.foc_txt, 16);
        sViewsWithIds.put(R.id.total_lbl, 17);
        sViewsWithIds.put(R.id.disc_total_lbl, 18);
        sViewsWithIds.put(R.id.tax_total_lbl, 19);
        sViewsWithIds.put(R.id.net_total_lbl, 20);
        sViewsWithIds.put(R.id.info_panel, 21);
        sViewsWithIds.put(R.id.delete_btn, 22);
        sViewsWithIds.put(R.id.save_btn, 23);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings returns 24 slots, one for each table entry plus the root at index 0.
     */
    public PromoHdrViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Casts are ordered by the parent's parameters, not by slot number. For example,
     * R.id.valid_lbl maps to 4 and bindings[4] is the last argument, which becomes validLbl.
     * R.id.save_btn maps to 23 and is passed as saveBtn.
     */
    private PromoHdrViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange never registering a change. mDirtyFlags
        // is still 0 while this call runs, because its initializer runs only afterwards.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            );
        // The root is held privately because the parent has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then records this binding on the
        // root for later lookups from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x1 with a rebind scheduled, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Updates the flag under the binding's lock and calls requestRebind only after leaving the
     * synchronized block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any non-zero value counts as pending: the all-ones start value, or 0x1 after invalidateAll.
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
     * Stores nothing and returns true for every variableId and every variable value, null
     * included.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The binding observes no fields, so there is nothing to react to and the result is always
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind it only clears the flags to 0 under the lock, after which
     * hasPendingBindings reports false.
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
