package com.ixronex.ssp.stock.receive;

/**
 * Callback that lets an adapter ask its owner to remove the row at a position.
 */
public interface DeleteItemAction {
    void deleteItemAtPos(int position);
}
