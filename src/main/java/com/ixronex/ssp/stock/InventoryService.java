/*
 * Builds a lookup of inventory balances keyed by item and batch, from the rows the stock DAO
 * returns for the given criteria.
 */
package com.ixronex.ssp.stock;

import com.ixronex.ssp.db.SFADatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class InventoryService {
    private StkDb stkDb;

    private static final String KEY_SEPARATOR = "_";

    public InventoryService() {
        this.stkDb = SFADatabase.getDao(StkDb.class);
    }

    public Map<String, Double> getInvBalMap(InventoryCriteria criteria) {
        List<Map<String, String>> invBals = stkDb.findInvItemBals(criteria);
        Map<String, Double> invBalMap = new HashMap<>();

        for(Map<String, String> invBal: invBals) {
            // Each row's value is its balance plus its opening quantity, and a missing or
            // non-numeric value counts as 0.0. If two rows share an item and batch, the later one
            // overwrites the earlier.
            invBalMap.put(
                    getInvBalKey(invBal.get("item_id"), invBal.get("batch_no")),
                    NumberUtils.toDouble(invBal.get("balance_qty"), 0.0) + NumberUtils.toDouble(invBal.get("ob_qty"), 0.0)
            );
        }

        return invBalMap;
    }

    /**
     * Item 5 with batch A gives '5_A'. A null part becomes the text 'null' in the key.
     */
    public String getInvBalKey(String itemId, String batchNo) {
        return itemId + KEY_SEPARATOR + batchNo;
    }
}
