package com.ixronex.ssp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixronex.ssp.theme.ThemeUtil;

/**
 * Base of the AppCompat screens: applies the user's theme before the views are made, lets a
 * subclass set up its action bar once its content is in place, and shows or hides the screen's
 * loading view (R.id.loading).
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        theme = ThemeUtil.getTheme(this);
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    /** Recreates the screen when the theme setting changed since it was made. */
    protected void refreshTheme() {
        if (!ThemeUtil.getTheme(this).equals(theme)) {
            recreate();
        }
    }

    protected Bundle getExtras() {
        return getIntent().getExtras();
    }

    protected void showActionBar(boolean show) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initActionBar();
    }

    protected void initActionBar() {

    }

    protected void showLoading(boolean show) {
        runOnUiThread(() -> {
            View loading = findViewById(R.id.loading);
            if (loading != null) {
                loading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
