/*
 * Builds the concrete binding for fragment_recycle_view, which has no variables and no observable
 * fields. The public constructor walks the view tree once with mapBindings, putting the root at
 * slot 0 and each id-bearing view at the slot sViewsWithIds gives it. The private constructor then
 * casts the slots into the typed fields. mDirtyFlags, guarded by synchronized(this), is the only
 * shared state: invalidateAll sets it and requests a rebind, and executeBindings only clears it,
 * so hasPendingBindings stays true until executeBindings runs.
 */
package com.rallevia.frameworkui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Concrete binding with no variables; it only locates the views.
 */
public class FragmentRecycleViewBindingImpl extends FragmentRecycleViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots run 1 to 16 in field order
        // and 0 is left for the root, so the size 17 passed to mapBindings is one more than the
        // highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_btn, 1);
        sViewsWithIds.put(R.id.clear_btn, 2);
        sViewsWithIds.put(R.id.def_button, 3);
        sViewsWithIds.put(R.id.filter_btn, 4);
        sViewsWithIds.put(R.id.hint_lbl, 5);
        sViewsWithIds.put(R.id.info_lbl, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
        sViewsWithIds.put(R.id.no_result_lbl, 8);
        sViewsWithIds.put(R.id.post_panel, 9);
        sViewsWithIds.put(R.id.pre_panel, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
        sViewsWithIds.put(R.id.refresh_layout, 12);
        sViewsWithIds.put(R.id.search_panel, 13);
        sViewsWithIds.put(R.id.search_text, 14);
        sViewsWithIds.put(R.id.section_indexer_view, 15);
        sViewsWithIds.put(R.id.subaction_btn, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentRecycleViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is cast to FrameLayout, so the layout's root element must be a FrameLayout or
     * this cast throws ClassCastException.
     */
    private FragmentRecycleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the runtime uses to recognise the layout root, then setRootTag stores
        // this binding on the root so a later bind on the same view returns it.
        this.mboundView0.setTag(null);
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
        // No variables are declared, so nothing is stored; the call reports true for any id.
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
