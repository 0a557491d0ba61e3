/*
 * Concrete binding for tax_info_request_view. A static table gives each of 28 view ids a slot from
 * 1 to 28. The constructor asks mapBindings for a 29-slot array of the views found under the root,
 * then casts each slot and passes it to the parent in the parent's parameter order. The layout
 * declares no variables or observable fields, so the other methods only track a single
 * pending-rebind flag, which invalidateAll sets and executeBindings clears.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class TaxInfoRequestViewBindingImpl extends TaxInfoRequestViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order of the views in the layout, and slot 0 is left for the
        // root. The constructor indexes the array by these numbers, so both must stay in step.
        sViewsWithIds.put(R.id.customer_code, 1);
        sViewsWithIds.put(R.id.customer_company_name, 2);
        sViewsWithIds.put(R.id.request_date, 3);
        sViewsWithIds.put(R.id.customer_tin_number, 4);
        sViewsWithIds.put(R.id.new_ssm_number, 5);
        sViewsWithIds.put(R.id.sst_registration, 6);
        sViewsWithIds.put(R.id.nric_txt, 7);
        sViewsWithIds.put(R.id.passport_txt, 8);
        sViewsWithIds.put(R.id.phone_01_txt, 9);
        sViewsWithIds.put(R.id.email, 10);
        sViewsWithIds.put(R.id.email_01, 11);
        sViewsWithIds.put(R.id.email_02, 12);
        sViewsWithIds.put(R.id.cust_userfield_01_panel, 13);
        sViewsWithIds.put(R.id.cust_userfield_01_lbl, 14);
        sViewsWithIds.put(R.id.cust_userfield_01_txt, 15);
        sViewsWithIds.put(R.id.cust_userfield_02_panel, 16);
        sViewsWithIds.put(R.id.cust_userfield_02_lbl, 17);
        sViewsWithIds.put(R.id.cust_userfield_02_txt, 18);
        sViewsWithIds.put(R.id.cust_userfield_03_panel, 19);
        sViewsWithIds.put(R.id.cust_userfield_03_lbl, 20);
        sViewsWithIds.put(R.id.cust_userfield_03_txt, 21);
        sViewsWithIds.put(R.id.cust_userfield_04_panel, 22);
        sViewsWithIds.put(R.id.cust_userfield_04_lbl, 23);
        sViewsWithIds.put(R.id.cust_userfield_04_txt, 24);
        sViewsWithIds.put(R.id.cust_userfield_05_panel, 25);
        sViewsWithIds.put(R.id.cust_userfield_05_lbl, 26);
        sViewsWithIds.put(R.id.cust_userfield_05_txt, 27);
        sViewsWithIds.put(R.id.btnSave, 28);
    }
    /**
     * A value of -1 marks a new binding as pending. invalidateAll narrows it to bit 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public TaxInfoRequestViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 29 slots: the root plus the 28 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private TaxInfoRequestViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters. For example, btnSave, the first
        // parameter, is slot 28. The user-field-01 views come from slots 14, 13 and 15 for label,
        // panel and text.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.EditText) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.EditText) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.EditText) bindings[27]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[6]
            );
        // dummyView received slot 0, the root, so this clears the tag mapBindings used to find it.
        this.dummyView.setTag(null);
        // Links this binding to the root view, so a later bind or getBinding on that view returns
        // this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Holds the same lock as executeBindings, so a set and a clear of the flag cannot
                // interleave.
                mDirtyFlags = 0x1L;
        }
        // Only schedules a pass; the flag stays set until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the id and value are ignored and true comes back for any
        // input.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
