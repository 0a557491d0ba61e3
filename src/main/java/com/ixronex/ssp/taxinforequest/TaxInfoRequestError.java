/*
 * Declares one integer constant, MIN_ONE_FIELD, set to zero.
 */
package com.ixronex.ssp.taxinforequest;

public class TaxInfoRequestError {
    public static final int MIN_ONE_FIELD = 0;
}
