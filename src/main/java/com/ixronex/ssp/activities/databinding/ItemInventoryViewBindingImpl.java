/*
 * Binds item_inventory_view by finding its root LinearLayout and five child views once and handing
 * them to the base class. There are no variables or expressions, so the binding cycle only moves a
 * dirty flag. The constructor sets it to 1 and schedules a rebind, and executeBindings sets it
 * back to 0.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ItemInventoryViewBindingImpl extends ItemInventoryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow this map's order, and the size 6 passed to mapBindings counts them
        // plus the root at slot 0.
        sViewsWithIds.put(R.id.btnLoading, 1);
        sViewsWithIds.put(R.id.infoPanel, 2);
        sViewsWithIds.put(R.id.lblLocation, 3);
        sViewsWithIds.put(R.id.lblInStock, 4);
        sViewsWithIds.put(R.id.lblReserved, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemInventoryViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInventoryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base constructor: lblInStock gets slot 4 and
        // lblLocation gets slot 3, while btnLoading, infoPanel and lblReserved keep slots 1, 2 and
        // 5. The ImageButton and LinearLayout casts throw ClassCastException if those views change
        // type in the layout.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This tags the root with this binding, so the binding can be found again from the view.
        setRootTag(root);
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
            // Only the flag is reset, because no view values are computed from expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
