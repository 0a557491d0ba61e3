/*
 * Intent extra key for a string array of division ids that the picker hides.
 */
package com.ixronex.ssp.division;

public class DivisionsExtra {
	public static final String EXCLUDE_IDS = "ExcludeIds";
}
