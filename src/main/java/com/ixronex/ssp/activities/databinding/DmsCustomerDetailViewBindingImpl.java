/*
 * Concrete binding for dms_customer_detail_view. The public constructor walks the view tree once
 * through mapBindings and collects views into an array whose indexes come from the sViewsWithIds
 * table. Slot 0 holds the root LinearLayout, and slots 1 to 32 hold the identified views, which
 * are cast and passed to the parent constructor. No values are bound to any view, so the
 * dirty-flag steps only record that a rebind is pending: invalidateAll sets mDirtyFlags,
 * hasPendingBindings reads it, and executeBindings clears it. All three guard the field with
 * synchronized(this).
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class DmsCustomerDetailViewBindingImpl extends DmsCustomerDetailViewBinding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // numbering starts at 1; for example, R.id.btnGmap maps to 9, and the constructor casts
        // bindings[9] to ImageButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.btnCallCard, 2);
        sViewsWithIds.put(R.id.btnCashSales, 3);
        sViewsWithIds.put(R.id.btnCollection, 4);
        sViewsWithIds.put(R.id.btnContactDetails, 5);
        sViewsWithIds.put(R.id.btnCreditSales, 6);
        sViewsWithIds.put(R.id.btnCustomerCategory, 7);
        sViewsWithIds.put(R.id.btnDeliveryOrder, 8);
        sViewsWithIds.put(R.id.btnGmap, 9);
        sViewsWithIds.put(R.id.btnHistory, 10);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 11);
        sViewsWithIds.put(R.id.btnLocationCheckOut, 12);
        sViewsWithIds.put(R.id.btnMarketVisit, 13);
        sViewsWithIds.put(R.id.btnOpenBills, 14);
        sViewsWithIds.put(R.id.btnSalesOrder, 15);
        sViewsWithIds.put(R.id.btnTradeReturn, 16);
        sViewsWithIds.put(R.id.btnTransaction, 17);
        sViewsWithIds.put(R.id.btnWaze, 18);
        sViewsWithIds.put(R.id.lblCreditBalance, 19);
        sViewsWithIds.put(R.id.lblCreditBalanceData, 20);
        sViewsWithIds.put(R.id.lblCreditLimitData, 21);
        sViewsWithIds.put(R.id.lblCustCodeData, 22);
        sViewsWithIds.put(R.id.lblCustNameData, 23);
        sViewsWithIds.put(R.id.lblCustNameData01, 24);
        sViewsWithIds.put(R.id.lblDivision, 25);
        sViewsWithIds.put(R.id.lblLastGPS, 26);
        sViewsWithIds.put(R.id.rowPriceGroup, 27);
        sViewsWithIds.put(R.id.spinnerDivisionList, 28);
        sViewsWithIds.put(R.id.txtCustCategory1, 29);
        sViewsWithIds.put(R.id.txtCustCategory2, 30);
        sViewsWithIds.put(R.id.txtCustCategory3, 31);
        sViewsWithIds.put(R.id.txtPriceGroup, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The array size of 33 is the 32 mapped ids plus slot 0 for the root; a smaller size would
     * leave no room for the highest slot, 32.
     */
    public DmsCustomerDetailViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private DmsCustomerDetailViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, since nothing is observed. Each cast must match the
        // widget type in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.Spinner) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the root view's tag. setRootTag then attaches this binding to root, so the views
        // and the binding stay associated.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass. This must come after every field is assigned, because
        // requestRebind can lead to executeBindings.
        invalidateAll();
    }

    /**
     * A single bit stands for "everything", since this binding has no separate variables to track.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to run executeBindings later; it does not update views
        // synchronously.
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings. The field initializer sets all bits,
     * but that value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false because the binding registers no observable fields, so no change ever triggers
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for any id and value without storing anything; passing a variable changes no
     * view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Only clears the pending flag; the views keep whatever the calling code has set on them.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
