/*
 * Integer codes for the credit-check mode read from settings. checkOverdue returns true only for
 * codes 2, 3 and 4, the term-based modes.
 */
package com.ixronex.ssp.creditcheck;

public class CreditCheckType {
    public static final int NONE = 0;
    public static final int CREDIT_LIMIT = 1;
    public static final int SALESMAN_TERM_MAX_BILL = 2;
    public static final int SALESMAN_TERM_BUFFER = 3;
    public static final int DIVISION_TERM_MAX_BILL = 4;

    public static boolean checkOverdue(int type) {
        if (type == SALESMAN_TERM_MAX_BILL ||
            type == SALESMAN_TERM_BUFFER ||
            type == DIVISION_TERM_MAX_BILL) {
            return true;
        }
        return false;
    }
}
