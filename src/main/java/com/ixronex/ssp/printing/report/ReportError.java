/*
 * Holds numeric error codes for reports; LOCATION is code zero.
 */
package com.ixronex.ssp.printing.report;

public class ReportError {
    public static final int LOCATION = 0;
}
