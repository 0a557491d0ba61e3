/*
 * Concrete binding for print_view. A static table assigns each of 31 view ids a slot from 1 to 31,
 * and ViewDataBinding.mapBindings walks the inflated tree to fill a 32-slot array. The private
 * constructor passes each slot to the parent field of the same view. No variables or expressions
 * are bound, so the dirty-flag cycle only tracks whether a rebind is pending: invalidateAll sets
 * the flag and requests a rebind, and executeBindings clears it.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class PrintViewBindingImpl extends PrintViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids mix camelCase and snake_case, but each still reaches one field through its slot. For
        // example, R.id.lbl_printer_type is slot 2 and fills lblPrinterType, and
        // R.id.pdf_printer_Share is slot 27 and fills pdfPrinterShare.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblErrorMsg, 1);
        sViewsWithIds.put(R.id.lbl_printer_type, 2);
        sViewsWithIds.put(R.id.spinnerPrinterType, 3);
        sViewsWithIds.put(R.id.btnEdit, 4);
        sViewsWithIds.put(R.id.wifi_print_layout, 5);
        sViewsWithIds.put(R.id.lbl_printer_ip, 6);
        sViewsWithIds.put(R.id.txt_printer_ip, 7);
        sViewsWithIds.put(R.id.lbl_printer_port, 8);
        sViewsWithIds.put(R.id.txt_printer_port, 9);
        sViewsWithIds.put(R.id.usb_print_layout, 10);
        sViewsWithIds.put(R.id.lbl_printer_vendor, 11);
        sViewsWithIds.put(R.id.txt_printer_vendor, 12);
        sViewsWithIds.put(R.id.lbl_printer_product, 13);
        sViewsWithIds.put(R.id.txt_printer_product, 14);
        sViewsWithIds.put(R.id.bluetooth_print_layout, 15);
        sViewsWithIds.put(R.id.lbl_bluetooth_name, 16);
        sViewsWithIds.put(R.id.bluetooth_spinner, 17);
        sViewsWithIds.put(R.id.txt_bluetooth_name, 18);
        sViewsWithIds.put(R.id.lbl_bluetooth_address, 19);
        sViewsWithIds.put(R.id.txt_bluetooth_address, 20);
        sViewsWithIds.put(R.id.templates_row, 21);
        sViewsWithIds.put(R.id.template_spinner, 22);
        sViewsWithIds.put(R.id.lbl_document_copies, 23);
        sViewsWithIds.put(R.id.txt_document_copies, 24);
        sViewsWithIds.put(R.id.btnFindBluetooth, 25);
        sViewsWithIds.put(R.id.pdf_print_layout, 26);
        sViewsWithIds.put(R.id.pdf_printer_Share, 27);
        sViewsWithIds.put(R.id.spinnerSharingLocation, 28);
        sViewsWithIds.put(R.id.btnTestConnection, 29);
        sViewsWithIds.put(R.id.btnPrint, 30);
        // Slot 31 is the highest, so the array below needs 32 entries with slot 0 kept for the
        // root.
        sViewsWithIds.put(R.id.actionBtn, 31);
    }

    public PrintViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 32 must stay one above the highest slot in sViewsWithIds. Adding an id means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private PrintViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so slots are read out of
        // sequence. actionBtn comes first but is slot 31, and printPanel is slot 0, the root
        // LinearLayout. Each cast must match the view type at that slot, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[31]
            , (android.widget.TableLayout) bindings[15]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TableLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[28]
            , (android.widget.Spinner) bindings[22]
            , (android.widget.TableRow) bindings[21]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TableLayout) bindings[10]
            , (android.widget.TableLayout) bindings[5]
            );
        // The root tag is cleared through printPanel because that field is the root view, and this
        // class keeps no separate rootView field. setRootTag then stores this binding on root for
        // later lookups.
        this.printPanel.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever set. Any nonzero value makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variable id without storing it, since no variables exist for
            // this layout.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, executing the bindings only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, since the local field count is 0, so a field change
        // never triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
