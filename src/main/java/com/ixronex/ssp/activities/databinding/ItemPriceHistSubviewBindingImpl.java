/*
 * Binds item_price_hist_subview by finding its root LinearLayout and fifteen labels in one
 * mapBindings pass, then storing them in the base class fields. The layout has no variables or
 * expressions. invalidateAll sets the dirty flag and requests a rebind, and executeBindings only
 * clears the flag, so no text is written here.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ItemPriceHistSubviewBindingImpl extends ItemPriceHistSubviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this map's order from 1 to 15, so mapBindings gets 16, with one
        // extra slot for the root at 0.
        sViewsWithIds.put(R.id.headerTxt, 1);
        sViewsWithIds.put(R.id.code_lbl, 2);
        sViewsWithIds.put(R.id.referred_lbl, 3);
        sViewsWithIds.put(R.id.disc_info_lbl, 4);
        sViewsWithIds.put(R.id.footer_disc_info_lbl, 5);
        sViewsWithIds.put(R.id.tax_code_lbl, 6);
        sViewsWithIds.put(R.id.tax_rate_lbl, 7);
        sViewsWithIds.put(R.id.tax_inclusive_lbl, 8);
        sViewsWithIds.put(R.id.order_info_txt, 9);
        sViewsWithIds.put(R.id.order_amt_txt, 10);
        sViewsWithIds.put(R.id.disc_amt_txt, 11);
        sViewsWithIds.put(R.id.tax_amt_txt, 12);
        sViewsWithIds.put(R.id.net_amt_lbl, 13);
        sViewsWithIds.put(R.id.net_amt_txt, 14);
        sViewsWithIds.put(R.id.foc_txt, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemPriceHistSubviewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemPriceHistSubviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument takes the slot whose id matches its base parameter: codeLbl is code_lbl at
        // slot 2, discAmtTxt is disc_amt_txt at slot 11, headerTxt is headerTxt at slot 1, and so
        // on down to taxRateLbl at slot 7.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the root's plain tag first and then calling setRootTag leaves only this binding
        // recorded on the root.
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
        // Reports success for any id and stores nothing, because this binding holds no variable
        // fields.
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
            // The lock matches the one in invalidateAll, so a flag set during a rebind is not lost
            // halfway through the write.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
