/*
 * Builds the header-screen binding by gathering the root LinearLayout and twenty-three id-tagged
 * descendants in one mapBindings pass and passing the descendants to the parent constructor. The
 * root has no entry in the id table, so it is kept privately as mboundView0 instead of being
 * exposed. The layout carries no variables or binding expressions. As a result, the dirty-flag
 * methods only track whether a rebind is pending, and executeBindings clears that state without
 * changing any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ConsignmentHdrFragmentBindingImpl extends ConsignmentHdrFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root; ids are numbered 1 to 23 in layout order, and those numbers
        // are the indices cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.doc_code, 1);
        sViewsWithIds.put(R.id.doc_date, 2);
        sViewsWithIds.put(R.id.cust_code, 3);
        sViewsWithIds.put(R.id.cust_name, 4);
        sViewsWithIds.put(R.id.nett_amt_layout, 5);
        sViewsWithIds.put(R.id.nett_amt, 6);
        sViewsWithIds.put(R.id.ref_code, 7);
        sViewsWithIds.put(R.id.desc, 8);
        sViewsWithIds.put(R.id.reason_row, 9);
        sViewsWithIds.put(R.id.reasonSpinner, 10);
        sViewsWithIds.put(R.id.remark1, 11);
        sViewsWithIds.put(R.id.remark2, 12);
        sViewsWithIds.put(R.id.area, 13);
        sViewsWithIds.put(R.id.branch, 14);
        sViewsWithIds.put(R.id.branch_btn, 15);
        sViewsWithIds.put(R.id.locationPanel, 16);
        sViewsWithIds.put(R.id.fr_location, 17);
        sViewsWithIds.put(R.id.from_location_btn, 18);
        sViewsWithIds.put(R.id.to_location, 19);
        sViewsWithIds.put(R.id.to_location_btn, 20);
        sViewsWithIds.put(R.id.delvDtlBtn, 21);
        sViewsWithIds.put(R.id.btnPrint, 22);
        sViewsWithIds.put(R.id.btnSave, 23);
    }
    /**
     * Starts with every bit set so the binding is pending from construction; only bit 0x1L is ever
     * set again.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ConsignmentHdrFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots is the 23 mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ConsignmentHdrFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first parameter, area, was registered as slot 13, so bindings[13] is passed first.
        // The list must stay in step with both the parent signature and sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[21]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageButton) bindings[20]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout marker tag before setRootTag runs, since on older platforms
        // setRootTag stores the binding in that same plain tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit this binding uses; the rebind then runs later through
                // requestRebind rather than inside this call.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the initial -1L, means a rebind has been requested but
            // executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, any id is accepted and ignored, yet true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because the layout has no expressions to
            // apply.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never mark the binding dirty.
        return false;
    }
}
