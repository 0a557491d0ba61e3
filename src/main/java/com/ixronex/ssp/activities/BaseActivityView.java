package com.ixronex.ssp.activities;

import android.os.Bundle;
import android.view.View;

import com.ixronex.ssp.util.MyApplication;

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

    /**
     * Opens this screen again, empty, for the next line: with MyApplication.isResetActivity set,
     * its onCreate skips the line that the intent names. The flag is cleared once it has run.
     */
    protected void reloadFreshView() {
        MyApplication.isResetActivity = true;
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MyApplication.isResetActivity = false;
    }
}
