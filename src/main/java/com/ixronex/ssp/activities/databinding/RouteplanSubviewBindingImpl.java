/*
 * Fills the parent's view fields for routeplan_subview and keeps its rebind bookkeeping. The
 * public constructor scans the root once with mapBindings into 9 slots: slot 0 is the root
 * LinearLayout and slots 1 to 8 are the views listed in sViewsWithIds. It then passes those slots
 * to the parent. No variables or observable fields are handled, so a rebind only clears
 * mDirtyFlags, the one mutable field, which is always read and written under synchronized(this).
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class RouteplanSubviewBindingImpl extends RouteplanSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the bindings indices read in the private constructor and
        // stay below the count of 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custCodeLbl, 1);
        sViewsWithIds.put(R.id.custDescLbl, 2);
        sViewsWithIds.put(R.id.branchLbl, 3);
        sViewsWithIds.put(R.id.desc1Lbl, 4);
        sViewsWithIds.put(R.id.areaLbl, 5);
        sViewsWithIds.put(R.id.checkInDateLbl, 6);
        sViewsWithIds.put(R.id.lastInvoiceLbl, 7);
        sViewsWithIds.put(R.id.imgTick, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RouteplanSubviewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RouteplanSubviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: areaLbl is slot 5 yet
        // comes first, and custCodeLbl is slot 1 yet comes fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so a later bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with bit 0, the only bit this class uses.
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
        // Returns true for every variableId and stores nothing.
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
            // After this, hasPendingBindings returns false; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
