/*
 * Concrete binding for the call card activity layout, which includes the promo alerts layout as a
 * child binding. mapBindings fills a three-slot array: the root LinearLayout at 0, the included
 * binding at 1 and the ViewPager at 2. The child is registered as observed field 0, so its changes
 * raise bit 0x1 here. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to the child as well as acting on this binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardActivityBindingImpl extends CallCardActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under slot 0, the root, and its binding goes to slot 1. The size of 3
        // matches the array length passed to mapBindings below.
        sIncludes.setIncludes(0, 
            new String[] {"call_card_promo_alerts_view"},
            new int[] {1},
            new int[] {com.ixronex.ssp.activities.R.layout.call_card_promo_alerts_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallCardActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CallCardActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included binding, observed as field 0 once setContainedBinding
        // registers it.
        super(bindingComponent, root, 1
            , (com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.promoAlerts);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks this binding's own state, while bit 0x1 is left for changes reported
                // by the child, which is invalidated separately just below.
                mDirtyFlags = 0x2L;
        }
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
        if (promoAlerts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        promoAlerts.setLifecycleOwner(lifecycleOwner);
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
        // Only field id 0 sets the flag and is reported as handled; any other id returns false and
        // leaves the flag unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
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
        // Runs the child's bindings after clearing this binding's flag, so the included layout
        // still refreshes even though this one binds nothing itself.
        executeBindingsOn(promoAlerts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
