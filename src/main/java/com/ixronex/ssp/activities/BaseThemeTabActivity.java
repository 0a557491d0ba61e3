package com.ixronex.ssp.activities;

import android.app.TabActivity;
import android.os.Bundle;

import com.ixronex.ssp.theme.ThemeUtil;

/**
 * Tab screen with the user's theme applied before the views are made.
 */
public class BaseThemeTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
