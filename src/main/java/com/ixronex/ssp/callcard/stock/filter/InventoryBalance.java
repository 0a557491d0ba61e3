/*
 * The two inventory filter choices offered by the filter dialog's spinner.
 */
package com.ixronex.ssp.callcard.stock.filter;

public enum InventoryBalance {
	SHOW_ALL, HAS_BALANCE
}
