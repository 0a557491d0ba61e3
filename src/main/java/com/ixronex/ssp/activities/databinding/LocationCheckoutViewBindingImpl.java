/*
 * Binds the location_checkout_view layout to its 24 views and tracks a single dirty bit, as none
 * of these views is bound to a data expression. The constructor resolves each view ID to an array
 * slot, hands the cast views to the parent, attaches itself to the root and marks itself dirty.
 * The resulting rebind calls executeBindings, which only clears the bit. The bit is always read
 * and written under the instance's lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class LocationCheckoutViewBindingImpl extends LocationCheckoutViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 of the bindings array is the root LinearLayout, so the 24 view IDs map to slots 1
        // to 24.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.area, 1);
        sViewsWithIds.put(R.id.branch, 2);
        sViewsWithIds.put(R.id.btnCheckoutPhoto, 3);
        sViewsWithIds.put(R.id.btnSave, 4);
        sViewsWithIds.put(R.id.checkoutLatitude, 5);
        sViewsWithIds.put(R.id.checkoutLongtitude, 6);
        sViewsWithIds.put(R.id.custCode, 7);
        sViewsWithIds.put(R.id.custName, 8);
        sViewsWithIds.put(R.id.custName01, 9);
        sViewsWithIds.put(R.id.getGmapBtn, 10);
        sViewsWithIds.put(R.id.getLocationBtn, 11);
        sViewsWithIds.put(R.id.imgCheckinPhoto, 12);
        sViewsWithIds.put(R.id.imgCheckoutPhoto, 13);
        sViewsWithIds.put(R.id.latitude, 14);
        sViewsWithIds.put(R.id.longtitude, 15);
        sViewsWithIds.put(R.id.remark, 16);
        sViewsWithIds.put(R.id.salesOrderDate, 17);
        sViewsWithIds.put(R.id.spinnerCheckOutReason, 18);
        sViewsWithIds.put(R.id.tempAddress01, 19);
        sViewsWithIds.put(R.id.tempAddress02, 20);
        sViewsWithIds.put(R.id.tempAddress03, 21);
        sViewsWithIds.put(R.id.tempAddress04, 22);
        sViewsWithIds.put(R.id.tempCustName, 23);
        sViewsWithIds.put(R.id.tempCustPanel, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LocationCheckoutViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the array length: the root plus the 24 mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private LocationCheckoutViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Each slot is cast to the matching parent
        // parameter's type. For example, R.id.remark maps to 16, so bindings[16] becomes the
        // EditText remark, and R.id.checkoutLatitude maps to 5, which becomes a CheckBox. Adding a
        // view means updating the ID map, the array length and this list together.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Spinner) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later bind on that view returns it.
        setRootTag(root);
        // The initial flag of all ones (-1) becomes 0x1 here and a rebind is requested.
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
            // Nonzero means a rebind is pending, which holds until executeBindings resets the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field change can require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable ID is reported as handled and the value is dropped.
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
