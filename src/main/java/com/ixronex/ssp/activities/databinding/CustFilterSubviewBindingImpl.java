/*
 * Concrete binding for cust_filter_subview that finds its 24 child widgets once and keeps only a
 * dirty flag, since it binds no variables and observes no fields. The static table assigns each
 * view id a slot. mapBindings fills a 25-slot array from the view tree, and the private
 * constructor casts each slot to the type the base constructor expects. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the object's lock. invalidateAll
 * sets the flag to 1 and requests a rebind, executeBindings resets it to 0, and hasPendingBindings
 * is true while it is nonzero.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CustFilterSubviewBindingImpl extends CustFilterSubviewBinding {

    /**
     * The layout includes no other layouts, so this is null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to array slot. Slot 0 is left for the root, and the children use 1 to 24. The ids
     * here are snake_case, while the base fields are camelCase: add_area_btn feeds addAreaBtn.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.search_txt, 2);
        sViewsWithIds.put(R.id.clear_btn, 3);
        sViewsWithIds.put(R.id.area_lbl, 4);
        sViewsWithIds.put(R.id.add_area_btn, 5);
        sViewsWithIds.put(R.id.area_list, 6);
        sViewsWithIds.put(R.id.group_lbl, 7);
        sViewsWithIds.put(R.id.add_group_btn, 8);
        sViewsWithIds.put(R.id.group_list, 9);
        sViewsWithIds.put(R.id.group1_lbl, 10);
        sViewsWithIds.put(R.id.add_group1_btn, 11);
        sViewsWithIds.put(R.id.group1_list, 12);
        sViewsWithIds.put(R.id.group2_lbl, 13);
        sViewsWithIds.put(R.id.add_group2_btn, 14);
        sViewsWithIds.put(R.id.group2_list, 15);
        sViewsWithIds.put(R.id.salesman_code_lbl, 16);
        sViewsWithIds.put(R.id.add_salesman_code_btn, 17);
        sViewsWithIds.put(R.id.salesman_code_list, 18);
        sViewsWithIds.put(R.id.debt_spinner, 19);
        sViewsWithIds.put(R.id.ls_spinner, 20);
        sViewsWithIds.put(R.id.sort_spinner, 21);
        sViewsWithIds.put(R.id.reset_btn, 22);
        sViewsWithIds.put(R.id.barcode_btn, 23);
        sViewsWithIds.put(R.id.search_btn, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustFilterSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 equals the root slot plus 24 table entries. A new view needs a table entry, a higher
        // count and a cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private CustFilterSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observed local fields. Arguments follow the base parameter order. For
        // example, addAreaBtn is bindings[5] because add_area_btn maps to 5, and searchTxt is
        // bindings[2], cast to EditText.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (com.ixronex.ssp.filter.FilterList) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Spinner) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (com.ixronex.ssp.filter.FilterList) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.ixronex.ssp.filter.FilterList) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (com.ixronex.ssp.filter.FilterList) bindings[9]
            , (android.widget.Spinner) bindings[20]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (com.ixronex.ssp.filter.FilterList) bindings[18]
            , (android.widget.Button) bindings[24]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Spinner) bindings[21]
            );
        // The root in slot 0 is a LinearLayout for this layout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so bind on the same view finds it.
        setRootTag(root);
        // Marks the binding dirty once, so an initial executeBindings is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever set by this class.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero, including the all-ones start value, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the id and value, and always returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Just clears the flag, because there is no bound value to write into a widget.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
