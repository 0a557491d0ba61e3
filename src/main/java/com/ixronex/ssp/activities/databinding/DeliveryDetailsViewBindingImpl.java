/*
 * Binding for delivery_details_view. The static table numbers the button and the ten EditText ids
 * 1 to 11, and mapBindings fills a twelve-slot array from the root. The private constructor casts
 * the slots into the parent fields and keeps the root LinearLayout from slot 0. It has no
 * variables or watched fields, so invalidateAll only marks a pending rebind, and executeBindings
 * clears the flag without changing any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class DeliveryDetailsViewBindingImpl extends DeliveryDetailsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a bindings[] index read below. For example, R.id.delPhone1 maps to 9, so
        // that view is cast to EditText and stored in delPhone1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnSave, 1);
        sViewsWithIds.put(R.id.delAddr1, 2);
        sViewsWithIds.put(R.id.delAddr2, 3);
        sViewsWithIds.put(R.id.delAddr3, 4);
        sViewsWithIds.put(R.id.delAddr4, 5);
        sViewsWithIds.put(R.id.delAttention, 6);
        sViewsWithIds.put(R.id.delFax1, 7);
        sViewsWithIds.put(R.id.delFax2, 8);
        sViewsWithIds.put(R.id.delPhone1, 9);
        sViewsWithIds.put(R.id.delPhone2, 10);
        sViewsWithIds.put(R.id.delPostcode, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DeliveryDetailsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 covers slot 0 for the root and slots 1 to 11 for the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeliveryDetailsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observed field count. A cast fails with ClassCastException if the layout
        // holds another widget type under that id.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after mapBindings has used it.
        this.mboundView0.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Done under the instance lock because invalidateAll and hasPendingBindings write and read
        // the same flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
