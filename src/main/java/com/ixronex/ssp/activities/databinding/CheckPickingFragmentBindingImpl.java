/*
 * Binds the ten child views of a LinearLayout root to the superclass fields. mapBindings uses a
 * static id-to-slot table to fill an 11-slot array from the view tree. The constructor casts each
 * slot to CheckBox, Button, EditText or TextView in slot order and keeps slot 0 as the root. No
 * expressions are bound, so the dirty flag only marks a pending rebind. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings tests it, all synchronized on this object.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CheckPickingFragmentBindingImpl extends CheckPickingFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids use slots 1 to 10 and slot 0 is the root, so the array size is 10 + 1 = 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkerLbl, 1);
        sViewsWithIds.put(R.id.confirmBtn, 2);
        sViewsWithIds.put(R.id.custCodeLbl, 3);
        sViewsWithIds.put(R.id.custNameLbl, 4);
        sViewsWithIds.put(R.id.docBtn, 5);
        sViewsWithIds.put(R.id.docCode, 6);
        sViewsWithIds.put(R.id.docDate, 7);
        sViewsWithIds.put(R.id.remarkTxt, 8);
        sViewsWithIds.put(R.id.storageBinBtn, 9);
        sViewsWithIds.put(R.id.storageBinLbl, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CheckPickingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.remarkTxt maps to 8. bindings[8] is then cast to EditText and passed as
        // the eighth view argument, which becomes remarkTxt.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CheckPickingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order and each view's real class. A wrong
        // class throws ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag. setRootTag then attaches this binding to the root so bind
        // can return it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the first scheduled rebind sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 marks a rebind as requested, and requestRebind schedules
                // executeBindings.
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
        // There are no watched fields, so the answer is always that nothing needs rebinding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Claims every variable id and keeps nothing, since no variable field exists.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound values exist, so executing only resets the flag to clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
