/*
 * Locates the nav_panel FlexboxLayout and the Buttons in an inflated pending_sync_fragment tree
 * and passes them to PendingSyncFragmentBinding. mapBindings fills a slot array from the id table.
 * The private constructor casts and reorders the slots for the superclass, clears the root tag,
 * stores the binding on the root and schedules a rebind. No data is bound, so rebinding only
 * resets mDirtyFlags.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PendingSyncFragmentBindingImpl extends PendingSyncFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id is nav_panel while the field is navPanel, and slot 1 links them; the buttons take
        // slots 2 to 23 in table order.
        sViewsWithIds.put(R.id.nav_panel, 1);
        sViewsWithIds.put(R.id.btnCallCard, 2);
        sViewsWithIds.put(R.id.btnSalesOrder, 3);
        sViewsWithIds.put(R.id.btnCreditSales, 4);
        sViewsWithIds.put(R.id.btnCashSales, 5);
        sViewsWithIds.put(R.id.btnTradeReturn, 6);
        sViewsWithIds.put(R.id.btnVanSalesOrder, 7);
        sViewsWithIds.put(R.id.btnVanSales, 8);
        sViewsWithIds.put(R.id.btnVanDOB, 9);
        sViewsWithIds.put(R.id.btnVanDOrder, 10);
        sViewsWithIds.put(R.id.btnDO, 11);
        sViewsWithIds.put(R.id.btnVanReturn, 12);
        sViewsWithIds.put(R.id.btnVanCreditNote, 13);
        sViewsWithIds.put(R.id.btnDeliveryOrder, 14);
        sViewsWithIds.put(R.id.btnCollection, 15);
        sViewsWithIds.put(R.id.btnStockTransfer, 16);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 17);
        sViewsWithIds.put(R.id.btnMarketVisit, 18);
        sViewsWithIds.put(R.id.btnGrReplc, 19);
        sViewsWithIds.put(R.id.btnSRF, 20);
        sViewsWithIds.put(R.id.btnConsignment, 21);
        sViewsWithIds.put(R.id.btnConsignOrder, 22);
        sViewsWithIds.put(R.id.btnConsignmentRet, 23);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PendingSyncFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 24 is the 23 mapped ids plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private PendingSyncFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass's alphabetical parameters: slot 2
        // (btnCallCard) goes first, slot 5 (btnCashSales) second and slot 1 (navPanel) last. A
        // slot holding a view of another class throws ClassCastException at its cast.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (com.google.android.flexbox.FlexboxLayout) bindings[1]
            );
        // Slot 0 is the root LinearLayout, and no public field refers to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root tag comes before setRootTag puts this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Only schedules the rebind, so several invalidateAll calls before it runs lead to one
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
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
        synchronized(this) {
            // With no bound expressions, resetting the flags is all a rebind does. The field's
            // initial all-ones value is already replaced by 0x1 during construction.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
