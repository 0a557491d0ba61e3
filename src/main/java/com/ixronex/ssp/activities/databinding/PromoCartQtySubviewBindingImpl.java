/*
 * Builds the concrete binding for promo_cart_qty_subview by letting mapBindings fill an array of
 * twenty-five views. Slot 0 holds the root LinearLayout and slots 1 to 24 hold the ids in the
 * static map, and each slot is then cast into the matching constructor argument of
 * PromoCartQtySubviewBinding. A single dirty flag marks a pending rebind; it is set during
 * construction and by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 * With no variables or observable fields bound, a rebind only clears the flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PromoCartQtySubviewBindingImpl extends PromoCartQtySubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the constructor's parameter order: for example txtPromoQty gets slot 20, is
        // cast to EditText and becomes the twentieth view argument.
        sViewsWithIds.put(R.id.imgPreview, 1);
        sViewsWithIds.put(R.id.itemInfoPanel, 2);
        sViewsWithIds.put(R.id.productImage, 3);
        sViewsWithIds.put(R.id.qtyPanel, 4);
        sViewsWithIds.put(R.id.reorderPanel, 5);
        sViewsWithIds.put(R.id.reorderRow, 6);
        sViewsWithIds.put(R.id.rootPanel, 7);
        sViewsWithIds.put(R.id.stockPanel, 8);
        sViewsWithIds.put(R.id.stockRow, 9);
        sViewsWithIds.put(R.id.summaryPanel, 10);
        sViewsWithIds.put(R.id.txtDiscAmt, 11);
        sViewsWithIds.put(R.id.txtDiscInfo, 12);
        sViewsWithIds.put(R.id.txtGroupDesc, 13);
        sViewsWithIds.put(R.id.txtGroupingHeader, 14);
        sViewsWithIds.put(R.id.txtNetAmt, 15);
        sViewsWithIds.put(R.id.txtPrice, 16);
        sViewsWithIds.put(R.id.txtProductCode, 17);
        sViewsWithIds.put(R.id.txtProductDesc, 18);
        sViewsWithIds.put(R.id.txtProductDimension, 19);
        sViewsWithIds.put(R.id.txtPromoQty, 20);
        sViewsWithIds.put(R.id.txtQty, 21);
        sViewsWithIds.put(R.id.txtTaxAmt, 22);
        sViewsWithIds.put(R.id.txtTaxInfo, 23);
        sViewsWithIds.put(R.id.txtUOMCode, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PromoCartQtySubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the root slot plus the 24 ids; a new id needs a map entry, a larger size here and
        // a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private PromoCartQtySubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, none in this layout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so later lookups on
        // the root view return this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; writing it under the lock pairs with the locked
                // read in hasPendingBindings and the locked reset in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet run since the last invalidation.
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
        // Reports success for every id but stores nothing, since no view here reads a variable.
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
