/*
 * Connects the views of one inflated layout to typed fields through a fixed table of view ids and
 * array slots. The public constructor has mapBindings fill a slot array from the view tree. The
 * private one casts the slots, passes them to the superclass, tags the root and marks the binding
 * dirty. Nothing is bound to variables or observed fields, so a rebind only clears mDirtyFlags.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class OrderSuggestionReviewSubviewBindingImpl extends OrderSuggestionReviewSubviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the nine ids here fill slots 1 to 9, and mapBindings
        // puts the view carrying each id into its slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lineNoLbl, 1);
        sViewsWithIds.put(R.id.textLbl, 2);
        sViewsWithIds.put(R.id.product_image, 3);
        sViewsWithIds.put(R.id.itemCodeLbl, 4);
        sViewsWithIds.put(R.id.itemDescLbl, 5);
        sViewsWithIds.put(R.id.uomSpinner, 6);
        sViewsWithIds.put(R.id.qtyTxt, 7);
        sViewsWithIds.put(R.id.scoreLbl, 8);
        sViewsWithIds.put(R.id.chgLbl, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public OrderSuggestionReviewSubviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 10 is the nine id slots plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OrderSuggestionReviewSubviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor, not slot order: the first view passed is
        // slot 9 (chgLbl) and the fourth is slot 1 (lineNoLbl). A view of another class in a slot
        // makes its cast throw ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root view before setRootTag stores this binding on it.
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
            // With nothing bound, clearing the flags is the whole rebind. The field starts with
            // all bits set, the constructor's invalidateAll replaces that with 0x1, and this drops
            // it to 0, so hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
