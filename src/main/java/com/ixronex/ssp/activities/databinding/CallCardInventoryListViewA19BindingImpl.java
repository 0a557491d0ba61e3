/*
 * Connects the inventory list layout to a typed binding object. A static table assigns each view a
 * fixed slot in a five-entry array, and the included searchbar layout's binding gets slot 1. The
 * private constructor then casts those slots into the base class fields. A dirty-flag word records
 * whether a rebind is pending. Invalidation, pending checks, lifecycle owner and execution are all
 * forwarded to the nested searchbar binding. Because no layout variables exist, a binding pass
 * only clears the flags and runs the searchbar's own bindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardInventoryListViewA19BindingImpl extends CallCardInventoryListViewA19Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 5 matches the slot count given to mapBindings. The include is attached under
        // slot 0, the root LinearLayout, and its binding is stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"call_card_searchbar_view"},
            new int[] {1},
            new int[] {com.ixronex.ssp.activities.R.layout.call_card_searchbar_view});
        // Views that have ids but no expressions get slots 2 to 4. The private constructor reads
        // them back from exactly these indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainRL, 2);
        sViewsWithIds.put(R.id.listview, 3);
        sViewsWithIds.put(R.id.indexSideBar, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallCardInventoryListViewA19BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CallCardInventoryListViewA19BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Field 0 is the searchbar binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.ixronex.ssp.widgets.IndexSideBar) bindings[4]
            , (android.widget.ExpandableListView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.ixronex.ssp.activities.databinding.CallCardSearchbarViewBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the view tag that was used to locate the root while mapping.
        this.mboundView0.setTag(null);
        // Links the included searchbar binding to this one as its parent.
        setContainedBinding(this.searchbar);
        setRootTag(root);
        // Runs after every field is assigned, so the first scheduled pass sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 0x2 instead of OR-ing it in. Any nonzero value makes
        // hasPendingBindings report true until executeBindings clears it.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the nested binding, so a full refresh reaches the searchbar views too.
        searchbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the searchbar counts as pending here, because this binding's
        // executeBindings is what runs it.
        if (searchbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        searchbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id returns true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchbar((com.ixronex.ssp.activities.databinding.CallCardSearchbarViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchbar(com.ixronex.ssp.activities.databinding.CallCardSearchbarViewBinding Searchbar, int fieldId) {
        // Only field id 0 marks this binding dirty. For example, flags of 0x2 after invalidateAll
        // become 0x3. Other ids return false and leave the flags as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work runs. A change that arrives during
            // the pass sets them again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Searchbar
        flag 1 (0x2L): null
    flag mapping end*/
}
