/*
 * Query kinds for CallCardCriteria; DMSCallCardActivity sets NORMAL.
 */
package com.ixronex.ssp.callcard.order;

public enum QueryType {
    NORMAL,
    INVENTORY
}
