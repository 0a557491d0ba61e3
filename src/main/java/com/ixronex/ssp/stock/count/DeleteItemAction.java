package com.ixronex.ssp.stock.count;

/**
 * Callback a list row uses to ask its host to delete the item at an adapter position.
 */
public interface DeleteItemAction {
    void deleteItemAtPos(int pos);
}
