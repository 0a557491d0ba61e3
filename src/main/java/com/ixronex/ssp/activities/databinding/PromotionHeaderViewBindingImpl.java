/*
 * Concrete binding for promotion_header_view that collects each view once through mapBindings and
 * passes them to the abstract parent's constructor. Pending work is tracked in a single dirty-flag
 * word. The static table sViewsWithIds decides which slot of the bindings array each view id lands
 * in, and the private constructor reads those same slots. The layout binds no variables or
 * observable fields, so setVariable, onFieldChange and executeBindings evaluate nothing and only
 * keep the flag consistent.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PromotionHeaderViewBindingImpl extends PromotionHeaderViewBinding  {

    /**
     * Null, so mapBindings looks for no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to indexes in the bindings array, from 1 up to 38. Slot 0 is kept for the
        // root LinearLayout, which the constructor reads into mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tableLayout, 1);
        sViewsWithIds.put(R.id.promo_select_row, 2);
        sViewsWithIds.put(R.id.promo_code, 3);
        sViewsWithIds.put(R.id.promo_code_btn, 4);
        sViewsWithIds.put(R.id.promo_info_row, 5);
        sViewsWithIds.put(R.id.promo_code_info, 6);
        sViewsWithIds.put(R.id.promo_desc, 7);
        sViewsWithIds.put(R.id.promo_desc_1, 8);
        sViewsWithIds.put(R.id.valid_from, 9);
        sViewsWithIds.put(R.id.valid_to, 10);
        sViewsWithIds.put(R.id.table_row_minimumQtyValue, 11);
        sViewsWithIds.put(R.id.txtNum_of_set, 12);
        sViewsWithIds.put(R.id.promo_qty, 13);
        sViewsWithIds.put(R.id.TxtMinQty, 14);
        sViewsWithIds.put(R.id.minQty, 15);
        sViewsWithIds.put(R.id.rowMax, 16);
        sViewsWithIds.put(R.id.maxLbl, 17);
        sViewsWithIds.put(R.id.maxQty, 18);
        sViewsWithIds.put(R.id.table_row_minimumUnlock, 19);
        sViewsWithIds.put(R.id.txtMinimum_to_Unlock, 20);
        sViewsWithIds.put(R.id.minimum_to_Unlock, 21);
        sViewsWithIds.put(R.id.TxtUnlock_Value, 22);
        sViewsWithIds.put(R.id.unlock_Value, 23);
        sViewsWithIds.put(R.id.TxtTotalSelected, 24);
        sViewsWithIds.put(R.id.totalSelected, 25);
        sViewsWithIds.put(R.id.total_amount, 26);
        sViewsWithIds.put(R.id.mainRL, 27);
        sViewsWithIds.put(R.id.filterRow, 28);
        sViewsWithIds.put(R.id.btnBarcode, 29);
        sViewsWithIds.put(R.id.filterText, 30);
        sViewsWithIds.put(R.id.clearBtn, 31);
        // Platform ids share the table with app ids, taking slots 32 and 33.
        sViewsWithIds.put(android.R.id.list, 32);
        sViewsWithIds.put(android.R.id.empty, 33);
        sViewsWithIds.put(R.id.loading, 34);
        sViewsWithIds.put(R.id.progress, 35);
        sViewsWithIds.put(R.id.btnSave, 36);
        sViewsWithIds.put(R.id.btnDelete, 37);
        sViewsWithIds.put(R.id.btnCancel, 38);
    }
    /**
     * Root LinearLayout of the layout, taken from slot 0; it has no public field in the parent
     * class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PromotionHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the array length: the root in slot 0 plus the 38 ids placed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private PromotionHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is bound. Each cast reads the slot
        // that sViewsWithIds assigned: R.id.maxQty was put at 18, so bindings[18] becomes the
        // maxQty EditText argument. Arguments follow the parent constructor's parameter order, not
        // slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[36]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[30]
            , (android.widget.ListView) bindings[32]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[21]
            , (android.widget.ProgressBar) bindings[35]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TableRow) bindings[5]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TableRow) bindings[2]
            , (android.widget.TableRow) bindings[16]
            , (android.widget.TableLayout) bindings[1]
            , (android.widget.TableRow) bindings[11]
            , (android.widget.TableRow) bindings[19]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag. setRootTag then records this binding on root, so later
        // lookups from that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only inside blocks synchronized on this instance.
        synchronized(this) {
                // Bit 0 is the only flag used, and setting it replaces the all-ones starting
                // value.
                mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to run executeBindings later rather than binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind was requested but executeBindings has not cleared
            // it yet; right after construction the flags are 1, so this returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every variableId gets true back and the value passed is not
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports that no change needs a rebind; with zero local fields, no observable is
        // registered that could trigger this.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only clears the flags, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
