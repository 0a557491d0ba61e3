/*
 * Builds the typed view fields of CallcardInventoryRowSubviewA19Binding from an inflated layout
 * whose root is a LinearLayout. The constructor runs mapBindings over the root with a static table
 * of 43 view ids, casts each resulting slot into the superclass constructor, attaches this binding
 * to the root and marks it dirty. No variables or observed fields are held, so a rebind only
 * clears the dirty flag. The flag is read and written under the instance lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class CallcardInventoryRowSubviewA19BindingSw400dpImpl extends CallcardInventoryRowSubviewA19Binding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create for this
     * root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its index in the array that mapBindings returns. Index 0 is
     * kept for the root, so the ids fill indexes 1 through 43.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once when the class loads and shared by every instance. It is only read after
        // that.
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
    private final android.widget.LinearLayout rootLayout;

    /**
     * mapBindings walks the root once and returns a 44-element array: the highest id slot is 43,
     * plus one more for index 0.
     */
    public CallcardInventoryRowSubviewA19BindingSw400dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private CallcardInventoryRowSubviewA19BindingSw400dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument casts one slot to the type the superclass expects at that position. The
        // order follows the superclass parameters, not the slot numbers, so the first view passed
        // is slot 11 and the last is slot 40. A slot holding a different widget type throws
        // ClassCastException here. The leading 0 is the count of observed local fields.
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
        // The root comes back in slot 0, and this cast passes only if it is a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Resets the root's plain view tag to null once mapping is done.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called last, after every final field is assigned, so the rebind it requests sees a fully
        // built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0, the single flag this binding uses. The lock is shared with
        // hasPendingBindings and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The rebind is requested outside the lock. With nothing bound, that rebind only clears
        // the flag in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. After invalidateAll the value is 1, and after
            // executeBindings it is 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are held, so both arguments are ignored and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is pushed to the views; clearing the flags is the whole rebind. After it,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
