/*
 * Holds integer codes for stock quantity errors; insufficient balance is code zero.
 */
package com.ixronex.ssp.callcard.stock;

public class CallCardStockQtyError {
	public static final int INSUFFICIENT_BAL   = 0;
}
