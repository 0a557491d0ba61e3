/*
 * Search modes for the invoice filter, one per spinner entry.
 */
package com.ixronex.ssp.invoice.upload.filter;

public enum InvoiceItemFilter {
    CUSTOMER_NAME, CUSTOMER_CODE, INVOICE_CODE
}
