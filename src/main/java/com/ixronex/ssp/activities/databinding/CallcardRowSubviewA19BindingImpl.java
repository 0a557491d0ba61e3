/*
 * Connects one inflated call-card row layout to the view fields of CallcardRowSubviewA19Binding,
 * with no data variables or expressions. The static table gives each view id a slot in a 77-entry
 * array, and mapBindings fills that array by walking the root's view tree. The private constructor
 * then casts each slot and passes it to the base constructor in the order the base expects. The
 * dirty flag is set at construction, and executeBindings clears it. No view content is set here,
 * so screen code must fill the views through the base class fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Holds no variables and no observable fields, so its only state is the dirty flag. Everything
 * else lives in the view references kept by the base class.
 */
public class CallcardRowSubviewA19BindingImpl extends CallcardRowSubviewA19Binding  {

    /**
     * Null because this layout has no included sub-layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its index in the bindings array. Index 0 is left out because
     * it is the root, and ids 1 to 76 plus the root give the 77 slots passed to mapBindings. For
     * example, R.id.txtProductCode maps to 7, so mapBindings stores that TextView in bindings[7].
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
        sViewsWithIds.put(R.id.txtBatchNo, 28);
        sViewsWithIds.put(R.id.txtExpiryDate, 29);
        sViewsWithIds.put(R.id.batchStockPanel, 30);
        sViewsWithIds.put(R.id.batch_stock_info_root, 31);
        sViewsWithIds.put(R.id.batch_action_row, 32);
        sViewsWithIds.put(R.id.btnBatchRemark, 33);
        sViewsWithIds.put(R.id.no_promotion_panel, 34);
        sViewsWithIds.put(R.id.uomQtyPanel, 35);
        sViewsWithIds.put(R.id.miscRow, 36);
        sViewsWithIds.put(R.id.txtDiscount, 37);
        sViewsWithIds.put(R.id.txtFoc, 38);
        sViewsWithIds.put(R.id.row_post_root, 39);
        sViewsWithIds.put(R.id.order_uom_1_layout, 40);
        sViewsWithIds.put(R.id.editable_unit_price_1, 41);
        sViewsWithIds.put(R.id.unit_price_1, 42);
        sViewsWithIds.put(R.id.uom_code_1, 43);
        sViewsWithIds.put(R.id.order_qty_1, 44);
        sViewsWithIds.put(R.id.block_return_lbl_1, 45);
        sViewsWithIds.put(R.id.txt_price_updated_1, 46);
        sViewsWithIds.put(R.id.order_uom_2_layout, 47);
        sViewsWithIds.put(R.id.editable_unit_price_2, 48);
        sViewsWithIds.put(R.id.unit_price_2, 49);
        sViewsWithIds.put(R.id.uom_code_2, 50);
        sViewsWithIds.put(R.id.order_qty_2, 51);
        sViewsWithIds.put(R.id.block_return_lbl_2, 52);
        sViewsWithIds.put(R.id.txt_price_updated_2, 53);
        sViewsWithIds.put(R.id.order_uom_3_layout, 54);
        sViewsWithIds.put(R.id.editable_unit_price_3, 55);
        sViewsWithIds.put(R.id.unit_price_3, 56);
        sViewsWithIds.put(R.id.uom_code_3, 57);
        sViewsWithIds.put(R.id.order_qty_3, 58);
        sViewsWithIds.put(R.id.block_return_lbl_3, 59);
        sViewsWithIds.put(R.id.txt_price_updated_3, 60);
        sViewsWithIds.put(R.id.order_uom_4_layout, 61);
        sViewsWithIds.put(R.id.editable_unit_price_4, 62);
        sViewsWithIds.put(R.id.unit_price_4, 63);
        sViewsWithIds.put(R.id.uom_code_4, 64);
        sViewsWithIds.put(R.id.order_qty_4, 65);
        sViewsWithIds.put(R.id.block_return_lbl_4, 66);
        sViewsWithIds.put(R.id.txt_price_updated_4, 67);
        sViewsWithIds.put(R.id.order_uom_5_layout, 68);
        sViewsWithIds.put(R.id.editable_unit_price_5, 69);
        sViewsWithIds.put(R.id.unit_price_5, 70);
        sViewsWithIds.put(R.id.uom_code_5, 71);
        sViewsWithIds.put(R.id.order_qty_5, 72);
        sViewsWithIds.put(R.id.block_return_lbl_5, 73);
        sViewsWithIds.put(R.id.txt_price_updated_5, 74);
        sViewsWithIds.put(R.id.promotionsRoot, 75);
        sViewsWithIds.put(R.id.productCardBottom, 76);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so any check before the constructor finishes sees pending work.
     * invalidateAll then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root and puts each view whose id is in sViewsWithIds into its slot of
     * a 77-entry array. The count must stay equal to the largest slot plus one, or a view at slot
     * 76 would not fit.
     */
    public CallcardRowSubviewA19BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is cast to the widget type of the view at that slot, so a layout edit that
     * changes a view's class makes this cast fail at inflation. The argument order follows the
     * base constructor, not slot order: for example, action_row from slot 12 comes first and
     * section_header from slot 1 comes much later. The two nulls fill base parameters that no slot
     * here supplies. The 0 is the count of observable fields, which matches onFieldChange never
     * reacting.
     */
    private CallcardRowSubviewA19BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[73]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[69]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[15]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[44]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[51]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[58]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[65]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[72]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.LinearLayout) bindings[68]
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
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , null
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[71]
            , (android.widget.LinearLayout) bindings[35]
            );
        // The root is always slot 0, which mapBindings fills from the root itself rather than from
        // the id table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to recognize the root, so the view's tag can be
        // reused.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can find it
        // again.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. That pass only clears the flag,
        // since there are no expressions to evaluate.
        invalidateAll();
    }

    /**
     * The flag is written under the instance lock, but requestRebind is called after the lock is
     * released. The scheduled rebind may then run executeBindings without this thread holding the
     * monitor.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings has cleared the flag, and again after
     * each invalidateAll. Reads the flag under the same lock that writers use.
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
     * Stores nothing and reports success for any id. The layout declares no variables, so there is
     * no field for a value to go into.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields were registered (the count passed to the base was 0), so no change
     * notification leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The whole binding pass is resetting the flag, which makes hasPendingBindings false. View
     * text, visibility and listeners are not touched here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
