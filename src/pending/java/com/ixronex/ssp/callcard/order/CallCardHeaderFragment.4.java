package com.ixronex.ssp.callcard.order;
import android.app.Fragment;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import java.util.Map;

public class CallCardHeaderFragment extends Fragment {
    private SspDb sspDb;
    private boolean moVanSales;
    private boolean moVanSalesCC;
    protected double getInvBalByLocation(String itemId, Map<String, Double> balMap) {
        String divLocId = MyApplication.DIVISION_LOCATION_ID;
        // Checked first, so van sales CC wins over plain van sales and keeps the division
        // location.
        if (moVanSalesCC)
            divLocId = MyApplication.DIVISION_LOCATION_ID;
        else if (moVanSales)
            divLocId = MyApplication.USER_DIVISION_LOCATION_ID;

        return getInvBalByLocationId(itemId, divLocId, balMap);
    }

    // Inventory balances are cached in balMap, keyed by item id.
    protected double getInvBalByLocationId(String itemId, String locationId, Map<String, Double> balMap) {
        // Key ignores locationId: the first location queried for an item answers later calls
        // sharing this map.
        Double bal = balMap.get(itemId);
        if (bal == null) {
            bal = 0.0d;
            Map<String, String> invBal = this.sspDb.findInvBalByLocationId(itemId, locationId);

            if (invBal != null) {
                bal = MyApplication.parseQty(invBal.get("balance_qty"), 0.0d);
            }

            // Missing rows are cached as 0.0, so each item hits the database once.
            balMap.put(itemId, bal);
        }
        return bal;
    }

    protected double getInvBalByInventoryId(String itemId, String inventoryId, Map<String, Double> balMap) {
        Double bal = balMap.get(itemId);
        if (bal == null) {
            bal = 0.0d;

            // A null or "0" id skips the query and caches zero.
            if (inventoryId != null && !"0".equalsIgnoreCase(inventoryId)) {
                Map<String, String> invBal = this.sspDb.findInvBalByInvId(inventoryId);

                if (invBal != null) {
                    bal = MyApplication.parseQty(invBal.get("balance_qty"), 0.0d);
                }
            }

            balMap.put(itemId, bal);
        }
        return bal;
    }

}
