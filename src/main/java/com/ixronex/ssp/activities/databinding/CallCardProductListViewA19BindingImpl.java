/*
 * Binds the product list layout, whose inner LinearLayout includes the searchbar layout. A static
 * table maps ids to fixed slots in a nine-entry array, with the searchbar binding in slot 2. The
 * constructor casts those slots into the base fields. A dirty-flag word tracks whether a rebind is
 * pending. Invalidation, pending checks, lifecycle owner and execution are forwarded to the
 * searchbar binding, so one pass covers both. No layout variables exist, so a pass only clears the
 * flags and runs the nested bindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallCardProductListViewA19BindingImpl extends CallCardProductListViewA19Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 9 matches mapBindings. The include hangs under slot 1, the inner LinearLayout,
        // and its binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"call_card_searchbar_view"},
            new int[] {2},
            new int[] {com.ixronex.ssp.activities.R.layout.call_card_searchbar_view});
        // The id views take slots 3 to 8. Slots 0 and 1 are the two container views, which have no
        // ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainRL, 3);
        sViewsWithIds.put(R.id.listview, 4);
        sViewsWithIds.put(R.id.indexSideBar, 5);
        sViewsWithIds.put(R.id.catalogBtn, 6);
        sViewsWithIds.put(R.id.saveBottomBar, 7);
        sViewsWithIds.put(R.id.btnSave, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CallCardProductListViewA19BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is one more than the highest slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CallCardProductListViewA19BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not slot order. btnSave reads slot 8 first, and
        // searchbar reads slot 2 last.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            , (com.ixronex.ssp.widgets.IndexSideBar) bindings[5]
            , (android.widget.ExpandableListView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (com.ixronex.ssp.activities.databinding.CallCardSearchbarViewBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the mapping tags on the two container views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the included searchbar binding to this one as its parent.
        setContainedBinding(this.searchbar);
        setRootTag(root);
        // Runs last, once every field and the child link exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to exactly 0x2, replacing any pending 0x1.
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the searchbar, so a full refresh reaches its views.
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
        // Pending work in the searchbar counts, since this pass is what runs it.
        if (searchbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The searchbar gets the same lifecycle owner as this binding.
        searchbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id returns true and nothing is stored.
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
        // Only field id 0 sets 0x1. For example, 0x2 becomes 0x3, and other ids change nothing.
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
            // Cleared first, so a change raised while the searchbar runs marks this binding dirty
            // again.
            mDirtyFlags = 0;
        }
        // Runs the searchbar's bindings inside this pass.
        executeBindingsOn(searchbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchbar
        flag 1 (0x2L): null
    flag mapping end*/
}
