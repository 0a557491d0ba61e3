/*
 * Integer codes for the dialog styles; SimpleDialog's builder uses them to pick the header layout.
 */
package com.ixronex.ssp.dialog;

public class SimpleDialogType {
	public static final int INFO = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;
	public static final int SUCCESS = 3;
	public static final int PROCESS = 4;
}
