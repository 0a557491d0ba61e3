/*
 * Looks up the promo image row's views once and keeps no bindable state. The table maps seven view
 * ids to slots 1 to 7, and mapBindings fills an array of eight with the root at slot 0. The
 * private constructor then casts each slot into its superclass field. One dirty bit drives the
 * bind cycle: construction and invalidateAll set it and request a rebind, and executeBindings
 * clears it without touching a view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallcardPromoImgSubviewBindingImpl extends CallcardPromoImgSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContent, 1);
        sViewsWithIds.put(R.id.txtItemCode, 2);
        sViewsWithIds.put(R.id.txtItemDesc, 3);
        sViewsWithIds.put(R.id.txtItemDesc2, 4);
        sViewsWithIds.put(R.id.imgValidDate, 5);
        sViewsWithIds.put(R.id.txtValidDate, 6);
        // This key must match the layout's id, while slot 7 is the index the constructor casts
        // into promoImage.
        sViewsWithIds.put(R.id.promo_image, 7);
    }
    /**
     * All bits set at start, so a bind pass is pending from construction.
     */
    private long mDirtyFlags = -1L;
    public CallcardPromoImgSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 8 is one past the highest table slot, covering the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CallcardPromoImgSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The order follows the superclass's alphabetical parameters: bindings[5] becomes
        // imgValidDate first, and bindings[0], the root, becomes rowPostRoot fourth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // The root's lookup tag is cleared before setRootTag attaches this binding to it.
        // Invalidation runs last, so the first pass sees finished fields.
        this.rowPostRoot.setTag(null);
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
        // Clearing the flags is the whole pass, since no variables or fields feed these views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
