/*
 * Binds the location_checkin_view layout to its 21 views and keeps one dirty bit, since none of
 * these views is bound to a data expression. The constructor resolves every view ID to a slot in
 * an array and passes the cast views to the parent. It then attaches itself to the root and marks
 * itself dirty. The rebind that follows runs executeBindings, which only clears the bit, and every
 * read or write of the bit takes the instance's lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class LocationCheckinViewBindingImpl extends LocationCheckinViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each ID maps to the array slot its view takes; slot 0 is reserved for the root
        // LinearLayout, so the 21 views occupy slots 1 to 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.area, 1);
        sViewsWithIds.put(R.id.branch, 2);
        sViewsWithIds.put(R.id.branchBtn, 3);
        sViewsWithIds.put(R.id.btnCheckinPhoto, 4);
        sViewsWithIds.put(R.id.btnSave, 5);
        sViewsWithIds.put(R.id.custCode, 6);
        sViewsWithIds.put(R.id.custName, 7);
        sViewsWithIds.put(R.id.custName01, 8);
        sViewsWithIds.put(R.id.getGmapBtn, 9);
        sViewsWithIds.put(R.id.getLocationBtn, 10);
        sViewsWithIds.put(R.id.imgCheckinPhoto, 11);
        sViewsWithIds.put(R.id.latitude, 12);
        sViewsWithIds.put(R.id.longtitude, 13);
        sViewsWithIds.put(R.id.salesOrderDate, 14);
        sViewsWithIds.put(R.id.spinnerCheckinReason, 15);
        sViewsWithIds.put(R.id.tempAddress01, 16);
        sViewsWithIds.put(R.id.tempAddress02, 17);
        sViewsWithIds.put(R.id.tempAddress03, 18);
        sViewsWithIds.put(R.id.tempAddress04, 19);
        sViewsWithIds.put(R.id.tempCustName, 20);
        sViewsWithIds.put(R.id.tempCustPanel, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LocationCheckinViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length, one for the root plus one for each of the 21 IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LocationCheckinViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (count 0). Each slot is cast to the type of the
        // matching parent parameter. For example, R.id.salesOrderDate maps to 14, so bindings[14]
        // becomes the TextView salesOrderDate. The ID map and this list must be edited together.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Keeps this binding on the root view, so a later bind on that view returns it.
        setRootTag(root);
        // The flag starts as all 64 bits set (-1); this sets it to 0x1 and schedules a rebind.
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
            // Any remaining bit means a rebind is still due; this holds from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so there is no field whose change would need a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable ID as handled and discards the value.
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
