/*
 * Integer codes marking whether an API call succeeded or failed.
 */
package com.ixronex.ssp.api;

public class APIResponseStatus {
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
}
