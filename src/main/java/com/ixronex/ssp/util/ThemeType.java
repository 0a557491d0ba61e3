/*
 * Two theme choices, Light and Dark.
 */
package com.ixronex.ssp.util;

public enum ThemeType {
    Light,
    Dark
}
