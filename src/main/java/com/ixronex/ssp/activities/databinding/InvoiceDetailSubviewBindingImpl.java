/*
 * Concrete binding for invoice_detail_subview. Its constructor walks the inflated view tree once
 * with mapBindings, using sViewsWithIds to place each identified view in a 19-slot array: slot 0
 * is the root and slots 1 to 18 are children. It then hands slots 1 to 18 to the superclass. The
 * layout declares no variables or observables, so the rebind cycle tracks a single dirty bit:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it without touching any
 * view, and hasPendingBindings reports whether that has happened yet.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class InvoiceDetailSubviewBindingImpl extends InvoiceDetailSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Maps each resource id to an array slot, and each slot must equal the index cast in the
        // private constructor; for example, R.id.promoImg goes to slot 12 and bindings[12] is cast
        // to ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.batchLbl, 1);
        sViewsWithIds.put(R.id.discAmtLbl, 2);
        sViewsWithIds.put(R.id.discInfoLbl, 3);
        sViewsWithIds.put(R.id.focLbl, 4);
        sViewsWithIds.put(R.id.itemCodeLbl, 5);
        sViewsWithIds.put(R.id.itemDesc1Lbl, 6);
        sViewsWithIds.put(R.id.itemDesc2Lbl, 7);
        sViewsWithIds.put(R.id.itemDescLbl, 8);
        sViewsWithIds.put(R.id.itemDimensionLbl, 9);
        sViewsWithIds.put(R.id.netAmtLbl, 10);
        sViewsWithIds.put(R.id.orderAmtLbl, 11);
        sViewsWithIds.put(R.id.promoImg, 12);
        sViewsWithIds.put(R.id.qtyLbl, 13);
        sViewsWithIds.put(R.id.summaryRow, 14);
        sViewsWithIds.put(R.id.taxAmtLbl, 15);
        sViewsWithIds.put(R.id.taxCodeLbl, 16);
        sViewsWithIds.put(R.id.taxIncLbl, 17);
        sViewsWithIds.put(R.id.taxRateLbl, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InvoiceDetailSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root plus the eighteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private InvoiceDetailSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observable object is ever registered, which is why onFieldChange
        // can always return false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        // Leaves a rebind pending from the start, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it inline.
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
        // Returns true for any id and stores nothing, since the layout has no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole of the rebind, because no view depends on bound data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
