package com.ixronex.ssp.activities;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the legacy fragments: shows or hides the fragment's loading view (R.id.loading).
 */
public class BaseFragment extends Fragment {

    protected void showLoading(boolean show) {
        View loading = getView() == null ? null : getView().findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
