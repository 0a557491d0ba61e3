/*
 * Concrete binding for the search subview layout, with a LinearLayout root and eleven children
 * found by view id. The static table gives each id a slot from 1 to 11; the public constructor has
 * mapBindings fill a twelve-slot array, and the private constructor casts slots 1 to 11 into the
 * parent's typed fields and keeps slot 0 as the root. No fields are observed and no variables are
 * declared, so the binding cycle only sets, tests and clears one dirty bit under the instance
 * lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardSearchSubviewBindingImpl extends CallCardSearchSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number must equal the index the private constructor casts for that id; slot 0
        // stays reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.barcodeBtn, 2);
        sViewsWithIds.put(R.id.clearBtn, 3);
        sViewsWithIds.put(R.id.group1Autocomplete, 4);
        sViewsWithIds.put(R.id.group2Autocomplete, 5);
        sViewsWithIds.put(R.id.groupAutocomplete, 6);
        sViewsWithIds.put(R.id.modeSpinner, 7);
        sViewsWithIds.put(R.id.resetBtn, 8);
        sViewsWithIds.put(R.id.searchBtn, 9);
        // The text field takes slot 10 and is cast to EditText, so that id's view must be an
        // EditText or a subclass.
        sViewsWithIds.put(R.id.searchTxt, 10);
        sViewsWithIds.put(R.id.sortSpinner, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallCardSearchSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the root slot plus eleven mapped ids, so the array covers the highest
        // slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CallCardSearchSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means nothing is observed; the casts below follow the slot numbers in
        // the table.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.Spinner) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone is used, since there are no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock shared with invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so a pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
