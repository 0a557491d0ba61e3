/*
 * Integer codes carried in ErrorMessage that tell the fragment which kind of picking operation
 * failure occurred.
 */
package com.ixronex.ssp.stock.picking.assign;

public class AssignPickingsError {
	public static final int CONN    = 1;
	public static final int HTTP    = 2;
	public static final int AUTH    = 3;
	public static final int URL     = 4;
	public static final int CONTENT = 5;
	public static final int SYS     = 6;
}
