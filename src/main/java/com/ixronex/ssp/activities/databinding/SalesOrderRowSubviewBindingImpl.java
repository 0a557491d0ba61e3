/*
 * Binds the views of one sales order row layout: a static table gives seventeen view IDs fixed
 * slots, the public constructor has the library walk the inflated tree to fill an array by those
 * slots, and the private constructor passes each slot to the parent as a typed view. No layout
 * variables are handled, so a dirty flag is the only state. invalidateAll sets it, the scheduled
 * rebind runs executeBindings, which only clears it, and hasPendingBindings reads it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SalesOrderRowSubviewBindingImpl extends SalesOrderRowSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the bindings-array slot where mapBindings puts the view with that ID.
        // Slot 0 is left for the root, so these run 1 to 17 and must match the casts in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnDelete, 1);
        sViewsWithIds.put(R.id.imgPreview, 2);
        sViewsWithIds.put(R.id.leftContent, 3);
        sViewsWithIds.put(R.id.rightMenu, 4);
        sViewsWithIds.put(R.id.rowPostRoot, 5);
        sViewsWithIds.put(R.id.txtCustomerCode, 6);
        sViewsWithIds.put(R.id.txtCustomerName, 7);
        sViewsWithIds.put(R.id.txtDate, 8);
        sViewsWithIds.put(R.id.txtDisc1, 9);
        sViewsWithIds.put(R.id.txtDisc2, 10);
        sViewsWithIds.put(R.id.txtDisc3, 11);
        sViewsWithIds.put(R.id.txtDisc4, 12);
        sViewsWithIds.put(R.id.txtDiscAmt, 13);
        sViewsWithIds.put(R.id.txtNettAmount, 14);
        sViewsWithIds.put(R.id.txtRefCode, 15);
        sViewsWithIds.put(R.id.txtSalesOrderCode, 16);
        sViewsWithIds.put(R.id.txtSalesOrderStatus, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SalesOrderRowSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 18 is the root in slot 0 plus the seventeen mapped views; a mapped ID missing from
        // the inflated layout leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SalesOrderRowSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field and the root tag are set, so the rebind it schedules runs
        // against a fully built binding.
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
        // Accepts every variable ID as handled and stores nothing, since none are bound.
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
