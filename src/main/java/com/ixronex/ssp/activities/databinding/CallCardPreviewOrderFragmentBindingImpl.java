/*
 * Binds the default variant of the preview-order layout, which has no included promo alerts view.
 * A static table maps ids to fixed slots in a sixteen-entry array. The constructor hands those
 * views to the base class and passes null for promoAlerts. A dirty-flag word tracks whether a
 * rebind is pending. With no variables and no nested binding, a binding pass only clears the
 * flags.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardPreviewOrderFragmentBindingImpl extends CallCardPreviewOrderFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes here, which is why the constructor passes null for promoAlerts.
        sIncludes = null;
        // Slots 0 and 1 are the root FrameLayout and the inner LinearLayout, found without ids.
        // The id views fill slots 2 to 15.
        sViewsWithIds = new SparseIntArray();
        // Framework ids are used, so code that looks up android.R.id.list and android.R.id.empty
        // finds these two views.
        sViewsWithIds.put(android.R.id.list, 2);
        sViewsWithIds.put(android.R.id.empty, 3);
        sViewsWithIds.put(R.id.qty_row, 4);
        sViewsWithIds.put(R.id.btnAddService, 5);
        sViewsWithIds.put(R.id.total_qty, 6);
        sViewsWithIds.put(R.id.total_row, 7);
        sViewsWithIds.put(R.id.txtSubTotal, 8);
        sViewsWithIds.put(R.id.txtDisc, 9);
        sViewsWithIds.put(R.id.txtGST, 10);
        sViewsWithIds.put(R.id.txtTotalAmt, 11);
        sViewsWithIds.put(R.id.txtSubTotalValue, 12);
        sViewsWithIds.put(R.id.txtDiscValue, 13);
        sViewsWithIds.put(R.id.txtGSTValue, 14);
        sViewsWithIds.put(R.id.txtTotalAmtValue, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CallCardPreviewOrderFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 must be one more than the highest slot in sViewsWithIds, which is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CallCardPreviewOrderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, txtDisc
        // reads slot 9 while txtSubTotal reads slot 8.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ListView) bindings[2]
            , (com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding) null
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TableLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the mapping tags on the two untagged container views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which keeps hasPendingBindings true until the next
                // pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this object's flags are checked, since no nested binding exists here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the promo alerts binding. Any other field id is ignored and returns
                // false.
                return onChangePromoAlerts((com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePromoAlerts(com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding PromoAlerts, int fieldId) {
        // Field id 0 ORs in 0x1. For example, 0x2 becomes 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so resetting the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): promoAlerts
        flag 1 (0x2L): null
    flag mapping end*/
}
