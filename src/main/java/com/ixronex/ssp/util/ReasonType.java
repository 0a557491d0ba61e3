/*
 * Deprecated enum of two reason types, Return and CheckIn.
 */
package com.ixronex.ssp.util;

@Deprecated
public enum ReasonType {
    Return,
    CheckIn
}
