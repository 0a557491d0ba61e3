/*
 * Tests StkTrxnManager and StkTrxnList without Android: line() builds a StkDocDetail from uuid,
 * location, item, batch and quantity, the manager merges those lines into StkTrxn objects, and the
 * list sums their unit quantities by location and item, with or without batch.
 */
package com.ixronex.ssp.stock.transaction;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Pending stock movements: lines merge per location, item and batch, a document's own lines can be
 * left out, and balances are reduced by what is pending.
 */
public class StkTrxnRulesTest {
    private static StkDocDetail line(String uuid, String location, String item, String batch, int qty) {
        return new StkDocDetail(uuid, location, item, batch, qty);
    }

    @Test
    public void managerMergesLinesPerLocationItemAndBatch() {
        StkTrxnManager manager = new StkTrxnManager();
        // Lines a and b share location 2, item 7 and no batch; c adds batch B1, and d is location
        // 3.
        manager.setCurrrent(Arrays.asList(
                line("a", "2", "7", "", 3),
                line("b", "2", "7", "", 5),
                line("c", "2", "7", "B1", 4),
                line("d", "3", "7", "", 1)));

        List<StkTrxn> trxns = manager.getTransactions();

        // a and b merge, leaving three transactions.
        assertEquals(3, trxns.size());
        StkTrxnList list = new StkTrxnList();
        list.addAll(trxns);
        // 3 + 5 = 8 for the unbatched pair.
        assertEquals(8, list.getTotalUnitQty("2", "7", ""));
        assertEquals(4, list.getTotalUnitQty("2", "7", "B1"));
        // Without a batch argument the sum covers every batch: 8 + 4 = 12.
        assertEquals(12, list.getTotalUnitQty("2", "7"));
        assertEquals(1, list.getTotalUnitQty("3", "7"));
        // An item with no lines sums to 0.
        assertEquals(0, list.getTotalUnitQty("2", "9"));
    }

    @Test
    public void managerLeavesOutTheLineBeingEdited() {
        StkTrxnManager manager = new StkTrxnManager();
        manager.setCurrrent(Arrays.asList(line("abc", "2", "7", "", 3), line("def", "2", "7", "", 5)));

        // "ABC" leaves out the line with uuid "abc", so the uuid match ignores case; only def's 5
        // remains.
        List<StkTrxn> trxns = manager.getTransactions("ABC");

        assertEquals(1, trxns.size());
        assertEquals(5, trxns.get(0).getUnitQty());
    }
}
