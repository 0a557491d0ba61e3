/*
 * Screen that requests the app's runtime permissions and closes itself once they are granted. A
 * first request goes out in onActivityCreated without waiting for the user, and the button lets
 * the user ask again. onResume checks the permissions each time the screen returns to the front
 * and calls finish when checkPermissions succeeds. All requests share one PermissionsUtil, built
 * in initProperties, and the REQUEST_PERMISSION code.
 */
package com.ixronex.ssp.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PermissionsFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.util.PermissionsUtil;

public class PermissionsFragment extends SFAFragment {
    private static final int REQUEST_PERMISSION = 0;
    private PermissionsUtil permissionsUtil;
    private PermissionsFragmentBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.permissions_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(@Nullable Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // The helper is built from the host activity; the button, onActivityCreated and onResume
        // all use this one instance.
        permissionsUtil = new PermissionsUtil(getActivity());
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.btnPermission.setOnClickListener(view -> {
            actionRequestPermissions();
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first request uses requestDirectPermissions, while the button path uses
        // requestPermissions instead.
        permissionsUtil.requestDirectPermissions(REQUEST_PERMISSION);
    }

    private void actionRequestPermissions() {
        permissionsUtil.requestPermissions(REQUEST_PERMISSION);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A system permission dialog pauses the screen, so this check also runs when that dialog
        // closes and ends the screen as soon as the grant goes through.
        if (permissionsUtil.checkPermissions()) {
            finish();
        }
    }

    @Override
    protected boolean saveSFAState() {
        return false;
    }
}
