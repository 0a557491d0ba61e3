/*
 * String codes for lock modes, action states, a hidden index and no sequence; "0" and "1" recur
 * across groups.
 */
package com.ixronex.ssp.uiflow;

public class UIFlow {
    public static final String LOCK_ACCESS = "0";
    public static final String LOCK_CONFIRM = "1";
    public static final String ACTION_ENABLED = "1";
    public static final String ACTION_DISABLED = "0";
    public static final String INDEX_HIDE = "-10";
    public static final String SEQ_NONE = "0";
}
