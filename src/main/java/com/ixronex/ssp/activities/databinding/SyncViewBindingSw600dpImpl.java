/*
 * Builds a SyncViewBinding for the Sw600dp variant of sync_view, which also has a LinearLayout
 * root. Its ID-to-slot table, slot count and constructor casts are the same as
 * SyncViewBindingImpl's, so both subclasses fill the shared fields from the same IDs. The tree is
 * scanned once by mapBindings into an 18-slot array. The slots are then passed to the superclass,
 * and slot 0 is kept as rootLayout. With no variables or observed fields, the binding state is one
 * dirty flag that invalidateAll sets, hasPendingBindings reads and executeBindings clears.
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

public class SyncViewBindingSw600dpImpl extends SyncViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots run from 1 to 17 because slot 0 is held for the root. If this layout gains or
        // loses a view, this table, the size 18 and the casts must be changed along with the other
        // sync_view subclass.
        sViewsWithIds.put(R.id.lblConnection, 1);
        sViewsWithIds.put(R.id.spinnerConnection, 2);
        sViewsWithIds.put(R.id.lbl_ThreeG_url, 3);
        // ThreeG_url lands in slot 4 and, through the constructor, in the field ThreeGUrl.
        sViewsWithIds.put(R.id.ThreeG_url, 4);
        sViewsWithIds.put(R.id.lbl_url, 5);
        sViewsWithIds.put(R.id.url, 6);
        sViewsWithIds.put(R.id.lblUsername, 7);
        sViewsWithIds.put(R.id.username, 8);
        sViewsWithIds.put(R.id.lblPassword, 9);
        sViewsWithIds.put(R.id.password, 10);
        sViewsWithIds.put(R.id.spinnerDbList, 11);
        sViewsWithIds.put(R.id.btnDatabase, 12);
        sViewsWithIds.put(R.id.spinnerSyncType, 13);
        sViewsWithIds.put(R.id.btnSync, 14);
        sViewsWithIds.put(R.id.btnScan, 15);
        sViewsWithIds.put(R.id.btnUpdate, 16);
        sViewsWithIds.put(R.id.btnCancel, 17);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public SyncViewBindingSw600dpImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 covers slot 0 for the root plus the seventeen mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SyncViewBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order. For example, the Button at slot 17
        // becomes btnCancel and the ImageButton at slot 12 becomes btnDatabase. A cast fails at
        // runtime if a slot holds a different widget type. The 0 is the observed-field count.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            );
        // Slot 0 is the root LinearLayout, held privately because no public field refers to it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag used during mapping, then setRootTag links this binding to the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that one rebind is requested after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses the single bit 0x1, written under the same lock that hasPendingBindings and
                // executeBindings use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true until executeBindings has reset the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable ID without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only rebind work is resetting the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
