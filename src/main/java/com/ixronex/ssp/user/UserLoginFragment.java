/*
 * Login screen that lists user databases in a spinner, fills in the stored credentials for the
 * selected one, and sends them to UserLoginViewModel, opening HomeActivity on success. Two
 * activity-scoped view models carry the state: UserDatabaseViewModel supplies the database list
 * and the selection, and UserLoginViewModel supplies the login status and errors. On every
 * onResume the current user is cleared, the databases load when permissions are granted or
 * PermissionsActivity opens when they are not, and free storage is checked. With the AutoLogin
 * extra, the login button stays hidden and the first non-null selection starts one login.
 */
package com.ixronex.ssp.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentLoginBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.base.SFANotification;
import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.database.UserDatabaseViewModel;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.home.HomeActivity;
import com.ixronex.ssp.permission.PermissionsActivity;
import com.ixronex.ssp.security.SFASecurityProvider;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PermissionsUtil;

import org.acra.ACRA;

public class UserLoginFragment extends SFAFragment {
    private static final long MB_TO_BYTE = 1000000L;
    /**
     * Decimal megabytes: 10 * 1,000,000 = 10,000,000 bytes, not 10 * 1,048,576.
     */
    private static final long MIN_SPACE_WARNING = 10L * MB_TO_BYTE;

    public static final int LOGIN = 0;

    private UserLoginViewModel userLoginVM;
    private UserDatabaseViewModel userDatabaseVM;

    public final String TAG = "UserLoginFragment";

    /**
     * Comes from the AutoLogin extra and is cleared after the first login it triggers, so later
     * selection changes do not log in again.
     */
    protected boolean autoLogin;

    protected FragmentLoginBinding mBinding;

    protected SFASecurityProvider secProvider;

    private PermissionsUtil permissionsUtil;
    private SpinnerAdapter adapter;

    // Suppresses spinner selection callbacks while the selection is set programmatically
    protected boolean active = false;

    public UserLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentLoginBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        secProvider = new SFASecurityProvider(getActivity());
        secProvider.updateProvider();

        permissionsUtil = new PermissionsUtil(getActivity());

