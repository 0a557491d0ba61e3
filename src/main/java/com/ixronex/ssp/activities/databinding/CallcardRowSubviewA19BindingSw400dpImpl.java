/*
 * Does the same job as CallcardRowSubviewA19BindingImpl, but for the layout variant that the class
 * name ties to the sw400dp qualifier, as picked by the framework for wider screens. That layout
 * orders its views differently, so the id-to-slot table numbers them differently. The constructor
 * reads each view from its own slot, so every base class field still gets the view with the same
 * id. The dirty-flag cycle is the same: set at construction, cleared when executeBindings runs,
 * with no variables or expressions bound.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Extends the same base binding, so callers handle both layout variants through one type whichever
 * layout was inflated.
 */
public class CallcardRowSubviewA19BindingSw400dpImpl extends CallcardRowSubviewA19Binding  {

    /**
     * Null because this layout variant includes no sub-layouts, so mapBindings creates no nested
     * bindings for it.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers here follow this variant's view order. miscRow is 28 instead of 36, txtDiscount
     * and txtFoc move to 73 and 74, and block_return_lbl_4 (63) comes before order_qty_4 (64). Any
     * slot change here must be matched in the constructor below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_header, 1);
        sViewsWithIds.put(R.id.productCardTop, 2);
        sViewsWithIds.put(R.id.productCard, 3);
        sViewsWithIds.put(R.id.productInfoPanel, 4);
        sViewsWithIds.put(R.id.itemImgView, 5);
        sViewsWithIds.put(R.id.productInfoRoot, 6);
        sViewsWithIds.put(R.id.txtProductCode, 7);
        sViewsWithIds.put(R.id.txtProductName, 8);
        sViewsWithIds.put(R.id.txtProductDimension, 9);
        sViewsWithIds.put(R.id.txtProductDesc, 10);
        sViewsWithIds.put(R.id.barcodesPanel, 11);
        sViewsWithIds.put(R.id.action_row, 12);
        sViewsWithIds.put(R.id.btnRemark, 13);
        sViewsWithIds.put(R.id.promotion_root, 14);
        sViewsWithIds.put(R.id.order_hist_panel, 15);
        sViewsWithIds.put(R.id.ret_hist_panel, 16);
        sViewsWithIds.put(R.id.balancePanel, 17);
        sViewsWithIds.put(R.id.balance_info_root, 18);
        sViewsWithIds.put(R.id.stockPanel, 19);
        sViewsWithIds.put(R.id.stock_info_root, 20);
        sViewsWithIds.put(R.id.resrvPanel, 21);
        sViewsWithIds.put(R.id.resrv_info_root, 22);
        sViewsWithIds.put(R.id.reorderPanel, 23);
        sViewsWithIds.put(R.id.reorder_info_root, 24);
        sViewsWithIds.put(R.id.batchDivider, 25);
        sViewsWithIds.put(R.id.batchInfoRoot, 26);
        sViewsWithIds.put(R.id.batchImg, 27);
        sViewsWithIds.put(R.id.miscRow, 28);
        sViewsWithIds.put(R.id.txtBatchNo, 29);
        sViewsWithIds.put(R.id.txtExpiryDate, 30);
        sViewsWithIds.put(R.id.batchStockPanel, 31);
        sViewsWithIds.put(R.id.batch_stock_info_root, 32);
        sViewsWithIds.put(R.id.batch_action_row, 33);
        sViewsWithIds.put(R.id.btnBatchRemark, 34);
        sViewsWithIds.put(R.id.no_promotion_panel, 35);
        sViewsWithIds.put(R.id.uomQtyPanel, 36);
        sViewsWithIds.put(R.id.row_post_root, 37);
        sViewsWithIds.put(R.id.order_uom_1_layout, 38);
        sViewsWithIds.put(R.id.editable_unit_price_1, 39);
        sViewsWithIds.put(R.id.unit_price_1, 40);
        sViewsWithIds.put(R.id.uom_code_1, 41);
        sViewsWithIds.put(R.id.order_qty_1, 42);
        sViewsWithIds.put(R.id.block_return_lbl_1, 43);
        sViewsWithIds.put(R.id.txt_price_updated_1, 44);
        sViewsWithIds.put(R.id.order_uom_2_layout, 45);
        sViewsWithIds.put(R.id.editable_unit_price_2, 46);
        sViewsWithIds.put(R.id.unit_price_2, 47);
        sViewsWithIds.put(R.id.uom_code_2, 48);
        sViewsWithIds.put(R.id.order_qty_2, 49);
        sViewsWithIds.put(R.id.block_return_lbl_2, 50);
        sViewsWithIds.put(R.id.txt_price_updated_2, 51);
        sViewsWithIds.put(R.id.order_uom_3_layout, 52);
        sViewsWithIds.put(R.id.editable_unit_price_3, 53);
        sViewsWithIds.put(R.id.unit_price_3, 54);
        sViewsWithIds.put(R.id.uom_code_3, 55);
        sViewsWithIds.put(R.id.order_qty_3, 56);
        sViewsWithIds.put(R.id.block_return_lbl_3, 57);
        sViewsWithIds.put(R.id.txt_price_updated_3, 58);
        sViewsWithIds.put(R.id.order_uom_4_layout, 59);
        sViewsWithIds.put(R.id.editable_unit_price_4, 60);
        sViewsWithIds.put(R.id.unit_price_4, 61);
        sViewsWithIds.put(R.id.uom_code_4, 62);
        sViewsWithIds.put(R.id.block_return_lbl_4, 63);
        sViewsWithIds.put(R.id.order_qty_4, 64);
        sViewsWithIds.put(R.id.txt_price_updated_4, 65);
        sViewsWithIds.put(R.id.order_uom_5_layout, 66);
        sViewsWithIds.put(R.id.editable_unit_price_5, 67);
        sViewsWithIds.put(R.id.unit_price_5, 68);
        sViewsWithIds.put(R.id.uom_code_5, 69);
        sViewsWithIds.put(R.id.order_qty_5, 70);
        sViewsWithIds.put(R.id.block_return_lbl_5, 71);
        sViewsWithIds.put(R.id.txt_price_updated_5, 72);
        sViewsWithIds.put(R.id.txtDiscount, 73);
        sViewsWithIds.put(R.id.txtFoc, 74);
        sViewsWithIds.put(R.id.promotionsRoot, 75);
        sViewsWithIds.put(R.id.productCardBottom, 76);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set at first. The constructor's call to invalidateAll replaces this with 0x1
     * before any binding pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses 77 slots, the same as the other variant, because this layout has the same 76 id'd views
     * plus its root.
     */
    public CallcardRowSubviewA19BindingSw400dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order matches the base constructor exactly as in the other variant; only the
     * slot indexes differ. For example, the miscRow argument reads bindings[28] here but
     * bindings[36] in CallcardRowSubviewA19BindingImpl. The order_qty_4 picker reads bindings[64]
     * and block_return_lbl_4 reads bindings[63], following this table's swapped numbering. The two
     * nulls fill the same base parameters that this layout also lacks.
     */
    private CallcardRowSubviewA19BindingSw400dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , null
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[33]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[71]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[67]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[15]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[42]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[49]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[56]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[64]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[70]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Space) bindings[76]
            , (android.widget.Space) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[75]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , null
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[69]
            , (android.widget.LinearLayout) bindings[36]
            );
        // Slot 0 is the root LinearLayout, taken straight from the tree walk.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root-marker tag once mapping is done, freeing the tag for other use.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root, so a later DataBindingUtil.getBinding(root) lookup
        // returns it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind. Until that rebind runs,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit inside the lock, then requests a rebind outside it, so the caller
     * never holds the monitor while the pass is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending means any bit is still set. This stays true until executeBindings resets the flag to
     * 0.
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
     * Accepts every variable id without keeping it, since this variant also has no variables to
     * hold.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always false, because no observable fields are tracked and nothing can trigger a rebind
     * through field changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the dirty flag, under the same lock the other methods use. All displayed values
     * come from code that writes to the base class view fields directly.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
