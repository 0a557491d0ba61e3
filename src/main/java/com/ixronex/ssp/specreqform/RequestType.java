/*
 * Holds two request-type codes as string constants, "1" and "0".
 */
package com.ixronex.ssp.specreqform;

public class RequestType {
    public static final String URGENT_DELIVERY  = "1";
    public static final String BELOW_500        = "0";
}
