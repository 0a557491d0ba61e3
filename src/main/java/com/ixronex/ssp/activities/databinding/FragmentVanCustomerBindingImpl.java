/*
 * Concrete binding for fragment_van_customer: a static table gives each view id a slot number, the
 * base class's mapBindings walks the view tree once and fills an array by slot, and the private
 * constructor casts each slot into the matching superclass field. The layout binds no variables or
 * observables, so the rebind cycle has nothing to compute. invalidateAll marks the binding dirty
 * and schedules a rebind, and executeBindings only clears the dirty flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentVanCustomerBindingImpl extends FragmentVanCustomerBinding {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; the slot numbers must match the indices
     * the private constructor reads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: loadingView's id gets slot 1, so after mapBindings, bindings[1] is the view
        // that becomes the loadingView field.
        sViewsWithIds.put(R.id.loadingView, 1);
        sViewsWithIds.put(R.id.lblCustCode, 2);
        sViewsWithIds.put(R.id.lblCustName, 3);
        sViewsWithIds.put(R.id.lblCustName01, 4);
        sViewsWithIds.put(R.id.lblCustBranchCodes, 5);
        sViewsWithIds.put(R.id.lblCustBranchNames, 6);
        sViewsWithIds.put(R.id.lastCheckinLbl, 7);
        sViewsWithIds.put(R.id.lblGps, 8);
        sViewsWithIds.put(R.id.btnWaze, 9);
        sViewsWithIds.put(R.id.btnGmap, 10);
        sViewsWithIds.put(R.id.dashboardOutstanding, 11);
        sViewsWithIds.put(R.id.creditCard, 12);
        sViewsWithIds.put(R.id.txtCreditBalance, 13);
        sViewsWithIds.put(R.id.lblCreditBalance, 14);
        sViewsWithIds.put(R.id.lblCreditLimit, 15);
        sViewsWithIds.put(R.id.overduePanel, 16);
        sViewsWithIds.put(R.id.lblOverdueBills, 17);
        sViewsWithIds.put(R.id.outstandingCard, 18);
        sViewsWithIds.put(R.id.lblOutstanding, 19);
        sViewsWithIds.put(R.id.txtOutstanding, 20);
        // The snake_case id cust_remark_row fills slot 21, which the constructor passes as the
        // custRemarkRow field.
        sViewsWithIds.put(R.id.cust_remark_row, 21);
        sViewsWithIds.put(R.id.txtCustRemark, 22);
        sViewsWithIds.put(R.id.custNoteRow, 23);
        sViewsWithIds.put(R.id.txtCustNote, 24);
        sViewsWithIds.put(R.id.lblDivision, 25);
        sViewsWithIds.put(R.id.divisionSpinner, 26);
        sViewsWithIds.put(R.id.txtDivision, 27);
        sViewsWithIds.put(R.id.nav_panel, 28);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 29);
        sViewsWithIds.put(R.id.btnSync, 30);
        sViewsWithIds.put(R.id.btnVanSales, 31);
        sViewsWithIds.put(R.id.btnCashVanSales, 32);
        sViewsWithIds.put(R.id.btnSalesOrder, 33);
        sViewsWithIds.put(R.id.btnCallCard, 34);
        sViewsWithIds.put(R.id.btnVanDOB, 35);
        sViewsWithIds.put(R.id.btnVanDOrder, 36);
        sViewsWithIds.put(R.id.btnTradeReturn, 37);
        sViewsWithIds.put(R.id.btnVanReturn, 38);
        sViewsWithIds.put(R.id.btnVanCreditNote, 39);
        sViewsWithIds.put(R.id.btnCollection, 40);
        sViewsWithIds.put(R.id.btnLocationCheckOut, 41);
        sViewsWithIds.put(R.id.btnTransaction, 42);
        sViewsWithIds.put(R.id.btnHistory, 43);
        sViewsWithIds.put(R.id.btnOpenBills, 44);
        sViewsWithIds.put(R.id.btnDocNo, 45);
        sViewsWithIds.put(R.id.btnConsignment, 46);
        sViewsWithIds.put(R.id.btnConsignOrder, 47);
        sViewsWithIds.put(R.id.btnConsignRet, 48);
        sViewsWithIds.put(R.id.btnTaxInfoReq, 49);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Array size 50 covers slot 0 for the root plus the 49 id slots, 1 through 49.
     */
    public FragmentVanCustomerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    /**
     * Reads bindings by slot in the superclass's alphabetical parameter order, so the indices jump
     * around: the first argument, btnCallCard, is bindings[34] because its id maps to 34.
     */
    private FragmentVanCustomerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[48]
            , (android.widget.Button) bindings[46]
            , (android.widget.Button) bindings[45]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[44]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[49]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[31]
            , (android.widget.ImageButton) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Spinner) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[28]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            );
        // Slot 0 is the root view, which must be a LinearLayout, or this cast throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to recognise the root, so the tag is not
        // left on the view.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that it can be found from the view later.
        setRootTag(root);
        // Marks the binding dirty and asks for a first rebind once construction is finished.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to the single bit 1, replacing the all-ones starting value, so
                // hasPendingBindings reports true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // concurrent reset is not half seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the id and value are not read, and the result is true for every
        // input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so any field change returns false and no rebind is triggered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the dirty flags is the whole binding pass,
            // after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
