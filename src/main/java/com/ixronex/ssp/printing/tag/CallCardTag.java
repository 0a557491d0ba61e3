/*
 * Defines one string constant, a tag key whose value equals its own name.
 */
package com.ixronex.ssp.printing.tag;

public class CallCardTag {
    public static final String QLA_ADESC     = "QLA_ADESC";
}
