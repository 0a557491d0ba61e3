package com.ixronex.ssp.activities;

import android.view.View;

/**
 * Base of the themed document screens: a loading view (R.id.loading) and the required-field
 * check that a screen runs before it saves.
 */
public class BaseActivityView extends BaseThemeActivity {

    protected void showLoading(boolean show) {
        runOnUiThread(() -> {
            View loading = findViewById(R.id.loading);
            if (loading != null) {
                loading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** True when every required field is filled; a screen with required fields overrides it. */
    protected boolean validateRequiredFields() {
        return true;
    }
}
