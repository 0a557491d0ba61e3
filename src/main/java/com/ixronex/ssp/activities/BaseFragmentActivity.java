package com.ixronex.ssp.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Screen that hosts one fragment. onCreate runs the hooks in this order: properties, pre-UI,
 * the fragment (from initFragment) in R.id.fragment, UI.
 */
public abstract class BaseFragmentActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProperties();
        preInitUI();
        setContentView(R.layout.fragment_activity);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, initFragment()).commit();
        initUI();
    }

    protected void initProperties() {

    }

    protected void preInitUI() {

    }

    protected void initUI() {

    }

    protected abstract Fragment initFragment();
}
