/*
 * Login screen that lets the user choose one of the configured databases, fills in the credentials
 * saved for it and checks a login against it. onResume loads the database list only when
 * permissions are granted, otherwise it opens PermissionsView. Choosing a spinner item closes and
 * resets the shared database helper, points DbUtil at the chosen path and reloads the saved
 * credentials. Login runs on a worker thread with its own Looper; on success it sets the user id,
 * username, flow lock and DMS feature map in MyApplication, then opens MainPageView.
 */
package com.ixronex.ssp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.LoginViewBinding;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.helper.MyDatabaseHelper;
import com.ixronex.ssp.object.DbSettingObject;
import com.ixronex.ssp.util.DMSFlowLockType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PermissionsUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import org.acra.ACRA;

public class LoginView extends BaseThemeActivity  {

    private LoginViewBinding mBinding;
    private PermissionsUtil permissionsUtil;
    private Bundle savedInstance;
    public final String TAG = LoginView.class.getSimpleName();
    public ProgressDialog mProgressDialog;
    /**
     * Reads "db_setting_list" from app-private storage, one entry per line with fields split on
     * "::"; each line must hold at least three fields, which are passed to DbSettingObject in
     * reverse order. The entry whose first field equals the DB_SELECTED preference is moved to the
     * front. A missing or unreadable file is logged and yields whatever was read so far, possibly
     * an empty list.
     */
    private ArrayList<DbSettingObject> loadDbNameFrInternalStorage(){
        ArrayList<DbSettingObject>  names = new ArrayList<>();
        try (FileInputStream fis = this.openFileInput("db_setting_list");
             InputStreamReader inputStreamReader = new InputStreamReader(fis);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String line = null , custDb = null;
            SharedPreferences prefs = this.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            custDb = prefs.getString("DB_SELECTED", "");
            while( (line = bufferedReader.readLine()) != null ){
                String[] tmp  = line.split("::");
                DbSettingObject dbSettingObject = new DbSettingObject(tmp[2], tmp[1], tmp[0]);
                // Example: line "a::b::c" with DB_SELECTED "a" is inserted at index 0, so the
                // spinner's first item is the last database used.
                if( custDb.equals(tmp[0]) ) {
                    names.add(0, dbSettingObject);
                }else{
                    names.add(dbSettingObject);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage(), ioe);
        }

        return names;
    }

    @Override
    public void onResume(){
        // Cleared every time the screen returns to the front, so a previous session's user id is
        // not carried back into the app.
        MyApplication.USER_ID = "";
        super.onResume();
	    if(permissionsUtil.checkPermissions()){
            loadDatabases();
        }else{
            requestPermissions();
        }
    }

    private void loadDatabases(){
        ArrayAdapter  dbFileAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, loadDbNameFrInternalStorage());
        dbFileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mBinding.spinnerDbList.setAdapter(dbFileAdapter);

        // Index 0 is the last selected database because of the ordering in
        // loadDbNameFrInternalStorage.
        if(dbFileAdapter.getCount() > 0) {
            mBinding.spinnerDbList.setSelection(0);
        }

        mBinding.spinnerDbList.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @SuppressWarnings("unchecked")
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // getWritableDatabase opens the current file if needed; it is then closed
                        // and the helper reset so the next getInstance opens the database at the
                        // newly selected path.
                        SQLiteDatabase dbh = MyDatabaseHelper.getInstance(LoginView.this).getWritableDatabase();
                        if(dbh.isOpen()){
                            Log.e(TAG, "Database was opened. LoginView onResume Closing now");
                            dbh.close();
                        }
                        MyDatabaseHelper.resetInstance();
                        // The selected entry's path becomes the default database path;
                        // loadLoginInfo then reads credentials keyed by the DB_SELECTED
                        // preference.
                        DbUtil.setDefaultDbPath(((DbSettingObject) mBinding.spinnerDbList.getSelectedItem()).getPath(), LoginView.this.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));
                        loadLoginInfo();
                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }


    protected void requestPermissions(){
        Intent i = new Intent(this, PermissionsView.class);
        startActivity(i);
    }

    /**
     * Credentials are stored per database under "USERNAME_" or "PASSWORD_" plus the DB_SELECTED
     * value, e.g. "USERNAME_sales"; missing keys fill the fields with empty text.
     */
    private void loadLoginInfo(){
        SharedPreferences prefs = this.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String custDb = prefs.getString("DB_SELECTED", "");

        String usernameStored = prefs.getString("USERNAME_" + custDb, "");
        String passwordStored = prefs.getString("PASSWORD_" + custDb, "");
        mBinding.txtUsername.setText(usernameStored);
        mBinding.txtPassword.setText(passwordStored);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedInstance = savedInstanceState;
        super.onCreate(savedInstanceState);
        getActionBar().hide();
	    permissionsUtil = new PermissionsUtil(this);

        MyApplication.USER_ID = "";
        mBinding = DataBindingUtil.setContentView(this, R.layout.login_view);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        //bind button login with onClick event
        mBinding.btnLogin.setOnClickListener(v -> {
            // The dialog is indeterminate and cannot be cancelled; loginAction dismisses it on
            // every path.
            mProgressDialog = ProgressDialog.show(LoginView.this,
                    getText(R.string.login_title), getText(R.string.logging_in), true,false);
            Thread thread=new Thread()
            {
                @Override
                public void run() {
                    // Preparing a Looper lets loginAction show SimpleDialog from this worker
                    // thread; Looper.loop does not return here, so the thread stays alive running
                    // its message queue after loginAction ends.
                    Looper.prepare();
                    loginAction();
                    Looper.loop();
                }
            };
            thread.start();
        });

        //bind button cancel with onClick event
        mBinding.btnCancel.setOnClickListener(v -> {
            finish();
        });

        // Sync button
        mBinding.btnSync.setOnClickListener(v -> {
            Intent sync=new Intent(LoginView.this,SyncView.class);
            startActivity(sync);
        });


        // Fills the fields from the stored preference at creation, before the spinner list is
        // built in onResume.
        loadLoginInfo();

        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo( getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, e.getMessage(), e);
        }

        mBinding.lblVersion.setText(getString(R.string.version) + " " + versionName);
    }

    /**
     * Trims both fields, then replaces the password with its MD5 digest as 32 lowercase hex
     * characters, which is what checkUsernamePassword is given to compare. An empty user id from
     * the database means no match.
     */
    private void loginAction(){
        SspDb db = new SspDb(LoginView.this);
        String username = mBinding.txtUsername.getText().toString().trim();
        String password = mBinding.txtPassword.getText().toString().trim();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            // BigInteger with signum 1 reads the digest as a positive number; toString(16) drops
            // leading zeros, so the loop pads back to 32. Example: a digest whose first byte is
            // 0x0a prints 31 characters and gains one leading "0".
            password = new BigInteger(1, md.digest()).toString(16);
            while (password.length() < 32) {
                password = "0" + password;
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        if (!username.equals("") && !password.equals("")) {
            String userId = db.checkUsernamePassword(this, username, password);

            if (!userId.equals("")) {
                MyApplication.USER_ID = userId;
                mProgressDialog.dismiss();
                SharedPreferences prefs = this.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
                String custDb = prefs.getString("DB_SELECTED", "");

                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.putString("USERNAME_" + custDb, username);
                // Only the username is remembered for this database; the stored password is
                // removed, so the next loadLoginInfo leaves the password field empty. commit
                // writes synchronously.
                prefEditor.remove("PASSWORD_" + custDb);
                prefEditor.commit();

                // The flow lock must be loaded first, because loadDMSMobile chooses its feature
                // map by MyApplication.DMS_FLOW_LOCK.
                loadDMSFlowLockType();
                loadDMSMobile();

                // Attaches the username to ACRA crash reports sent after this point.
                ACRA.getErrorReporter().putCustomData("USERNAME", username);
                MyApplication.USERNAME = username;


                Intent intent = new Intent(LoginView.this, MainPageView.class);
                startActivity(intent);
            } else {
                mProgressDialog.dismiss();
                SimpleDialog.error(this).setMessage(R.string.login_failed).show();
            }
        } else {
            mProgressDialog.dismiss();
            SimpleDialog.error(this).setMessage(R.string.username_password_required).show();
        }
    }

    /**
     * When the database reports DMS mobile mode, builds a map from feature key to enabled flag.
     * DEBUG enables every feature; FULL_LOCK and PARTIAL_LOCK differ only in location_checkout and
     * customer_category, which are off under full lock and on under partial lock. Any other lock
     * value leaves the map empty.
     */
    private void loadDMSMobile(){
        SspDb db = new SspDb(this);
        if(db.isDMSMobile(this) == true) {
            MyApplication.DMS_MOBILE = new HashMap<>();
            if(MyApplication.DEBUG) {
                MyApplication.DMS_MOBILE.put("location_checkin", true);
                MyApplication.DMS_MOBILE.put("sales_order", true);
                MyApplication.DMS_MOBILE.put("collection", true);
                MyApplication.DMS_MOBILE.put("trade_return", true);
                MyApplication.DMS_MOBILE.put("call_card", true);
                MyApplication.DMS_MOBILE.put("delivery_order", true);
                MyApplication.DMS_MOBILE.put("contact_details", true);
                MyApplication.DMS_MOBILE.put("customer_history", true);
                MyApplication.DMS_MOBILE.put("open_bills", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
            }

            else if(MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.FULL_LOCK) {
                MyApplication.DMS_MOBILE.put("location_checkin", true);
                MyApplication.DMS_MOBILE.put("sales_order", false);
                MyApplication.DMS_MOBILE.put("collection", false);
                MyApplication.DMS_MOBILE.put("trade_return", true);
                MyApplication.DMS_MOBILE.put("call_card", false);
                MyApplication.DMS_MOBILE.put("delivery_order", false);
                MyApplication.DMS_MOBILE.put("contact_details", true);
                MyApplication.DMS_MOBILE.put("customer_history", true);
                MyApplication.DMS_MOBILE.put("open_bills", true);
                MyApplication.DMS_MOBILE.put("location_checkout", false);
                MyApplication.DMS_MOBILE.put("customer_category", false);
            }
            else if(MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.NO_LOCK){
                MyApplication.DMS_MOBILE.put("location_checkin", true);
                MyApplication.DMS_MOBILE.put("sales_order", true);
                MyApplication.DMS_MOBILE.put("collection", true);
                MyApplication.DMS_MOBILE.put("trade_return", true);
                MyApplication.DMS_MOBILE.put("call_card", true);
                MyApplication.DMS_MOBILE.put("delivery_order", true);
                MyApplication.DMS_MOBILE.put("contact_details", true);
                MyApplication.DMS_MOBILE.put("customer_history", true);
                MyApplication.DMS_MOBILE.put("open_bills", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
            }
            else if(MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.PARTIAL_LOCK){
                MyApplication.DMS_MOBILE.put("location_checkin", true);
                MyApplication.DMS_MOBILE.put("sales_order", false);
                MyApplication.DMS_MOBILE.put("collection", false);
                MyApplication.DMS_MOBILE.put("trade_return", true);
                MyApplication.DMS_MOBILE.put("call_card", false);
                MyApplication.DMS_MOBILE.put("delivery_order", false);
                MyApplication.DMS_MOBILE.put("contact_details", true);
                MyApplication.DMS_MOBILE.put("customer_history", true);
                MyApplication.DMS_MOBILE.put("open_bills", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
            }

        }else{
            // Null marks a non-DMS database, distinct from a DMS database whose map stayed empty.
            MyApplication.DMS_MOBILE = null;
        }
    }

    /**
     * Reads the lock setting from whichever database the helper currently opens, so it must run
     * after the database path is chosen.
     */
    public void loadDMSFlowLockType(){
        SspDb db = new SspDb(this);
        MyApplication.DMS_FLOW_LOCK = db.loadDMSFlowLockSetting(this);
    }
}
