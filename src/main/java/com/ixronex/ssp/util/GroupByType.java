/*
 * Four choices of what records are grouped by: customer or an item group field.
 */
package com.ixronex.ssp.util;

public enum GroupByType {
	CUSTOMER,
	ITEM_GROUP,
	ITEM_GROUP1,
	ITEM_GROUP2;
}
