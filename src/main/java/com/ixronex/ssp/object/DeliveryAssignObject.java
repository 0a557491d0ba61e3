/*
 * Mutable bean holding three long values for a driver and two delivery staff, each set and read on
 * its own; a field that is never set stays 0, as no constructor assigns them.
 */
package com.ixronex.ssp.object;

public class DeliveryAssignObject {
    private long driver;
    private long deliveryman1;
    private long deliveryman2;

    public long getDriver() {
        return driver;
    }

    public void setDriver(long driver) {
        this.driver = driver;
    }

    public long getDeliveryman1() {
        return deliveryman1;
    }

    public void setDeliveryman1(long deliveryman1) {
        this.deliveryman1 = deliveryman1;
    }

    public long getDeliveryman2() {
        return deliveryman2;
    }

    public void setDeliveryman2(long deliveryman2) {
        this.deliveryman2 = deliveryman2;
    }
}
