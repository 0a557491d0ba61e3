/*
 * Callback contract with one method for reloading an adapter.
 */
package com.ixronex.ssp.intrface;

public interface FastCallCardOrderInterface {
    public void reloadAdapter();
}
