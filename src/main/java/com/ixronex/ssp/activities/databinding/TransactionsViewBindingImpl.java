/*
 * Collects the buttons and navigation panel of the transactions view layout into the fields of
 * TransactionsViewBinding by mapping the inflated tree once, in the constructor. The id table
 * gives each of 23 views a fixed slot, and mapBindings fills a 24-element array with the root
 * LinearLayout at slot 0. The private constructor then casts the slots, in order, into the
 * superclass constructor. The layout has no variables or expressions, so invalidateAll,
 * hasPendingBindings and executeBindings only set, read and clear one dirty bit.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class TransactionsViewBindingImpl extends TransactionsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 22 hold Buttons and slot 23 holds the FlexboxLayout. Adding or removing a
        // view means renumbering here, changing the array size, and keeping the cast order in the
        // private constructor identical.
        sViewsWithIds.put(R.id.btnCallCard, 1);
        sViewsWithIds.put(R.id.btnCashSales, 2);
        sViewsWithIds.put(R.id.btnCollection, 3);
        sViewsWithIds.put(R.id.btnConsignOrder, 4);
        sViewsWithIds.put(R.id.btnConsignment, 5);
        sViewsWithIds.put(R.id.btnConsignmentRet, 6);
        sViewsWithIds.put(R.id.btnCreditSales, 7);
        sViewsWithIds.put(R.id.btnDO, 8);
        sViewsWithIds.put(R.id.btnDeliveryOrder, 9);
        sViewsWithIds.put(R.id.btnGrReplc, 10);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 11);
        sViewsWithIds.put(R.id.btnMarketVisit, 12);
        sViewsWithIds.put(R.id.btnSalesOrder, 13);
        sViewsWithIds.put(R.id.btnSrf, 14);
        sViewsWithIds.put(R.id.btnStockTransfer, 15);
        sViewsWithIds.put(R.id.btnTradeReturn, 16);
        sViewsWithIds.put(R.id.btnVanCreditNote, 17);
        sViewsWithIds.put(R.id.btnVanDOB, 18);
        sViewsWithIds.put(R.id.btnVanDOrder, 19);
        sViewsWithIds.put(R.id.btnVanReturn, 20);
        sViewsWithIds.put(R.id.btnVanSales, 21);
        sViewsWithIds.put(R.id.btnVanSalesOrder, 22);
        sViewsWithIds.put(R.id.navPanel, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TransactionsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the 22 buttons plus navPanel plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private TransactionsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because nothing observable is tracked. The casts must
        // follow the superclass parameter order exactly, since each bindings[i] is matched by
        // position.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (com.google.android.flexbox.FlexboxLayout) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written only under this object's lock, which hasPendingBindings and
        // executeBindings share.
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
        // Always false: no observable field is registered, so no change can mark the binding
        // dirty.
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
