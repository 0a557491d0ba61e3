/*
 * Contract for supplying the theme type a call card uses.
 */
package com.ixronex.ssp.intrface;

import com.ixronex.ssp.util.ThemeType;

public interface CallCardInterface {
    public ThemeType getThemeType();
}
