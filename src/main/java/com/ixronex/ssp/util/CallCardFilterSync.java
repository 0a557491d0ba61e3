/*
 * A two-valued Yes or No setting for the call card sync filter.
 */
package com.ixronex.ssp.util;

public enum CallCardFilterSync {
    Yes,
    No
}
