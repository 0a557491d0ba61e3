/*
 * Integer codes naming the van credit note error cases.
 */
package com.ixronex.ssp.creditnote;

public class VanCNError {
	public static final int NO_DETAILS = 1;
	public static final int BRANCH_REQ = 2;
	public static final int BRANCH_REF = 3;
	public static final int MAX_NET_AMT = 4;
}
