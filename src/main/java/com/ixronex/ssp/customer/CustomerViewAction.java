/*
 * Declares a single callback, onBack, for implementers to handle back actions.
 */
package com.ixronex.ssp.customer;

public interface CustomerViewAction {
    void onBack();
}
