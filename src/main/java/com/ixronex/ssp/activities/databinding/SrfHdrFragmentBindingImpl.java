/*
 * Binds the srf_hdr_fragment layout by having mapBindings collect the root and its 18 identified
 * views into a 19-slot array, then casting each slot into the superclass fields in constructor
 * order. The root is tagged with this binding, and invalidateAll requests a first rebind. Nothing
 * is bound to expressions, so executeBindings only resets the dirty flag, and onFieldChange and
 * setVariable do no work.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SrfHdrFragmentBindingImpl extends SrfHdrFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 18 follow the superclass parameter order, from approveBtn to validTo. Slot 0
        // is the root, so 18 + 1 = 19 slots are requested below.
        sViewsWithIds.put(R.id.approveBtn, 1);
        sViewsWithIds.put(R.id.area, 2);
        sViewsWithIds.put(R.id.branch, 3);
        sViewsWithIds.put(R.id.branchBtn, 4);
        sViewsWithIds.put(R.id.btnSave, 5);
        sViewsWithIds.put(R.id.currencyBtn, 6);
        sViewsWithIds.put(R.id.currencyCode, 7);
        sViewsWithIds.put(R.id.currencyRate, 8);
        sViewsWithIds.put(R.id.custCode, 9);
        sViewsWithIds.put(R.id.custName, 10);
        sViewsWithIds.put(R.id.delvDtlBtn, 11);
        sViewsWithIds.put(R.id.docCode, 12);
        sViewsWithIds.put(R.id.docDate, 13);
        sViewsWithIds.put(R.id.rejectBtn, 14);
        sViewsWithIds.put(R.id.salesmanPanel, 15);
        sViewsWithIds.put(R.id.salesmanTxt, 16);
        sViewsWithIds.put(R.id.validFrom, 17);
        sViewsWithIds.put(R.id.validTo, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrfHdrFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SrfHdrFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real type in the layout, for example an EditText at slot
        // 2 for area. Otherwise a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a later bind on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one dirty bit and schedules a rebind rather than running
                // executeBindings now.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locking on the binding keeps this read consistent with the writes in invalidateAll and
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
