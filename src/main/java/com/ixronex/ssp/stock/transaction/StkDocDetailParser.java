/*
 * Converts a model of type M into a stock document detail.
 */
package com.ixronex.ssp.stock.transaction;

public interface StkDocDetailParser<M> {
    StkDocDetail parse(M model);
}
