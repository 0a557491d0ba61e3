/*
 * Builds a LoginViewBinding from an inflated login_view tree. The tree is scanned once with
 * mapBindings, which uses the static ID-to-slot table to fill a 13-slot array, and the slots are
 * then passed to the superclass in its parameter order. No variables or observed fields are
 * handled, so rebinding comes down to one dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without writing to any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class LoginViewBindingImpl extends LoginViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root layout, so the twelve IDs take slots 1 to 12. The array size
        // given to mapBindings must be one more than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView1, 1);
        sViewsWithIds.put(R.id.lblVersion, 2);
        sViewsWithIds.put(R.id.mainRL, 3);
        sViewsWithIds.put(R.id.lblUsername, 4);
        sViewsWithIds.put(R.id.txtUsername, 5);
        sViewsWithIds.put(R.id.lblPassword, 6);
        sViewsWithIds.put(R.id.txtPassword, 7);
        sViewsWithIds.put(R.id.lblDbList, 8);
        sViewsWithIds.put(R.id.spinnerDbList, 9);
        sViewsWithIds.put(R.id.btnLogin, 10);
        sViewsWithIds.put(R.id.btnSync, 11);
        sViewsWithIds.put(R.id.btnCancel, 12);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public LoginViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slots 0 to 12. Adding an ID at slot 13 would mean raising this to 14 and
        // adding a cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LoginViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The slots are reordered to the superclass
        // order: btnCancel, at slot 12, comes first and txtUsername, at slot 5, comes last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            );
        // Slot 0 holds the root view, which has no public field of its own.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the root carried for mapBindings. setRootTag then links this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so that executeBindings runs once for the
        // new binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. The lock makes the write visible to hasPendingBindings and
                // executeBindings when they run on another thread.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable ID while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
