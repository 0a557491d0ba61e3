/*
 * Binds the home screen layout's views to typed references. A static table gives each view id a
 * slot, and the public constructor has the base class walk the inflated tree and fill an 82-slot
 * array from that table. The private constructor then casts each slot and hands it to the
 * superclass. The layout has no variables or observable fields, so binding only manages one flag
 * word: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero. Every read and write of that word is
 * synchronized on the instance.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronex.ssp.activities.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array that mapBindings fills; a view whose id is
     * absent from this table is not captured in any slot. Slots run from 1 to 81 with no gaps,
     * which is why the constructor asks for 82 entries.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 holds the root view, read into mboundView0 below.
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
        sViewsWithIds.put(R.id.btnDraftItem, 56);
        sViewsWithIds.put(R.id.btnCommission, 57);
        sViewsWithIds.put(R.id.btnRoutePlan, 58);
        sViewsWithIds.put(R.id.btnCustomer, 59);
        sViewsWithIds.put(R.id.btnItem, 60);
        sViewsWithIds.put(R.id.btnProposedSales, 61);
        sViewsWithIds.put(R.id.btnStockTransfer, 62);
        sViewsWithIds.put(R.id.btnStockReceive, 63);
        sViewsWithIds.put(R.id.btnPicking, 64);
        sViewsWithIds.put(R.id.btnPacking, 65);
        sViewsWithIds.put(R.id.btnStockCount, 66);
        sViewsWithIds.put(R.id.btnCheckPicking, 67);
        sViewsWithIds.put(R.id.btnSetBarcode, 68);
        sViewsWithIds.put(R.id.btnPurchaseReturn, 69);
        sViewsWithIds.put(R.id.btnTransaction, 70);
        sViewsWithIds.put(R.id.btnSummary, 71);
        sViewsWithIds.put(R.id.btnCallCardHistory, 72);
        sViewsWithIds.put(R.id.btnHistory, 73);
        sViewsWithIds.put(R.id.btnColUpload, 74);
        sViewsWithIds.put(R.id.btnInv, 75);
        sViewsWithIds.put(R.id.btnCreditNoteUpload, 76);
        sViewsWithIds.put(R.id.btnReport, 77);
        sViewsWithIds.put(R.id.btnVanSalesReport, 78);
        sViewsWithIds.put(R.id.btnSRApprovals, 79);
        sViewsWithIds.put(R.id.btnSRFApprovals, 80);
        // Highest slot is 81. A new view would need slot 82, and the count passed to mapBindings
        // would have to rise to 83, or the array is one entry too short.
        sViewsWithIds.put(R.id.btnEInvoices, 81);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point that receives the already inflated root. mapBindings scans the tree under root
     * once and returns an array whose index i holds the view that sViewsWithIds assigned to slot
     * i.
     */
    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array. Each cast assumes the view in that slot has the declared widget
     * class, so changing a view's type in the layout without changing its cast here throws
     * ClassCastException during construction.
     */
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange ignores
        // everything. Arguments follow the superclass constructor's parameter order, not slot
        // order. For example, R.id.btnCallCardHistory maps to 72 in the table, so bindings[72] is
        // cast to Button and passed second, right after the slot-1 action bar.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[72]
            , (android.widget.Button) bindings[67]
            , (android.widget.Button) bindings[74]
            , (android.widget.Button) bindings[57]
            , (android.widget.Button) bindings[76]
            , (android.widget.Button) bindings[59]
            , (android.widget.Button) bindings[56]
            , (android.widget.Button) bindings[81]
            , (android.widget.Button) bindings[73]
            , (android.widget.Button) bindings[75]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[65]
            , (android.widget.Button) bindings[64]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[69]
            , (android.widget.Button) bindings[77]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[79]
            , (android.widget.Button) bindings[80]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[66]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[62]
            , (android.widget.Button) bindings[71]
            , (android.widget.Button) bindings[70]
            , (android.widget.Button) bindings[78]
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
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag below stores this binding's own marker on
        // the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. It comes last so that every field
        // is assigned before a rebind can run.
        invalidateAll();
    }

    /**
     * Overwrites the word with 1 instead of OR-ing in a bit, since there is no finer state to
     * track. The field starts as all ones, so a pending rebind is already reported before this
     * first call.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the framework runs executeBindings later instead of
        // inside this call.
        requestRebind();
    }

    /**
     * With no variables, the flags are non-zero only from construction or invalidateAll until the
     * next executeBindings clears them.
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
     * The layout declares no variables, so nothing is stored for any id and true is returned for
     * every call.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered (the local field count passed up is 0), so no change
     * notification can set dirty flags.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a binding pass only resets the flag word, and
     * hasPendingBindings returns false until invalidateAll runs again.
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
