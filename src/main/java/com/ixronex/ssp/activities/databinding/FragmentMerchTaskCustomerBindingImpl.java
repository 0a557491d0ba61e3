/*
 * Finds the 27 id-tagged widgets of fragment_merch_task_customer plus its root LinearLayout in one
 * pass and hands them to the FragmentMerchTaskCustomerBinding constructor. The layout declares no
 * variables or observables, so binding work reduces to a dirty-flag cycle. The constructor calls
 * invalidateAll, which sets the flag and schedules a rebind, and executeBindings clears it again
 * without touching any view. hasPendingBindings reads that flag under the same lock used to write
 * it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentMerchTaskCustomerBindingImpl extends FragmentMerchTaskCustomerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets the array slot its widget is read from in the private constructor. Slot 0
        // is reserved for the root, so the values run from 1 to 27, and any renumbering here must
        // be mirrored in the casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnGmap, 1);
        sViewsWithIds.put(R.id.btnLocationCheckIn, 2);
        sViewsWithIds.put(R.id.btnLocationCheckOut, 3);
        sViewsWithIds.put(R.id.btnTasks, 4);
        sViewsWithIds.put(R.id.btnWaze, 5);
        sViewsWithIds.put(R.id.creditCard, 6);
        sViewsWithIds.put(R.id.custNoteRow, 7);
        sViewsWithIds.put(R.id.custRemarkRow, 8);
        sViewsWithIds.put(R.id.dashboardOutstanding, 9);
        sViewsWithIds.put(R.id.divisionSpinner, 10);
        sViewsWithIds.put(R.id.lastCheckinLbl, 11);
        sViewsWithIds.put(R.id.lblCreditBalance, 12);
        sViewsWithIds.put(R.id.lblCreditBalanceData, 13);
        sViewsWithIds.put(R.id.lblCreditLimitData, 14);
        sViewsWithIds.put(R.id.lblCustBranchCodes, 15);
        sViewsWithIds.put(R.id.lblCustBranchNames, 16);
        sViewsWithIds.put(R.id.lblCustCodeData, 17);
        sViewsWithIds.put(R.id.lblCustNameData, 18);
        sViewsWithIds.put(R.id.lblCustNameData01, 19);
        sViewsWithIds.put(R.id.lblDivision, 20);
        sViewsWithIds.put(R.id.lblGps, 21);
        sViewsWithIds.put(R.id.lblOutstanding, 22);
        sViewsWithIds.put(R.id.outstandingCard, 23);
        sViewsWithIds.put(R.id.txtCustNote, 24);
        sViewsWithIds.put(R.id.txtCustRemark, 25);
        sViewsWithIds.put(R.id.txtDivision, 26);
        sViewsWithIds.put(R.id.txtOutstanding, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMerchTaskCustomerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots are the root at index 0 plus the 27 mapped ids. For example,
        // R.id.outstandingCard maps to 23, so bindings[23] is cast to CardView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentMerchTaskCustomerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag that let mapBindings place the root at index 0. setRootTag
        // then records this binding on the root view so later lookups from the view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it may schedule executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a rebind is pending.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and returns true without storing anything, since the layout has no
        // variables to set.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to views, so clearing the flag is the whole rebind. After
            // this, hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
