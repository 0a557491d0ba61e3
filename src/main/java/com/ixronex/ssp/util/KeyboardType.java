/*
 * Two keyboard type choices: Default and SFA.
 */
package com.ixronex.ssp.util;

public enum KeyboardType {
	Default,
	SFA;
}
