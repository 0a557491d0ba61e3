/*
 * Fills the forty view fields of SrfDetailFragmentBinding from the inflated layout and keeps a
 * single dirty flag that no expression reads. The public constructor has mapBindings place the
 * root in slot 0 and each identified view in slots 1 to 42, as sViewsWithIds lists them. The
 * private constructor casts every slot into the parent's fields in the parent's alphabetical
 * parameter order, then calls invalidateAll. The rebind that follows only clears mDirtyFlags.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class SrfDetailFragmentBindingImpl extends SrfDetailFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 42 cover each identified view; slot 0 stays free for the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        // A view id missing from this table gets no slot, so its argument below would be null,
        // breaking the parent's @NonNull fields.
        sViewsWithIds.put(R.id.scrollPanel, 1);
        sViewsWithIds.put(R.id.product_code, 2);
        sViewsWithIds.put(R.id.product_desc_1, 3);
        sViewsWithIds.put(R.id.product_desc_2, 4);
        sViewsWithIds.put(R.id.product_btn, 5);
        sViewsWithIds.put(R.id.scan_barcode_btn, 6);
        sViewsWithIds.put(R.id.type_spinner, 7);
        sViewsWithIds.put(R.id.uom_panel, 8);
        sViewsWithIds.put(R.id.uom_code_txt, 9);
        sViewsWithIds.put(R.id.uom_rate_txt, 10);
        sViewsWithIds.put(R.id.desc_txt, 11);
        sViewsWithIds.put(R.id.so_panel, 12);
        sViewsWithIds.put(R.id.so_code, 13);
        sViewsWithIds.put(R.id.so_btn, 14);
        sViewsWithIds.put(R.id.inv_panel, 15);
        sViewsWithIds.put(R.id.inv_code, 16);
        sViewsWithIds.put(R.id.inv_btn, 17);
        sViewsWithIds.put(R.id.std_qty_panel, 18);
        sViewsWithIds.put(R.id.std_qty_txt, 19);
        sViewsWithIds.put(R.id.proposed_qty_panel, 20);
        sViewsWithIds.put(R.id.proposed_qty_txt, 21);
        sViewsWithIds.put(R.id.proposed_foc_qty_panel, 22);
        sViewsWithIds.put(R.id.proposed_foc_qty_txt, 23);
        sViewsWithIds.put(R.id.std_foc_qty_panel, 24);
        sViewsWithIds.put(R.id.std_foc_qty_txt, 25);
        sViewsWithIds.put(R.id.std_unit_price_panel, 26);
        sViewsWithIds.put(R.id.std_unit_price_txt, 27);
        sViewsWithIds.put(R.id.proposed_unit_price_panel, 28);
        sViewsWithIds.put(R.id.proposed_unit_price_txt, 29);
        sViewsWithIds.put(R.id.proposed_special_disc_panel, 30);
        sViewsWithIds.put(R.id.proposed_special_disc_txt, 31);
        sViewsWithIds.put(R.id.special_disc_amt_panel, 32);
        sViewsWithIds.put(R.id.special_disc_amt_txt, 33);
        sViewsWithIds.put(R.id.total_amt_panel, 34);
        sViewsWithIds.put(R.id.total_amt_txt, 35);
        sViewsWithIds.put(R.id.req_amt_panel, 36);
        sViewsWithIds.put(R.id.req_amt_txt, 37);
        sViewsWithIds.put(R.id.req_avg_price_panel, 38);
        sViewsWithIds.put(R.id.req_avg_price_txt, 39);
        sViewsWithIds.put(R.id.request_panel, 40);
        sViewsWithIds.put(R.id.req_spinner, 41);
        sViewsWithIds.put(R.id.btnSave, 42);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SrfDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 is the root slot plus forty-two mapped ids, and it must stay above the highest slot,
        // 42.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private SrfDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameters, not the slot order. For example,
        // R.id.req_spinner maps to slot 41, and bindings[41] is the twenty-second argument, so it
        // becomes reqSpinner. btnSave comes first, from slot 42.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[42]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.EditText) bindings[21]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.EditText) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[29]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.EditText) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.EditText) bindings[39]
            , (android.widget.Spinner) bindings[41]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.EditText) bindings[33]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.EditText) bindings[25]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.EditText) bindings[27]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.EditText) bindings[35]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[10]
            );
        // The layout's root must be a LinearLayout, or this cast fails.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping has used it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later bind calls on that view can find it.
        setRootTag(root);
        // Runs last, after all fields are set, so the scheduled rebind sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps flag writes consistent with readers in hasPendingBindings and
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this is true from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept; every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag without touching any view, which ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
