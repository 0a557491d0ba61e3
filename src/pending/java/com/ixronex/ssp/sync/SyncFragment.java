package com.ixronex.ssp.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ActivitySyncBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.database.UserDatabaseViewModel;
import com.ixronex.ssp.database.UserDatabasesActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.dialog.SimpleProgressDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The sync tab of LandingActivity and HomeActivity. It edits the sync profile of the selected user
 * database (connection, server URLs, user and password, under the keys SyncProfile reads) and runs
 * a full download through SyncViewModel, showing its progress and errors in dialogs.
 */
public class SyncFragment extends SFAFragment {
    private static final List<String> CONNECTIONS = Arrays.asList(SyncConnection.CONN_3G, SyncConnection.CONN_WIFI);

    private ActivitySyncBinding mBinding;
    private SyncViewModel syncVM;
    private UserDatabaseViewModel userDatabaseVM;
    private SpinnerAdapter dbAdapter;
    private SimpleProgressDialog progressDialog;

    // Suppresses spinner selection callbacks while the selection is set programmatically
    private boolean active;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = ActivitySyncBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        ArrayAdapter<String> connAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, CONNECTIONS);
        connAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.spinnerConnection.setAdapter(connAdapter);

        dbAdapter = new SpinnerAdapter(getContext());
        mBinding.spinnerDbList.setAdapter(dbAdapter);
        mBinding.spinnerDbList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (active) {
                    userDatabaseVM.setSelected((UserDatabase) ((SpinnerItem) parent.getItemAtPosition(pos)).getValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBinding.btnDatabase.setOnClickListener(v -> startActivity(new Intent(getContext(), UserDatabasesActivity.class)));
        mBinding.btnSync.setOnClickListener(v -> actionSync());
        mBinding.btnCancel.setOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    protected void bindViewModels() {
        userDatabaseVM = new ViewModelProvider(getActivity()).get(UserDatabaseViewModel.class);
        userDatabaseVM.getUserDatabases().observe(getViewLifecycleOwner(), userDbs -> {
            if (userDbs != null) {
                dbAdapter.clear();
                for (UserDatabase ud : userDbs) {
                    dbAdapter.add(new SpinnerItem(ud.getName(), ud));
                }
            }
        });
        userDatabaseVM.getSelected().observe(getViewLifecycleOwner(), selected -> {
            if (selected != null) {
                updateUI(selected);
            }
        });

        syncVM = new ViewModelProvider(getActivity()).get(SyncViewModel.class);
        syncVM.getSyncProgress().observe(getViewLifecycleOwner(), progress -> {
            if (progress != null) {
                updateProgressDialog(progress);
            }
        });
        syncVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleSyncError(error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        userDatabaseVM.load();
    }

    private void updateUI(UserDatabase selected) {
        for (int i = 0; i < dbAdapter.getCount(); i++) {
            if (((UserDatabase) dbAdapter.getItem(i).getValue()).getPath().equals(selected.getPath())) {
                active = false;
                mBinding.spinnerDbList.setSelection(i);
                active = true;
            }
        }

        SyncProfile profile = new SyncProfile(getContext(), selected.getPath());
        mBinding.spinnerConnection.setSelection(Math.max(CONNECTIONS.indexOf(profile.getConnection()), 0));
        mBinding.url.setText(profile.getSyncWifiUrl());
        mBinding.ThreeGUrl.setText(profile.getSync3gUrl());
        mBinding.username.setText(profile.getUsername());
        mBinding.password.setText(profile.getPassword());
    }

    /**
     * Saves the fields as the selected database's sync profile, then downloads with it. The URL of
     * the chosen connection, the user and the password are required.
     */
    protected void actionSync() {
        SharedPreferences pref = getContext().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String db = pref.getString("DB_SELECTED", "");
        String connection = (String) mBinding.spinnerConnection.getSelectedItem();

        pref.edit()
            .putString("CONNECTION_" + db, connection)
            .putString("WIFI_SYNC_URL_" + db, mBinding.url.getText().toString().trim())
            .putString("SYNC_URL_" + db, mBinding.ThreeGUrl.getText().toString().trim())
            .putString("SYNC_USERNAME_" + db, mBinding.username.getText().toString().trim())
            .putString("SYNC_PASSOWRD_" + db, mBinding.password.getText().toString().trim())
            .apply();

        SyncProfile profile = new SyncProfile(getContext());
        Integer error = null;
        if (profile.getSyncUrl().isEmpty()) {
            error = R.string.url_required;
        } else if (!profile.isValidUrl()) {
            error = R.string.invalid_sync_url;
        } else if (profile.getUsername().isEmpty() || profile.getPassword().isEmpty()) {
            error = R.string.username_password_required;
        }

        if (error != null) {
            SimpleDialog.error(getContext()).setMessage(error).show();
        } else {
            syncVM.sync();
        }
    }

    private void updateProgressDialog(SyncProgress progress) {
        switch (progress.getStatus()) {
            case SyncStatus.START:
                if (progressDialog == null) {
                    progressDialog = new SimpleProgressDialog(getContext());
                }
                progressDialog.init();
                progressDialog.setMessage(getString(R.string.sync_started));
                progressDialog.show();
                break;
            case SyncStatus.IN_PROGRESS:
                if (progressDialog != null) {
                    String message = getProgressMessage(progress);
                    if (message != null) {
                        progressDialog.setMessage(message);
                    }
                    progressDialog.setProgress(progress.getCurrent());
                    progressDialog.setMax(Math.max(progress.getLength(), 1));
                    progressDialog.setIndeterminate(false);
                }
                break;
            case SyncStatus.COMPLETED:
            case SyncStatus.FAILED:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (progress.getStatus() == SyncStatus.COMPLETED) {
                    SimpleDialog.success(getContext()).setMessage(R.string.syncCompleted).show();
                }
                break;
        }
    }

    private String getProgressMessage(SyncProgress progress) {
        switch (progress.getStage()) {
            case SyncStage.LOGIN:
                return getString(R.string.auth_user);
            case SyncStage.DOWNLOAD_RECORDS:
                return progress.getParams().isEmpty() ? null : getString(R.string.update_record, progress.getParams().get(0));
            case SyncStage.LOGOUT:
                return getString(R.string.finish_logout);
        }
        return null;
    }

    protected void handleSyncError(ErrorMessage error) {
        String msg = error.getMessage();
        switch (error.getCode()) {
            case SyncError.CONN: msg = getString(R.string.check_conn_or_try_later); break;
            case SyncError.URL: msg = getString(R.string.invalid_sync_url); break;
            case SyncError.CONTENT: msg = getString(R.string.invalid_res_server); break;
            case SyncError.DEADLOCK: msg = getString(R.string.sync_deadlock); break;
        }

        SimpleDialog.error(getContext()).setMessage(msg).show();
    }
}
