/*
 * Implements the binding for sales_ret_product_view. A static table assigns each view id a slot,
 * and mapBindings walks the inflated tree to fill an 80-entry array by those slots. The private
 * constructor then casts each slot and hands it to the abstract parent in that constructor's
 * parameter order. Slot 0 is the root LinearLayout, kept here because the parent has no field for
 * it, and slots 1–79 hold the views with ids. The layout has no variables or observable fields, so
 * the dirty-flag methods track only a pending bit and executeBindings writes nothing to the views.
 * Every read and write of mDirtyFlags holds this object's lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Only this subclass knows which slot holds which view. The parent exposes the views as typed
 * fields.
 */
public class SalesRetProductViewBindingImpl extends SalesRetProductViewBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps an R.id value to its slot in the bindings array, and mapBindings stores each view
     * carrying one of these ids at that slot. The slots run continuously from 1 to 79, and 0 is
     * left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
        sViewsWithIds.put(R.id.photosPanel, 43);
        sViewsWithIds.put(R.id.dic_type_row, 44);
        sViewsWithIds.put(R.id.discType, 45);
        sViewsWithIds.put(R.id.disc_row, 46);
        // disc_1 to disc_4 take slots 47–50 and disc_9 to disc_12 take 52–55, with footer_disc_row
        // at 51 between them. The constructor reads these same numbers, so renumbering here means
        // editing the matching casts.
        sViewsWithIds.put(R.id.disc_1, 47);
        sViewsWithIds.put(R.id.disc_2, 48);
        sViewsWithIds.put(R.id.disc_3, 49);
        sViewsWithIds.put(R.id.disc_4, 50);
        sViewsWithIds.put(R.id.footer_disc_row, 51);
        sViewsWithIds.put(R.id.disc_9, 52);
        sViewsWithIds.put(R.id.disc_10, 53);
        sViewsWithIds.put(R.id.disc_11, 54);
        sViewsWithIds.put(R.id.disc_12, 55);
        sViewsWithIds.put(R.id.disc_row_net_amt, 56);
        sViewsWithIds.put(R.id.disc_net_amt, 57);
        sViewsWithIds.put(R.id.taxRow_1, 58);
        sViewsWithIds.put(R.id.tax_group_textview, 59);
        sViewsWithIds.put(R.id.tax_group, 60);
        sViewsWithIds.put(R.id.tax_rate_textview, 61);
        sViewsWithIds.put(R.id.tax_rate, 62);
        sViewsWithIds.put(R.id.tax_inc_textview, 63);
        sViewsWithIds.put(R.id.tax_inclusive, 64);
        sViewsWithIds.put(R.id.tax_group_btn, 65);
        sViewsWithIds.put(R.id.taxRow_2, 66);
        sViewsWithIds.put(R.id.rowBatchNo, 67);
        sViewsWithIds.put(R.id.txtBatchNo, 68);
        sViewsWithIds.put(R.id.disc_row_amt, 69);
        sViewsWithIds.put(R.id.disc_amt, 70);
        sViewsWithIds.put(R.id.total_disc_row, 71);
        sViewsWithIds.put(R.id.inventory_btn, 72);
        sViewsWithIds.put(R.id.loading, 73);
        sViewsWithIds.put(R.id.progress, 74);
        sViewsWithIds.put(R.id.btnPhoto, 75);
        sViewsWithIds.put(R.id.btnSave, 76);
        sViewsWithIds.put(R.id.btnFOC, 77);
        sViewsWithIds.put(R.id.btnDelete, 78);
        // Example: R.id.btnCancel gets slot 79, the highest, so the array needs 80 entries. The
        // constructor then casts bindings[79] to Button and passes it as the btnCancel argument.
        sViewsWithIds.put(R.id.btnCancel, 79);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings scans root and returns an array of length 80 indexed by the sViewsWithIds slots.
     * The private constructor then unpacks that array. The count must stay one more than the
     * largest slot, or the highest slot falls outside the array.
     */
    public SalesRetProductViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 80, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order must match the parent constructor's sorted parameter list, and each cast
     * must match the view class in the layout, or construction fails with a ClassCastException.
     * The 0 passed as the local field count means no observable fields are registered.
     */
    private SalesRetProductViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[30]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.Button) bindings[79]
            , (android.widget.Button) bindings[78]
            , (android.widget.Button) bindings[77]
            , (android.widget.Button) bindings[75]
            , (android.widget.Button) bindings[76]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.EditText) bindings[47]
            , (android.widget.EditText) bindings[53]
            , (android.widget.EditText) bindings[54]
            , (android.widget.EditText) bindings[55]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (android.widget.EditText) bindings[50]
            , (android.widget.EditText) bindings[52]
            , (android.widget.EditText) bindings[70]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[57]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TableRow) bindings[69]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.Spinner) bindings[45]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.Button) bindings[72]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.EditText) bindings[24]
            , (android.widget.Button) bindings[26]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Spinner) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (com.google.android.flexbox.FlexboxLayout) bindings[43]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[19]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ProgressBar) bindings[74]
            , (android.widget.EditText) bindings[37]
            , (android.widget.Button) bindings[38]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.EditText) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.EditText) bindings[42]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.Spinner) bindings[40]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[60]
            , (android.widget.ImageButton) bindings[65]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[63]
            , (android.widget.EditText) bindings[64]
            , (android.widget.EditText) bindings[62]
            , (android.widget.TextView) bindings[61]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.EditText) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TableRow) bindings[71]
            , (android.widget.EditText) bindings[68]
            , (android.widget.Spinner) bindings[20]
            );
        // Slot 0 is the root view itself. It has no public field, so only this class keeps a
        // reference to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which the layout carries so that mapBindings can recognise
        // it. setRootTag then stores this binding on the root under data binding's own key, so it
        // can later be retrieved from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initialiser has already set every dirty bit. invalidateAll
        // narrows that to 0x1 and asks for the first executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single pending bit while holding the lock, then requests the rebind after
        // releasing it. The base class schedules the actual executeBindings call.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings runs. Until then the flags are
        // either all ones or 0x1, and only executeBindings sets them to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored for any variableId, and the value
        // returned is true on every call.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, nothing is observed, so no field change can mark the
        // binding dirty and false is returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions to evaluate, so a rebind only resets the flags to 0.
        // After that, hasPendingBindings returns false until invalidateAll is called again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
