/*
 * Computes an item's balance and reserved quantity at one location on a background thread, formats
 * both as unit-of-measure labels and passes them with the location code to the constructor's
 * InventoryAction on the UI thread. doInBackground stores the result in invInfo, which
 * onPostExecute then hands to the callback.
 */
package com.ixronex.ssp.product.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.stock.transaction.StkTrxnList;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class LoadProductInvTask extends AsyncTask<Object, Void, Void> {
    private ProductDb db;
    private StkDb stkDb;
    private Context ctx;
    private String itemId;
    private String locationId = "";
    private InventoryAction action;
    private StkTrxnList stkTrxnList;
    private String companyId = "";
    private InventoryInfo invInfo;

    public LoadProductInvTask(Context ctx, InventoryAction action) {
        super();
        this.ctx = ctx;
        this.action = action;
        this.db = new ProductDb(this.ctx);
        this.stkDb = SFADatabase.getDao(StkDb.class);
    }

    public Object getParam(Object[] params, int index) {
        return getParam(params, index, null);
    }

    /**
     * Returns params[index], or defaultVal when the array is too short; three params with index 3
     * give defaultVal.
     */
    public Object getParam(Object[] params, int index, Object defaultVal) {
        return params.length > index ? params[index] : defaultVal;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Item id, location id and company id are required in that order; fewer than three params
        // throws before any lookup.
        itemId = (String) params[0];
        locationId = (String) params[1];
        companyId = (String) params[2];
        stkTrxnList = (StkTrxnList) getParam(params, 3, new StkTrxnList());

        // With no location nothing is looked up, so the callback gets a null invInfo.
        if (locationId == null) {
            return null;
        }

        double balQty = 0;
        double reservedQty = 0;
        InventoryCriteria invCrit = new InventoryCriteria();
        invCrit.setLocationId(locationId);
        invCrit.setCompanyId(companyId);
        invCrit.setItemId(itemId);
        Map<String, String> invSummary = stkDb.sumInvItemBal(invCrit);

        // Without a summary both quantities stay zero; each string is parsed with 0 as its
        // fallback.
        if (invSummary != null) {
            balQty = MyApplication.parseQty(invSummary.get("balance_qty"), 0);
            reservedQty = MyApplication.parseQty(invSummary.get("reserved_qty"), 0);
        }

        double unitQty = stkTrxnList.getTotalUnitQty(locationId, itemId);
        // Subtracts units already in the optional fourth-param transaction list for this location
        // and item: a stored balance of 10 with 4 listed units gives 6, and the result can drop
        // below zero.
        balQty = balQty - unitQty;

        Map<String, String> location = db.findLocationById(locationId);
        String strLocation = location.get("code");

        // Get available uom with conversion factor
        List<UomObject> pUoms = db.loadItemUomsByItemId(itemId, true);

        String strBalance = getQtyLbl(balQty, pUoms);
        String strReserved = getQtyLbl(reservedQty, pUoms);
        invInfo = new InventoryInfo(strBalance, strReserved, strLocation);

        return null;
    }

    /**
     * The label comes from the SummaryQty entry that UomUtil.summarizeQty returns for the quantity
     * over the item's units of measure.
     */
    public String getQtyLbl(double qty, List<UomObject> uoms) {
        Map<String, String> summary = UomUtil.summarizeQty(qty, uoms, true);
        String sQtyLbl = summary.get("SummaryQty");

        // A negative quantity, such as 2 in stock minus 5 listed, is wrapped in a red font tag, so
        // the label then holds HTML markup.
        if (qty < 0) {
            sQtyLbl = "<font color='#FF0000'>"+sQtyLbl+"</font>";
        }

        return sQtyLbl;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Without an action the result is dropped.
        if (this.action != null) {
            this.action.postExecute(invInfo);
        }
    }

    public interface InventoryAction {
        void postExecute(InventoryInfo inv);
    }

    public class InventoryInfo {
        String location;
        String balance;
        String reserved;

        /**
         * Arguments run balance, reserved, location, unlike the field order.
         */
        public InventoryInfo(String balance, String reserved, String location) {
            this.balance = balance;
            this.reserved = reserved;
            this.location = location;
        }

        public String getBalance () {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getReserved() {
            return reserved;
        }

        public void setReserved(String reserved) {
            this.reserved = reserved;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
