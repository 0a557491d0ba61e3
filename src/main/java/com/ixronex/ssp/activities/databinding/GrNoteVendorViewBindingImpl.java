/*
 * Builds the concrete gr_note_vendor_view binding. It finds the fifteen views by id and hands
 * them, cast to their widget types, to the abstract parent. A static table gives each id a slot in
 * a sixteen-entry array, with slot 0 holding the root LinearLayout. The constructor reads the
 * slots in the parent's parameter order. No variables or expressions are bound, so the dirty flag
 * only tracks whether a rebind was requested.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class GrNoteVendorViewBindingImpl extends GrNoteVendorViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 15 must match the constructor's casts. For example, R.id.currencyBtn maps to
        // 6, and bindings[6] is cast to ImageButton. R.id.termBtn maps to 12, and bindings[12] is
        // cast to Button.
        sViewsWithIds.put(R.id.address1Txt, 1);
        sViewsWithIds.put(R.id.address2Txt, 2);
        sViewsWithIds.put(R.id.address3Txt, 3);
        sViewsWithIds.put(R.id.address4Txt, 4);
        sViewsWithIds.put(R.id.attentionTxt, 5);
        sViewsWithIds.put(R.id.currencyBtn, 6);
        sViewsWithIds.put(R.id.currencyTxt, 7);
        sViewsWithIds.put(R.id.fax1Txt, 8);
        sViewsWithIds.put(R.id.fax2Txt, 9);
        sViewsWithIds.put(R.id.phone1Txt, 10);
        sViewsWithIds.put(R.id.phone2Txt, 11);
        sViewsWithIds.put(R.id.termBtn, 12);
        sViewsWithIds.put(R.id.termTxt, 13);
        sViewsWithIds.put(R.id.vendorBtn, 14);
        sViewsWithIds.put(R.id.vendorTxt, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GrNoteVendorViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 is the root slot plus fifteen id slots. A new view needs a larger count, a
        // new slot and a new cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private GrNoteVendorViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Asks for the first rebind once all the fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to exactly 1, replacing the all-ones value from the field
                // initialiser.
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
        // No observable fields exist, so this never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, since nothing in executeBindings reads
        // one.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work of a rebind is clearing the flags, after which hasPendingBindings is
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
