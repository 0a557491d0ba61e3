/*
 * Binds the sw400dp variant of the preview-order layout, which nests the promo alerts layout
 * inside the inner LinearLayout. Slot 2 holds that nested binding, so every id view sits one slot
 * higher than in the default variant and the array has 17 entries. The nested binding is
 * registered as a child. Invalidation, pending checks, the lifecycle owner and execution are all
 * passed on to it, so one pass on this binding also refreshes the promo alerts views.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardPreviewOrderFragmentBindingSw400dpImpl extends CallCardPreviewOrderFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include is attached under slot 1, the inner LinearLayout, and its binding is stored
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"call_card_promo_alerts_view"},
            new int[] {2},
            new int[] {com.ixronex.ssp.activities.R.layout.call_card_promo_alerts_view});
        // The id views fill slots 3 to 16. For example, the list is at 3 here but at 2 in the
        // default variant.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(android.R.id.list, 3);
        sViewsWithIds.put(android.R.id.empty, 4);
        sViewsWithIds.put(R.id.qty_row, 5);
        sViewsWithIds.put(R.id.btnAddService, 6);
        sViewsWithIds.put(R.id.total_qty, 7);
        sViewsWithIds.put(R.id.total_row, 8);
        sViewsWithIds.put(R.id.txtSubTotal, 9);
        sViewsWithIds.put(R.id.txtDisc, 10);
        sViewsWithIds.put(R.id.txtGST, 11);
        sViewsWithIds.put(R.id.txtTotalAmt, 12);
        sViewsWithIds.put(R.id.txtSubTotalValue, 13);
        sViewsWithIds.put(R.id.txtDiscValue, 14);
        sViewsWithIds.put(R.id.txtGSTValue, 15);
        sViewsWithIds.put(R.id.txtTotalAmtValue, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CallCardPreviewOrderFragmentBindingSw400dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is one more than the highest slot, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private CallCardPreviewOrderFragmentBindingSw400dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor. promoAlerts reads slot 2, and txtDisc reads slot
        // 10 while txtSubTotal reads slot 9.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TableLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the nested promo alerts binding to this one as its parent.
        setContainedBinding(this.promoAlerts);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 0x2. Any earlier 0x1 from a promo alerts change is folded into
        // this full refresh.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also marks the nested binding fully dirty, so both sets of views refresh together.
        promoAlerts.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in promo alerts still counts, because executeBindings runs it from
        // here.
        if (promoAlerts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested binding the same lifecycle owner as its parent.
        promoAlerts.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id returns true without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePromoAlerts((com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePromoAlerts(com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding PromoAlerts, int fieldId) {
        // Only field id 0 sets bit 0x1. For example, 0x0 becomes 0x1 and a rebind is pending.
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
            // Flags are reset before the nested pass, so a change raised during it marks this
            // binding dirty again.
            mDirtyFlags = 0;
        }
        // Runs the promo alerts bindings inside this pass.
        executeBindingsOn(promoAlerts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): promoAlerts
        flag 1 (0x2L): null
    flag mapping end*/
}
