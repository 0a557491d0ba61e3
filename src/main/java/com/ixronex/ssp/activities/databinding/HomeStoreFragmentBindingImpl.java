/*
 * Builds the concrete binding for the layout behind HomeStoreFragmentBinding. It finds twenty-five
 * views by id in the inflated tree and passes them to that parent's constructor, each cast to its
 * widget type. A static table gives each id a slot in a twenty-six-entry array, with slot 0
 * holding the root LinearLayout. The casts are read in slot order, so slot numbers and constructor
 * arguments line up one to one. No variables or expressions are bound, so rebinding only sets and
 * clears a dirty flag under the object's lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class HomeStoreFragmentBindingImpl extends HomeStoreFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 25 must match the bindings[n] casts below. For example, R.id.navPanel maps to
        // 20, and bindings[20] is cast to a FlexboxLayout. R.id.productCard maps to 21 and
        // R.id.visitCard maps to 25, and both of those are cast to CardView.
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.btnCheckPicking, 2);
        sViewsWithIds.put(R.id.btnDraftItem, 3);
        sViewsWithIds.put(R.id.btnItem, 4);
        sViewsWithIds.put(R.id.btnPacking, 5);
        sViewsWithIds.put(R.id.btnPicking, 6);
        sViewsWithIds.put(R.id.btnPurchaseReturn, 7);
        sViewsWithIds.put(R.id.btnSetBarcode, 8);
        sViewsWithIds.put(R.id.btnStockCount, 9);
        sViewsWithIds.put(R.id.btnStockReceive, 10);
        sViewsWithIds.put(R.id.btnStockTransfer, 11);
        // The ids from here to the end of the table are text views, a spinner, an image button, a
        // flexbox panel and cards. The constructor's casts must keep the same types at the same
        // slots.
        sViewsWithIds.put(R.id.countLbl, 12);
        sViewsWithIds.put(R.id.divisionSpinner, 13);
        sViewsWithIds.put(R.id.divisionUsername, 14);
        sViewsWithIds.put(R.id.draftProductLbl, 15);
        sViewsWithIds.put(R.id.fullname, 16);
        sViewsWithIds.put(R.id.lblSyncWarning, 17);
        sViewsWithIds.put(R.id.lblUnread, 18);
        sViewsWithIds.put(R.id.menuBtn, 19);
        sViewsWithIds.put(R.id.navPanel, 20);
        sViewsWithIds.put(R.id.productCard, 21);
        sViewsWithIds.put(R.id.receiveLbl, 22);
        sViewsWithIds.put(R.id.transferLbl, 23);
        sViewsWithIds.put(R.id.userType, 24);
        sViewsWithIds.put(R.id.visitCard, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeStoreFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 is the root slot plus twenty-five id slots. Any id added to the table needs
        // this count raised to cover its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private HomeStoreFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the slot numbers. A view inserted into the middle of the
        // table would shift every later slot and cast, and the parent's parameter order would have
        // to change to match.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (com.google.android.flexbox.FlexboxLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[25]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the single bit 1, marking one pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes nothing, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without keeping the value, because no expression reads a
        // variable.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind amounts to clearing the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
