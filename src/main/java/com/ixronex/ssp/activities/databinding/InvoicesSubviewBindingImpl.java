/*
 * Implements the invoices_subview binding, which has no variables, so it only locates its six text
 * views and tracks a pending-bind flag. mapBindings fills a seven-slot array from the root. The
 * private constructor hands slots one to six to the parent in field-name order, clears the root's
 * tag, registers the binding on the root and schedules a first rebind. The mDirtyFlags word, read
 * and written under synchronized(this), is set by invalidateAll and cleared by executeBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class InvoicesSubviewBindingImpl extends InvoicesSubviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow the layout's id order, not the constructor's. For example, headerTxt is
        // slot 1 but is the fourth constructor argument, and cust_code_lbl is slot 2 and becomes
        // the first argument, custCodeLbl.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerTxt, 1);
        sViewsWithIds.put(R.id.cust_code_lbl, 2);
        sViewsWithIds.put(R.id.cust_name_lbl, 3);
        sViewsWithIds.put(R.id.inv_code_lbl, 4);
        sViewsWithIds.put(R.id.due_date_lbl, 5);
        sViewsWithIds.put(R.id.nett_amt_lbl, 6);
    }
    /**
     * -1 marks every bit dirty, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public InvoicesSubviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs seven entries: the root in slot 0 and one per registered id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InvoicesSubviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the root has been located it no longer needs its own tag, and setRootTag then
        // attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because no variables add their own dirty bits.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable fields exist here, so nothing is stored, yet true is returned for any
        // variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only resets the flag to
            // 0.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed object ever reports a change.
        return false;
    }

}
