/*
 * Concrete binding for gr_note_header_view. A static table gives each view id a slot, mapBindings
 * fills a 12-slot array from the view tree, and the private constructor casts the slots into the
 * superclass fields. No variables or observables are bound, so the rebind cycle only sets and
 * clears one dirty flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class GrNoteHeaderViewBindingImpl extends GrNoteHeaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // doc_code takes slot 1, which the constructor passes as the docCode field; each slot here
        // must agree with the indices read below.
        sViewsWithIds.put(R.id.doc_code, 1);
        sViewsWithIds.put(R.id.doc_date, 2);
        sViewsWithIds.put(R.id.vendor_do_no_txt, 3);
        sViewsWithIds.put(R.id.po_txt, 4);
        sViewsWithIds.put(R.id.po_btn, 5);
        sViewsWithIds.put(R.id.desc, 6);
        sViewsWithIds.put(R.id.location_spinner, 7);
        sViewsWithIds.put(R.id.remark1_txt, 8);
        sViewsWithIds.put(R.id.remark2_txt, 9);
        sViewsWithIds.put(R.id.btnPrint, 10);
        sViewsWithIds.put(R.id.btnSave, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GrNoteHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: slot 0 for the root LinearLayout plus 11 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GrNoteHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices follow the alphabetical parameter order, so btnPrint comes first as
        // bindings[10], and desc is bindings[6].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[3]
            );
        // Slot 0 holds the layout root; any other root type makes this cast throw.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root marker tag that mapBindings relied on, then setRootTag ties this
        // binding to the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first, empty, binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are unused; the method returns true for every variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so the empty switch always ends in returning false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings report false after the
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
