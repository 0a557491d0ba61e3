/*
 * Defines the status code value, 1, that marks a successful response.
 */
package com.ixronex.ssp.einvoice.api;

public class APIResponseStatus {
    public final static int SUCCESS = 1;
}
