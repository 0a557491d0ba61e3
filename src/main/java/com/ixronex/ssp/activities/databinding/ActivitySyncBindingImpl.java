/*
 * Concrete binding for the sync screen. Its constructor maps the seventeen tagged views and the
 * root LinearLayout into an array in one pass, hands the views to the parent class in that class's
 * argument order, tags the root with this binding and marks it dirty. No variables or observed
 * fields exist, so setVariable, onFieldChange and executeBindings make no view updates, and the
 * dirty flag is the only state.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ActivitySyncBindingImpl extends ActivitySyncBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 holds the root LinearLayout; these numbers decide where
        // each view lands in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblConnection, 1);
        sViewsWithIds.put(R.id.spinnerConnection, 2);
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
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root plus the seventeen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is read in the parent's argument order, not in slot order: ThreeG_url is slot
        // 4, so bindings[4] becomes the first argument, ThreeGUrl, and btnCancel comes from slot
        // 17.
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
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, which only resets the flag.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are declared, so nothing is stored and every call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields; the local field count passed to
        // the parent is 0.
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
