/*
 * Builds the binding for view_number_picker, whose views are several roots rather than children of
 * one parent, so both constructors take a View array. mapBindings fills three slots across those
 * roots: decrBtn lands at 0, and incr_btn and number_txt at the 1 and 2 given by sViewsWithIds.
 * invalidateAll sets the dirty flag and requests a rebind, and executeBindings clears it.
 */
package com.rallevia.frameworkui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Concrete binding with no variables; it only locates the views of the merged roots, the first tagged as the layout.
 */
public class ViewNumberPickerBindingImpl extends ViewNumberPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // There is no entry for decrBtn, because it reaches slot 0 as the tagged root rather than
        // by id.
        sViewsWithIds.put(R.id.incr_btn, 1);
        sViewsWithIds.put(R.id.number_txt, 2);
    }

    public ViewNumberPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewNumberPickerBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] is passed as the binding's root, so the array needs at least one element.
        super(bindingComponent, root[0], 0
            , (android.widget.Button) bindings[0]
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // Clears the layout tag carried by decrBtn, then setRootTag stores this binding on each
        // view in root.
        this.decrBtn.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
