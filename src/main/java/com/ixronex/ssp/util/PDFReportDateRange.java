/*
 * Four date range choices for PDF reports: daily, weekly, monthly and quarterly.
 */
package com.ixronex.ssp.util;

public enum PDFReportDateRange {
    Daily,
    Weekly,
    Monthly,
    Quarterly
}
