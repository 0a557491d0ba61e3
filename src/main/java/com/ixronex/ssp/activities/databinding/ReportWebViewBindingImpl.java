/*
 * Builds the concrete binding for report_web_view by finding each identified view once and handing
 * it to ReportWebViewBinding. A static table maps each view id to a slot in an array that
 * mapBindings fills by walking the view tree, and slot 0 holds the root LinearLayout. The layout
 * declares no variables or expressions, so the binding cycle tracks a single dirty flag. The
 * constructor marks it dirty and requests a rebind, and executeBindings clears it without touching
 * any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class ReportWebViewBindingImpl extends ReportWebViewBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 32 with no gaps, and slot 0 is kept for the root. To add a view id,
        // give it the next slot, raise the array length passed to mapBindings, and pass that slot
        // to the matching constructor parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinnerReportList, 1);
        sViewsWithIds.put(R.id.divisionRow, 2);
        sViewsWithIds.put(R.id.spinnerDivisionList, 3);
        sViewsWithIds.put(R.id.companyRow, 4);
        sViewsWithIds.put(R.id.companySpinner, 5);
        sViewsWithIds.put(R.id.startDateRow, 6);
        sViewsWithIds.put(R.id.btnStartDate, 7);
        sViewsWithIds.put(R.id.chg_startdate_btn, 8);
        sViewsWithIds.put(R.id.endateRow, 9);
        sViewsWithIds.put(R.id.btnEndDate, 10);
        sViewsWithIds.put(R.id.chg_enddate_btn, 11);
        sViewsWithIds.put(R.id.rowSearchSO, 12);
        sViewsWithIds.put(R.id.txtSearchSalesOrder, 13);
        sViewsWithIds.put(R.id.srPanel, 14);
        sViewsWithIds.put(R.id.srTxt, 15);
        sViewsWithIds.put(R.id.rowSearchSOStatus, 16);
        sViewsWithIds.put(R.id.spinnerSOStatusList, 17);
        sViewsWithIds.put(R.id.srStatusPanel, 18);
        sViewsWithIds.put(R.id.srStatusSpinner, 19);
        sViewsWithIds.put(R.id.cnStatusPanel, 20);
        sViewsWithIds.put(R.id.cnStatusSpinner, 21);
        sViewsWithIds.put(R.id.rowSearchInv, 22);
        sViewsWithIds.put(R.id.txtSearchInvoice, 23);
        sViewsWithIds.put(R.id.cnPanel, 24);
        sViewsWithIds.put(R.id.cnTxt, 25);
        sViewsWithIds.put(R.id.rowSearchCust, 26);
        sViewsWithIds.put(R.id.txtSearchCustomer, 27);
        sViewsWithIds.put(R.id.searchCustBtn, 28);
        sViewsWithIds.put(R.id.rowSvcItem, 29);
        sViewsWithIds.put(R.id.chkbxSvcItem, 30);
        sViewsWithIds.put(R.id.btnGenerate, 31);
        sViewsWithIds.put(R.id.webview, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ReportWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 is the array length, covering slots 0 to 32.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ReportWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read from the slot the table assigned to that view. For example,
        // btnEndDate comes from bindings[10] because R.id.btnEndDate is put at 10. A wrong slot
        // would hand over another view, either failing the cast or binding the wrong widget. The 0
        // tells the base class there are no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[31]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.CheckBox) bindings[30]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.Spinner) bindings[21]
            , (android.widget.EditText) bindings[25]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.Spinner) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[27]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[13]
            , (android.webkit.WebView) bindings[32]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root once mapBindings has finished reading the tree.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so a later bind or lookup on that view finds
        // this instance.
        setRootTag(root);
        // Runs after every field is set, marking the binding dirty and requesting its first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and any nonzero value means a rebind is pending. The write
                // is made under this instance's monitor so it cannot interleave with the clear in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so scheduling the rebind does not hold this
        // instance's lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag stays nonzero from construction until executeBindings runs. There are no
            // child bindings to check as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so every variableId is reported as set and the value is not
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into the views, so the binding pass only clears the flag.
            // After that, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
