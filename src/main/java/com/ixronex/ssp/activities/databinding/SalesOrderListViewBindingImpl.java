/*
 * Resolves the list screen's twelve views in one pass over the inflated tree and hands them to the
 * base class; no data is bound to them. The id table fixes slots 1 to 12, with slot 0 for the root
 * LinearLayout, and the private constructor reads each slot with the cast that matches its widget.
 * The only state is a lock-guarded dirty flag: invalidateAll sets it, executeBindings clears it,
 * and hasPendingBindings reads it.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class SalesOrderListViewBindingImpl extends SalesOrderListViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchBar, 1);
        sViewsWithIds.put(R.id.pickDate, 2);
        sViewsWithIds.put(R.id.chgDate, 3);
        sViewsWithIds.put(R.id.orderByTableLayout, 4);
        sViewsWithIds.put(R.id.orderByRow, 5);
        sViewsWithIds.put(R.id.spinnerOrderBy, 6);
        sViewsWithIds.put(R.id.mainRL, 7);
        // The two platform ids map to slots like the app ids do, so list and empty are found by
        // android.R.id.list and android.R.id.empty.
        sViewsWithIds.put(android.R.id.list, 8);
        sViewsWithIds.put(android.R.id.empty, 9);
        sViewsWithIds.put(R.id.loading, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.btnBack, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public SalesOrderListViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the 12 ids above plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SalesOrderListViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor: btnBack comes first from slot 12, and
        // searchBar comes from slot 1, cast only to View.
        super(bindingComponent, root, 0
            , (Button) bindings[12]
            , (ImageButton) bindings[3]
            , (TextView) bindings[9]
            , (ListView) bindings[8]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[7]
            , (TableRow) bindings[5]
            , (TableLayout) bindings[4]
            , (Button) bindings[2]
            , (ProgressBar) bindings[11]
            , (View) bindings[1]
            , (Spinner) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the flag to 1 here makes the binding report pending bindings until the first
        // pass runs.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist in this binding; every id reports success and the value is dropped.
     */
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
