/*
 * Binds a layout whose root is a LinearLayout to the typed fields of FragmentDmsCustomerBinding.
 * The public constructor has ViewDataBinding.mapBindings walk the tree once, collecting 26 views
 * into an array by the slots in the static id table. The private constructor passes slots 1 to 25
 * to the parent and keeps slot 0, the root, itself. The class has no variables or observed fields,
 * so mDirtyFlags is its only state: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentDmsCustomerBindingImpl extends FragmentDmsCustomerBinding  {

    /**
     * Null, so mapBindings binds no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The slot numbers must match the
        // indexes the private constructor reads, in the same order as the parent's parameters.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnCallCard, 1);
        sViewsWithIds.put(R.id.btnCashSales, 2);
        sViewsWithIds.put(R.id.btnCollection, 3);
        sViewsWithIds.put(R.id.btnCreditSales, 4);
        sViewsWithIds.put(R.id.btnCustomerCategory, 5);
        sViewsWithIds.put(R.id.btnDeliveryOrder, 6);
        sViewsWithIds.put(R.id.btnHistory, 7);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 8);
        sViewsWithIds.put(R.id.btnLocationCheckOut, 9);
        sViewsWithIds.put(R.id.btnMarketVisit, 10);
        sViewsWithIds.put(R.id.btnOpenBills, 11);
        sViewsWithIds.put(R.id.btnSalesOrder, 12);
        sViewsWithIds.put(R.id.btnTradeReturn, 13);
        sViewsWithIds.put(R.id.btnTransaction, 14);
        sViewsWithIds.put(R.id.custRemarkRow, 15);
        sViewsWithIds.put(R.id.dashboardOutstanding, 16);
        sViewsWithIds.put(R.id.lblCreditLimitData, 17);
        sViewsWithIds.put(R.id.lblCustBranchCodes, 18);
        sViewsWithIds.put(R.id.lblCustBranchNames, 19);
        sViewsWithIds.put(R.id.lblCustCodeData, 20);
        sViewsWithIds.put(R.id.lblCustNameData, 21);
        sViewsWithIds.put(R.id.lblCustNameData01, 22);
        sViewsWithIds.put(R.id.lblDivision, 23);
        sViewsWithIds.put(R.id.spinnerDivisionList, 24);
        sViewsWithIds.put(R.id.txtCustRemark, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDmsCustomerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: slot 0 for the root plus the 25 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentDmsCustomerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is tracked. Each cast must match the
        // view's type in the layout, or construction fails with ClassCastException.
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
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Spinner) bindings[24]
            , (android.widget.TextView) bindings[25]
            );
        // mapBindings fills slot 0 from the tagged root view, and that root must be a LinearLayout
        // for this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding marker tag on the root. setRootTag then stores this binding on root
        // so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once on the next scheduled pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set, so this reports true even before invalidateAll
        // runs in the constructor.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, ignores the value and reports it as set.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
