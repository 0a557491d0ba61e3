/*
 * Integer error codes for web reports.
 */
package com.ixronex.ssp.report.web;

public class WebReportError {
    /**
     * Error code whose value is 10.
     */
    public static final int CUST_CODE_REQ = 10;
}
