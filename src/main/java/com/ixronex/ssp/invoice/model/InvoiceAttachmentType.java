/*
 * Single-letter codes for an invoice attachment's type, image or PDF.
 */
package com.ixronex.ssp.invoice.model;

public class InvoiceAttachmentType {
    public static final String IMAGE = "I";
    public static final String PDF = "P";
}
