/*
 * Concrete binding whose constructor collects thirteen child views in one mapBindings pass. They
 * are a back button, customer and product EditTexts, an empty-state TextView, a ListView, two
 * RelativeLayouts, a ProgressBar and a TableLayout. The constructor passes them to the superclass
 * in slot order 1 to 13 and keeps the root LinearLayout from slot 0. The layout has no variables
 * or observables, so executeBindings only clears the single dirty bit that invalidateAll set.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ItemPriceHistoryViewBindingImpl extends ItemPriceHistoryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot the private constructor casts. Slots 2 to 4 (custCode,
        // custName, custName01) and slots 9 to 11 (prdDesc1, prdDesc2, productCode) are all cast
        // to EditText, so swapping numbers among them would still run but mix up the fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.custCode, 2);
        sViewsWithIds.put(R.id.custName, 3);
        sViewsWithIds.put(R.id.custName01, 4);
        sViewsWithIds.put(R.id.empty, 5);
        sViewsWithIds.put(R.id.list, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.mainRL, 8);
        sViewsWithIds.put(R.id.prdDesc1, 9);
        sViewsWithIds.put(R.id.prdDesc2, 10);
        sViewsWithIds.put(R.id.productCode, 11);
        sViewsWithIds.put(R.id.progress, 12);
        sViewsWithIds.put(R.id.tableLayout, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemPriceHistoryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root plus the thirteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemPriceHistoryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in ascending order, which must match the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ListView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TableLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain view tag once mapping has used it to recognise the root.
        this.mboundView0.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no change can ever require a rebind.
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
