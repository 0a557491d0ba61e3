/*
 * A two-valued Yes/No choice for the automatic save setting.
 */
package com.ixronex.ssp.util;

public enum AutoSave {
    Yes,
    No
}