        Bundle extra = getActivityExtras();
        if (extra != null) {
            autoLogin = extra.getBoolean("AutoLogin", false);
        }
    }

    @Override
    protected void initUI() {
        String version = "";
        try {
            // If the package lookup fails, version stays "" and the label shows only the version
            // prefix.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException err) {
            Log.w(TAG, err.getMessage(), err);
        }

        mBinding.lblVersion.setText( getText(R.string.version) + " " + version );

        adapter = new SpinnerAdapter(getContext());
        mBinding.dbSpinner.setAdapter(adapter);
        mBinding.dbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // active is false until updateUI first matches a selection, so spinner events
                // before then never reach the view model.
                if (active) {
                    // The cast holds because bindViewModels only adds SpinnerItems that wrap a
                    // UserDatabase.
                    UserDatabase selected = (UserDatabase) ((SpinnerItem) parent.getItemAtPosition(pos)).getValue();
                    userDatabaseVM.setSelected(selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBinding.btnLogin.setOnClickListener(view -> {
            actionLogin();
        });

        // The button returns in the login status or error observer.
        if (autoLogin) {
            showLoading(true);
            mBinding.btnLogin.setVisibility(View.GONE);
        }
    }

    protected void assertStorageSpace() {
        long userStorageSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        // The comparison includes the limit, so 9,500,000 or exactly 10,000,000 free bytes both
        // raise the notification, while 10,000,001 does not.
        if (userStorageSpace <= MIN_SPACE_WARNING) {
            String title = getString(R.string.warning);
            String text = getString(R.string.storage_space_low, Formatter.formatShortFileSize(getContext(), userStorageSpace));
            SFANotification sfaNotification = new SFANotification(getContext());
            sfaNotification.notify(title, text, "Eficore");
        }
    }

    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments of the same activity share these view models.
        userDatabaseVM = new ViewModelProvider(getActivity()).get(UserDatabaseViewModel.class);
        userDatabaseVM.getUserDatabases().observe(getViewLifecycleOwner(), userDbs -> {
            if (userDbs != null) {
                // Each non-null emission replaces the spinner contents; a null emission leaves the
                // old items in place.
                adapter.clear();
                for (int i = 0; i < userDbs.size(); i++) {
                    UserDatabase ud = userDbs.get(i);
                    SpinnerItem spinnerItem = new SpinnerItem(ud.getName(), ud);
                    adapter.add(spinnerItem);
                }
            }
        });

        userDatabaseVM.getSelected().observe(getViewLifecycleOwner(), selected -> {
            if (selected != null) {
                updateUI(selected);

                // updateUI runs first, so the selected database's stored username and password are
                // in the fields before actionLogin reads them.
                if (autoLogin) {
                    actionLogin();
                    autoLogin = false;
                }
            }
        });

        userLoginVM = new ViewModelProvider(getActivity()).get(UserLoginViewModel.class);
        userLoginVM.getLoginStatus().observe(getViewLifecycleOwner(), loggedIn -> {
            // Whatever the outcome, the spinner is hidden and the button shown again.
            if (loggedIn) {
                actionHome();
            }
            showLoading(false);
            mBinding.btnLogin.setVisibility(View.VISIBLE);
        });

        userLoginVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });
    }

    /**
     * Maps the two UserLoginError codes to string resources; any other code shows the error's own
     * message, such as an exception text from authentication. A null message shows no dialog, but
     * the loading state is still reset.
     */
    protected void handleError(ErrorMessage error) {
        String errorMessage = null;
        switch (error.getCode()) {
            case UserLoginError.MISSING_CREDS:
                errorMessage = getString(R.string.username_password_required);
                break;
            case UserLoginError.INVALID_CREDS:
                errorMessage = getString(R.string.login_failed);
                break;
            default:
                errorMessage = error.getMessage();
                break;
        }

        if (errorMessage != null) {
            SimpleDialog.error(getContext())
                .setMessage(errorMessage)
                .show();
        }

        showLoading(false);
        mBinding.btnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the global user id and the crash-report username each time this screen resumes,
        // for example when returning from HomeActivity.
        MyApplication.USER_ID = "";
        ACRA.getErrorReporter().putCustomData("USERNAME", "");

        // SFAStorage.cleanup runs only on the path where permissions are granted.
        // assertStorageSpace runs on both paths.
        if (permissionsUtil.checkPermissions()) {
            loadDatabases();

            SFAStorage.cleanup();
        } else {
            requestPermissions();
        }

        assertStorageSpace();
    }

    protected void loadDatabases() {
        userDatabaseVM.load();
    }

    protected void requestPermissions() {
        Intent intent = new Intent(getContext(), PermissionsActivity.class);
        startActivity(intent);
    }

    /**
     * Finds the last adapter index whose database path equals the selected one. If there is no
     * match, the spinner and the active flag stay as they are.
     */
    private void updateUI(UserDatabase selected) {
        int selInd = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            SpinnerItem item = adapter.getItem(i);
            UserDatabase ud = (UserDatabase)item.getValue();
            if (ud.getPath().equals(selected.getPath())) {
                selInd = i;
            }
        }

        if (selInd >= 0) {
            active = false;
            mBinding.dbSpinner.setSelection(selInd);
            // This is where user picks first start reaching the view model.
            active = true;
        }

        // Credentials are stored per database path, e.g. a path "/x/a.db" uses the keys
        // "USERNAME_/x/a.db" and "PASSWORD_/x/a.db"; missing keys give "". After a successful
        // login the view model removes the password key, so the password field is empty next time.
        String dbSelected = selected.getPath();
        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String username = sharedPref.getString("USERNAME_"+dbSelected,"");
        String password = sharedPref.getString("PASSWORD_"+dbSelected,"");
        mBinding.txtUsername.setText(username);
        mBinding.txtPassword.setText(password);
    }

    /**
     * Both fields are trimmed, so input made only of spaces counts as empty and leads to
     * MISSING_CREDS.
     */
    public void actionLogin() {
        mBinding.btnLogin.setVisibility(View.GONE);
        showLoading(true);

        String username = mBinding.txtUsername.getText().toString().trim();
        String password = mBinding.txtPassword.getText().toString().trim();

        userLoginVM.login(username, password);
    }

    /**
     * Started through the activity with request code LOGIN (0), so the result goes to the
     * activity's onActivityResult.
     */
    protected void actionHome() {
        Intent intent = new Intent(getContext(), HomeActivity.class);
        intent.putExtra("FixedDatabase", true);
        getActivity().startActivityForResult( intent, LOGIN );
    }

    @Override
    protected boolean saveSFAState() {
        return false;
    }
}
