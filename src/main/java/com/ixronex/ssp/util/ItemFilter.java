/*
 * Four constants naming the ways an item list can be filtered.
 */
package com.ixronex.ssp.util;

public enum ItemFilter {
	KEYWORD,
	GROUP,
	GROUP1,
	GROUP2;
}
