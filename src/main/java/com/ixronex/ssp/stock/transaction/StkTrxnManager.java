/*
 * Merges stock document details into one StkTrxn per location, item and batch, adding together the
 * quantities that share the same key. Callers set the working list with setCurrrent, then read the
 * merged transactions, optionally leaving out one document's details.
 */
package com.ixronex.ssp.stock.transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StkTrxnManager {
    private List<StkDocDetail> origin;
    private List<StkDocDetail> current;

    public StkTrxnManager() {
        this.origin = new ArrayList<>();
        this.current = new ArrayList<>();
    }

    public void setCurrrent(List<StkDocDetail> current) {
        this.current = current;
    }

    /**
     * Builds fresh StkTrxn objects, so adding quantities never changes the details themselves. The
     * result comes from a HashMap, so its order is not defined.
     */
    public List<StkTrxn> getTransactions(String exceptDocUuid) {
        List<StkDocDetail> details = this.current;

        if (exceptDocUuid != null) {
            // Drops details whose uuid equals exceptDocUuid, ignoring case. A null uuid skips this
            // filter.
            details = details.stream().filter(d -> !d.getUuid().equalsIgnoreCase(exceptDocUuid)).collect(Collectors.toList());
        }

        Map<String, StkTrxn> map = new HashMap<>();

        for (StkDocDetail d: details) {
            String key = this.getKey(d);
            StkTrxn trxn = map.get(key);
            if (trxn == null) {
                trxn = new StkTrxn(d);
                map.put(key, trxn);
            } else {
                // A repeated key adds to the existing total. For example, L1/I1/B1 with quantities
                // 3 and 5 becomes one transaction of 8.
                trxn.setUnitQty(trxn.getUnitQty() + d.getUnitQty());
            }
        }

        return new ArrayList<>(map.values());
    }

    public List<StkTrxn> getTransactions() {
        return this.getTransactions(null);
    }

    protected String getKey(StkDocDetail detail) {
        // The key joins the three values with "###". Entries with a null value still group
        // together, because null becomes "null" in the string.
        return detail.getLocationId() + "###" + detail.getItemId() + "###" + detail.getBatchNo();
    }

    private static final String SEPARATOR = "###";
}
