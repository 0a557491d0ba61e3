/*
 * Defines a branch-related extra key as a shared string constant.
 */
package com.ixronex.ssp.branch;

public class BranchesExtra {
	public static final String SHOW_CUST_LOCATION = "ShowCustLocation";
}
