/*
 * Finds the id-bearing views of an inflated overviewchart_fragment tree and hands them to
 * OverviewchartFragmentBinding as typed fields. mapBindings scans the tree into a slot array using
 * the id-to-slot table. The private constructor casts the slots to their declared classes, clears
 * the root tag, records the binding on the root and requests the first rebind. With no variables
 * or observed fields, the rebind cycle only sets and clears mDirtyFlags.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class OverviewchartFragmentBindingImpl extends OverviewchartFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Slots run 1 to 28 in table order, leaving slot 0 to the root; for example R.id.chart
        // goes to slot 22, which the constructor passes first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter, 1);
        sViewsWithIds.put(R.id.division, 2);
        sViewsWithIds.put(R.id.divisionSpinner, 3);
        sViewsWithIds.put(R.id.modeSpinner, 4);
        sViewsWithIds.put(R.id.itemGroupSpinner, 5);
        sViewsWithIds.put(R.id.itemGroup1Spinner, 6);
        sViewsWithIds.put(R.id.itemGroup2Spinner, 7);
        sViewsWithIds.put(R.id.custGroupSpinner, 8);
        sViewsWithIds.put(R.id.custGroup1Spinner, 9);
        sViewsWithIds.put(R.id.custGroup2Spinner, 10);
        sViewsWithIds.put(R.id.clearButton, 11);
        sViewsWithIds.put(R.id.lblMthSales, 12);
        sViewsWithIds.put(R.id.txtMthAmt, 13);
        sViewsWithIds.put(R.id.txtMthInv, 14);
        sViewsWithIds.put(R.id.txtMthDN, 15);
        sViewsWithIds.put(R.id.txtMthReturn, 16);
        sViewsWithIds.put(R.id.lblYrSales, 17);
        sViewsWithIds.put(R.id.txtYrAmt, 18);
        sViewsWithIds.put(R.id.txtYrInv, 19);
        sViewsWithIds.put(R.id.txtYrDN, 20);
        sViewsWithIds.put(R.id.txtYrReturn, 21);
        sViewsWithIds.put(R.id.chart, 22);
        sViewsWithIds.put(R.id.mthTargetCard, 23);
        sViewsWithIds.put(R.id.txtMthTargetMeet, 24);
        sViewsWithIds.put(R.id.txtMthTarget, 25);
        sViewsWithIds.put(R.id.yrTargetCard, 26);
        sViewsWithIds.put(R.id.txtYrTargetMeet, 27);
        sViewsWithIds.put(R.id.txtYrTarget, 28);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public OverviewchartFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots are the 28 ids in sViewsWithIds plus the root at slot 0. An id mapped to slot
        // 29 or higher would fall outside this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private OverviewchartFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Views follow the superclass parameter
        // order, so slot 9 (custGroup1Spinner) comes third and slot 8 (custGroupSpinner) fifth. A
        // view whose class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[22]
            , (android.widget.ImageButton) bindings[11]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[9]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[10]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[6]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[7]
            , (com.ixronex.ssp.util.InstantAutoComplete) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Spinner) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[26]
            );
        // Slot 0 is the root ScrollView; it has no entry in sViewsWithIds and no public field.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root tag before setRootTag stores this binding on the root view, where the
        // data binding library looks it up.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and 0x1 is the single flag this binding
                // uses.
                mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules the rebind, so several invalidations before it runs lead to
        // one executeBindings.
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
            // This is the whole rebind, since no expressions touch the views. mDirtyFlags starts
            // with all bits set until the constructor's invalidateAll writes 0x1.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
