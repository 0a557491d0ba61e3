/*
 * Declares a single string constant, ViewOnly, and carries no state or behaviour.
 */
package com.ixronex.ssp.model.extra;

public class SalesOrderExtra {
    public static final String VIEW_ONLY = "ViewOnly";
}
