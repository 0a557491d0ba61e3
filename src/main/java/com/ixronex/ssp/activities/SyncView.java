/*
 * Provides the screen where a user enters or scans sync credentials and server URLs for each local
 * database, and runs a server sync that pulls data into the database and pushes data from it over
 * HTTP POSTs. Tapping the sync button starts a background thread, which starts the thread that
 * runs performSync. That method calls syncLogic once for the selected database, or once for every
 * listed database when the "ALL" entry is chosen. syncLogic fixes the order of steps: validate
 * input, log in, check the schema, check for conflicts, check version and profile, upload and
 * download according to the chosen sync type, then log out. Fields such as m_url, m_username,
 * m_password, m_connection, httpContext, progressBar and m_noConnectivity are set by one step and
 * read by later ones. The static isSync flag blocks a second sync while one runs. Per-database
 * settings live in the "MyPrefsDbFile" preferences under keys that end with the DB_SELECTED path.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.database.UserDatabasesActivity;
import com.ixronex.ssp.activities.databinding.ActivitySyncBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.helper.MyDatabaseHelper;
import com.ixronex.ssp.object.DbSettingObject;
import com.ixronex.ssp.util.AutoSyncImage;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.JSONParser;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Updater;
import com.ixronex.ssp.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most sync work runs off the UI thread. Progress dialogs are created and dismissed through
 * runOnUiThread, and status text goes through MyApplication.updateSyncStatusText with the shared
 * progressBar.
 */
public class SyncView extends BaseThemeActivity {
    /**
     * Request codes that onActivityResult uses to tell a barcode scan result from a return out of
     * the database manager.
     */
    private static final int SCAN_BARCODE = 1;
    private static final int MANAGE_DB = 2;
    private final String TAG = "SyncView";
    /**
     * Static, so it is shared by every instance of this activity. The sync button sets it before
     * starting work, performSync clears it in its finally block, and onBackPressed reads it to
     * refuse to close during a sync.
     */
    private static boolean isSync = false;
    private String m_username;
    private String m_password;
    private String m_url;
    private String m_connection;
    private String m_strDbName = "";
    /**
     * Rebuilt on each doUpload call. It holds the row IDs the server reported as failed, and its
     * size is shown to the user once all chunks are sent.
     */
    private ArrayList<Integer> m_failedIdList;
    /**
     * Rebuilt on each doUpload call. It collects every row ID the server reported, successful or
     * failed, and is passed to each loadUploadData call that fetches the next chunk.
     */
    private ArrayList<String> m_proccessedIdList;
    /**
     * Replaced on the UI thread by the Runnables passed to runOnUiThread. The background code
     * reads whichever instance is current when it updates status text or dismisses the dialog.
     */
    private ProgressDialog progressBar;
    /**
     * A new context with an empty cookie store is built for each database in syncLogic. The
     * argument-free getMobileDbSchema() reads this field, so schema sync must run after it has
     * been set.
     */
    private HttpContext httpContext;
    /**
     * Starts as true, so every "No Network Connection" check in syncLogic throws, and doLogout is
     * skipped, until mConnReceiver has received a broadcast that reports connectivity.
     */
    private boolean m_noConnectivity = true;
    private boolean m_isFailover = false;
    /**
     * Compared in syncLogic with the short English day name of the current date. Off disables
     * automatic image downloads, and any other value names the weekday on which they run. Saved
     * under the "AutoSyncImage" preference.
     */
    private AutoSyncImage isAutoSyncImage = AutoSyncImage.Sat;

    /**
     * The prefix and suffix that FormatSyncUrlOnFocusListener adds to a URL field when focus
     * leaves it. They are filled from string resources by ButterKnife.bind in onCreate.
     */
    @BindString(R.string.def_sync_prefix) String defSyncPrefixStr;
    @BindString(R.string.def_sync_suffix) String defSyncSuffixStr;

    private ActivitySyncBinding mBinding;

