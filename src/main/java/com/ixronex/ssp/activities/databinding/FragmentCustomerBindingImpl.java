/*
 * Binds the fragment_customer layout. The constructor walks the inflated tree once with
 * mapBindings, collecting the root LinearLayout and every view with an id into a 46-slot array,
 * then hands them to the superclass fields. The layout has no variables or observable fields, so
 * the state is a single dirty flag. invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under a lock on this.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentCustomerBindingImpl extends FragmentCustomerBinding {

    /**
     * Null because no other layouts are resolved into this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot from 1 to 45, leaving slot 0 for the root, which is why 46 is
     * passed to mapBindings. Adding an id means adding a slot here, raising that size and passing
     * the new slot to the superclass constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loadingView, 1);
        sViewsWithIds.put(R.id.lblCustCodeData, 2);
        sViewsWithIds.put(R.id.lblCustNameData, 3);
        // The id lblCustNameData_01 lands in slot 4, which is later passed as the
        // lblCustNameData01 argument.
        sViewsWithIds.put(R.id.lblCustNameData_01, 4);
        sViewsWithIds.put(R.id.lblCustBranchCodes, 5);
        sViewsWithIds.put(R.id.lblCustBranchNames, 6);
        sViewsWithIds.put(R.id.lastCheckinLbl, 7);
        sViewsWithIds.put(R.id.lblGps, 8);
        sViewsWithIds.put(R.id.btnWaze, 9);
        sViewsWithIds.put(R.id.btnGmap, 10);
        sViewsWithIds.put(R.id.dashboardOutstanding, 11);
        sViewsWithIds.put(R.id.creditCard, 12);
        sViewsWithIds.put(R.id.lblCreditBalance, 13);
        sViewsWithIds.put(R.id.lblCreditBalanceData, 14);
        sViewsWithIds.put(R.id.lblCreditLimitData, 15);
        sViewsWithIds.put(R.id.outstandingCard, 16);
        sViewsWithIds.put(R.id.lblOutstanding, 17);
        sViewsWithIds.put(R.id.txtOutstanding, 18);
        sViewsWithIds.put(R.id.cust_remark_row, 19);
        sViewsWithIds.put(R.id.txtCustRemark, 20);
        sViewsWithIds.put(R.id.cust_note_row, 21);
        sViewsWithIds.put(R.id.txtCustNote, 22);
        sViewsWithIds.put(R.id.lblDivision, 23);
        sViewsWithIds.put(R.id.divisionSpinner, 24);
        sViewsWithIds.put(R.id.txtDivision, 25);
        sViewsWithIds.put(R.id.nav_panel, 26);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 27);
        sViewsWithIds.put(R.id.btnSalesOrder, 28);
        sViewsWithIds.put(R.id.btnCallCard, 29);
        sViewsWithIds.put(R.id.btnGrReplc, 30);
        sViewsWithIds.put(R.id.btnCreditSales, 31);
        sViewsWithIds.put(R.id.btnCashSales, 32);
        sViewsWithIds.put(R.id.btnDeliveryOrder, 33);
        sViewsWithIds.put(R.id.btnTradeReturn, 34);
        sViewsWithIds.put(R.id.btnVanSales, 35);
        sViewsWithIds.put(R.id.btnVanReturn, 36);
        sViewsWithIds.put(R.id.btnCollection, 37);
        sViewsWithIds.put(R.id.btnSRF, 38);
        sViewsWithIds.put(R.id.btnLocationCheckOut, 39);
        sViewsWithIds.put(R.id.btnCustomerCategory, 40);
        sViewsWithIds.put(R.id.btnTransaction, 41);
        sViewsWithIds.put(R.id.btnHistory, 42);
        sViewsWithIds.put(R.id.btnOpenBills, 43);
        sViewsWithIds.put(R.id.btnItem, 44);
        sViewsWithIds.put(R.id.btnTaxInfoReq, 45);
    }
    /**
     * -1 marks everything dirty until the constructor's invalidateAll narrows the flag to bit 0,
     * the only bit used.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The entry point the library calls with the inflated root. mapBindings must finish before the
     * final fields can be set, so this constructor delegates with its result.
     */
    public FragmentCustomerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the superclass parameter order, not slot order. The first is slot 29,
     * btnCallCard, then slot 32, btnCashSales, and slot 1, loadingView, appears near the end. A
     * wrong slot of the same type, such as another Button, swaps views silently.
     */
    private FragmentCustomerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[33]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[45]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[35]
            , (android.widget.ImageButton) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Spinner) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            );
        // Slot 0 is the root LinearLayout, kept here because the superclass has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read from the root. setRootTag then stores this binding on
        // root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag set, so the first scheduled rebind runs executeBindings once and
        // then clears it.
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
        // Reads the flag under the same lock the writers take, so a concurrent invalidateAll or
        // executeBindings is seen whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored, and any id returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With a local field count of zero no observable is registered, so this reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are bound, so the only work is clearing the flag, after which
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
