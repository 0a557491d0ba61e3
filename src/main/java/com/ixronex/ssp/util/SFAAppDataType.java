/*
 * Holds one string key whose value is spelled the same as its name.
 */
package com.ixronex.ssp.util;

public class SFAAppDataType {
    public static final String SRF_DETAIL = "SRF_DETAIL";
}
