/*
 * Hosts PermissionsFragment with the action bar hidden. showActionBar(false) is applied only after
 * the base initUI has run.
 */
package com.ixronex.ssp.permission;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class PermissionsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();

        showActionBar(false);
    }

    @Override
    protected Fragment getFragment() {
        return new PermissionsFragment();
    }

    // Back navigation is blocked until the permissions are granted
    @Override
    public void onBackPressed() {
    }
}