    /**
     * Builds the layout, syncs the AutoSyncImage preference with its default, wires the four
     * buttons, then fills the credential fields and the spinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding object is the only way the rest of the class reaches views, so it must be
        // assigned before any listener or loader below runs.
        mBinding = (ActivitySyncBinding) DataBindingUtil.setContentView(this, R.layout.activity_sync);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Fills the @BindString fields that the URL focus listener reads.
        ButterKnife.bind(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // valueOf throws IllegalArgumentException if the stored string does not name an
        // AutoSyncImage constant exactly, including case.
        String autoSyncImg = prefs.getString("AutoSyncImage", null);
        if (autoSyncImg != null) {
            isAutoSyncImage = AutoSyncImage.valueOf(autoSyncImg);
        }
        else {
            // When no value is stored yet, the default (Sat) is saved, so later launches read the
            // same setting.
            editor.putString("AutoSyncImage", isAutoSyncImage.toString());
        }
        // Commits even when nothing was written; that write is then a no-op.
        editor.commit();

        mBinding.btnScan.setOnClickListener(view -> actionScanBarcode());

        // The isSync check and set both run on the UI thread, so a second tap during a sync only
        // logs. The flag is cleared only when performSync finishes.
        mBinding.btnSync.setOnClickListener(view -> {
                    if (!isSync) {
                        isSync = true;
                        Log.v(TAG, "Start Sync");
                        new Thread() {
                            public void run() {
                                Looper.prepare(); // creating a handler for the thread
                                // performSyncAction only starts another thread and returns, so
                                // this thread has no further work. Because quit() is called before
                                // loop(), loop() returns at once instead of blocking.
                                performSyncAction();
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }.start();
                    } else {
                        Log.v(TAG, "Sync Started..");
                    }
                });

        mBinding.btnUpdate.setOnClickListener(view -> doCheckApkUpdate());

        mBinding.btnDatabase.setOnClickListener(view -> actionManageDb());

        // Must run before initDbSetting, because populateConnectionSpinner, which initDbSetting
        // calls, selects the entry that matches the m_connection value loaded here.
        loadSyncInfo();
        initDbSetting();

        // Enables the home-as-up arrow, which onMenuItemSelected handles by finishing the
        // activity.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The home item closes the screen. Every other item goes to the superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * Checks for a newer app build on the server. Input is validated on the UI thread first, so a
     * validation error dialog appears before any thread starts.
     */
    private void doCheckApkUpdate() {
        if (validateSyncInputFieldv2(getDatabaseName())) {
            Thread worker = new Thread() {
                public void run() {
                    Looper.prepare(); // creating a handler for the thread
                    // The worker reads the URL again from preferences instead of from m_url. These
                    // are the stored URLs as typed, so a URL ending in '/' does not get the
                    // "mobile.php" that validateSyncInputFieldv2 adds to m_url.
                    SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);

                    String dbSelected = settings.getString("DB_SELECTED", "");
                    String url = "";
                    String conType = settings.getString("CONNECTION_" + dbSelected,
                            "3G");

                    // A connection type of "3G" in any case picks the SYNC_URL_ key. Any other
                    // value, such as "WIFI", picks the WIFI_SYNC_URL_ key.
                    if (conType.equalsIgnoreCase("3G"))
                        url = settings.getString("SYNC_URL_" + dbSelected, "");
                    else
                        url = settings.getString("WIFI_SYNC_URL_" + dbSelected,
                                "");

                    if (!url.equals("")) {
                        // runOnUiThread only calls run() on the main thread; no new thread starts.
                        // The dialog built here is replaced there by a new one, which is the one
                        // shown.
                        progressBar = new ProgressDialog(SyncView.this);
                        Thread t = new Thread() {
                            public void run() {
                                progressBar = new ProgressDialog(SyncView.this);
                                progressBar.setCancelable(false);
                                progressBar.setMessage("Checking for update...");
                                progressBar
                                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressBar.show();
                            }
                        };
                        runOnUiThread(t);

                        // Updater gets the stored base URL with the update-version route appended
                        // as a query string. checkUpdate returning false brings up the "no update"
                        // information dialog.
                        Updater appUpdater = new Updater(SyncView.this, url + "?r=mobileSync/getUpdateVersionCode");
                        if (!appUpdater.checkUpdate()) {
                            SimpleDialog.info(SyncView.this).setMessage("No SSC Mobile update detected.").show();
                        }
                        // The dismiss is queued onto the UI thread after checkUpdate returns.
                        // Because both Runnables are posted in order, the show always runs before
                        // this dismiss.
                        Thread t2 = new Thread() {
                            public void run() {
                                if (progressBar.isShowing())
                                    progressBar.dismiss();
                            }
                        };
                        runOnUiThread(t2);
                    } else {
                        SimpleDialog.error(SyncView.this).setMessage("Invalid update url..").show();
                    }

                    Looper.loop();
                }
            };
            worker.start();
        }
    }

    /**
     * Loads credentials and URLs into the m_ fields, picks the URL that matches the connection
     * type, checks that it is usable, and saves the raw values back under the DB_SELECTED keys. It
     * returns false after showing an error dialog; it does not throw.
     */
    private boolean validateSyncInputFieldv2(String dbName) {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);

        String dbSelected = settings.getString("DB_SELECTED", "");
        String exportImportStr = settings.getString("ALL", "");
        String syncUrl = "";
        String threeGSyncUrl = "";

        //update URL based on database
        if (exportImportStr.equals("ALL")) {
            // In ALL mode the fields are hidden by disableSyncView, so credentials come from
            // preferences. In other modes they come from the text boxes, and m_connection keeps
            // the value set by loadSyncInfo or the connection spinner.
            this.m_username = settings.getString("SYNC_USERNAME_" + dbSelected, "");
            this.m_password = settings.getString("SYNC_PASSOWRD_" + dbSelected, "");
            this.m_connection = settings.getString("CONNECTION_" + dbSelected, "3G");
            syncUrl = settings.getString("WIFI_SYNC_URL_" + dbSelected, "");
            threeGSyncUrl = settings.getString("SYNC_URL_" + dbSelected, "");
        } else {
            // Values are trimmed before use and before saving, so leading or trailing spaces typed
            // into the fields are dropped.
            this.m_username = mBinding.username.getText().toString().trim();
            this.m_password = mBinding.password.getText().toString().trim();
            syncUrl = mBinding.url.getText().toString().trim();
            threeGSyncUrl = mBinding.ThreeGUrl.getText().toString().trim();
        }

        // The match ignores case, so "3g" also selects the 3G URL. Every other value selects the
        // WiFi URL.
        if (m_connection.equalsIgnoreCase("3G"))
            this.m_url = threeGSyncUrl;
        else
            this.m_url = syncUrl;

        // This empty check must come before the charAt call below, which would throw
        // StringIndexOutOfBoundsException on an empty string.
        if (m_url.equals("")) {
            SimpleDialog.error(this).setMessage(R.string.url_required).show();
            return false;
        }

        if(m_url.charAt(m_url.length() - 1) == '/') {
            m_url += "mobile.php";
        }

        // Passes whenever "mobile.php" appears anywhere in the URL, not only at the end.
        if (this.m_url.lastIndexOf("mobile.php") < 0) {
            SimpleDialog.error(this).setMessage("Correct Url pattern : http://domain.com/path/mobile.php").show();
            return false;
        }

        // Both the username and the password must be non-empty after trimming.
        if (this.m_username.equals("") || this.m_password.equals("")) {
            SimpleDialog.error(this).setMessage(R.string.username_password_required).show();
            return false;
        }

        // Saves the unmodified URLs, without the "mobile.php" added above. The key spellings must
        // match those in loadSyncInfo, including SYNC_PASSOWRD_, or saved values will not load
        // again.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WIFI_SYNC_URL_" + dbSelected, syncUrl);
        editor.putString("SYNC_URL_" + dbSelected, threeGSyncUrl);
        editor.putString("SYNC_USERNAME_" + dbSelected, this.m_username);
        editor.putString("SYNC_PASSOWRD_" + dbSelected, this.m_password);
        editor.putString("CONNECTION_" + dbSelected, this.m_connection);
        editor.commit();

        return true;
    }

    /**
     * Sends the database file at dbPath as the raw request body to the upload route. Any status
     * other than 200 becomes an Exception whose message is the response body.
     */
    public HttpResponse doUploadDatabaseToServer(String dbPath, HttpContext httpContext) throws Exception {
        // A fresh client is used, but the shared httpContext carries the session cookies from
        // doLogin.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(this.m_url + "?r=mobileSync/doUploadFileToServer");

        // The file is streamed from disk as the body with the given content type. If the path does
        // not exist, the failure surfaces when execute runs.
        FileEntity reqEntity = new FileEntity(new File(dbPath), "binary/octet-stream");

        httppost.setEntity(reqEntity);
        HttpResponse response = httpclient.execute(httppost, httpContext);

        if (response.getStatusLine().getStatusCode() != 200) {
            String jsonString = EntityUtils.toString(response.getEntity());
            throw new Exception(jsonString);
        }

        // The entity is not read here; doUploadDatabase reads and logs it.
        return response;
    }

    /**
     * Back is refused with an error dialog while isSync is true, so the screen cannot close in the
     * middle of a sync.
     */
    @Override
    public void onBackPressed() {
        if (isSync) {
            SimpleDialog.error(this).setMessage("Please wait the sync to be complete first!!").show();
        } else {
            this.finish();
        }
    }

    /**
     * Runs performSync on a new thread that has its own Looper.
     */
    private void performSyncAction() {
        new Thread() {
            public void run() {
                // Sets the flag again, in case this method is reached some way other than the
                // button handler that already set it.
                isSync = true;
                Looper.prepare(); // creating a handler for the thread
                performSync();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Records connectivity state from connectivity broadcasts. The fields it writes are read by
     * the sync thread before network steps.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as connected.
            m_noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // Used only inside the text of the no-connection exceptions.
            m_isFailover = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_IS_FAILOVER, false);
        }
    };

    /**
     * Registered at the start of performSync and removed in its finally block, so it listens only
     * while a sync runs.
     */
    private void registerReceivers() {
        registerReceiver(mConnReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A private overload with no arguments. It removes only mConnReceiver through the inherited
     * Context method.
     */
    private void unregisterReceiver() {
        unregisterReceiver(mConnReceiver);
    }

    /**
     * Throws when SyncDb reports that the local database is tied to another mobile user. This
     * stops syncLogic before any version, profile or data step.
     */
    private void checkMobileConflict() throws Exception {
        SyncDb syncDb = new SyncDb();

        if (syncDb.checkIsMobileDbConflict(this, this.m_username, this.m_password))
            throw new Exception("This database belong to other mobile user.");

        Log.v(TAG, "Mobile conflict check ok.");
    }

    /**
     * Top-level sync driver. It shows the spinner dialog, runs syncLogic for one or all databases,
     * turns every exception into an error dialog, and always clears isSync, removes the receiver
     * and dismisses the dialog.
     */
    private void performSync() {
        try {
            // Registered before any network step so that m_noConnectivity can be updated while the
            // steps run.
            registerReceivers();
            // Placeholder instance so progressBar is not null before the UI-thread Runnable below
            // replaces it with the dialog that is shown.
            progressBar = new ProgressDialog(this);
            Thread t = new Thread() {
                public void run() {
                    progressBar = new ProgressDialog(SyncView.this);
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Sync Started..");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.show();
                }
            };
            runOnUiThread(t);

            boolean successDb = false;

            SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            String exportImportStr = settings.getString("ALL", "");

            // The "ALL" value under the "ALL" key means the ALL spinner entry was chosen, so every
            // saved database is synced in turn.
            if (exportImportStr.equals("ALL")) {
                String selectedDbName = settings.getString("DB_SELECTED", "");
                // The list carries a trailing "ALL" sentinel when more than one database exists.
                // The loop skips it by its path.
                ArrayList<DbSettingObject> dbLists = loadDbNameFrInternalStorage();
                successDb = true;
                try {
                    for (int i = 0; i < dbLists.size(); i++) {
                        DbSettingObject obj = dbLists.get(i);

                        if (obj.getPath().equals("ALL"))
                            continue;

                        // Switches the default database path so that every DbUtil, SyncDb and
                        // MyDatabaseHelper call in syncLogic works on this entry.
                        DbUtil.setDefaultDbPath(
                                obj.getPath(), getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));
                        // syncLogic stays on the left of &&, so later databases are still synced
                        // after one returns false; an exception still ends the loop. For example,
                        // results true, false, true give false overall.
                        successDb = syncLogic() && successDb;
                    }
                } finally {
                    // The finally block restores the path that was selected before the loop, even
                    // when a database throws partway through.
                    DbUtil.setDefaultDbPath(
                            selectedDbName, getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));
                }
            } else {
                successDb = syncLogic();
            }

            // The success dialog appears only when every syncLogic call returned true. A false
            // result already showed its own validation dialog.
            if (successDb) {
                SimpleDialog.success(this).setMessage(R.string.syncCompleted).show();
            }
        } catch (SocketTimeoutException e) {
            // Checked before the general Exception catch, so a socket timeout, such as the 10
            // second limit in doLogin, gets its own retry message.
            SimpleDialog.error(this).setMessage("Connection timeout. Please try to sync again after 5 minutes.").show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            SimpleDialog.error(this).setMessage(e.getMessage()).show();
        } finally {
            // The finally block runs on every path, so the sync button works again after success,
            // failure or exception.
            isSync = false;
            this.unregisterReceiver();

            Thread t2 = new Thread() {
                public void run() {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
            };
            runOnUiThread(t2);
        }
    }

    /**
     * Returns the display name of the entry whose path equals DB_SELECTED. If none matches, it
     * returns the path itself, which is empty when nothing is selected.
     */
    private String getDatabaseName() {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);

        String dbSelected = settings.getString("DB_SELECTED", "");
        ArrayList<DbSettingObject> dbSetting = loadDbNameFrInternalStorage();
        for (DbSettingObject obj : dbSetting) {
            if (obj.getPath().equals(dbSelected)) {
                return obj.getName();
            }
        }

        return dbSelected;
    }

    /**
     * Runs one full sync of the current default database in a fixed order. It returns false only
     * when input validation fails; every server or data error is thrown to performSync. The sync
     * type string from the spinner decides which upload, start and download steps run.
     */
    private boolean syncLogic() throws Exception {
        String mobileProfileID = "";

        m_strDbName = getDatabaseName();

        if (!validateSyncInputFieldv2(m_strDbName))
            return false;

        // A new cookie store for each database, so a session from one database's login is not
        // reused for the next.
        httpContext = new BasicHttpContext();
        CookieStore cookieStore = new BasicCookieStore();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        // This status call and the others read progressBar at call time, so they work on the
        // dialog shown by performSync.
        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Authentication checking...", m_strDbName);

        // get sync type
        String inittype = (String) mBinding.spinnerSyncType.getSelectedItem();

        // Login runs before everything else. Every later request depends on the session cookie
        // that lands in this context.
        doLogin(httpContext);
        // Hard-Reset removes the server profile, ignoring any error from that, and then deletes
        // the local database file. The schema step below then rebuilds the database from scratch.
        if (inittype.equals("Hard-Reset")) {
            try {
                mobileProfileID = getMobileProfile();
                deleteMobileProfile(httpContext, mobileProfileID);
            } catch (Exception e) {
            }

            resetDB();
        }

        // The schema is brought in line with the server before the conflict and profile checks,
        // which query local tables.
        updateProgressMessage(getString(R.string.check_db_schema));
        syncMobileDbSchema();
        // Throws when the database belongs to another mobile user, which aborts this database's
        // sync.
        checkMobileConflict();

        // check version can run the synchronization
        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Version checking...", m_strDbName);
        // The version requirement check runs for every sync type except "Schema Sync".
        if (!inittype.equals("Schema Sync"))
            checkRequirement(httpContext);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Profile checking...", m_strDbName);
        // A null profile aborts the sync. An empty ID means no profile is stored locally, so one
        // is created on the server and saved.
        mobileProfileID = getMobileProfile();
        if (mobileProfileID == null) {
            throw new Exception("Fail to get mobile profile.");
        } else if (mobileProfileID == "") {
            mobileProfileID = createMobileProfile(httpContext);
            if (mobileProfileID == "")
                throw new Exception("Fail to create mobile profile.");
        }

        // Failure to update mobile info is ignored
        try {
            doUpdateMobileInfo(mobileProfileID, httpContext, m_strDbName);
        } catch (Exception ex) {
        }

        // "Upload Database" sends only the raw database file and then goes straight to logout,
        // skipping every data step.
        if (inittype.equals("Upload Database")) {
            doUploadDatabase(httpContext, m_strDbName);
        } else {
            // Only Full Sync and Reset upload local data. Records the server asks to delete are
            // removed first, then pending rows are uploaded, then document numbers.
            if (inittype.equals("Full Sync") || inittype.equals("Reset")) {
                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Uploading data...", m_strDbName);

                // Each network check aborts with an exception that reports both connectivity
                // flags. For example, "No Network Connection(true), Failover(false)".
                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                doDeletePreviousUpload(mobileProfileID, httpContext, m_strDbName);

                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                doUpload(mobileProfileID, httpContext, m_strDbName);
                doUploadDocNo(mobileProfileID, httpContext, m_strDbName);
            }

            // Runs for every type that reaches here, before any start call, so the server's
            // enforced document numbers are applied first.
            doDownloadEnforcedDocNo(mobileProfileID, httpContext, m_strDbName);

            // Each start call asks the server to prepare data for the downloads that follow. The
            // V2 variants also clear the matching local tables first.
            if (inittype.equals("Full Sync") || inittype.equals("Hard-Reset")) {
                startSyncAll(mobileProfileID, httpContext);
            }
            if (inittype.equals("Sync Item")) {
                startSyncItemV2(mobileProfileID, httpContext);
            }
            // Reset refuses to run while any rows are waiting for upload. This keeps local
            // documents from being wiped by startReSyncAll.
            if (inittype.equals("Reset")) {
                SyncDb syncDb = new SyncDb();
                int totalCount = syncDb.getTotalUploadDataSize(SyncView.this);

                if (totalCount > 0) {
                    throw new Exception("Reset failed due to pending document(Proposed S/O or etc..) to upload..");
                }

                // startReSyncAll creates a new profile, and its ID replaces the old one so that
                // the downloads below use it.
                mobileProfileID = startReSyncAll(mobileProfileID, httpContext, m_strDbName);
            }
            if (inittype.equals("Sync Customer")) {
                startSyncCustomerV2(mobileProfileID, httpContext);
            }
            if (inittype.equals("Sync Promotion")) {
                startSyncPromotionV2(mobileProfileID, httpContext);
            }
            if (inittype.equals("Sync Aging")) {
                startSyncAging(mobileProfileID, httpContext);
            }
            if (inittype.equals("Sync Item Images")) {
                startSyncItemImages(mobileProfileID, httpContext);
            }

            // Every type except "Sync Item Images" runs the general download. Item images follow
            // it only on the configured weekday.
            if (!inittype.equals("Sync Item Images")) {
                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Downloading data...", m_strDbName);

                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                // Pulls and applies the prepared commands in chunks, acknowledging each chunk to
                // the server.
                doDownload(mobileProfileID, httpContext, m_strDbName);


                // Format "E" with Locale.US yields a short day name such as "Sat". valueOf
                // therefore needs an AutoSyncImage constant for each of the seven names, or it
                // throws IllegalArgumentException. With the default Sat, images are fetched only
                // on Saturdays.
                if (!isAutoSyncImage.equals(AutoSyncImage.Off)) {
                    SimpleDateFormat fmt = new SimpleDateFormat("E", Locale.US);
                    if (isAutoSyncImage.equals(AutoSyncImage.valueOf(fmt.format(new Date())))) {
                        if (m_noConnectivity) {
                            throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                        }

                        startSyncItemImages(mobileProfileID, httpContext);

                        doDownloadItemImage(mobileProfileID, httpContext, m_strDbName);
                    }
                }
            } else {
                // The "Sync Item Images" type skips the general download and fetches only images,
                // after the startSyncItemImages call above.
                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                doDownloadItemImage(mobileProfileID, httpContext, m_strDbName);
            }

        }

        // Logout is attempted only while connectivity is reported. Otherwise the method returns
        // true without logging out.
        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Finish... preparing to logout.", m_strDbName);
        if (!m_noConnectivity)
            doLogout(httpContext);

        return true;
    }

    /**
     * Uploads the selected database file and only logs the server's reply. Its content is not
     * checked.
     */
    private void doUploadDatabase(HttpContext httpContext, String dbName) throws Exception {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String dbSelected = settings.getString("DB_SELECTED", "");

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Uploading database...", dbName);

        // DB_SELECTED is resolved to an absolute path in the app's database directory.
        File dbPath = getDatabasePath(dbSelected);
        HttpResponse response = doUploadDatabaseToServer(dbPath.getAbsolutePath(), httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonString);
    }

    /**
     * Asks the server to prepare a full data set for this profile. A STATUS of 2 throws the
     * server's MESSAGE; any other status is accepted. The other start methods follow the same
     * pattern.
     */
    private void startSyncAll(String mobileProfileID, HttpContext httpContext) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncAll", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);
        // getInt throws JSONException if STATUS is missing or not numeric, so a reply that is not
        // this JSON shape aborts the sync.
        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ALL");
    }

    /**
     * Rebuilds both sides for Reset and returns the new profile ID, which the caller uses for the
     * remaining steps.
     */
    private String startReSyncAll(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        // The local database file is deleted first, so the schema step below runs against a fresh
        // database.
        resetDB();
        deleteMobileProfile(httpContext, mobileProfileID);
        // Must come before createMobileProfile, which saves the new profile through SyncDb into
        // the rebuilt database.
        syncMobileDbSchema();
        mobileProfileID = createMobileProfile(httpContext);
        if ("".equals(mobileProfileID))
            throw new Exception("Fail to create mobile profile.");
        // Enforced document numbers are applied again, because the earlier run wrote them into the
        // deleted database.
        doDownloadEnforcedDocNo(mobileProfileID, httpContext, dbName);
        startSyncAll(mobileProfileID, httpContext);
        Log.v(TAG, "START RESET");

        return mobileProfileID;
    }

    /**
     * Deletes the file of the selected database. The helper's connection is closed and its
     * singleton reset first, so no open handle to the deleted file remains in use.
     */
    private void resetDB() {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String dbPath = settings.getString("DB_SELECTED", "");

        MyDatabaseHelper mDb = MyDatabaseHelper.getInstance(getApplicationContext());
        // getWritableDatabase may open or create the file before it is closed. The file is deleted
        // right after anyway.
        SQLiteDatabase dbRead = mDb.getWritableDatabase();
        if (dbRead.isOpen()) {
            Log.e(TAG, "Database was opened. SyncView ResetDb closing now");
            dbRead.close();
        }

        MyDatabaseHelper.resetInstance();

        // deleteDatabase is given the DB_SELECTED value as the database name.
        deleteDatabase(dbPath);
    }

    /**
     * Asks the server to prepare item data without clearing local item tables. A STATUS of 2
     * throws.
     */
    private void startSyncItem(String mobileProfileID, HttpContext httpContext) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncItem", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);
        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM");
    }

    /**
     * Clears the local item tables before asking the server to prepare item data. If the request
     * fails, the tables stay empty until the next successful sync.
     */
    private void startSyncItemV2(String mobileProfileID, HttpContext httpContext) throws Exception {
        SyncDb syncDb = new SyncDb();
        syncDb.deleteItemTables(this);

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncItemV2", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM");
    }

    /**
     * Asks the server to prepare item images. No local tables are cleared; doDownloadItemImage
     * applies the result.
     */
    private void startSyncItemImages(String mobileProfileID, HttpContext httpContext)
            throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();

        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncItemImages",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM IMAGES");
    }

    /**
     * Asks the server to prepare promotion data through the route without the V2 suffix, and
     * clears no local tables.
     */
    @SuppressWarnings("unused")
    private void startSyncPromotion(String mobileProfileID, HttpContext httpContext)
            throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();

        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncPromotion",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC PROMOTION");
    }

    /**
     * Clears the local promotion and item tables through SyncDb, then asks the V2 route to prepare
     * promotion data.
     */
    private void startSyncPromotionV2(String mobileProfileID, HttpContext httpContext)
            throws Exception {

        SyncDb syncDb = new SyncDb();
        syncDb.deletePromotionAndItemTables(this);

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncPromotionV2",
                postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC PROMOTION");
    }

    /**
     * Asks the server to prepare customer data without clearing local tables first.
     */
    private void startSyncCustomer(String mobileProfileID, HttpContext httpContext) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncCustomer", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC CUSTOMER");
    }

    /**
     * Clears the local customer tables, then asks the V2 route to prepare customer data. A STATUS
     * of 2 throws, and the tables stay cleared.
     */
    private void startSyncCustomerV2(String mobileProfileID, HttpContext httpContext) throws Exception {

        SyncDb syncDb = new SyncDb();
        syncDb.deleteCustomerTables(this);

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncCustomerV2",
                postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC CUSTOMER");
    }

    /**
     * Clears the local aging tables, then asks the server to prepare aging data. A STATUS of 2
     * throws the server's message.
     */
    private void startSyncAging(String mobileProfileID, HttpContext httpContext)
            throws Exception {
        SyncDb syncDb = new SyncDb();
        syncDb.deleteAgingTables(this);
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/startSyncAging", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);
        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC AGING");
    }

    /**
     * Fetches document-number rows that the server enforces, writes them into document_no, and
     * tells the server to reset the list. All of this happens in one local transaction.
     */
    private void doDownloadEnforcedDocNo(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Checking doc no. enforcement...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/downloadEnforcedDocNo",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        JSONObject resObj = new JSONObject(jsonString);

        // STATUS 2 throws, and STATUS 1 applies rows. Any other status changes nothing and only
        // updates the final status text.
        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("downloadEnforcedDocNo : " + resObj.getString("MESSAGE"));
        } else if (resObj.getInt("STATUS") == 1) {
            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Performing doc no. enforcement...", dbName);
            JSONArray jsonMsg = resObj.getJSONArray("data");
            if (jsonMsg != null) {
                DbUtil mDb = new DbUtil();
                SQLiteDatabase dbWrite = mDb.getDbConnection(SyncView.this);

                JSONArray jsonArray = resObj.getJSONArray("data");
                try {
                    int i, id;

                    // The transaction covers the local writes and the server reset call below. A
                    // failure in either one rolls back every local change.
                    dbWrite.beginTransaction();

                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        id = obj.getInt("id");
                        ContentValues values = new ContentValues();
                        JSONObject jData = obj.getJSONObject("data");

                        // Every key of the row's "data" object becomes a column value, stored as a
                        // string whatever its JSON type.
                        Iterator<?> keys = jData.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            values.put(key, jData.getString(key));
                        }

                        // insert when no existing row was updated
                        int count = dbWrite.update("document_no", values, "id=" + id, null);
                        if (count == 0) {
                            dbWrite.insert("document_no", null, values);
                        }
                    }

                    // The server is told to reset while the transaction is still open, so a failed
                    // reset leaves the local table as it was.
                    doResetEnforcedDocNo(mobileProfileID, httpContext, dbName);

                    dbWrite.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    throw ex;
                } finally {
                    // Without setTransactionSuccessful, endTransaction rolls the writes back. The
                    // connection is closed on every path.
                    dbWrite.endTransaction();
                    dbWrite.close();
                }
            }
        }

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Document No. updated...", dbName);
    }

    /**
     * Tells the server that this profile has applied its enforced document numbers. A non-200 HTTP
     * status throws the raw body, and STATUS 2 throws the server message.
     */
    private void doResetEnforcedDocNo(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Reset document no. enforcement...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/resetEnforcedDocNo", postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        if (response.getStatusLine().getStatusCode() != 200)
            throw new Exception(jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("doResetEnforcedDocNo : " + resObj.getString("MESSAGE"));
        }
    }

    /**
     * Reports the app version, Android release, device clock time and local database version to
     * the server. syncLogic ignores any exception thrown here.
     */
    private void doUpdateMobileInfo(
            String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        // Looks up the package by a fixed name. If it is missing, getPackageInfo throws
        // NameNotFoundException.
        PackageInfo pinfo = getPackageManager().getPackageInfo("com.ixronex.ssp.activities", 0);

        DbUtil syncDb = new DbUtil();
        SQLiteDatabase db = syncDb.getDbConnection(this);
        // The version comes from SQLite's user_version. The getMobileDbSchema methods set it to
        // the server's schema version.
        int dbVersion = db.getVersion();
        db.close();

        // Uses the device's default time zone and locale. For example, the pattern gives
        // "yyyy-MM-dd HH:mm:ss" text with 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        postData.put("version_code", pinfo.versionName);
        postData.put("android_version", Build.VERSION.RELEASE);
        postData.put("mobile_datetime", dateFormat.format(new Date()));
        postData.put("mobile_db_version", dbVersion);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Updating Mobile Info...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/updateMobileInfo",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("updateMobileInfo : " + resObj.getString("MESSAGE"));
        }

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Mobile Info updated...", dbName);
    }

    /**
     * Uploads local document-number data in one request after the data rows have been uploaded.
     */
    private void doUploadDocNo(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        SyncDb syncDb = new SyncDb();

        JSONArray jsonArray = syncDb.loadUploadDocNo(this);
        // A null array from SyncDb means there is nothing to send, so no request is made.
        if (jsonArray == null)
            return;

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        postData.put("DATA", jsonArray);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Uploading document code..", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/uploadDocNo",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("doUploadDocNo : " + resObj.getString("MESSAGE"));
        }

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Document uploaded...", dbName);
    }

    /**
     * Tells the server to drop its sync records with the given server-side IDs once the matching
     * local documents have been deleted.
     */
    private void doDeleteServerMobileSync(String mobileProfileID, HttpContext httpContext, ArrayList<Integer> pHttpPostData, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        // The list of Integers becomes a JSON array of numbers. For example, [10, 11].
        postData.put("id_array", new JSONArray(pHttpPostData));

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Delete Server Mobile Sync...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/deleteServerMobileSync", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());

        // The HTTP status is checked before parsing, so an error page becomes an exception
        // carrying the raw body.
        if (response.getStatusLine().getStatusCode() != 200)
            throw new Exception(jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("doDeleteServerMobileSync : " + resObj.getString("MESSAGE"));
        }
    }

    /**
     * Removes local documents the server says it no longer needs. For each pair, the server row ID
     * and the local mobile_sync ID are read, the document's header and detail rows are deleted by
     * type, the mobile_sync rows are removed, and the server is told to delete its records. All
     * local deletes share one transaction.
     */
    @SuppressWarnings("deprecation")
    private void doDeletePreviousUpload(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Delete previous upload document.", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/downloadDocumentToDelete", postData, httpContext);
        String jsonString = EntityUtils.toString(response.getEntity());

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("downloadEnforcedDocNo : " + resObj.getString("MESSAGE"));
        } else if (resObj.getInt("STATUS") == 1) {
            JSONArray jsonMsg = resObj.getJSONArray("data");
            if (jsonMsg != null) {
                DbUtil syncDb = new DbUtil();
                SQLiteDatabase dbWrite = syncDb.getDbConnection(SyncView.this);

                JSONArray jsonArray = resObj.getJSONArray("data");
                Cursor csr = null;
                try {
                    int i, id, doc_id;
                    String sql;
                    ArrayList<Integer> arrId = new ArrayList<Integer>();
                    ArrayList<String> docId = new ArrayList<String>();

                    // Local deletes and the server call in doDeleteServerMobileSync share this
                    // transaction, so a failed server call rolls all local deletes back.
                    dbWrite.beginTransaction();

                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // The "id" value is the server-side record to delete later. The
                        // "mobile_record_id" value is the local mobile_sync row to look up.
                        id = obj.getInt("id");
                        doc_id = obj.getInt("mobile_record_id");

                        arrId.add(id);
                        docId.add(String.valueOf(doc_id));
                    }

                    // An empty list means neither a query nor a server call is made.
                    if (docId.size() > 0) {

                        // Only rows that still exist locally are returned. Column 1 is doc_type
                        // and column 2 is doc_id, which the type checks below read by index.
                        csr = dbWrite.query("mobile_sync",
                                new String[]{
                                        "id",
                                        "doc_type",
                                        "doc_id"
                                },
                                "id IN (" + Util.implodeArray(docId, ",") + ")", null, null, null, null);

                        int rowCount = csr.getCount();
                        csr.moveToFirst();

                        String tableName = "";

                        for (int ii = 0; ii < rowCount; ii++) {
                            // Example: mobile_sync row 3 with doc_type equal to DocumentType.SO's
                            // string and doc_id 42 deletes sales_odr_hdr id 42 and the
                            // sales_odr_dtl rows with hdr_id 42.
                            if (csr.getString(1).equals(DocumentType.SO.toString())) {
                                sql = "DELETE FROM sales_odr_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM sales_odr_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.IN.toString()) || csr.getString(1).equals(DocumentType.CS.toString())
                                    || csr.getString(1).equals(DocumentType.DO.toString())) {
                                sql = "DELETE FROM do_inv_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM do_inv_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.SR.toString())) {
                                sql = "DELETE FROM sales_ret_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM sales_ret_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.CN.toString())) {
                                sql = "DELETE FROM rr_cn_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM rr_cn_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.RE.toString())) {
                                sql = "DELETE FROM debtor_payment_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM debtor_payment_ref WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.GEO.toString())) {
                                sql = "DELETE FROM location_check_in WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            // Call cards are the one type with a condition. A header with status
                            // "5" is kept along with its details.
                            if (csr.getString(1).equals(DocumentType.CC.toString())) {
                                String status = "";
                                // call cards with status 5 are kept
                                tableName = "call_card_hdr";
                                Cursor statusCsr = dbWrite.query(tableName, new String[]{"status"},
                                        "id = " + csr.getString(2), null, null, null, null);
                                // If no header row exists, status stays "" and the delete
                                // statements still run, which removes any leftover detail rows.
                                if (statusCsr.moveToFirst()) {
                                    status = statusCsr.getString(0);
                                }
                                statusCsr.close();

                                // The compare ignores case and treats status as text, so a stored
                                // value of 5 matches "5".
                                if (!status.equalsIgnoreCase("5")) {
                                    sql = "DELETE FROM call_card_hdr WHERE id = " + csr.getString(2);

                                    dbWrite.execSQL(sql);

                                    sql = "DELETE FROM call_card_dtl WHERE hdr_id = " + csr.getString(2);

                                    dbWrite.execSQL(sql);
                                }
                            }
                            if (csr.getString(1).equals(DocumentType.IT.toString())) {
                                sql = "DELETE FROM stk_transfer_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM stk_transfer_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }
                            if (csr.getString(1).equals(DocumentType.MV.toString())) {
                                sql = "DELETE FROM visit_hdr WHERE id = " + csr.getString(2);
                                dbWrite.execSQL(sql);

                                sql = "DELETE FROM visit_dtl WHERE hdr_id = " + csr.getString(2);
                                dbWrite.execSQL(sql);
                            }

                            // The cursor is moved by hand, once per loop, which matches the
                            // getCount bound of the for loop.
                            csr.moveToNext();
                        }
                        // Every ID the server listed is removed from mobile_sync, including IDs
                        // that had no local row.
                        sql = "DELETE FROM mobile_sync WHERE id IN (" + Util.implodeArray(docId, ",") + ")";
                        Log.e(TAG, sql);
                        dbWrite.execSQL(sql);

                        // Called only when the list was non-empty. It uses the server-side IDs
                        // collected in arrId, not the local ones.
                        doDeleteServerMobileSync(mobileProfileID, httpContext, arrId, dbName);
                    }
                    // Reached for empty lists too, so the transaction commits either way.
                    dbWrite.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    throw ex;
                } finally {
                    if (csr != null)
                        csr.close();
                    dbWrite.endTransaction();
                    dbWrite.close();
                }
            }
        }

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Prvious document deleted.", dbName);
    }

    /**
     * Uploads pending rows in chunks from SyncDb. It tracks which IDs the server has reported so
     * each chunk excludes them. Failed rows are counted and reported in a dialog; they do not
     * raise an exception.
     */
    private void doUpload(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        SyncDb syncDb = new SyncDb();
        m_failedIdList = new ArrayList<Integer>();
        m_proccessedIdList = new ArrayList<String>();
        // The total is used only for the "Upload n of total" text.
        int totalCount = syncDb.getTotalUploadDataSize(this);
        JSONArray jsonArray = syncDb.loadUploadData(this, 1, m_proccessedIdList);

        // A null first chunk means nothing is pending, so no request is made and no dialog
        // appears.
        if (jsonArray == null)
            return;

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        postData.put("DATA", jsonArray);

        // Counts rows sent so far. For example, chunks of 50 and then 30 with a total of 80 show
        // "Upload 50 of 80" and then "Upload 80 of 80".
        int uploaded = 0;
        do {
            // The count includes the chunk about to be sent, so the text is shown before the
            // request.
            uploaded += jsonArray.length();
            MyApplication.updateSyncStatusText(SyncView.this, progressBar,
                    "Upload " + uploaded + " of " + totalCount, dbName);
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/getMobileUploadv2", postData, httpContext);
            String jsonString = EntityUtils.toString(response.getEntity());

            JSONObject resObj = new JSONObject(jsonString);

            if (resObj.getInt("STATUS") == 2) {
                throw new Exception("doUpload : " + resObj.getString("MESSAGE"));
            } else if (resObj.getInt("STATUS") == 1) {
                // The accepted row IDs are added to the processed list so the next loadUploadData
                // call leaves them out.
                JSONArray jsonMsg = resObj.getJSONArray("rows_id");
                if (jsonMsg != null) {
                    int i, len = jsonMsg.length();

                    for (i = 0; i < len; i++) {
                        m_proccessedIdList.add(jsonMsg.getString(i));
                    }
                }

                // After each accepted chunk, records the server now wants removed are deleted
                // locally.
                doDeletePreviousUpload(mobileProfileID, httpContext, dbName);
                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Completed...", dbName);
            }

            // Read for every status except 2, which has already thrown. getJSONArray throws if the
            // key is missing, so each such reply must include "failed_rows_id".
            JSONArray failedMsg = resObj.getJSONArray("failed_rows_id");
            if (failedMsg != null) {
                int i, len = failedMsg.length();

                for (i = 0; i < len; i++) {
                    m_failedIdList.add(failedMsg.getInt(i));
                    // Failed IDs are also marked processed, so they are not retried during this
                    // run; the failure dialog reports them instead.
                    m_proccessedIdList.add(failedMsg.getString(i));
                }
            }

            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Loading next data chunk...", dbName);
            // The loop ends when SyncDb returns null for the next chunk.
            jsonArray = syncDb.loadUploadData(this, 1, m_proccessedIdList);
            postData.put("DATA", jsonArray);
        } while (jsonArray != null);

        // Reports failures per database name but lets the sync continue.
        if (m_failedIdList.size() > 0) {
            SimpleDialog.error(this)
                    .setMessage(dbName + "\n" + m_failedIdList.size() + " record(s) failed to sync.")
                    .show();
        }
    }

    /**
     * Pulls download commands in chunks and applies each chunk locally. It then acknowledges the
     * applied IDs to the server, and loops while the reply's STATUS is 3.
     */
    private void doDownload(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        // Requests up to 1000 commands per chunk; this method never changes the value.
        postData.put("buffer", 1000);

        boolean cont = true;

        // extra requests made after the server reports the download complete
        int increaseTimes = 1;

        // Each pass sends the same request body. The server decides which commands come next.
        while (cont) {
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/getMobileDownload", postData, httpContext);
            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Download Data Size : " + postData.get("buffer"), dbName);
            InputStream ips = response.getEntity().getContent();

            // decompress gzip responses
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            // The body is decompressed when the Content-Encoding header says gzip, in any case.
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                ips = new GZIPInputStream(ips);
            }

            // <parse to json>
            BufferedReader buf = new BufferedReader(new InputStreamReader(ips));
            // Each line gets a '\n' after it, so the whole body is read before parsing. Reading
            // uses the platform default charset, which is UTF-8 on Android.
            StringBuilder sb = new StringBuilder();
            String s;
            while (true) {
                s = buf.readLine();
                if (s == null)
                    break;
                sb.append(s);
                sb.append('\n');
            }

            String jsonString = sb.toString();
            // </parse to json>

            JSONObject resObj = new JSONObject(jsonString);

            // STATUS 2 throws. STATUS 1 and 3 both carry commands to apply. Any other status
            // applies nothing and ends the loop.
            if (resObj.getInt("STATUS") == 2) {
                throw new Exception("doDownload : " + resObj.getString("MESSAGE"));
            } else if (resObj.getInt("STATUS") == 3 || resObj.getInt("STATUS") == 1) {
                JSONArray jsonMsg;

                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Performing client side operation...", dbName);

                jsonMsg = resObj.getJSONArray("commands");
                if (jsonMsg != null) {
                    // Commands are applied in one SyncDb transaction. Only those applied
                    // successfully are returned.
                    ArrayList<Integer> mobile_download_id_array = performDatabaseOperation(resObj.getJSONArray("commands"), dbName);
                    // Only IDs whose operation succeeded are sent to be deleted on the server.
                    deleteMobileDownload(mobileProfileID, httpContext, mobile_download_id_array);
                }
            }

            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Downloading next data chunk...", dbName);

            // With increaseTimes at 1, the first STATUS 1 is changed to 3, so one more request is
            // made. If the next reply is also STATUS 1, increaseTimes is 0 and the loop ends.
            // Replies of 3, 3, 1, 1 therefore mean four requests.
            if (resObj.getInt("STATUS") == 1 && increaseTimes > 0) {
                increaseTimes--;
                resObj.put("STATUS", 3);
            }

            // The loop continues only while STATUS is 3, the original value or the one rewritten
            // above.
            cont = resObj.getInt("STATUS") == 3;
        }
    }

    /**
     * Downloads item image commands in chunks of 30 and applies them like doDownload, with no
     * extra request after the last chunk. It then builds a thumbnail for every item that lacks
     * one.
     */
    private void doDownloadItemImage(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        postData.put("buffer", 30);

        boolean cont = true;

        do {
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/getMobileDownloadItemImage", postData, httpContext);
            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Download Data Size : " + postData.get("buffer"), dbName);
            String jsonString = EntityUtils.toString(response.getEntity());

            JSONObject resObj = new JSONObject(jsonString);

            if (resObj.getInt("STATUS") == 2) {
                throw new Exception("doDownloadItemImage : " + resObj.getString("MESSAGE"));
            } else if (resObj.getInt("STATUS") == 3 || resObj.getInt("STATUS") == 1) {
                JSONArray jsonMsg;

                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Performing client side operation...", dbName);

                jsonMsg = resObj.getJSONArray("commands");
                if (jsonMsg != null) {
                    ArrayList<Integer> mobile_download_id_array = performDatabaseOperation(resObj.getJSONArray("commands"), dbName);

                    deleteMobileDownload(mobileProfileID, httpContext, mobile_download_id_array);
                }
            }

            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Downloading next data chunk...", dbName);

            // This ends after the first reply that is not STATUS 3. A STATUS 1 reply is applied
            // and then stops the loop.
            cont = resObj.getInt("STATUS") == 3;
        } while (cont);

        // Thumbnails are made for all items without one, not only those just downloaded. The
        // counter shows i+1 of the total, for example "(3/10)".
        SspDb sspDb = new SspDb(SyncView.this);
        List<String> items = sspDb.getItemsNoThumbnail(SyncView.this);

        for (int i = 0; i < items.size(); i++) {
            sspDb.generateThumbnail(SyncView.this, items.get(i));
            MyApplication.updateSyncStatusText(SyncView.this, progressBar,
                    "Generating thumbnails... (" + (i + 1) + "/" + items.size() + ")", dbName);
        }
    }

    /**
     * Downloads promotion commands in chunks of 50. It uses the same apply-and-acknowledge loop as
     * doDownloadItemImage, but generates no thumbnails.
     */
    private void doDownloadPromotion(String mobileProfileID, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        postData.put("buffer", 50);

        boolean cont = true;

        do {
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/getMobileDownloadPromotion", postData, httpContext);
            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Download Data Size : " + postData.get("buffer"), dbName);
            String jsonString = EntityUtils.toString(response.getEntity());
            JSONObject resObj = new JSONObject(jsonString);

            if (resObj.getInt("STATUS") == 2) {
                throw new Exception("doDownloadPromotion : " + resObj.getString("MESSAGE"));
            } else if (resObj.getInt("STATUS") == 3 || resObj.getInt("STATUS") == 1) {
                JSONArray jsonMsg;

                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Performing client side operation...", dbName);

                jsonMsg = resObj.getJSONArray("commands");
                if (jsonMsg != null) {
                    ArrayList<Integer> mobile_download_id_array = performDatabaseOperation(resObj.getJSONArray("commands"), dbName);

                    deleteMobileDownload(mobileProfileID, httpContext, mobile_download_id_array);
                }
            }

            MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Downloading next data chunk...", dbName);

            cont = resObj.getInt("STATUS") == 3;
        } while (cont);
    }

    /**
     * Applies one chunk of server commands through a single SyncDb connection. It returns the
     * mobile_download_id of each command applied with a result of -1 or more. Any exception is
     * rethrown as a RuntimeException, which performSync's general catch shows as an error.
     */
    private ArrayList<Integer> performDatabaseOperation(JSONArray jsonArray, String dbName) {
        ArrayList<Integer> performedId = new ArrayList<Integer>();
        SyncDb syncDb = new SyncDb();
        // One connection is used for the whole chunk. startConnection, setTransactionSuccessful
        // and stopConnnection must be called in this order.
        syncDb.startConnection(this);
        try {
            int i, id;
            ArrayList<Integer> mobile_download_id_array = new ArrayList<Integer>();

            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                id = obj.getInt("mobile_download_id");

                MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Performing on " + obj.getString("name") + "(" + id + ")...", dbName);

                // A result of -1 leaves the command out of the returned list, so it is not
                // acknowledged to the server.
                if (syncDb.performDatabaseOperation(SyncView.this, obj) > -1) {
                    mobile_download_id_array.add(id);
                }
            }

            // Reached only if every command ran without throwing. After an exception it is
            // skipped, and stopConnnection ends the transaction without it.
            syncDb.setTransactionSuccessful();

            performedId.addAll(mobile_download_id_array);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        } finally {
            // The connection is stopped on every path, including the rethrow.
            syncDb.stopConnnection();
        }
        return performedId;
    }

    /**
     * Asks the server to drop the given applied download IDs. An empty list is still sent. A
     * STATUS of 2 throws.
     */
    private void deleteMobileDownload(
            String mobileProfileID, HttpContext httpContext, ArrayList<Integer> pHttpPostData)
            throws Exception {

        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", mobileProfileID);
        // The list becomes a JSON number array under "id_array", the same key
        // doDeleteServerMobileSync uses.
        postData.put("id_array", new JSONArray(pHttpPostData));

        JSONParser jsonParser = new JSONParser();

        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/deleteMobileDownload",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());

        Log.v(TAG, "Delete Mobile Download. Size : " + pHttpPostData.size());

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception("deleteMobileDownload : " + resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "DELETION SUCCESS");
    }

    /**
     * Registers this device with the server and saves the returned profile locally. It returns the
     * new profile ID, or "" on any failure.
     */
    private String createMobileProfile(HttpContext httpContext) throws Exception {
        String mobileProfileID = "";

        try {
            // The device's ANDROID_ID is sent as the "uuid" value.
            String uuid = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            JSONObject postData = new JSONObject();

            postData.put("uuid", uuid);

            JSONParser jsonParser = new JSONParser();

            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/createMobileProfile",
                    postData, httpContext);

            String jsonString = EntityUtils.toString(response.getEntity());
            Log.v(TAG, "Create Mobile Profile");
            Log.v(TAG, jsonString);

            JSONObject resObj = new JSONObject(jsonString);

            // STATUS 2 throws inside the try, so it is caught below and only logged. Any other
            // status besides 1 also leaves the result empty.
            if (resObj.getInt("STATUS") == 2) {
                throw new Exception(resObj.getString("MESSAGE"));
            } else if (resObj.getInt("STATUS") == 1) {
                SyncDb syncDb = new SyncDb();
                Log.v(TAG, "UUID " + resObj.getString("device_uuid"));

                // The ID returned is whatever SyncDb produces when it stores the server reply.
                mobileProfileID = syncDb.insertMobileProfile(SyncView.this, resObj);
            }

        } catch (Exception ex) {
            // Every failure, including a server STATUS 2, ends here. Callers see only the empty
            // string and raise their own "Fail to create mobile profile." error.
            Log.e(TAG, ex.getMessage(), ex);
        }

        return mobileProfileID;
    }

    /**
     * Asks the server to delete the given profile. The reply is only logged; no status in it is
     * checked.
     */
    private void deleteMobileProfile(
            HttpContext httpContext, String mobileProfileID) throws Exception {

        JSONObject postData = new JSONObject();

        // This route takes the key "mobileProfileID", not the "mobile_profile_id" used by the
        // mobileSync routes.
        postData.put("mobileProfileID", mobileProfileID);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileProfile/deleteMobileProfile",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, "Delete Mobile Profile");
        Log.v(TAG, jsonString);

    }

    /**
     * Reads the profile ID stored in the local database through SyncDb.
     */
    private String getMobileProfile() {
        SyncDb syncDb = new SyncDb();
        return syncDb.getMobileProfile(this);
    }

    /**
     * Returns SyncDb's answer on whether the local database exists with its schema.
     * syncMobileDbSchema uses it to choose between creating and updating the schema.
     */
    private boolean checkMobileDatabase() {
        SyncDb syncDb = new SyncDb();
        return syncDb.checkMobileDatabase(this);
    }

    /**
     * Fetches the server's table list, builds CREATE TABLE and CREATE INDEX statements for every
     * table, runs them, and sets the database version to the MESSAGE value.
     */
    private void getMobileDbSchema(HttpContext httpContext, String dbName) throws Exception {

        // The request body is an empty JSON object; the server's reply does not depend on this
        // device.
        JSONObject postData = new JSONObject();

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(
                m_url + "?r=mobileSync/getMobileDbSchema",
                postData, httpContext);

        ArrayList<String> arr = new ArrayList<String>();

        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        JSONArray jsonMsg = resObj.getJSONArray("tables");
        if (jsonMsg != null) {
            JSONArray jsonArray = resObj.getJSONArray("tables");
            // All statements are built first, so a malformed table definition throws before
            // anything touches the database.
            for (int i = 0; i < jsonArray.length(); i++) {
                getTableSchemaFromJSON(jsonArray.getJSONObject(i), arr, dbName);
            }

            // The statements run one by one without a transaction. A CREATE on a table that
            // already exists throws and leaves earlier tables created.
            SQLiteDatabase dbWrite = new DbUtil().getDbConnection(this);

            for (int j = 0; j < arr.size(); j++) {
                String sql = arr.get(j);
                Log.v(TAG, sql);
                dbWrite.execSQL(sql);
            }

            // On success the server puts the integer schema version in MESSAGE. It becomes
            // SQLite's user_version, which doUpdateMobileInfo and checkRequirement report.
            dbWrite.setVersion(resObj.getInt("MESSAGE"));
            dbWrite.close();
        }
    }

    /**
     * Turns one table definition into a CREATE TABLE statement plus one CREATE INDEX statement per
     * index, and appends them to arr.
     */
    private void getTableSchemaFromJSON(JSONObject obj, ArrayList<String> arr, String dbName) throws Exception {
        String tableName = obj.getString("name");
        JSONArray columnsArr = obj.getJSONArray("columns");

        MyApplication.updateSyncStatusText(SyncView.this, progressBar, "Updating " + tableName + " table schema...", dbName);

        String tableSchemaSQL = "";
        for (int i = 0; i < columnsArr.length(); i++) {
            JSONObject col = columnsArr.getJSONObject(i);            //get column

            tableSchemaSQL += "`" + col.getString("name") + "`"; //get column name
            tableSchemaSQL += " ";

            tableSchemaSQL += col.getString("dbType"); //get column DB type (ex: INT, TEXT, VARCHAR)

            if (col.getBoolean("isPK")) {
                tableSchemaSQL += " PRIMARY KEY";
            }

            if (col.getBoolean("autoInc")) {
                tableSchemaSQL += " AUTOINCREMENT";
            }

            // A comma follows every column except the last. A single column gets none.
            if (columnsArr.length() > 1 && i != columnsArr.length() - 1) {
                tableSchemaSQL += ",";
            }
        }

        // Example: table item with columns {id, INTEGER, isPK, autoInc} and {code, TEXT} gives
        // "CREATE TABLE `item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`code` TEXT);".
        arr.add("CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);"
                .replace("<TABLE_NAME>", tableName)
                .replace("<TABLE_FIELD>", tableSchemaSQL));

        JSONArray indexArr = obj.getJSONArray("indexes");

        for (int i = 0; i < indexArr.length(); i++) {
            JSONObject idx = indexArr.getJSONObject(i);            //get index

            // Index and column names are added without backticks. For example, index idx_code on
            // columns code and name gives "CREATE INDEX idx_code ON item(code,name);".
            String indexSchemaSQL = "CREATE INDEX " + idx.getString("name") + " ON " + tableName;
            indexSchemaSQL += "(";

            JSONArray idxColumns = idx.getJSONArray("columns");

            for (int j = 0; j < idxColumns.length(); j++) {
                String idxCol = idxColumns.getString(j);

                indexSchemaSQL += idxCol;

                if (idxColumns.length() > 1 &&
                        j != idxColumns.length() - 1) {
                    indexSchemaSQL += ",";
                }
            }

            indexSchemaSQL += ");";
            arr.add(indexSchemaSQL);
        }
    }

    /**
     * Logs in with form-encoded credentials. The session cookie is kept in httpContext's cookie
     * store for every later request. A non-200 status or a STATUS other than "OK" throws.
     */
    private void doLogin(HttpContext httpContext) throws Exception {
        HttpParams httpParams = new BasicHttpParams();
        // Both the connect and read timeouts are 10 seconds. A read timeout raises
        // SocketTimeoutException, which performSync shows as a retry message.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        // A private client is shut down in the finally block. Cookies live in httpContext, not in
        // the client, so they outlive it.
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        try {
        HttpPost httppost = new HttpPost(this.m_url + "?r=user/login/mobileLogin");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", this.m_username));
        nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", this.m_password));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // Passing httpContext here is what stores the session cookie that the JSONParser requests
        // use.
        HttpResponse response = httpclient.execute(httppost, httpContext);
        String resString = EntityUtils.toString(response.getEntity());

        if (response.getStatusLine().getStatusCode() != 200)
            throw new Exception(resString);

        JSONObject resObj = new JSONObject(resString);
        // Unlike the mobileSync routes, which use numeric STATUS codes, this route signals success
        // with the string "OK".
        if (!resObj.getString("STATUS").equals("OK")) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "LOGIN");
        } finally {
            // Releases the client's connections whether login succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Ends the server session with the same timeouts and OK check as doLogin, reusing the cookies
     * in httpContext.
     */
    private void doLogout(HttpContext httpContext) throws Exception {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        HttpClient httpclient = new DefaultHttpClient(httpParams);
        try {
        HttpPost httppost = new HttpPost(this.m_url + "?r=user/logout/mobileLogout");
        HttpResponse response = httpclient.execute(httppost, httpContext);
        String resString = EntityUtils.toString(response.getEntity());

        if (response.getStatusLine().getStatusCode() != 200)
            throw new Exception(resString);

        JSONObject resObj = new JSONObject(resString);
        if (!resObj.getString("STATUS").equals("OK")) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "LOGOUT");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the app version, device time and local database version to the server. A STATUS of 2
     * aborts the sync with the server's explanation.
     */
    @SuppressWarnings("deprecation")
    private void checkRequirement(HttpContext httpContext) throws Exception {
        PackageInfo pinfo = getPackageManager().getPackageInfo("com.ixronex.ssp.activities", 0);

        DbUtil syncDb = new DbUtil();
        SQLiteDatabase db = syncDb.getDbConnection(this);
        int dbVersion = db.getVersion();
        db.close();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject postData = new JSONObject();

        // The key here is "version", while doUpdateMobileInfo sends the same versionName as
        // "version_code".
        postData.put("version", pinfo.versionName);
        postData.put("mobile_datetime", df.format(new Date()));
        postData.put("mobile_db_version", dbVersion);

        Log.v(TAG, pinfo.versionName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/checkRequirement",
                postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());

        JSONObject resObj = new JSONObject(jsonString);

        // Only STATUS 2 fails. Any other status lets the sync go on.
        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        Log.v(TAG, "Database Requirement ok");
    }

    /**
     * Reads the saved database list from the app-private file "db_setting_list", one
     * "::"-separated entry per line. The entry matching DB_SELECTED comes first, and an "ALL"
     * sentinel is added at the end when more than one entry exists.
     */
    private ArrayList<DbSettingObject> loadDbNameFrInternalStorage() {
        ArrayList<DbSettingObject> dbFileNames = new ArrayList<DbSettingObject>();
        FileInputStream fis = null;
        try {
            // A missing file is caught below and yields an empty list.
            fis = openFileInput("db_setting_list");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(isr);
            SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
            String dbSelected = settings.getString("DB_SELECTED", "");

            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least three "::" parts. A shorter line throws
                // ArrayIndexOutOfBoundsException, which this method does not catch.
                String[] tmp = line.split("::");
                // The parts go to the constructor in reverse order. The first part is the one
                // compared with DB_SELECTED below.
                DbSettingObject obj = new DbSettingObject(tmp[2], tmp[1], tmp[0]);

                // selected database goes first
                if (dbSelected.equals(tmp[0]))
                    dbFileNames.add(0, obj);
                else
                    dbFileNames.add(obj);
            }

            // Example: with two lines where the second matches DB_SELECTED, the result is [second,
            // first, ALL]. With one line there is no sentinel.
            if (dbFileNames.size() > 1) {
                dbFileNames.add(new DbSettingObject("ALL", "ALL", "ALL"));
            }
        } catch (FileNotFoundException ex) {
            // no saved database list
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }

        return dbFileNames;
    }

    /**
     * Fills the database spinner and the sync type spinner, and wires the handler that switches
     * between one database and ALL mode. It runs in onCreate and again after the database manager
     * returns.
     */
    private void initDbSetting() {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String exportImportStr = settings.getString("ALL", "");
        boolean isAll = false;

        // ALL mode is remembered by the "ALL" key holding the value "ALL".
        if (exportImportStr.equals("ALL")) {
            isAll = true;
        }

        // Index 0 is the selected database and the last index is the ALL sentinel, so the
        // selections below rely on that order from loadDbNameFrInternalStorage.
        ArrayAdapter<DbSettingObject> aa = new ArrayAdapter<DbSettingObject>(this, android.R.layout.simple_spinner_item, loadDbNameFrInternalStorage());
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.spinnerDbList.setAdapter(aa);
        if (aa.getCount() > 0) {
            if (!isAll) {
                mBinding.spinnerDbList.setSelection(0);
            } else {
                // If ALL mode is saved but only one database remains, the list has no sentinel,
                // and the last index is that one database.
                mBinding.spinnerDbList.setSelection(aa.getCount() - 1);
            }
        }

        // Choosing a database makes it the default, closes the helper's open database, leaves ALL
        // mode and reloads its saved credentials. Choosing ALL only sets the flag and hides the
        // per-database fields.
        mBinding.spinnerDbList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                DbSettingObject obj = (DbSettingObject) mBinding.spinnerDbList.getSelectedItem();
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE).edit();

                if (!obj.getPath().equals("ALL")) {
                    DbUtil.setDefaultDbPath(
                            obj.getPath(), getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE));

                    // The current helper's database is closed and the singleton reset, so the next
                    // getInstance call is not tied to the previous file.
                    MyDatabaseHelper mDb = MyDatabaseHelper.getInstance(SyncView.this);
                    SQLiteDatabase dbRead = mDb.getWritableDatabase();

                    if (dbRead.isOpen()) {
                        Log.e(TAG, "Database was opened. SyncView Closing now");
                        dbRead.close();
                    }

                    MyDatabaseHelper.resetInstance();

                    editor.remove("ALL");

                    // Shows every field, including both URL rows. loadSyncInfo then hides the URL
                    // row that does not match the loaded connection type, so these two calls must
                    // stay in this order.
                    disableSyncView(false);

                    loadSyncInfo();
                } else {
                    // Only the flag changes in ALL mode. DB_SELECTED and the loaded fields keep
                    // their previous values.
                    editor.putString("ALL", "ALL");

                    disableSyncView(true);
                }
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // syncLogic compares these labels verbatim, so renaming one here requires the same change
        // there.
        String[] syncArr = new String[]{
                "Full Sync",
                "Sync Item Images",
                "Sync Customer",
                "Sync Item",
                "Sync Promotion",
                "Sync Aging",
                "Reset",
                "Upload Database",
                "Hard-Reset"
        };

        ArrayAdapter<String> syncAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, syncArr);
        syncAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.spinnerSyncType.setAdapter(syncAdapter);
        if (mBinding.spinnerSyncType.getCount() > 0) {
            mBinding.spinnerSyncType.setSelection(0);
        }

        // Runs last, because it selects the connection entry from the m_connection value set by
        // loadSyncInfo.
        populateConnectionSpinner();
    }

    /**
     * Copies the saved URLs, credentials and connection type for DB_SELECTED into the fields and
     * m_connection, attaches the URL focus listeners, and shows only the URL row that matches the
     * connection type.
     */
    private void loadSyncInfo() {
        SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);

        String dbSelected = settings.getString("DB_SELECTED", "");
        String threeGSyncUrl = settings.getString("SYNC_URL_" + dbSelected, "");
        String wifiSyncUrl = settings.getString("WIFI_SYNC_URL_" + dbSelected, "");
        String syncUsername = settings.getString("SYNC_USERNAME_" + dbSelected, "");
        String syncPassword = settings.getString("SYNC_PASSOWRD_" + dbSelected, "");
        this.m_connection = settings.getString("CONNECTION_" + dbSelected, "3G");

        mBinding.username.setText(syncUsername);
        mBinding.password.setText(syncPassword);

        mBinding.url.setText(wifiSyncUrl);
        // Setting a new listener replaces the one from the previous call, so repeated loads do not
        // stack listeners.
        mBinding.url.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());

        mBinding.ThreeGUrl.setText(threeGSyncUrl);
        mBinding.ThreeGUrl.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());

        // The visibility rules match ShowURL, but here they use the value just read from
        // preferences.
        if (this.m_connection.equals("3G")) {
            mBinding.lblUrl.setVisibility(View.GONE);
            mBinding.url.setVisibility(View.GONE);

            mBinding.lblThreeGUrl.setVisibility(View.VISIBLE);
            mBinding.ThreeGUrl.setVisibility(View.VISIBLE);
        } else {
            mBinding.lblUrl.setVisibility(View.VISIBLE);
            mBinding.url.setVisibility(View.VISIBLE);

            mBinding.lblThreeGUrl.setVisibility(View.GONE);
            mBinding.ThreeGUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Offers "3G" and "WIFI", selects the entry equal to m_connection, and saves each new choice
     * for the selected database.
     */
    private void populateConnectionSpinner() {
        ArrayList<String> arr = new ArrayList<String>();
        arr.add("3G");
        arr.add("WIFI");

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.spinnerConnection.setAdapter(aa);
        if (aa.getCount() > 0) {
            // An exact match is needed. A stored value other than these two leaves the spinner on
            // its default first entry.
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).equals(this.m_connection)) {
                    mBinding.spinnerConnection.setSelection(i);
                    break;
                }
            }
        }

        // Updates m_connection at once, so the next validateSyncInputFieldv2 call picks the
        // matching URL even before the fields are saved.
        mBinding.spinnerConnection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                String selectedConnection = (String) mBinding.spinnerConnection.getSelectedItem();
                m_connection = selectedConnection;

                SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
                String dbSelected = settings.getString("DB_SELECTED", "");
                SharedPreferences.Editor editor = settings.edit();
                // Saved under the current DB_SELECTED, so each database keeps its own connection
                // type.
                editor.putString("CONNECTION_" + dbSelected, selectedConnection);
                editor.commit();
                // Swaps which URL row is visible to match the new choice.
                ShowURL();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shows the 3G URL row when m_connection equals "3G" exactly, and the WiFi URL row otherwise.
     */
    private void ShowURL() {
        if (this.m_connection.equals("3G")) {
            mBinding.lblUrl.setVisibility(View.GONE);
            mBinding.url.setVisibility(View.GONE);

            mBinding.lblThreeGUrl.setVisibility(View.VISIBLE);
            mBinding.ThreeGUrl.setVisibility(View.VISIBLE);
        } else {
            mBinding.lblUrl.setVisibility(View.VISIBLE);
            mBinding.url.setVisibility(View.VISIBLE);

            mBinding.lblThreeGUrl.setVisibility(View.GONE);
            mBinding.ThreeGUrl.setVisibility(View.GONE);
        }
    }


    /**
     * Hides every per-database input in ALL mode, or shows all of them, both URL rows included.
     * Callers that need only one URL row visible must call loadSyncInfo or ShowURL afterwards.
     */
    private void disableSyncView(boolean disable) {
        if (disable) {
            mBinding.lblConnection.setVisibility(View.GONE);
            mBinding.spinnerConnection.setVisibility(View.GONE);

            mBinding.lblUrl.setVisibility(View.GONE);
            mBinding.url.setVisibility(View.GONE);

            mBinding.lblThreeGUrl.setVisibility(View.GONE);
            mBinding.ThreeGUrl.setVisibility(View.GONE);

            mBinding.lblUsername.setVisibility(View.GONE);
            mBinding.username.setVisibility(View.GONE);

            mBinding.lblPassword.setVisibility(View.GONE);
            mBinding.password.setVisibility(View.GONE);
        } else {
            mBinding.lblConnection.setVisibility(View.VISIBLE);
            mBinding.spinnerConnection.setVisibility(View.VISIBLE);

            mBinding.lblUrl.setVisibility(View.VISIBLE);
            mBinding.url.setVisibility(View.VISIBLE);

            mBinding.lblThreeGUrl.setVisibility(View.VISIBLE);
            mBinding.ThreeGUrl.setVisibility(View.VISIBLE);

            mBinding.lblUsername.setVisibility(View.VISIBLE);
            mBinding.username.setVisibility(View.VISIBLE);

            mBinding.lblPassword.setVisibility(View.VISIBLE);
            mBinding.password.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the schema from the server's definition when SyncDb reports no usable local
     * database. Otherwise it adds only the tables and columns that are missing.
     */
    private void syncMobileDbSchema() throws Exception {
        // Relies on httpContext already holding a logged-in session, because both branches fetch
        // the schema through the argument-free getMobileDbSchema.
        if (!checkMobileDatabase()) {
            //create new mobile database schema
            Log.v(TAG, "New Database Schema");
            updateProgressMessage(getString(R.string.create_db_schema));
            newMobileDbSchema();
        } else {
            //update mobile database schema
            Log.v(TAG, "Updating Database Schema");
            updateProgressMessage(getString(R.string.update_db_schema));
            updateMobileDbSchema();
        }
    }

    /**
     * Runs a CREATE statement for every server table and index, then records the server's schema
     * version as the database version.
     */
    private void newMobileDbSchema() throws Exception {
        // Throws on a server STATUS of 2 before anything is created.
        JSONObject resObj = getMobileDbSchema();
        ArrayList<String> arr = new ArrayList<String>();

        if (resObj.getJSONArray("tables") != null) { //create table will get from server
            JSONArray jsonArray = resObj.getJSONArray("tables");
            for (int i = 0; i < jsonArray.length(); i++) {
                getCreateTableSQL(jsonArray.getJSONObject(i), arr);
            }

            SQLiteDatabase dbWrite = new DbUtil().getDbConnection(this);

            for (int j = 0; j < arr.size(); j++) {
                String sql = arr.get(j);
                dbWrite.execSQL(sql);
            }

            // The version is set only on this creation path; updateMobileDbSchema leaves it
            // unchanged.
            dbWrite.setVersion(resObj.getInt("MESSAGE"));
            dbWrite.close();
        }
    }

    /**
     * For tables that exist, adds each missing column with ALTER TABLE. For missing tables,
     * creates them with their indexes. Indexes of tables that already exist are not added, and the
     * database version is not changed.
     */
    private void updateMobileDbSchema() throws Exception {
        JSONObject resObj = getMobileDbSchema();
        SyncDb syncDb = new SyncDb();

        ArrayList<String> arr = new ArrayList<String>();

        if (resObj.getJSONArray("tables") != null) { //create table will get from server
            JSONArray jsonArray = resObj.getJSONArray("tables");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String table_name = obj.getString("name");

                // The existence check and the column list come from SyncDb, which looks at the
                // local database.
                if (syncDb.tableExists(this, table_name)) { //alter table
                    List<String> columnArr = syncDb.getTableColumns(this, table_name);
                    JSONArray fieldArr = obj.getJSONArray("columns");

                    for (int j = 0; j < fieldArr.length(); j++) {
                        JSONObject fieldObj = fieldArr.getJSONObject(j);
                        // Column names must match exactly, case included. For example, if the
                        // local item table has id and code and the server lists id, code and
                        // price, only price is added.
                        if (!columnArr.contains(fieldObj.getString("name"))) {
                            getAlterTableSQL(table_name, fieldObj, arr);
                        }
                    }

                } else { //create table
                    // A missing table gets the same CREATE TABLE and CREATE INDEX statements as on
                    // the new-database path.
                    getCreateTableSQL(obj, arr);
                }
            }

            SQLiteDatabase dbWrite = new DbUtil().getDbConnection(this);

            // Statements run one by one with no transaction. A failure partway leaves earlier
            // changes in place.
            for (String sql : arr) {
                dbWrite.execSQL(sql);
            }

            dbWrite.close();
        }
    }

    /**
     * Builds the same CREATE TABLE and CREATE INDEX statements as getTableSchemaFromJSON, but
     * reports progress through updateProgressMessage with the create_table string.
     */
    private void getCreateTableSQL(JSONObject obj, ArrayList<String> arr) throws Exception {
        String tableName = obj.getString("name");
        JSONArray columnsArr = obj.getJSONArray("columns");

        // The table name is passed as a format argument to the create_table string resource.
        updateProgressMessage(getString(R.string.create_table, tableName));

        String tableSchemaSQL = "";
        for (int i = 0; i < columnsArr.length(); i++) {
            JSONObject col = columnsArr.getJSONObject(i);            //get column

            tableSchemaSQL += "`" + col.getString("name") + "`"; //get column name
            tableSchemaSQL += " ";

            tableSchemaSQL += col.getString("dbType"); //get column DB type (ex: INT, TEXT, VARCHAR)

            if (col.getBoolean("isPK")) {
                tableSchemaSQL += " PRIMARY KEY";
            }

            if (col.getBoolean("autoInc")) {
                tableSchemaSQL += " AUTOINCREMENT";
            }

            // A comma is added after each column but the last. For example, columns a, b, c give
            // "`a` T,`b` T,`c` T".
            if (columnsArr.length() > 1 && i != columnsArr.length() - 1) {
                tableSchemaSQL += ",";
            }
        }

        // The table name is quoted with backticks. An empty column list gives "()", which SQLite
        // rejects.
        arr.add("CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);"
                .replace("<TABLE_NAME>", tableName)
                .replace("<TABLE_FIELD>", tableSchemaSQL));

        JSONArray indexArr = obj.getJSONArray("indexes");

        for (int i = 0; i < indexArr.length(); i++) {
            JSONObject idx = indexArr.getJSONObject(i);            //get index

            // Each index becomes its own statement, added after the table's CREATE statement, so
            // the table exists before its indexes.
            String indexSchemaSQL = "CREATE INDEX " + idx.getString("name") + " ON " + tableName;
            indexSchemaSQL += "(";

            JSONArray idxColumns = idx.getJSONArray("columns");

            for (int j = 0; j < idxColumns.length(); j++) {
                String idxCol = idxColumns.getString(j);

                indexSchemaSQL += idxCol;

                if (idxColumns.length() > 1 &&
                        j != idxColumns.length() - 1) {
                    indexSchemaSQL += ",";
                }
            }

            indexSchemaSQL += ");";
            arr.add(indexSchemaSQL);
        }
    }

    /**
     * Builds one ADD COLUMN statement from the column's name and dbType. The isPK and autoInc
     * flags are not used here.
     */
    private void getAlterTableSQL(String tableName, JSONObject obj, ArrayList<String> arr) throws Exception {
        String tableSchemaSQL = "";

        tableSchemaSQL += "`" + obj.getString("name") + "`"; //get column name
        tableSchemaSQL += " ";

        tableSchemaSQL += obj.getString("dbType");

        updateProgressMessage(getString(R.string.update_table, tableName));

        // Example: table item and column {price, REAL} give "ALTER TABLE `item` ADD COLUMN `price`
        // REAL;".
        arr.add("ALTER TABLE `<TABLE_NAME>` ADD COLUMN <TABLE_FIELD>;"
                .replace("<TABLE_NAME>", tableName)
                .replace("<TABLE_FIELD>", tableSchemaSQL));
    }

    /**
     * Fetches the server schema with the shared httpContext and returns the parsed reply. A STATUS
     * of 2 throws its MESSAGE.
     */
    private JSONObject getMobileDbSchema() throws Exception {
        // The request body is empty; the route returns the same full schema each time.
        JSONObject postData = new JSONObject();

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/getMobileDbSchema", postData, httpContext);

        String jsonString = EntityUtils.toString(response.getEntity());
        Log.v(TAG, jsonString);

        JSONObject resObj = new JSONObject(jsonString);

        if (resObj.getInt("STATUS") == 2) {
            throw new Exception(resObj.getString("MESSAGE"));
        }

        return resObj;
    }

    /**
     * Tags every message with m_strDbName, which syncLogic sets for the database being synced.
     */
    private void updateProgressMessage(String message) {
        MyApplication.updateSyncStatusText(SyncView.this, progressBar, message, m_strDbName);
    }

    /**
     * Starts the barcode scanner. Its result comes back to onActivityResult under SCAN_BARCODE.
     */
    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    /**
     * Opens the database manager. On return, onActivityResult rebuilds the spinners whatever the
     * result code.
     */
    protected void actionManageDb() {
        Intent intent = new Intent(this, UserDatabasesActivity.class);
        startActivityForResult(intent, MANAGE_DB);
    }

    /**
     * A scan result is processed only for RESULT_OK. A return from the database manager always
     * reloads the lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case SCAN_BARCODE:
                if (resultCode == RESULT_OK) {
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    processBarcode(contents);
                }
                break;
            // Reloading also resets the sync type to its first entry and rebuilds the connection
            // spinner.
            case MANAGE_DB:
                // Return from Manage Database, reload database list.
                initDbSetting();
                break;
        }
    }

    /**
     * Fills the credential and URL fields from a scanned code of the form
     * "SYNC;user;password;url". The values are only placed in the fields; they are saved on the
     * next successful validation.
     */
    private void processBarcode(String contents) {
        // String.split drops trailing empty parts. So "SYNC;u;p;" yields three parts and is
        // rejected, while "SYNC;;p;url" keeps the empty username.
        String[] tmp = contents.split(";");

        // Exactly four parts are needed, and the first must be "SYNC" in any case. Anything else
        // shows the invalid-barcode toast.
        if (tmp.length == 4 && tmp[0].equalsIgnoreCase("SYNC")) {
            String username = tmp[1];
            String password = tmp[2];
            String url = tmp[3];

            // Empty username or password parts leave the current field text unchanged.
            if(!username.isEmpty()) {
                mBinding.username.setText(username);
            }

            if(!password.isEmpty()) {
                mBinding.password.setText(password);
            }

            // The URL always goes into the field for the current connection type, even if the
            // other field is the one on screen.
            if("3G".equalsIgnoreCase(m_connection)) {
                mBinding.ThreeGUrl.setText(url);
            }
            else {
                mBinding.url.setText(url);
            }
        }
        else {
            Toast.makeText(SyncView.this, R.string.invalid_sync_barcode, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On focus loss, adds the configured prefix and suffix to a non-empty URL field if they are
     * missing.
     */
    private class FormatSyncUrlOnFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only runs when focus leaves the field. Editing is never changed while the user
            // types.
            if(!hasFocus) {
                EditText view = (EditText) v;
                String url = view.getText().toString();

                // An empty field is left empty, so the required-URL check in
                // validateSyncInputFieldv2 still catches it.
                if(url.length() > 0) {
                    if(!url.startsWith(defSyncPrefixStr)) {
                        url = defSyncPrefixStr + url;
                    }

                    if(!url.endsWith(defSyncSuffixStr)) {
                        url = url + defSyncSuffixStr;
                    }

                    // With prefix P and suffix S, "host/app" becomes P + "host/app" + S. A value
                    // that already starts with P and ends with S is rewritten with the same text.
                    view.setText(url);
                }
            }
        }
    }
}
