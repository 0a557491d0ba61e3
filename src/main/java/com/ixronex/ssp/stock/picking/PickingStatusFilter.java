/*
 * Int status-filter codes that the header's status panels pass to the view model.
 */
package com.ixronex.ssp.stock.picking;

public class PickingStatusFilter {
    public final static int ALL = 0;
    public final static int PENDING = 1;
    public final static int PARTIAL = 3;
    public final static int FULL = 4;
    public final static int COMPLETE = 5;
}
