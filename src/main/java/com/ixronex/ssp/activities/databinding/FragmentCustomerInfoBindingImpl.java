/*
 * Binds a layout whose root is a LinearLayout to the typed fields of FragmentCustomerInfoBinding.
 * The public constructor lets ViewDataBinding.mapBindings walk the tree once, collecting 47 views
 * into an array by the slots in the static id table. The private constructor passes slots 1 to 46
 * to the parent and keeps slot 0, the root, here. The class has no layout variables or observable
 * fields, so its only state is mDirtyFlags. invalidateAll sets it, requestRebind schedules
 * executeBindings, which clears it, and hasPendingBindings reports whether it is still set.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class FragmentCustomerInfoBindingImpl extends FragmentCustomerInfoBinding  {

    /**
     * Null, so mapBindings binds no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the bindings array. A slot number here must
        // match the index read in the private constructor. Adding a view therefore needs a new
        // entry here, a larger array size in the public constructor and a new argument in the same
        // position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.areaCodeLbl, 1);
        sViewsWithIds.put(R.id.bilTel1Btn, 2);
        sViewsWithIds.put(R.id.bilTel2Btn, 3);
        sViewsWithIds.put(R.id.custCat1Lbl, 4);
        sViewsWithIds.put(R.id.custCat1Txt, 5);
        sViewsWithIds.put(R.id.custCat2Lbl, 6);
        sViewsWithIds.put(R.id.custCat2Txt, 7);
        sViewsWithIds.put(R.id.custCat3Lbl, 8);
        sViewsWithIds.put(R.id.custCat3Txt, 9);
        sViewsWithIds.put(R.id.delTel1Btn, 10);
        sViewsWithIds.put(R.id.delTel2Btn, 11);
        sViewsWithIds.put(R.id.licensePanel, 12);
        sViewsWithIds.put(R.id.loading, 13);
        sViewsWithIds.put(R.id.locationsLbl, 14);
        sViewsWithIds.put(R.id.locationsPanel, 15);
        sViewsWithIds.put(R.id.priceGroupLbl, 16);
        sViewsWithIds.put(R.id.riceLicenseExpiryLbl, 17);
        sViewsWithIds.put(R.id.riceLicenseExpiryTxt, 18);
        sViewsWithIds.put(R.id.riceLicenseNoLbl, 19);
        sViewsWithIds.put(R.id.riceLicenseNoTxt, 20);
        sViewsWithIds.put(R.id.salesmansLbl, 21);
        sViewsWithIds.put(R.id.salesmansPanel, 22);
        sViewsWithIds.put(R.id.sugarLicenseExpiryLbl, 23);
        sViewsWithIds.put(R.id.sugarLicenseExpiryTxt, 24);
        sViewsWithIds.put(R.id.sugarLicenseNoLbl, 25);
        sViewsWithIds.put(R.id.sugarLicenseNoTxt, 26);
        sViewsWithIds.put(R.id.termLbl, 27);
        sViewsWithIds.put(R.id.termTxt, 28);
        sViewsWithIds.put(R.id.txtAddress, 29);
        sViewsWithIds.put(R.id.txtAttention, 30);
        sViewsWithIds.put(R.id.txtDelAddress, 31);
        sViewsWithIds.put(R.id.txtDelAttention, 32);
        sViewsWithIds.put(R.id.txtDelFax, 33);
        sViewsWithIds.put(R.id.txtDelNewRegistrationNo, 34);
        sViewsWithIds.put(R.id.txtDelPhone1, 35);
        sViewsWithIds.put(R.id.txtDelPhone2, 36);
        sViewsWithIds.put(R.id.txtDelPostcode, 37);
        sViewsWithIds.put(R.id.txtDelRegistrationNo, 38);
        sViewsWithIds.put(R.id.txtDelTinNo, 39);
        sViewsWithIds.put(R.id.txtFax, 40);
        sViewsWithIds.put(R.id.txtGSTRegNo, 41);
        sViewsWithIds.put(R.id.txtPhone1, 42);
        sViewsWithIds.put(R.id.txtPhone2, 43);
        sViewsWithIds.put(R.id.txtPostcode, 44);
        sViewsWithIds.put(R.id.visitLbl, 45);
        sViewsWithIds.put(R.id.visitPanel, 46);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomerInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 is the array size: slot 0 for the root plus the 46 ids above, so it must equal the
        // highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is tracked. Each cast must match the
        // view's type in the layout, or construction fails with ClassCastException. Slot 13 is
        // taken as a plain View.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.LinearLayout) bindings[46]
            );
        // mapBindings fills slot 0 from the tagged root view, and that root must be a LinearLayout
        // for this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding marker tag the layout left on the root. setRootTag then stores this
        // binding on root, so a later bind on the same view finds it instead of mapping again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once on the next scheduled pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set here. Any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock keeps this read from interleaving with invalidateAll or executeBindings on
        // another thread. mDirtyFlags starts with every bit set, so the binding already counts as
        // pending before the constructor calls invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields were registered (local field count 0), so no change can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, ignores the value and reports it as set.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag. There are no expressions to evaluate, so the views keep
            // whatever the layout and the caller gave them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
