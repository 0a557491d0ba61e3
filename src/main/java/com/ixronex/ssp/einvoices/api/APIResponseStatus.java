/*
 * Defines the integer status value that denotes a successful API response.
 */
package com.ixronex.ssp.einvoices.api;

public class APIResponseStatus {
    public final static int SUCCESS = 1;
}
