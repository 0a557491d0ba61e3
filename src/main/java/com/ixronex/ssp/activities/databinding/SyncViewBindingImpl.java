/*
 * Builds a SyncViewBinding from an inflated sync_view tree whose root is a LinearLayout.
 * mapBindings walks the tree once and uses the static ID table to fill an 18-slot array. The
 * constructor then reorders those slots into the superclass parameter list and keeps slot 0 as
 * rootLayout. No variables or observed fields are handled, so the binding lifecycle is one dirty
 * flag: invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and
 * executeBindings clears it without touching a view.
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

public class SyncViewBindingImpl extends SyncViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root LinearLayout, so the seventeen IDs take slots 1 to 17 in
        // the order listed.
        sViewsWithIds.put(R.id.lblConnection, 1);
        sViewsWithIds.put(R.id.spinnerConnection, 2);
        // The IDs with underscores, lbl_ThreeG_url and ThreeG_url, feed the fields lblThreeGUrl
        // and ThreeGUrl.
        sViewsWithIds.put(R.id.lbl_ThreeG_url, 3);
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

    public SyncViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 covers slots 0 to 17. The table, this size and the casts below must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SyncViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the superclass order, not slot order. ThreeG_url at slot 4 comes first,
        // btnCancel at slot 17 second and username at slot 8 last. The 0 means no local fields are
        // observed.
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
        // The root LinearLayout from slot 0 is kept privately, because no public field holds it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag left for mapBindings before setRootTag links this binding to the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set. The lock keeps this write consistent with the reads in
                // hasPendingBindings and executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this is true from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable ID and reports success, but stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind only resets the flag; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
