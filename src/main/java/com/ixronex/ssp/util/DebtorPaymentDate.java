/*
 * Two choices, EFFECTIVE or DOC, for which date debtor payments are based on.
 */
package com.ixronex.ssp.util;

public enum DebtorPaymentDate {
    EFFECTIVE, DOC
}
