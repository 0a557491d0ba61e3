/*
 * Connects the purchase return product layout to its widgets. A static table gives each view id a
 * slot. mapBindings walks the inflated tree once to fill a 79-slot array, and the constructor
 * hands each slot to the parent class as a typed widget field. No variables or observable fields
 * are bound, so the dirty flag only records whether a pass is pending. invalidateAll sets it and
 * schedules a pass, executeBindings clears it, and hasPendingBindings reports whether it is still
 * set, each under the same lock on this object.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PurchaseReturnProductViewBindingImpl extends PurchaseReturnProductViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings that this layout has no included layouts to bind.
        sIncludes = null;
        // The slot numbers given here are the indexes the constructor reads back from the array,
        // so changing or adding one means changing the matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_lbl, 1);
        sViewsWithIds.put(R.id.product_code, 2);
        sViewsWithIds.put(R.id.prd_desc_1, 3);
        sViewsWithIds.put(R.id.prd_desc_2, 4);
        sViewsWithIds.put(R.id.prd_desc_1_edit, 5);
        sViewsWithIds.put(R.id.prd_desc_2_edit, 6);
        sViewsWithIds.put(R.id.product_code_btn, 7);
        sViewsWithIds.put(R.id.scan_barcode_btn, 8);
        sViewsWithIds.put(R.id.prd_dimension, 9);
        sViewsWithIds.put(R.id.total_amt_row, 10);
        sViewsWithIds.put(R.id.total_amt, 11);
        sViewsWithIds.put(R.id.disc_amt_row, 12);
        sViewsWithIds.put(R.id.total_disc_amt, 13);
        sViewsWithIds.put(R.id.tax_row_amt, 14);
        sViewsWithIds.put(R.id.tax_amt, 15);
        sViewsWithIds.put(R.id.nett_amt_row, 16);
        sViewsWithIds.put(R.id.nett_amt, 17);
        sViewsWithIds.put(R.id.otherInfoPanel, 18);
        sViewsWithIds.put(R.id.prd_qty, 19);
        sViewsWithIds.put(R.id.uomSpinner, 20);
        sViewsWithIds.put(R.id.sell_price, 21);
        sViewsWithIds.put(R.id.price_history_btn, 22);
        sViewsWithIds.put(R.id.location_row, 23);
        sViewsWithIds.put(R.id.location, 24);
        sViewsWithIds.put(R.id.locationSpinner, 25);
        sViewsWithIds.put(R.id.location_btn, 26);
        sViewsWithIds.put(R.id.shelf_row, 27);
        sViewsWithIds.put(R.id.shelf, 28);
        sViewsWithIds.put(R.id.balance_qty_row, 29);
        sViewsWithIds.put(R.id.balance_qty, 30);
        sViewsWithIds.put(R.id.refer_invoice_row, 31);
        sViewsWithIds.put(R.id.refer_invoice, 32);
        sViewsWithIds.put(R.id.delete_referinvoice_btn, 33);
        sViewsWithIds.put(R.id.delv_date_lbl, 34);
        sViewsWithIds.put(R.id.delv_date_btn, 35);
        sViewsWithIds.put(R.id.reason_row, 36);
        sViewsWithIds.put(R.id.reason, 37);
        sViewsWithIds.put(R.id.reason_btn, 38);
        sViewsWithIds.put(R.id.reason_row_2, 39);
        sViewsWithIds.put(R.id.spinnerReturnReason, 40);
        sViewsWithIds.put(R.id.remarkRow, 41);
        sViewsWithIds.put(R.id.remark, 42);
        sViewsWithIds.put(R.id.dic_type_row, 43);
        sViewsWithIds.put(R.id.discType, 44);
        sViewsWithIds.put(R.id.disc_row, 45);
        sViewsWithIds.put(R.id.disc_1, 46);
        sViewsWithIds.put(R.id.disc_2, 47);
        sViewsWithIds.put(R.id.disc_3, 48);
        sViewsWithIds.put(R.id.disc_4, 49);
        sViewsWithIds.put(R.id.footer_disc_row, 50);
        sViewsWithIds.put(R.id.disc_9, 51);
        sViewsWithIds.put(R.id.disc_10, 52);
        sViewsWithIds.put(R.id.disc_11, 53);
        sViewsWithIds.put(R.id.disc_12, 54);
        sViewsWithIds.put(R.id.disc_row_net_amt, 55);
        sViewsWithIds.put(R.id.disc_net_amt, 56);
        sViewsWithIds.put(R.id.taxRow_1, 57);
        sViewsWithIds.put(R.id.tax_group_textview, 58);
        sViewsWithIds.put(R.id.tax_group, 59);
        sViewsWithIds.put(R.id.tax_rate_textview, 60);
        sViewsWithIds.put(R.id.tax_rate, 61);
        sViewsWithIds.put(R.id.tax_inc_textview, 62);
        sViewsWithIds.put(R.id.tax_inclusive, 63);
        sViewsWithIds.put(R.id.tax_group_btn, 64);
        sViewsWithIds.put(R.id.taxRow_2, 65);
        sViewsWithIds.put(R.id.rowBatchNo, 66);
        sViewsWithIds.put(R.id.txtBatchNo, 67);
        sViewsWithIds.put(R.id.disc_row_amt, 68);
        sViewsWithIds.put(R.id.disc_amt, 69);
        sViewsWithIds.put(R.id.total_disc_row, 70);
        sViewsWithIds.put(R.id.inventory_btn, 71);
        sViewsWithIds.put(R.id.loading, 72);
        sViewsWithIds.put(R.id.progress, 73);
        sViewsWithIds.put(R.id.btnPhoto, 74);
        sViewsWithIds.put(R.id.btnSave, 75);
        sViewsWithIds.put(R.id.btnFOC, 76);
        sViewsWithIds.put(R.id.btnDelete, 77);
        sViewsWithIds.put(R.id.btnCancel, 78);
    }
    /**
     * The root LinearLayout from slot 0, kept so its mapping tag can be cleared after
     * construction.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point once the layout is inflated. mapBindings collects the views into an array of 79
     * slots, which is the highest id slot 78 plus one so the root at 0 fits. The private
     * constructor then unpacks that array.
     */
    public PurchaseReturnProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, sIncludes, sViewsWithIds));
    }
    /**
     * Runs only with the array mapBindings has filled, so every slot it casts already holds the
     * view found for that id.
     */
    private PurchaseReturnProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, then the widgets in the parent constructor's parameter
        // order rather than slot order. Each cast must match the widget type in the layout or a
        // ClassCastException is thrown. Each index must match its sViewsWithIds entry: for
        // example, slot 30 is balance_qty and slot 29 is balance_qty_row.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[30]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.Button) bindings[78]
            , (android.widget.Button) bindings[77]
            , (android.widget.Button) bindings[76]
            , (android.widget.Button) bindings[74]
            , (android.widget.Button) bindings[75]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.EditText) bindings[46]
            , (android.widget.EditText) bindings[52]
            , (android.widget.EditText) bindings[53]
            , (android.widget.EditText) bindings[54]
            , (android.widget.EditText) bindings[47]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (android.widget.EditText) bindings[51]
            , (android.widget.EditText) bindings[69]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[56]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TableRow) bindings[68]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.Spinner) bindings[44]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.Button) bindings[71]
            , (android.widget.RelativeLayout) bindings[72]
            , (android.widget.EditText) bindings[24]
            , (android.widget.Button) bindings[26]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Spinner) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[19]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[73]
            , (android.widget.EditText) bindings[37]
            , (android.widget.Button) bindings[38]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.EditText) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.EditText) bindings[42]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.TableRow) bindings[66]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.Spinner) bindings[40]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[59]
            , (android.widget.Button) bindings[64]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[62]
            , (android.widget.EditText) bindings[63]
            , (android.widget.EditText) bindings[61]
            , (android.widget.TextView) bindings[60]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.EditText) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TableRow) bindings[70]
            , (android.widget.EditText) bindings[67]
            , (android.widget.Spinner) bindings[20]
            );
        // Slot 0 holds the root view, which mapBindings places there from its layout tag rather
        // than from the id table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag used while mapping; the binding itself is stored on the root under
        // its own key on the next line.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        // Replaces the all-ones starting flags with the single bit 0x1 and schedules the first
        // binding pass.
        invalidateAll();
    }

    /**
     * Sets 0x1, the one bit this binding uses, inside the lock that executeBindings also takes,
     * then requests the rebind outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from invalidateAll until the next executeBindings; it reads the flags under the same
     * lock the writers hold.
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
     * Nothing is stored here; the method reports true for every id and value, null included.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With zero local fields registered there is nothing observed, so no field change ever
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags, since no expressions are bound; afterwards hasPendingBindings returns
     * false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
