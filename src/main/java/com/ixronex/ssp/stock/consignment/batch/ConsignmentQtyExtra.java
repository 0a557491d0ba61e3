/*
 * Three string key constants shared so every caller uses the same spelling.
 */
package com.ixronex.ssp.stock.consignment.batch;

public class ConsignmentQtyExtra {
    public static final String AUTO_BARCODE = "AutoBarcode";
    public static final String STOCK_TRXNS = "StockTransactions";
    public static final String SELECT_ALL = "SelectAll";
}
