/*
 * Holds typed references to the views of the home sales dashboard layout and keeps the binding
 * bookkeeping for a layout with no variables or expressions. The static table gives each view id a
 * slot in a 75-entry array. The public constructor has the binding library fill that array by
 * walking the inflated tree, and the private constructor casts each slot to its widget type and
 * hands them to the superclass. After that, invalidateAll, hasPendingBindings and executeBindings
 * share one dirty-flag field under the object's lock, so a rebind request only sets and clears
 * that flag.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class HomeSalesFragmentBindingImpl extends HomeSalesFragmentBinding  {

    /**
     * No included sub-layouts are mapped, so this stays null and mapBindings works only from the
     * id table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array. For example, R.id.txtDailyAmt maps to 12,
     * which the private constructor later reads as bindings[12] and passes on as a TextView. Index
     * 0 is left for the root view, so the ids take 1 through 74.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay unique and below the array size of 75 given to mapBindings. A new
        // view id needs a new slot here, a larger size in the public constructor and a matching
        // cast in the private one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 1);
        sViewsWithIds.put(R.id.menu_btn, 2);
        sViewsWithIds.put(R.id.fullname, 3);
        sViewsWithIds.put(R.id.user_type, 4);
        sViewsWithIds.put(R.id.notification_panel, 5);
        sViewsWithIds.put(R.id.notification_btn, 6);
        sViewsWithIds.put(R.id.notification_badge, 7);
        sViewsWithIds.put(R.id.lblSyncWarning, 8);
        sViewsWithIds.put(R.id.salesDashboard, 9);
        sViewsWithIds.put(R.id.dailyBox, 10);
        sViewsWithIds.put(R.id.lblDailySales, 11);
        sViewsWithIds.put(R.id.txtDailyAmt, 12);
        sViewsWithIds.put(R.id.txtDailyInv, 13);
        sViewsWithIds.put(R.id.txtDailyDN, 14);
        sViewsWithIds.put(R.id.txtDailyReturn, 15);
        sViewsWithIds.put(R.id.mtdBox, 16);
        sViewsWithIds.put(R.id.lblMthSales, 17);
        sViewsWithIds.put(R.id.txtMthAmt, 18);
        sViewsWithIds.put(R.id.txtMthInv, 19);
        sViewsWithIds.put(R.id.txtMthDN, 20);
        sViewsWithIds.put(R.id.txtMthReturn, 21);
        sViewsWithIds.put(R.id.rowMthTarget, 22);
        sViewsWithIds.put(R.id.txtMthTarget, 23);
        sViewsWithIds.put(R.id.rowMthCollection, 24);
        sViewsWithIds.put(R.id.txtMthCollection, 25);
        sViewsWithIds.put(R.id.ytdBox, 26);
        sViewsWithIds.put(R.id.lblYrSales, 27);
        sViewsWithIds.put(R.id.txtYrAmt, 28);
        sViewsWithIds.put(R.id.txtYrInv, 29);
        sViewsWithIds.put(R.id.txtYrDN, 30);
        sViewsWithIds.put(R.id.txtYrReturn, 31);
        sViewsWithIds.put(R.id.rowYrTarget, 32);
        sViewsWithIds.put(R.id.txtYrTarget, 33);
        sViewsWithIds.put(R.id.totalCollectionAllDiv, 34);
        sViewsWithIds.put(R.id.totalCollectionAllDivLbl, 35);
        sViewsWithIds.put(R.id.totalCollectionAllDivTxt, 36);
        sViewsWithIds.put(R.id.pfrmDashboard, 37);
        sViewsWithIds.put(R.id.serviceLvlLbl, 38);
        sViewsWithIds.put(R.id.serviceRateTxt, 39);
        sViewsWithIds.put(R.id.servicePanel, 40);
        sViewsWithIds.put(R.id.servicedTxt, 41);
        sViewsWithIds.put(R.id.salesPanel, 42);
        sViewsWithIds.put(R.id.salesTxt, 43);
        sViewsWithIds.put(R.id.estCommLbl, 44);
        sViewsWithIds.put(R.id.commTxt, 45);
        sViewsWithIds.put(R.id.commSalesTxt, 46);
        sViewsWithIds.put(R.id.commRetTxt, 47);
        sViewsWithIds.put(R.id.commTotalTxt, 48);
        sViewsWithIds.put(R.id.deliveryDashboard, 49);
        sViewsWithIds.put(R.id.txtDriver, 50);
        sViewsWithIds.put(R.id.txtDeliveryman1, 51);
        sViewsWithIds.put(R.id.txtDeliveryman2, 52);
        sViewsWithIds.put(R.id.division_username, 53);
        sViewsWithIds.put(R.id.divisionSpinner, 54);
        sViewsWithIds.put(R.id.nav_panel, 55);
        sViewsWithIds.put(R.id.btnCommission, 56);
        sViewsWithIds.put(R.id.btnRoutePlan, 57);
        sViewsWithIds.put(R.id.btnCustomer, 58);
        sViewsWithIds.put(R.id.btnItem, 59);
        sViewsWithIds.put(R.id.btnProposedSales, 60);
        sViewsWithIds.put(R.id.btnStockTransfer, 61);
        sViewsWithIds.put(R.id.btnStockCount, 62);
        sViewsWithIds.put(R.id.btnTransaction, 63);
        sViewsWithIds.put(R.id.btnSummary, 64);
        sViewsWithIds.put(R.id.btnCallCardHistory, 65);
        sViewsWithIds.put(R.id.btnHistory, 66);
        sViewsWithIds.put(R.id.btnColUpload, 67);
        sViewsWithIds.put(R.id.btnInv, 68);
        sViewsWithIds.put(R.id.btnCreditNoteUpload, 69);
        sViewsWithIds.put(R.id.btnReport, 70);
        sViewsWithIds.put(R.id.btnVanSalesReport, 71);
        sViewsWithIds.put(R.id.btnSRApprovals, 72);
        sViewsWithIds.put(R.id.btnSRFApprovals, 73);
        sViewsWithIds.put(R.id.btnEInvoices, 74);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Asks mapBindings for 75 slots, one more than the highest index 74 so that index fits, then
     * chains to the private constructor with the filled array.
     */
    public HomeSalesFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }
    private HomeSalesFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing is observed, then the views in the
        // order the superclass constructor declares its parameters. Each cast must match the
        // widget at that slot, or it fails at run time. For example, bindings[1] is the action_bar
        // LinearLayout and bindings[54] is the divisionSpinner Spinner.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[65]
            , (android.widget.Button) bindings[67]
            , (android.widget.Button) bindings[56]
            , (android.widget.Button) bindings[69]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[74]
            , (android.widget.Button) bindings[66]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[70]
            , (android.widget.Button) bindings[57]
            , (android.widget.Button) bindings[72]
            , (android.widget.Button) bindings[73]
            , (android.widget.Button) bindings[62]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[64]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[71]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[45]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.Spinner) bindings[54]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (com.google.android.flexbox.FlexboxLayout) bindings[55]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[26]
            );
        // Slot 0 is the root LinearLayout, which has no entry in the id table and is kept only in
        // this field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's plain view tag once mapping is done. The binding itself is attached
        // next by setRootTag under a separate key, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 0 rather than OR-ing into them, which is enough because only
     * one flag bit is used. requestRebind then schedules executeBindings through the library.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
