/*
 * Deprecated enum of three modes: Add, Update and View.
 */
package com.ixronex.ssp.util;

@Deprecated
public enum Status {
    Add,
    Update,
    View
}
