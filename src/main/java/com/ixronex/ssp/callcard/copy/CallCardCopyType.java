/*
 * Declares two string code constants, "CC" and "SO", and nothing else.
 */
package com.ixronex.ssp.callcard.copy;

public class CallCardCopyType {
    public static final String CC = "CC";
    public static final String SO = "SO";
}
