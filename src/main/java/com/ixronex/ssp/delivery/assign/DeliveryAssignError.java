/*
 * Error codes given to ErrorMessage, one for each field checked on delivery assignment.
 */
package com.ixronex.ssp.delivery.assign;

public class DeliveryAssignError {
    public static final int DRIVER = 0;
    public static final int DELIVERYMAN_1 = 1;
    public static final int DELIVERYMAN_2 = 2;
}
