package com.ixronex.ssp.activities;

import android.app.ListActivity;
import android.os.Bundle;

import com.ixronex.ssp.theme.ThemeUtil;
import com.ixronex.ssp.util.ThemeType;

/**
 * List screen with the user's theme applied before the views are made; its type is kept for
 * the rows that draw themselves.
 */
public class BaseThemeListActivity extends ListActivity {
    protected ThemeType themeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        themeType = ThemeUtil.getThemeType(this);
        super.onCreate(savedInstanceState);
    }
}
