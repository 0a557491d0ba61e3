package com.ixronex.ssp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixronex.ssp.theme.ThemeUtil;

/**
 * Base of the AppCompat screens: applies the user's theme before the views are made, lets a
 * subclass set up its action bar once its content is in place, and shows or hides the screen's
 * loading view (R.id.loading).
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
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
