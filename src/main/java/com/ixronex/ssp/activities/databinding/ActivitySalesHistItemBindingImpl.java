/*
 * Concrete binding for the sales history item layout. Its constructor resolves every tagged view
 * into an array once, passes the eight views to the parent class in its parameter order, and marks
 * the binding dirty. The layout declares no variables or observed fields, so a rebind only clears
 * the dirty flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ActivitySalesHistItemBindingImpl extends ActivitySalesHistItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the eight
        // ids use slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.startDateBtn, 1);
        sViewsWithIds.put(R.id.startDateTxt, 2);
        sViewsWithIds.put(R.id.endDateBtn, 3);
        sViewsWithIds.put(R.id.endDateTxt, 4);
        sViewsWithIds.put(R.id.totalAmtTxt, 5);
        sViewsWithIds.put(R.id.emptyListTxt, 6);
        sViewsWithIds.put(R.id.listView, 7);
        sViewsWithIds.put(R.id.btnBack, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySalesHistItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, the root plus eight views; for example, btnBack is mapped to slot 8
        // and is read back from bindings[8].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySalesHistItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ListView) bindings[7]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag and then sets the root tag, so the view points back to this
        // binding and a later bind on it finds the binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending; executeBindings sets the flag back
                // to 0.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variable ids to store, and every call reports true.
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
