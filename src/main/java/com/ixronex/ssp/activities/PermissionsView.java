/*
 * Blocking screen that asks for runtime permissions through PermissionsUtil and closes itself once
 * checkPermissions passes. It requests them as soon as it is created and re-checks on every
 * resume. The back key is ignored, so the user cannot leave without granting. The button asks
 * again with the same request code, 0.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronex.ssp.util.PermissionsUtil;

public class PermissionsView extends BaseThemeActivity {
    private static final int REQUEST_PERMISSION = 0;
    @BindView(R.id.btnPermission)
    Button btnPermission;

    private PermissionsUtil permissionsUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions_view);
        ButterKnife.bind(this);

        permissionsUtil = new PermissionsUtil(this);
        permissionsUtil.requestDirectPermissions(REQUEST_PERMISSION);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * The empty body swallows the back key, keeping the user on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after the user returns from the permission prompt, so this is where a grant
        // is noticed and the screen closes.
        if (permissionsUtil.checkPermissions()) {
            finish();
        }
    }

    @OnClick(R.id.btnPermission)
    void requestPermissions() {
        permissionsUtil.requestPermissions(REQUEST_PERMISSION);
    }
}
