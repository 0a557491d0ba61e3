/*
 * Integer codes that distinguish the kinds of failure an API call can report.
 */
package com.ixronex.ssp.api;

public class APIError {
	public static final int CONN = 1;
	public static final int HTTP = 2;
	public static final int AUTH = 3;
	public static final int URL = 4;
	public static final int CONTENT = 5;
	public static final int SYS = 6;
}
