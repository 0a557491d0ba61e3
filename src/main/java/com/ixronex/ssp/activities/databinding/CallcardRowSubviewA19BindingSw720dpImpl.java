/*
 * Binds the sw720dp variant of the same call-card row. It registers 78 view ids, including
 * barcodePanel and txtBarcode, into slots 1 to 78 of a 79-entry array, with the root at slot 0.
 * The private constructor passes every argument from that array to CallcardRowSubviewA19Binding,
 * with no null placeholders. Because there are no variables, expressions or observed fields, the
 * rebind cycle is just the dirty flag being set by invalidateAll and cleared by executeBindings.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

/**
 * Like the sw480dp binding, this subclass owns nothing but the root reference and the dirty flag;
 * all row views live in the superclass.
 */
public class CallcardRowSubviewA19BindingSw720dpImpl extends CallcardRowSubviewA19Binding  {

    /**
     * Null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here are indexes into the array that mapBindings returns, and each of 1
        // through 78 appears once. Changing a slot number here without changing the matching cast
        // below would hand the wrong view to the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.section_header, 1);
        sViewsWithIds.put(R.id.productCardTop, 2);
        sViewsWithIds.put(R.id.productCard, 3);
        sViewsWithIds.put(R.id.productInfoPanel, 4);
        sViewsWithIds.put(R.id.itemImgView, 5);
        sViewsWithIds.put(R.id.productInfoRoot, 6);
        sViewsWithIds.put(R.id.txtProductCode, 7);
        // barcodePanel and txtBarcode take slots 8 and 9. Every later id therefore sits two slots
        // higher than in the sw480dp table; for example, txtProductName is at 10 here versus 8
        // there.
        sViewsWithIds.put(R.id.barcodePanel, 8);
        sViewsWithIds.put(R.id.txtBarcode, 9);
        sViewsWithIds.put(R.id.txtProductName, 10);
        sViewsWithIds.put(R.id.txtProductDimension, 11);
        sViewsWithIds.put(R.id.txtProductDesc, 12);
        sViewsWithIds.put(R.id.barcodesPanel, 13);
        sViewsWithIds.put(R.id.action_row, 14);
        sViewsWithIds.put(R.id.btnRemark, 15);
        sViewsWithIds.put(R.id.promotion_root, 16);
        sViewsWithIds.put(R.id.order_hist_panel, 17);
        sViewsWithIds.put(R.id.ret_hist_panel, 18);
        sViewsWithIds.put(R.id.balancePanel, 19);
        sViewsWithIds.put(R.id.balance_info_root, 20);
        sViewsWithIds.put(R.id.stockPanel, 21);
        sViewsWithIds.put(R.id.stock_info_root, 22);
        sViewsWithIds.put(R.id.resrvPanel, 23);
        sViewsWithIds.put(R.id.resrv_info_root, 24);
        sViewsWithIds.put(R.id.reorderPanel, 25);
        sViewsWithIds.put(R.id.reorder_info_root, 26);
        sViewsWithIds.put(R.id.batchDivider, 27);
        sViewsWithIds.put(R.id.batchInfoRoot, 28);
        sViewsWithIds.put(R.id.batchImg, 29);
        sViewsWithIds.put(R.id.txtBatchNo, 30);
        sViewsWithIds.put(R.id.txtExpiryDate, 31);
        sViewsWithIds.put(R.id.batchStockPanel, 32);
        sViewsWithIds.put(R.id.batch_stock_info_root, 33);
        sViewsWithIds.put(R.id.batch_action_row, 34);
        sViewsWithIds.put(R.id.btnBatchRemark, 35);
        sViewsWithIds.put(R.id.no_promotion_panel, 36);
        sViewsWithIds.put(R.id.uomQtyPanel, 37);
        sViewsWithIds.put(R.id.row_post_root, 38);
        // The five unit-of-measure blocks use seven slots each, starting at 39, 46, 53, 60 and 67,
        // which is 39 + 7 × (n − 1) for block n.
        sViewsWithIds.put(R.id.order_uom_1_layout, 39);
        sViewsWithIds.put(R.id.editable_unit_price_1, 40);
        sViewsWithIds.put(R.id.unit_price_1, 41);
        sViewsWithIds.put(R.id.uom_code_1, 42);
        sViewsWithIds.put(R.id.order_qty_1, 43);
        sViewsWithIds.put(R.id.block_return_lbl_1, 44);
        sViewsWithIds.put(R.id.txt_price_updated_1, 45);
        sViewsWithIds.put(R.id.order_uom_2_layout, 46);
        sViewsWithIds.put(R.id.editable_unit_price_2, 47);
        sViewsWithIds.put(R.id.unit_price_2, 48);
        sViewsWithIds.put(R.id.uom_code_2, 49);
        sViewsWithIds.put(R.id.order_qty_2, 50);
        sViewsWithIds.put(R.id.block_return_lbl_2, 51);
        sViewsWithIds.put(R.id.txt_price_updated_2, 52);
        sViewsWithIds.put(R.id.order_uom_3_layout, 53);
        sViewsWithIds.put(R.id.editable_unit_price_3, 54);
        sViewsWithIds.put(R.id.unit_price_3, 55);
        sViewsWithIds.put(R.id.uom_code_3, 56);
        sViewsWithIds.put(R.id.order_qty_3, 57);
        sViewsWithIds.put(R.id.block_return_lbl_3, 58);
        sViewsWithIds.put(R.id.txt_price_updated_3, 59);
        sViewsWithIds.put(R.id.order_uom_4_layout, 60);
        sViewsWithIds.put(R.id.editable_unit_price_4, 61);
        sViewsWithIds.put(R.id.unit_price_4, 62);
        sViewsWithIds.put(R.id.uom_code_4, 63);
        sViewsWithIds.put(R.id.order_qty_4, 64);
        sViewsWithIds.put(R.id.block_return_lbl_4, 65);
        sViewsWithIds.put(R.id.txt_price_updated_4, 66);
        sViewsWithIds.put(R.id.order_uom_5_layout, 67);
        sViewsWithIds.put(R.id.editable_unit_price_5, 68);
        sViewsWithIds.put(R.id.unit_price_5, 69);
        sViewsWithIds.put(R.id.uom_code_5, 70);
        sViewsWithIds.put(R.id.order_qty_5, 71);
        sViewsWithIds.put(R.id.block_return_lbl_5, 72);
        sViewsWithIds.put(R.id.txt_price_updated_5, 73);
        sViewsWithIds.put(R.id.miscRow, 74);
        sViewsWithIds.put(R.id.txtDiscount, 75);
        sViewsWithIds.put(R.id.txtFoc, 76);
        sViewsWithIds.put(R.id.promotionsRoot, 77);
        // productCardBottom is the highest slot, 78, so mapBindings must be asked for 79 entries
        // to include it and slot 0.
        sViewsWithIds.put(R.id.productCardBottom, 78);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CallcardRowSubviewA19BindingSw720dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the view array first and then delegates, because the superclass fields can only
        // be set through the constructor chain.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, sIncludes, sViewsWithIds));
    }
    private CallcardRowSubviewA19BindingSw720dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every base parameter receives a real view here. The fourth argument is barcodePanel
        // (slot 8), and txtBarcode (slot 9) comes just before txtBatchNo, in the positions where
        // the sw480dp binding passes null. Order follows the base constructor, not slot numbers,
        // and a type mismatch would fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (android.view.View) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[72]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[68]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[74]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[17]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[43]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[50]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[57]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[64]
            , (com.rallevia.frameworkui.numberpicker.NumberPicker) bindings[71]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Space) bindings[78]
            , (android.widget.Space) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[77]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[70]
            , (android.widget.LinearLayout) bindings[37]
            );
        // The root LinearLayout from slot 0 is not a base-constructor parameter, so it is held
        // here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that the mapping pass used, so that the next line can store this
        // binding there instead.
        this.mboundView0.setTag(null);
        // Lets the binding be recovered from the root view later, instead of a second binding
        // being mapped over the same views.
        setRootTag(root);
        // Runs last so that all fields are set before the first rebind is scheduled; the flag goes
        // from all ones to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings also writes; 1 is the only bit in
        // use.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Defers the actual pass; multiple invalidations before it runs leave the flag at 1 and
        // still need only one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until the first executeBindings, since the flag
            // starts nonzero and invalidateAll keeps it nonzero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so every call is accepted without effect.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, because the local field count passed to super is 0, so
        // field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flag under the same lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
