package com.ixronex.ssp.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixronex.ssp.theme.ThemeUtil;

/**
 * Fragment screen with the user's theme applied before the views are made.
 */
public class BaseThemeFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
