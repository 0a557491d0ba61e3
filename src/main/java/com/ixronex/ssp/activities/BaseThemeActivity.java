package com.ixronex.ssp.activities;

import android.app.Activity;
import android.os.Bundle;

import com.ixronex.ssp.theme.ThemeUtil;
import com.ixronex.ssp.util.ThemeType;

/**
 * Base of the plain screens: applies the user's theme (light or dark) before the views are made
 * and keeps its type for the rows that draw themselves.
 */
public class BaseThemeActivity extends Activity {
    protected ThemeType themeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        themeType = ThemeUtil.getThemeType(this);
        super.onCreate(savedInstanceState);
    }

    public ThemeType getThemeType() {
        return themeType;
    }
}
