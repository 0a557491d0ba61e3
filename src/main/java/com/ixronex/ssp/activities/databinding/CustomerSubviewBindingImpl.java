/*
 * Binding for customer_subview. A static table maps seventeen view ids to slots 1 to 17, and
 * mapBindings fills an eighteen-slot array from the root. The private constructor casts each slot
 * into the matching parent field and keeps the root LinearLayout from slot 0. The binding declares
 * no variables and watches no fields, so its dirty flag only records that a rebind was requested,
 * and executeBindings clears it without touching any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CustomerSubviewBindingImpl extends CustomerSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the bindings[] indexes read in the private constructor. For
        // example, R.id.tinNoLbl maps to 17, so mapBindings stores that view in bindings[17],
        // where it is cast to TextView and becomes tinNoLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.areaLbl, 1);
        sViewsWithIds.put(R.id.conBtn, 2);
        sViewsWithIds.put(R.id.custCodeLbl, 3);
        sViewsWithIds.put(R.id.custName1Lbl, 4);
        sViewsWithIds.put(R.id.custName2Lbl, 5);
        sViewsWithIds.put(R.id.debtImg, 6);
        sViewsWithIds.put(R.id.headerLbl, 7);
        sViewsWithIds.put(R.id.infoBtn, 8);
        sViewsWithIds.put(R.id.lastChkinLbl, 9);
        sViewsWithIds.put(R.id.lastChkinPanel, 10);
        sViewsWithIds.put(R.id.lastSlsLbl, 11);
        sViewsWithIds.put(R.id.lastSlsPanel, 12);
        sViewsWithIds.put(R.id.newRegNoLbl, 13);
        sViewsWithIds.put(R.id.sugarLicenseExpLbl, 14);
        sViewsWithIds.put(R.id.sugarLicenseNoLbl, 15);
        sViewsWithIds.put(R.id.tickImg, 16);
        sViewsWithIds.put(R.id.tinNoLbl, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomerSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 18 covers the root at index 0 plus slots 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CustomerSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since no observable fields are tracked. Each cast throws
        // ClassCastException if the layout holds a different widget type under that id.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag now that mapBindings has used it to place the root at index
        // 0.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
