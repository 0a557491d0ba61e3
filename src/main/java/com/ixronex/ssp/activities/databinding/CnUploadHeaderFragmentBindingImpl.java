/*
 * Finds the thirteen child views of the header layout and hands them, in order, to
 * CnUploadHeaderFragmentBinding. A static table gives each view id a slot, mapBindings fills a
 * 14-element array from the root, and the private constructor casts slots 1 to 13 to Button,
 * TextView or EditText. Because the binding holds no variables, its update cycle is just a dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CnUploadHeaderFragmentBindingImpl extends CnUploadHeaderFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are numbered in the same order as the superclass constructor's parameters:
        // R.id.actionBtn to 1 ends up as actionBtn, and R.id.termCodeLbl to 13 ends up as
        // termCodeLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBtn, 1);
        sViewsWithIds.put(R.id.addressLbl, 2);
        sViewsWithIds.put(R.id.areaLbl, 3);
        sViewsWithIds.put(R.id.branchLbl, 4);
        sViewsWithIds.put(R.id.cnCodeLbl, 5);
        sViewsWithIds.put(R.id.custCodeLbl, 6);
        sViewsWithIds.put(R.id.custNameLbl, 7);
        sViewsWithIds.put(R.id.dateLbl, 8);
        sViewsWithIds.put(R.id.delAddressLbl, 9);
        sViewsWithIds.put(R.id.dueDateLbl, 10);
        sViewsWithIds.put(R.id.nettAmtLbl, 11);
        sViewsWithIds.put(R.id.refCodeLbl, 12);
        sViewsWithIds.put(R.id.termCodeLbl, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CnUploadHeaderFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus the thirteen mapped ids at 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CnUploadHeaderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 12 is cast to EditText and slot 1 to Button, and every other slot to TextView; if
        // the layout changes a widget type, the matching cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's tag, after which setRootTag records this binding on the root view so
        // it can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of the flag with 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough, because hasPendingBindings tests only for a nonzero
                // value.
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
        // The base class was told there are 0 local fields, so no observed field exists to report
        // a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps nothing and answers true whatever the id.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag and nothing else; the labels and the EditText keep whatever text
            // callers wrote into them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
