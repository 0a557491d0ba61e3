/*
 * Four constants naming layouts an item list can be shown in.
 */
package com.ixronex.ssp.util;

public enum ItemListType {
	List,
	Grid,
	Navi,
	ListImage;
}
