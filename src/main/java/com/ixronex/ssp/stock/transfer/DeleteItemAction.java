/*
 * Callback that a list row uses to ask for deletion of the item at a position.
 */
package com.ixronex.ssp.stock.transfer;

public interface DeleteItemAction {
    void deleteItemAtPos(int position);
}
