/*
 * Runs a login on a background AsyncTask and publishes the outcome as LiveData. LoginTask clears
 * userId, runs the validation rules through validateFirst, and either posts the returned error to
 * errorLD or calls postLogin. The first rule rejects a blank username or password. The second
 * hashes the password with MD5 and looks up the user in SspDb, storing the resulting id in userId.
 * Because the rules read and write the shared username, password and userId fields, login must set
 * the credentials before the task starts. postLogin fills global MyApplication values, records the
 * username for the selected database, and posts true.
 */
package com.ixronex.ssp.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.google.common.hash.Hashing;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.util.DMSFlowLockType;
import com.ixronex.ssp.util.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;

public class UserLoginViewModel extends SFAViewModel {
    private static final String TAG = "UserLoginViewModel";

    /**
     * The blank-credentials rule is added before the authentication rule.
     */
    private List<ErrorMessageValidator.ValidationRule> validationRules;

    private String username;
    private String password;
    private String userId;
    private SspDb sspDb;
    private LoginTask loginTask;
    private MutableLiveData<Boolean> loginStatusLD;

    public UserLoginViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        validationRules = new ArrayList<>();

        validationRules.add(() -> {
            // username and password must be non-null here, which login guarantees when its callers
            // pass non-null strings.
            if (username.equals("") || password.equals("")) {
                return new ErrorMessage(UserLoginError.MISSING_CREDS);
            }

            return null;
        });

        validationRules.add(() -> {
            try {
                // Sets userId as a side effect, which doInBackground checks afterwards. A null or
                // "" id gives INVALID_CREDS, and an exception becomes an ErrorMessage carrying its
                // message text.
                userId = authenticate();
                if (isLoginSucess() == false) {
                    return new ErrorMessage(UserLoginError.INVALID_CREDS);
                }

                return null;
            } catch (Exception err) {
                Log.e(TAG, err.getMessage(), err);
                return new ErrorMessage(err.getMessage());
            }
        });

        loginStatusLD = new MutableLiveData<>();
    }

    /**
     * True only for a non-null, non-empty id.
     */
    private boolean isLoginSucess() { return userId != null && !userId.equals(""); }

    public LiveData<Boolean> getLoginStatus() { return loginStatusLD; }

    public void login(String username, String password) {
        // Any previous task is handed to cancelTask before the credentials are overwritten and a
        // new task starts.
        cancelTask(loginTask);

        this.username = username;
        this.password = password;

        loginTask = new LoginTask();
        loginTask.execute();
        addTask(loginTask);
    }

    private String authenticate() throws Exception {
        // The factory's writable database is opened and closed, and the factory is reset, before
        // the SspDb DAO is fetched.
        SQLiteDatabase db = UserDatabaseFactory.getInstance(getContext()).getWritableDatabase();
        if (db.isOpen()) {
            Log.d(TAG, "Database connection opened successfully.");
            db.close();
        }

        UserDatabaseFactory.resetInstance();

        sspDb = SFADatabase.getDao(SspDb.class, true);
        // Stored passwords are compared as lowercase hex MD5, e.g. "abc" becomes
        // "900150983cd24fb0d6963f7d28e17f72".
        String pwMD5 = encryptMd5(password);
        return sspDb.findUserByCredentials(username, pwMD5);
    }

    private String encryptMd5(String password) {
        return Hashing.md5().hashString(password, StandardCharsets.UTF_8).toString();
    }

    private void postLogin() {
        // USER_ID is set before the DMS setup and again after it.
        MyApplication.USER_ID = userId;

        initDMSFlow();
        initDMSMobile();

        MyApplication.USER_ID = userId;
        ACRA.getErrorReporter().putCustomData("USERNAME", username);
        MyApplication.USERNAME = username;

        SharedPreferences sharedPref = getContext().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        // Reads DB_SELECTED from the same preferences file the fragment uses. If it is absent, the
        // keys become "USERNAME_" and "PASSWORD_".
        String dbSelected = sharedPref.getString("DB_SELECTED","");

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("USERNAME_"+dbSelected,username);
        // Only the username is kept, so the fragment shows an empty password field next time.
        editor.remove("PASSWORD_"+dbSelected);
        editor.apply();

        // postValue is used because this runs on the task's background thread.
        loginStatusLD.postValue(true);
    }

    public void initDMSFlow() {
        // Must run before initDMSMobile, which branches on DMS_FLOW_LOCK.
        MyApplication.DMS_FLOW_LOCK = sspDb.loadDMSFlowLockSetting( getContext() );
    }

    private void initDMSMobile() {
        // Builds an eleven-key feature map. DEBUG enables every key. FULL_LOCK enables only
        // location_checkin, trade_return, contact_details, customer_history and open_bills.
        // NO_LOCK enables all keys. PARTIAL_LOCK disables sales_order, collection, trade_return,
        // call_card and delivery_order. Any other lock value leaves the map empty, and a
        // non-DMS-mobile database sets it to null.
        if (sspDb.isDMSMobile(getContext())) {
            MyApplication.DMS_MOBILE = new HashMap<>();
            if (MyApplication.DEBUG) {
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
            } else if (MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.FULL_LOCK) {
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
            } else if (MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.NO_LOCK) {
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
            } else if (MyApplication.DMS_FLOW_LOCK == DMSFlowLockType.PARTIAL_LOCK) {
                MyApplication.DMS_MOBILE.put("location_checkin", true);
                MyApplication.DMS_MOBILE.put("sales_order", false);
                MyApplication.DMS_MOBILE.put("collection", false);
                MyApplication.DMS_MOBILE.put("trade_return", false);
                MyApplication.DMS_MOBILE.put("call_card", false);
                MyApplication.DMS_MOBILE.put("delivery_order", false);
                MyApplication.DMS_MOBILE.put("contact_details", true);
                MyApplication.DMS_MOBILE.put("customer_history", true);
                MyApplication.DMS_MOBILE.put("open_bills", true);
                MyApplication.DMS_MOBILE.put("location_checkout", true);
                MyApplication.DMS_MOBILE.put("customer_category", true);
            }
        } else {
            MyApplication.DMS_MOBILE = null;
        }
    }

    /**
     * The String parameters are never read; the task works from the view model's fields.
     */
    private class LoginTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            //1. init to null
            userId = null;
            //2. perform all validations
            ErrorMessage error = ErrorMessageValidator.validateFirst(validationRules);

            //3. post to other if errors
            if (error != null) {
                // errorLD comes from SFAViewModel. The fragment's error observer shows it and
                // restores the button, and loginStatusLD is not posted on this path.
                errorLD.postValue(error);
                return null;
            }

            //4. perform login
            if (isLoginSucess()) {
                postLogin();
            }

            return null;
        }
    }
}
