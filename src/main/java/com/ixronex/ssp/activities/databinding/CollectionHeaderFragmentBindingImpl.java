/*
 * Concrete binding for collection_header_fragment that finds all 39 named views in one pass over
 * the view tree and keeps them in the base class fields; it evaluates no expressions. The static
 * table maps each view id to a slot. mapBindings fills a 40-slot array with slot 0 as the root,
 * and the private constructor casts slots 1 to 39 in the base constructor's parameter order. After
 * tagging the root with this binding it calls invalidateAll. executeBindings clears the dirty flag
 * that call sets, and hasPendingBindings reads it, all under the instance lock.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class CollectionHeaderFragmentBindingImpl extends CollectionHeaderFragmentBinding  {

    /**
     * Null because this layout includes no other layouts, and mapBindings receives it as such.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Shared by all instances and filled once when the class loads; in this class only the
     * mapBindings call reads it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 39 follow the base constructor's parameter order; for example R.id.btnSave
        // maps to 14, and bindings[14] is cast to Button as the fourteenth view argument.
        sViewsWithIds.put(R.id.CNRef, 1);
        sViewsWithIds.put(R.id.Remark, 2);
        sViewsWithIds.put(R.id.balanceAmt, 3);
        sViewsWithIds.put(R.id.bankChargeAmt, 4);
        sViewsWithIds.put(R.id.bankChargeAmtTextview, 5);
        sViewsWithIds.put(R.id.bankChargeRow, 6);
        sViewsWithIds.put(R.id.btnCancel, 7);
        sViewsWithIds.put(R.id.btnChequeDate, 8);
        sViewsWithIds.put(R.id.btnCnRef, 9);
        sViewsWithIds.put(R.id.btnDnRef, 10);
        sViewsWithIds.put(R.id.btnDoRef, 11);
        sViewsWithIds.put(R.id.btnHeaderReprint, 12);
        sViewsWithIds.put(R.id.btnInvoiceRef, 13);
        sViewsWithIds.put(R.id.btnSave, 14);
        sViewsWithIds.put(R.id.chequeNo, 15);
        sViewsWithIds.put(R.id.chequePanel, 16);
        sViewsWithIds.put(R.id.currencyBtn, 17);
        sViewsWithIds.put(R.id.currencyCode, 18);
        sViewsWithIds.put(R.id.currencyRate, 19);
        sViewsWithIds.put(R.id.custCode, 20);
        sViewsWithIds.put(R.id.custName, 21);
        sViewsWithIds.put(R.id.depositCheckbx, 22);
        sViewsWithIds.put(R.id.depositLayout, 23);
        sViewsWithIds.put(R.id.description, 24);
        sViewsWithIds.put(R.id.dnRef, 25);
        sViewsWithIds.put(R.id.dnRefRow, 26);
        sViewsWithIds.put(R.id.doRef, 27);
        sViewsWithIds.put(R.id.doRefRow, 28);
        sViewsWithIds.put(R.id.invoiceRef, 29);
        sViewsWithIds.put(R.id.paymentAmt, 30);
        sViewsWithIds.put(R.id.paymentCode, 31);
        sViewsWithIds.put(R.id.paymentDate, 32);
        sViewsWithIds.put(R.id.paymentMtdPanel, 33);
        sViewsWithIds.put(R.id.paymentMtdSpinner, 34);
        sViewsWithIds.put(R.id.refNoTxt, 35);
        sViewsWithIds.put(R.id.spinnerPaymentType, 36);
        sViewsWithIds.put(R.id.spinnerReason, 37);
        sViewsWithIds.put(R.id.suggestAmtLbl, 38);
        sViewsWithIds.put(R.id.suggestRow, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CollectionHeaderFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is the highest slot, 39, plus one for the root at slot 0. A new id added to the table
        // needs this count raised so that its slot stays inside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private CollectionHeaderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local observable fields, which matches onFieldChange ignoring every call.
        // Each cast must match the widget type in the layout: slot 17 must hold an ImageButton for
        // currencyBtn, or a ClassCastException is thrown during construction.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.CheckBox) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.EditText) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.EditText) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.Spinner) bindings[34]
            , (android.widget.EditText) bindings[35]
            , (android.widget.Spinner) bindings[36]
            , (android.widget.Spinner) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[39]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's own tag; setRootTag then records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, replacing the all-ones start value with 1 and
        // requesting a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the value 1 or 0 is written: 1 marks a pending pass, and executeBindings
                // resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings hold when they
        // write it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change because nothing is observed with zero local fields, so no
        // rebind is triggered here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id but stores nothing, so setting a variable has no effect
        // on the views.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending flag; no view is updated in this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
