/*
 * Lists the call card detail kinds: order, balance and shelf, each in a small and a big form.
 */
package com.ixronex.ssp.util;

public enum CallCardDtlType {
	ORDER_SMALL,
	ORDER_BIG,
	BALANCE_SMALL,
	BALANCE_BIG,
	SHELF_SMALL,
	SHELF_BIG
}
