/*
 * Concrete binding for the product header form. A static table gives each of the eighteen named
 * view ids a slot from 1 to 18, leaving slot 0 for the root LinearLayout. mapBindings walks the
 * inflated tree once to fill a nineteen-slot array. The constructor casts the slots, in table
 * order, into the parent's fields, then tags the root with this binding and marks it dirty. One
 * dirty bit in mDirtyFlags, read and written under the object lock, records whether a pass is
 * pending. The pass only clears it because the form binds no expressions, so any text shown in
 * these views must be set by callers.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class DraftProductHeaderViewBindingImpl extends DraftProductHeaderViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the alphabetical order of the ids, matching the order of the parent
        // constructor's view parameters.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.codeTxt, 1);
        sViewsWithIds.put(R.id.currencyBtn, 2);
        sViewsWithIds.put(R.id.currencyTxt, 3);
        sViewsWithIds.put(R.id.desc1Txt, 4);
        sViewsWithIds.put(R.id.descTxt, 5);
        sViewsWithIds.put(R.id.itemGrp1Btn, 6);
        sViewsWithIds.put(R.id.itemGrp1Lbl, 7);
        sViewsWithIds.put(R.id.itemGrp1Txt, 8);
        sViewsWithIds.put(R.id.itemGrp2Btn, 9);
        sViewsWithIds.put(R.id.itemGrp2Lbl, 10);
        sViewsWithIds.put(R.id.itemGrp2Txt, 11);
        sViewsWithIds.put(R.id.itemGrpBtn, 12);
        sViewsWithIds.put(R.id.itemGrpLbl, 13);
        sViewsWithIds.put(R.id.itemGrpTxt, 14);
        sViewsWithIds.put(R.id.saveBtn, 15);
        sViewsWithIds.put(R.id.scanBarcodeBtn, 16);
        sViewsWithIds.put(R.id.uomBtn, 17);
        sViewsWithIds.put(R.id.uomTxt, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DraftProductHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: the root at 0 plus the eighteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DraftProductHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type its field expects; for example, slot 16 holds the view with
        // id scanBarcodeBtn and must be an ImageButton. If a view has a different type in the
        // layout, this cast throws ClassCastException during construction. Zero observable fields
        // are passed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.Button) bindings[17]
            , (android.widget.EditText) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag after the walk has used it to find the root.
        this.mboundView0.setTag(null);
        // Records this binding on the root so later lookups through that view return it.
        setRootTag(root);
        // Sets the single dirty bit and schedules the first pass.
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
            // Nonzero means a pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, since the form declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass; no view values are written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
