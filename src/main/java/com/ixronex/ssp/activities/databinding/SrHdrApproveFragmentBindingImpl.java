/*
 * Concrete binding for sr_hdr_approve_fragment. One scan of the view tree fills a 21-slot array,
 * with the root at slot 0 and the twenty id-tagged views in slots 1 to 20, and the constructor
 * hands those views to the parent by position. The layout declares no variables or expressions, so
 * the binding pass does no view work. A dirty flag records whether a pass is pending:
 * invalidateAll sets it and schedules the pass, executeBindings clears it, and hasPendingBindings
 * reads it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SrHdrApproveFragmentBindingImpl extends SrHdrApproveFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts with bindings of their own, so mapBindings has nothing to
        // nest.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The first eight ids are snake case and the rest camel case, but all map onto camel-case
        // fields by slot. For example, doc_code_lbl takes slot 1 and so becomes docCodeLbl.
        sViewsWithIds.put(R.id.doc_code_lbl, 1);
        sViewsWithIds.put(R.id.doc_date_lbl, 2);
        sViewsWithIds.put(R.id.cust_code_lbl, 3);
        sViewsWithIds.put(R.id.cust_name_lbl, 4);
        sViewsWithIds.put(R.id.order_amt_lbl, 5);
        sViewsWithIds.put(R.id.disc_amt_lbl, 6);
        sViewsWithIds.put(R.id.tax_amt_lbl, 7);
        sViewsWithIds.put(R.id.nett_amt_lbl, 8);
        sViewsWithIds.put(R.id.descLbl, 9);
        sViewsWithIds.put(R.id.remark1Lbl, 10);
        sViewsWithIds.put(R.id.remark2Lbl, 11);
        sViewsWithIds.put(R.id.remarkPanel, 12);
        sViewsWithIds.put(R.id.approveRejectLbl, 13);
        sViewsWithIds.put(R.id.salesmanLbl, 14);
        sViewsWithIds.put(R.id.refCodeLbl, 15);
        sViewsWithIds.put(R.id.approverHistPanel, 16);
        sViewsWithIds.put(R.id.approverLbl, 17);
        sViewsWithIds.put(R.id.approvalHistTxt, 18);
        sViewsWithIds.put(R.id.rejectBtn, 19);
        sViewsWithIds.put(R.id.approveBtn, 20);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrHdrApproveFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: twenty mapped views plus the root. This count must grow with any id added to
        // the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private SrHdrApproveFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent arguments run alphabetically, so approvalHistTxt, the first, comes from slot 18,
        // and approveBtn, the second, from slot 20. A wrong index here would throw
        // ClassCastException when the types differ, or swap views silently when they match.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.Button) bindings[20]
            , (android.widget.EditText) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[15]
            , (android.widget.Button) bindings[19]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[14]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping so no tag value from inflation remains on it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all flags with the single bit 0x1, the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        // Defers the pass to requestRebind, so repeated invalidations before it runs collapse into
        // one.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                // Returns true for every id and stores nothing; there are no variables to set.
                boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered that could trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; the views keep whatever is put in them through
            // the fields.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
