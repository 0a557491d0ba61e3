/*
 * Binds the sw480dp variant of the call-card row layout. A static table gives each of 76 view ids
 * a slot in a 77-entry array, and mapBindings fills that array from the inflated root, putting the
 * root itself at slot 0. The private constructor casts each slot and hands the views to
 * CallcardRowSubviewA19Binding in the order its constructor takes them. The layout has no
 * variables or observable fields, so all binding state is one dirty-flag word. The constructor's
 * invalidateAll marks that word and requests a rebind, and executeBindings only clears it again.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

/**
 * The superclass stores every view as a reference at construction; this subclass keeps only the
 * root view and the dirty flag.
 */
public class CallcardRowSubviewA19BindingSw480dpImpl extends CallcardRowSubviewA19Binding  {

    /**
     * No included layouts are bound here, so sIncludes stays null and mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Each slot from 1 to 76 is
        // used exactly once, and slot 0 is left for the root, which has no entry in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.section_header goes to slot 1, so mapBindings places that view in
        // bindings[1], and the constructor casts it to LinearLayout.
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
        // No barcodePanel or txtBarcode ids are registered in this variant, so the slots run
        // straight from txtProductDesc at 10 to barcodesPanel at 11.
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
        sViewsWithIds.put(R.id.txtBatchNo, 28);
        sViewsWithIds.put(R.id.txtExpiryDate, 29);
        sViewsWithIds.put(R.id.batchStockPanel, 30);
        sViewsWithIds.put(R.id.batch_stock_info_root, 31);
        sViewsWithIds.put(R.id.batch_action_row, 32);
        sViewsWithIds.put(R.id.btnBatchRemark, 33);
        sViewsWithIds.put(R.id.no_promotion_panel, 34);
        sViewsWithIds.put(R.id.uomQtyPanel, 35);
        sViewsWithIds.put(R.id.row_post_root, 36);
        // The five unit-of-measure blocks each take seven consecutive slots in the same order:
        // layout, editable price, price, code, quantity picker, return label, price-updated text.
        // Block n starts at 37 + 7 × (n − 1), for example block 5 at 65.
        sViewsWithIds.put(R.id.order_uom_1_layout, 37);
        sViewsWithIds.put(R.id.editable_unit_price_1, 38);
        sViewsWithIds.put(R.id.unit_price_1, 39);
        sViewsWithIds.put(R.id.uom_code_1, 40);
        sViewsWithIds.put(R.id.order_qty_1, 41);
        sViewsWithIds.put(R.id.block_return_lbl_1, 42);
        sViewsWithIds.put(R.id.txt_price_updated_1, 43);
        sViewsWithIds.put(R.id.order_uom_2_layout, 44);
        sViewsWithIds.put(R.id.editable_unit_price_2, 45);
        sViewsWithIds.put(R.id.unit_price_2, 46);
        sViewsWithIds.put(R.id.uom_code_2, 47);
        sViewsWithIds.put(R.id.order_qty_2, 48);
        sViewsWithIds.put(R.id.block_return_lbl_2, 49);
        sViewsWithIds.put(R.id.txt_price_updated_2, 50);
        sViewsWithIds.put(R.id.order_uom_3_layout, 51);
        sViewsWithIds.put(R.id.editable_unit_price_3, 52);
        sViewsWithIds.put(R.id.unit_price_3, 53);
        sViewsWithIds.put(R.id.uom_code_3, 54);
        sViewsWithIds.put(R.id.order_qty_3, 55);
        sViewsWithIds.put(R.id.block_return_lbl_3, 56);
        sViewsWithIds.put(R.id.txt_price_updated_3, 57);
        sViewsWithIds.put(R.id.order_uom_4_layout, 58);
        sViewsWithIds.put(R.id.editable_unit_price_4, 59);
        sViewsWithIds.put(R.id.unit_price_4, 60);
        sViewsWithIds.put(R.id.uom_code_4, 61);
        sViewsWithIds.put(R.id.order_qty_4, 62);
        sViewsWithIds.put(R.id.block_return_lbl_4, 63);
        sViewsWithIds.put(R.id.txt_price_updated_4, 64);
        sViewsWithIds.put(R.id.order_uom_5_layout, 65);
        sViewsWithIds.put(R.id.editable_unit_price_5, 66);
        sViewsWithIds.put(R.id.unit_price_5, 67);
        sViewsWithIds.put(R.id.uom_code_5, 68);
        sViewsWithIds.put(R.id.order_qty_5, 69);
        sViewsWithIds.put(R.id.block_return_lbl_5, 70);
        sViewsWithIds.put(R.id.txt_price_updated_5, 71);
        sViewsWithIds.put(R.id.miscRow, 72);
        sViewsWithIds.put(R.id.txtDiscount, 73);
        sViewsWithIds.put(R.id.txtFoc, 74);
        sViewsWithIds.put(R.id.promotionsRoot, 75);
        // This last id takes slot 76, the highest index, which is why mapBindings is asked for 77
        // slots.
        sViewsWithIds.put(R.id.productCardBottom, 76);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root and returns an Object[] of length 77: one slot
     * per value in sViewsWithIds, plus slot 0 for the root.
     */
    public CallcardRowSubviewA19BindingSw480dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }
    private CallcardRowSubviewA19BindingSw480dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and must match the base constructor exactly. They follow the
        // base class's parameter order, not slot order, so bindings[12] (action_row) comes first.
        // The 0 is the local field count, which matches onFieldChange having nothing to observe.
        // Two arguments are literal null because this layout has no barcodePanel or txtBarcode,
        // the views the Sw720dp binding passes in those positions. Those inherited fields are
        // therefore null in this variant.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , null
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[70]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[66]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[72]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[41]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[48]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[55]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[62]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[69]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[65]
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
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , null
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[68]
            , (android.widget.LinearLayout) bindings[35]
            );
        // Slot 0 holds the root view from mapBindings; it is kept here privately because no
        // base-constructor argument takes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that the mapping pass read from the root, before setRootTag below stores
        // this binding on it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so that later lookups from the view find this
        // instance instead of creating another.
        setRootTag(root);
        // Must come after every field is assigned, so the first rebind sees a complete object. It
        // also replaces the all-ones initial flag value with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized because invalidation and the rebind pass may run on different threads; bit
        // 1 is the only flag this binding uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now; setting the flag again before that
        // pass runs changes nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones value before construction finishes, counts
            // as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so the id is ignored, nothing is stored, and every
        // call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields given to the base constructor there are no observed objects, so
        // no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions to evaluate, so the pass only clears the flag. After
        // that, hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
