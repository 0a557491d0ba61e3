package com.ixronex.ssp.stock.picking.check;

/**
 * A line of an invoice being picked.
 */
public class InvoiceDetail {
}
