/*
 * Concrete binding for callcard_inventory_row_subview_a19. The constructor has mapBindings walk
 * the view tree once, collecting the root and the 43 identified views into a 44-slot array, then
 * casts them and forwards them to the parent constructor. After that the binding keeps only a
 * dirty flag, because the layout declares no variables and observes no fields. The flag starts as
 * all ones, is set to 1 by the invalidateAll call that ends construction and schedules a rebind,
 * and is reset to 0 by executeBindings. hasPendingBindings reports whether the flag is nonzero.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CallcardInventoryRowSubviewA19BindingImpl extends CallcardInventoryRowSubviewA19Binding  {

    /**
     * sIncludes stays null because this layout maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 43 with no gaps, leaving 0 for the root. Adding an id to the
        // layout needs a new slot here, a larger count passed to mapBindings, and a new
        // constructor argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.section_header, 1);
        sViewsWithIds.put(R.id.productCardTop, 2);
        sViewsWithIds.put(R.id.productCard, 3);
        sViewsWithIds.put(R.id.productInfoRoot, 4);
        sViewsWithIds.put(R.id.itemImgView, 5);
        sViewsWithIds.put(R.id.txtProductCode, 6);
        sViewsWithIds.put(R.id.txtProductName, 7);
        sViewsWithIds.put(R.id.txtProductDimension, 8);
        sViewsWithIds.put(R.id.txtProductDesc, 9);
        sViewsWithIds.put(R.id.barcodesPanel, 10);
        sViewsWithIds.put(R.id.action_row, 11);
        sViewsWithIds.put(R.id.addBatchBtn, 12);
        sViewsWithIds.put(R.id.btnRemark, 13);
        sViewsWithIds.put(R.id.balancePanel, 14);
        sViewsWithIds.put(R.id.balance_info_root, 15);
        sViewsWithIds.put(R.id.batchInfoRoot, 16);
        sViewsWithIds.put(R.id.batchImg, 17);
        sViewsWithIds.put(R.id.txtBatchNo, 18);
        sViewsWithIds.put(R.id.txtExpiryDate, 19);
        sViewsWithIds.put(R.id.btnBatchRemark, 20);
        sViewsWithIds.put(R.id.row_post_root, 21);
        sViewsWithIds.put(R.id.bal_header_row, 22);
        sViewsWithIds.put(R.id.balance_1_layout, 23);
        sViewsWithIds.put(R.id.uom_code_1, 24);
        sViewsWithIds.put(R.id.numpick_uom_1, 25);
        sViewsWithIds.put(R.id.numpick_shelf_1, 26);
        sViewsWithIds.put(R.id.balance_2_layout, 27);
        sViewsWithIds.put(R.id.uom_code_2, 28);
        sViewsWithIds.put(R.id.numpick_uom_2, 29);
        sViewsWithIds.put(R.id.numpick_shelf_2, 30);
        sViewsWithIds.put(R.id.balance_3_layout, 31);
        sViewsWithIds.put(R.id.uom_code_3, 32);
        sViewsWithIds.put(R.id.numpick_uom_3, 33);
        sViewsWithIds.put(R.id.numpick_shelf_3, 34);
        sViewsWithIds.put(R.id.balance_4_layout, 35);
        sViewsWithIds.put(R.id.uom_code_4, 36);
        sViewsWithIds.put(R.id.numpick_uom_4, 37);
        sViewsWithIds.put(R.id.numpick_shelf_4, 38);
        sViewsWithIds.put(R.id.balance_5_layout, 39);
        sViewsWithIds.put(R.id.uom_code_5, 40);
        sViewsWithIds.put(R.id.numpick_uom_5, 41);
        sViewsWithIds.put(R.id.numpick_shelf_5, 42);
        sViewsWithIds.put(R.id.productCardBottom, 43);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallcardInventoryRowSubviewA19BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 44 is the 43 mapped ids plus the root slot. mapBindings fills the array by looking up
        // each found view's id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    /**
     * Casts every slot to the type of the matching parent parameter. For example, R.id.addBatchBtn
     * maps to 12, so bindings[12] is cast to ImageButton and becomes addBatchBtn.
     */
    private CallcardInventoryRowSubviewA19BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Because the order follows the parent's alphabetical parameters, slot numbers jump:
        // actionRow takes 11, addBatchBtn 12, then balHeaderRow 22.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[26]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[30]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[34]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[38]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[42]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[25]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[29]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[33]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[37]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[41]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Space) bindings[43]
            , (android.widget.Space) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[40]
            );
        // Slot 0 holds the root found by mapBindings. It is kept privately because the parent
        // exposes no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // Replaces the all-ones value, which the field initialiser set once super() returned, and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only flag bit and means everything must be rebound; there are no
                // per-variable bits.
                mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules the work; executeBindings runs later and clears the flag.
        requestRebind();
    }

    /**
     * Reads the flag under the same lock as invalidateAll and executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no variables declared, any variableId is reported as set and variable is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The observable field count passed up is 0, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated, so after this runs hasPendingBindings returns false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
