package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.database.UserDatabasesActivity;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.helper.MyDatabaseHelper;
import com.ixronex.ssp.object.DbSettingObject;
import com.ixronex.ssp.util.AutoSyncImage;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.JSONParser;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Updater;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.SimpleProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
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

public class SyncViewA19 extends BaseThemeActivity {
    /**
     * Log tag used by every Log call in this activity.
     */
    private final String TAG = SyncViewA19.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity. It is set before the worker
     * thread starts and cleared in performSync's finally block; the Cancel button and
     * onBackPressed check it to refuse to leave while a sync runs.
     */
    private static boolean isSync = false;

    /**
     * Sleep in milliseconds in doDownload while the server reports status "I", or status "R" with
     * progressCur still 0.
     */
    private static final int DELAY_DOWNLOAD_INIT = 1000; //1000mls
    /**
     * Sleep in milliseconds for each doDownload loop pass while haltDownload waits on the user's
     * Retry/Cancel choice.
     */
    private static final int DELAY_DOWNLOAD_RETRY = 3000; //3000mls
    private static final int DELAY_DOWNLOAD_EMPTY = 1000; //1000mls
    /**
     * retries is compared with "<", so at most three Retry prompts appear per Sync button press.
     * After the third retry the next error is either rethrown by doDownload or reported by
     * performSync as syncFailManyStr.
     */
    private static final int MAX_FAIL_DL = 3;

    /**
     * A new Thread object is built on every Sync click, but it is started only when no sync is
     * running.
     */
    private Thread syncThread;
    /**
     * Set by validateSyncInputFieldv2 to the chosen URL, with "mobile.php" appended when it ends
     * in '/'. Each endpoint is formed by appending "?r=<route>".
     */
    String m_url;
    String m_username;
    String m_password;
    /**
     * Assigned from both the worker thread and the UI thread. Worker code passes it to
     * MyApplication.updateSyncStatusText and setProgressBar, and UI runnables show and dismiss it.
     */
    ProgressDialog progressBar;
    /**
     * Recreated by each doUpload call. It holds the ids the server reported in failed_rows_id;
     * their count drives the error dialog at the end of doUpload.
     */
    ArrayList<Integer> m_failedIdList;
    /**
     * Recreated by each doUpload call. It gathers both accepted (rows_id) and failed ids as
     * strings and is passed back to SyncDb.loadUploadData for every next chunk; the upload loop
     * ends when that call returns null.
     */
    ArrayList<String> m_proccessedIdList;
    /**
     * Set to true from the UI thread when the user presses Cancel on the download error dialog.
     * doDownload then leaves its loop and throws DownloadSyncQuitException.
     */
    private boolean quitDownload = false;
    /**
     * While true, doDownload only sleeps DELAY_DOWNLOAD_RETRY per pass. The error path sets it,
     * and the Retry button clears it.
     */
    private boolean haltDownload = false;
    /**
     * Reset to 0 on each Sync button press and incremented by either Retry button. doDownload and
     * performSync share this single counter, so retries used during a download count against the
     * whole-sync retry limit too.
     */
    private int retries = 0;
    /**
     * Display name of the database being synced, taken from getDatabaseName; it is passed to every
     * status text update so the user sees which database is in progress.
     */
    String m_strDbName = "";
    /**
     * "3G" selects the SYNC_URL_ (ThreeG field) address; any other value selects the
     * WIFI_SYNC_URL_ (url field) address. It is loaded from preferences by loadSyncInfo and
     * changed by the connection spinner.
     */
    String m_connection;

    /**
     * Starts true, so every connectivity check in syncLogic throws until mConnReceiver has
     * received a broadcast whose EXTRA_NO_CONNECTIVITY is false. It also decides whether doLogout
     * runs.
     */
    boolean m_noConnectivity = true;
    boolean m_isFailover = false;

    /**
     * These resource strings are filled by ButterKnife.bind in onCreate, so they are valid only
     * after that call. They make up the error dialog titles, the messages from getErrorMessage and
     * the URL prefix and suffix used by FormatSyncUrlOnFocusListener.
     */
    @BindString(R.string.def_sync_prefix) String defSyncPrefixStr;
    @BindString(R.string.def_sync_suffix) String defSyncSuffixStr;
    @BindString(R.string.sync_err) String syncErrStr;
    @BindString(R.string.sync_fail) String syncFailStr;
    @BindString(R.string.sync_fail_many) String syncFailManyStr;
    @BindString(R.string.conn_ref_error) String connRefErrorStr;
    @BindString(R.string.conn_timeout_error) String connTimeoutErrorStr;
    @BindString(R.string.check_conn_or_try_later) String checkConnOrTryLaterStr;
    @BindString(R.string.retry) String retryStr;
    @BindString(R.string.cancel) String cancelStr;
    @BindString(R.string.Yes) String yesStr;
    @BindView(R.id.spinnerSyncType) Spinner syncSpinner;

    /**
     * Weekday on which syncLogic also downloads item images after a normal download; Off disables
     * that. The value is replaced in onCreate by the stored "AutoSyncImage" preference.
     */
    private AutoSyncImage isAutoSyncImage = AutoSyncImage.Sat;

    /**
     * Binds views and strings, loads or seeds the auto image setting, and wires up the four
     * buttons. It fills the credential fields for the current database and builds the sync type
     * spinner. onResume later builds the database and connection spinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ButterKnife.bind(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SyncViewA19.this);
        SharedPreferences.Editor preferenceEditor = pref.edit();
        String strAutoSyncImage = pref.getString("AutoSyncImage", null);

        // valueOf needs the stored text to match an AutoSyncImage constant name exactly. When no
        // value is stored, "Sat" is written, which matches the field's default.
        if (strAutoSyncImage != null) {
            isAutoSyncImage = AutoSyncImage.valueOf(strAutoSyncImage);
        } else {
            preferenceEditor.putString("AutoSyncImage", AutoSyncImage.Sat.toString());
        }

        preferenceEditor.commit();

        Button btnCancel = findViewById(R.id.btnCancel);
        // While a sync runs, Cancel goes through onBackPressed, which shows a wait dialog instead
        // of closing the screen.
        btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isSync){
                            onBackPressed();
                        } else
                            finish();
                    }
                }
        );

        Button btnSync = findViewById(R.id.btnSync);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Looper is prepared on this thread before performSyncAction runs.
                // performSyncAction only starts another worker thread and returns, so the real
                // sync work happens on that second thread.
                syncThread = new Thread(){
                    public void run(){
                        Looper.prepare();
                        // Each fresh Sync press gives the user the full MAX_FAIL_DL retry
                        // allowance again.
                        retries = 0;
                        performSyncAction();
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                };

                // Together with isSync this check stops a second concurrent sync. Because the flag
                // is static, the check also covers a second instance of this activity.
                if(!isSync){
                    Log.v(TAG, "Start Sync");
                    isSync = true;
                    syncThread.start();
                } else {
                    Log.v(TAG, "Sync Started..");
                }
            }
        });

        Button btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the server for a newer app version using the same validated URL and
                // credentials as a sync.
                doCheckApkUpdate();
            }
        });

        Button btnDatabase = findViewById(R.id.btnDatabase);
        btnDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen that manages the local database list. onResume reloads that
                // list from db_setting_list when the user returns.
                Intent myIntent = new Intent(SyncViewA19.this, UserDatabasesActivity.class);
                startActivity(myIntent);
            }
        });

        // Fills the credential and URL fields for the DB_SELECTED database and sets m_connection
        // before the connection spinner is built in onResume.
        loadSyncInfo();

        // syncLogic compares the selected item against these exact strings, so renaming one
        // changes which steps run. It also checks for "Schema Sync", which is not in this list, so
        // checkRequirement runs for every item offered here.
        String[] executeItems = new String[] {"Full Sync", "Sync Item Images", "Sync Customer", "Sync Item", "Sync Promotion", "Sync Aging", "Reset", "Upload Database", "Hard-Reset"};
        ArrayAdapter<String> syncAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, executeItems);
        syncAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        syncSpinner.setAdapter(syncAdapter);
    }

    /**
     * Validation runs first on the UI thread. It sets m_* and saves the entered values for the
     * selected database, and it stops here with a dialog if the URL or credentials are invalid.
     */
    private void doCheckApkUpdate() {
        String dbName = getDatabaseName();

        if(!validateSyncInputFieldv2(dbName)){
            return;
        }

        // The update check uses the network, so it runs on its own thread. Looper.prepare lets
        // code on this thread create Handlers, and Looper.loop at the end keeps the thread's
        // message queue running after the check.
        new Thread(){
            public void run(){
                Looper.prepare();

                SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
                String defaultDb = prefDbFile.getString("DB_SELECTED", "");
                String connection = prefDbFile.getString("CONNECTION_"+defaultDb, "3G");

                String url = "";
                // The URL is read again from preferences rather than taken from m_url, so it is
                // the stored address without the "mobile.php" normalisation done in validation.
                if(connection.equalsIgnoreCase("3G"))
                    url = prefDbFile.getString("SYNC_URL_"+defaultDb, ""); //3G URL
                else
                    url = prefDbFile.getString("WIFI_SYNC_URL_"+defaultDb,""); //WIFI URL

                if(!url.equals("")){
                    // The dialog is created on the UI thread inside initProgressBar. The dismiss
                    // below is also posted to the UI thread, so it runs after that creation.
                    initProgressBar();
                    Updater updater = new Updater(SyncViewA19.this, url+"?r=mobileSync/getUpdateVersionCode");
                    if(!updater.checkUpdate()){
                        MyApplication.showAlertDialog(SyncViewA19.this, "No update.", "No SSC Mobile update detected.");
                    }

                    SyncViewA19.this.runOnUiThread(new Thread(){
                        public void run(){
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                        }
                    });

                }else{
                    MyApplication.showAlertDialog(SyncViewA19.this, getString(R.string.required_fields), "Invalid update url..");
                }

                Looper.loop();
            }
        }.start();
    }

    /**
     * Collects connection settings into m_username, m_password, m_connection and m_url, checks
     * them, and saves them for the DB_SELECTED database. In ALL mode the values come from
     * preferences, because the input fields are hidden. Otherwise they come from the input fields,
     * and m_connection keeps whatever loadSyncInfo or the connection spinner last set. title is
     * only used as the title of each error dialog. Returns false after showing a dialog when the
     * URL is missing or malformed or either credential is blank.
     */
    private boolean validateSyncInputFieldv2(String title) {
        EditText username_ET;
        EditText password_ET;
        EditText hqSyncURL_ET;
        EditText publicSyncURL_ET;
        EditText syncURL_ET;

        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String defaultDb = prefDbFile.getString("DB_SELECTED", "");
        String url = "";
        String hqUrl = "";
        String publicUrl = "";

        // In ALL mode performSync switches DB_SELECTED before each call, so these keys read the
        // settings of the database currently being synced.
        if(prefDbFile.getString("ALL", "").equals("ALL")){
            m_username = prefDbFile.getString("SYNC_USERNAME_"+defaultDb, "");
            m_password = prefDbFile.getString("SYNC_PASSOWRD_"+defaultDb, "");

            m_connection = prefDbFile.getString("CONNECTION_"+defaultDb, "3G");

            publicUrl = prefDbFile.getString("WIFI_SYNC_URL_"+defaultDb, "");
            hqUrl = prefDbFile.getString("SYNC_URL_"+defaultDb, "");
        }else{
            username_ET = ((EditText) findViewById(R.id.username));
            password_ET = ((EditText) findViewById(R.id.password));
            publicSyncURL_ET = ((EditText) findViewById(R.id.url));
            hqSyncURL_ET = ((EditText) findViewById(R.id.ThreeG_url));
            // The WiFi field serves as the public URL source.
            syncURL_ET = publicSyncURL_ET;

            m_username = username_ET.getText().toString().trim();
            m_password = password_ET.getText().toString().trim();
            publicUrl = syncURL_ET.getText().toString().trim();
            hqUrl = hqSyncURL_ET.getText().toString().trim();
        }

        // Example: with m_connection "WIFI" the public URL is used, and with "3G" the HQ URL is
        // used. The comparison ignores case, whereas loadSyncInfo and ShowURL compare with
        // equals("3G").
        if(m_connection.equalsIgnoreCase("3G")){
            url = hqUrl;
        }else{
            url = publicUrl; //WIFI, PUBLIC URL
        }

        m_url = url;

        if (m_url.equals("")) {
            MyApplication.showAlertDialog(this, title, getString(R.string.url_required));
            return false;
        } else {
            if(m_url.charAt(m_url.length() - 1) == '/' ){
                m_url = m_url+"mobile.php";
            }

            // lastIndexOf accepts "mobile.php" anywhere in the URL, not only at the end.
            if(m_url.lastIndexOf("mobile.php") < 0){
                MyApplication.showAlertDialog(this, title, "Correct Url pattern : http://domain.com/path/mobile.php");
                return false;
            }
        }

        if(m_username.equals("") || m_password.equals("")){
            MyApplication.showAlertDialog(this, title, getString(R.string.username_password_required));
            return false;
        }else{
            SharedPreferences pref = prefDbFile;
            SharedPreferences.Editor preferenceEditor = pref.edit();

            // The raw field values are saved, not the normalised m_url, so the stored URL may
            // still lack "mobile.php" and is normalised again on each validation.
            preferenceEditor.putString("WIFI_SYNC_URL_"+defaultDb, publicUrl);
            preferenceEditor.putString("SYNC_URL_"+defaultDb, hqUrl);

            preferenceEditor.putString("SYNC_USERNAME_"+defaultDb, m_username);
            preferenceEditor.putString("SYNC_PASSOWRD_"+defaultDb, m_password);

            preferenceEditor.putString("CONNECTION_"+defaultDb, m_connection);

            preferenceEditor.commit();
        }

        return true;
    }

    /**
     * Posts the file at databasePath as the raw request body. The caller passes the httpContext
     * from doLogin, so its cookie store sends the login session along with the request. A non-200
     * status throws an Exception whose message is the response body; otherwise the response is
     * returned unread for the caller to consume.
     */
    public HttpResponse doUploadDatabaseToServer(String databasePath, HttpContext context) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(m_url + "?r=mobileSync/doUploadFileToServer");
        HttpResponse response = null;
        File file = new File(databasePath);
        FileEntity entity = new FileEntity(file, "binary/octet-stream");

        httpPost.setEntity(entity);
        response = httpClient.execute(httpPost, context);

        if(response.getStatusLine().getStatusCode() != 200){
            throw new Exception(EntityUtils.toString(response.getEntity()));
        }

        return response;
    }

    /**
     * While isSync is true, the back key only shows a notice; its button has no listener, so it
     * just closes the dialog and the activity stays open.
     */
    @Override
    public void onBackPressed(){
        if(isSync){
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Quit")
                    .setMessage("Please wait the sync to be complete first!!")
                    .setPositiveButton(yesStr, null)
                    .show();
        } else
            finish();
    }

    /**
     * Starts the sync on a new thread with a prepared Looper. It is called from the Sync button's
     * thread and from the Retry button on the UI thread. isSync is set again here because on a
     * retry performSync's finally block has already cleared it.
     */
    private void performSyncAction(){
        new Thread(){
            public void run(){
                isSync = true;
                Looper.prepare();
                SyncViewA19.this.performSync();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Registered at the start of performSync and unregistered in its finally block, so the flags
     * are updated only while a sync runs.
     */
    private void registerReceivers(){
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * This no-argument private overload calls the framework's
     * unregisterReceiver(BroadcastReceiver) with mConnReceiver.
     */
    private void unregisterReceiver(){
        unregisterReceiver(mConnReceiver);
    }

    /**
     * Uses the logged-in credentials to ask SyncDb whether the local database is tied to another
     * user. On a conflict it throws, and performSync shows the message in its error dialog.
     */
    private void checkMobileConflict() throws Exception {
        SyncDb db = new SyncDb();

        if(db.checkIsMobileDbConflict(this, m_username, m_password)){
            throw new Exception("This database belong to other mobile user.");
        }

        Log.v(TAG, "Mobile conflict check ok.");
    }

    /**
     * Drives one sync run on the worker thread. It shows a progress dialog, runs syncLogic for one
     * or all databases, and reports success or failure. Errors other than a user-cancelled
     * download offer Retry while retries < MAX_FAIL_DL. The finally block always clears isSync,
     * unregisters the receiver and dismisses the dialog.
     */
    private void performSync(){
        boolean isSuccess = false;

        try {
            registerReceivers();
            // Gives progressBar a non-null value at once on the worker thread, because status
            // updates can run before the UI-thread runnable below replaces it with a
            // ProgressDialog.
            progressBar = new SimpleProgressBar(this);

            SyncViewA19.this.runOnUiThread(new Thread(){
                public void run(){
                    progressBar =  new ProgressDialog(SyncViewA19.this);
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Sync Started..");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressBar.setIndeterminate(true);
                    progressBar.setProgressNumberFormat(null);
                    progressBar.show();//displays the progress bar
                }
            });

            SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);

            if(prefDbFile.getString("ALL", "").equals("ALL")){
                String selectedDbPath = prefDbFile.getString("DB_SELECTED", "");
                ArrayList<DbSettingObject> dbSettingList = loadDbNameFrInternalStorage();

                isSuccess = true;
                try {
                    // Each real database is made the default in turn; the "ALL" entry that
                    // loadDbNameFrInternalStorage appends is skipped. syncLogic() is evaluated
                    // before "&& isSuccess", so every database is attempted even after one returns
                    // false. Example: results true, false, true leave isSuccess false, and no
                    // success dialog is shown. An exception still stops the loop.
                    for(int i = 0; i < dbSettingList.size(); i++) {
                        DbSettingObject dbSettingObj = dbSettingList.get(i);
                        if(!dbSettingObj.getPath().equals("ALL")){
                            DbUtil.setDefaultDbPath(dbSettingObj.getPath(), getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE));
                            isSuccess = syncLogic() && isSuccess;
                        }
                    }
                } finally {
                    // Restores the user's selected database even when a sync throws, so later
                    // screens and syncs see the original DB_SELECTED.
                    DbUtil.setDefaultDbPath(selectedDbPath, getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE));
                }
            }else{
                isSuccess = syncLogic();
            }

            if (isSuccess) {
                MyApplication.showAlertDialog(this, getString(R.string.success), getString(R.string.syncCompleted));
            }
        } catch(DownloadSyncQuitException e) {
            isSuccess = false;
            MyApplication.showAlertDialog(this, syncErrStr, syncFailStr);
        } catch(Exception e) {
            isSuccess = false;
            Log.e(TAG, e.getMessage(), e);
            final String errorMsg = getErrorMessage(e);

            // Example: with retries 0, 1 or 2 the dialog offers Retry. Each Retry increments
            // retries and reruns the whole sync, including login. Once retries reaches 3, the next
            // failure shows syncFailManyStr instead.
            if (retries < MAX_FAIL_DL) { //Retry MAX_FAIL_DL only
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(SyncViewA19.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(syncErrStr)
                                .setMessage(errorMsg)
                                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        d.dismiss();
                                    }
                                })
                                .setPositiveButton(retryStr, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface d, int which) {
                                                retries++;
                                                performSyncAction();

                                                d.dismiss();
                                            }
                                        }
                                )
                                .show();
                    }
                });
            } else {
                MyApplication.showAlertDialog(this, syncErrStr, syncFailManyStr);
            }
        } finally {
            // The retry dialog above is only posted to the UI thread, so this cleanup runs before
            // the user answers it. performSyncAction then sets isSync again if Retry is pressed.
            isSync = false;

            unregisterReceiver();

            Thread doDismiss = new Thread(){
                public void run() {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
            };
            SyncViewA19.this.runOnUiThread(doDismiss);
        }
    }

    /**
     * Builds the user-facing error text. Connect and socket timeouts share one message, a refused
     * connection (ConnectException) gets another, and anything else shows the exception message.
     * Example: Exception("Fail to get mobile profile") gives syncFailStr + " Fail to get mobile
     * profile."
     */
    private String getErrorMessage(Exception e) {
        if (e instanceof ConnectTimeoutException ||
                e instanceof SocketTimeoutException) {
            return syncFailStr + " " + connTimeoutErrorStr + " " + checkConnOrTryLaterStr;
        } else if (e instanceof ConnectException) {
            return syncFailStr + " " + connRefErrorStr + " " + checkConnOrTryLaterStr;
        } else {
            return syncFailStr + " " + e.getMessage() + ".";
        }
    }

    /**
     * Returns the display name of the DB_SELECTED database by a linear search of the stored list,
     * or the path itself when no entry matches, for example when db_setting_list is missing.
     */
    private String getDatabaseName(){
        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String selectedDbPath = prefDbFile.getString("DB_SELECTED", "");
        ArrayList<DbSettingObject> dbSettingList = loadDbNameFrInternalStorage();

        for(int i = 0; i < dbSettingList.size(); i++){
            DbSettingObject dbSettingObj = dbSettingList.get(i);

            if(dbSettingObj.getPath().equals(selectedDbPath)) {
                return dbSettingObj.getName();
            }
        }

        return selectedDbPath;
    }

    /**
     * Runs one full sync of the current default database. It returns false only when input
     * validation fails; every other failure is thrown to performSync. The steps are: login,
     * optional hard reset, schema creation, conflict and version checks, profile, upload, the
     * server-side start request for the chosen type, download, and logout. The single httpContext
     * carries the login cookie through every later request.
     */
    private boolean syncLogic() throws Exception {
        String dbName = getDatabaseName();
        m_strDbName = dbName;

        if(!validateSyncInputFieldv2(dbName)){
            return false;
        }

        BasicCookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        //Login
        MyApplication.updateSyncStatusText(this, progressBar, "Authentication checking...", m_strDbName);

        // Read on the worker thread. The value is one of the executeItems strings from onCreate.
        String syncType = (String) syncSpinner.getSelectedItem();

        // Login must come first, because the requests below rely on the session cookie it stores
        // in httpContext.
        doLogin(httpContext);

        // Hard-Reset deletes the server profile, ignoring any error, and then deletes the local
        // database file. checkMobileDatabase below then decides whether the schema is fetched
        // again, and startSyncAll later refills the data.
        if(syncType.equals("Hard-Reset")){
            //Delete Mobile Profile
            try{
                deleteMobileProfile(httpContext, getMobileProfile());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            resetDB();
        }

        //Check Database
        MyApplication.updateSyncStatusText(this, progressBar, "Database checking...", m_strDbName);

        if(!checkMobileDatabase()){
            //Create Database
            Log.v(TAG,"Get Database Schema");

            MyApplication.updateSyncStatusText(this, progressBar, "Updating database schema...", m_strDbName);

            getMobileDbSchema(httpContext, m_strDbName);
        }

        // Runs after any schema rebuild, so the check works against a database that exists.
        checkMobileConflict();

        //Check Version
        MyApplication.updateSyncStatusText(this, progressBar, "Version checking...", m_strDbName);

        if (!syncType.equals("Schema Sync")) {
          checkRequirement(httpContext);
        }

        //Check Profile
        MyApplication.updateSyncStatusText(this, progressBar, "Profile checking...", m_strDbName);

        String mProfile = getMobileProfile();

        // null and blank are handled differently: null aborts the sync, while a blank id means no
        // profile yet and triggers createMobileProfile.
        if(mProfile == null){
            throw new Exception("Fail to get mobile profile.");
        }

        if(mProfile.trim().length() == 0){
            mProfile = createMobileProfile(httpContext);
            if(mProfile.trim().length() == 0){
                throw new Exception("Fail to create mobile profile.");
            }
        }

        // Failures in reporting device info are ignored on purpose, so they never stop a sync.
        try{
            doUpdateMobileInfo(mProfile, httpContext, m_strDbName);
        }catch(Exception e){

        }

        // "Upload Database" sends the database file and skips all upload, start and download
        // steps.
        if(syncType.equals("Upload Database")) {
            doUploadDatabase(httpContext, m_strDbName);
        } else {
            if (syncType.equals("Full Sync") || syncType.equals("Reset")) {
                MyApplication.updateSyncStatusText(this, progressBar, "Uploading data...", m_strDbName);

                // Uploading runs only for Full Sync and Reset. The connectivity flag is checked
                // before each network stage so that a dropped connection ends the run with an
                // exception that performSync can offer to retry.
                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }
                //Delete previous upload..
                doDeletePreviousUpload(mProfile, httpContext, m_strDbName);

                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }
                //Upload Data
                doUpload(mProfile, httpContext, m_strDbName);

                //Upload Document No.
                doUploadDocNo(mProfile, httpContext, m_strDbName);
            }

            //Download Enforce DocNo
            doDownloadEnforcedDocNo(mProfile, httpContext, m_strDbName);

            //Start Sync
            if (syncType.equals("Full Sync") || syncType.equals("Hard-Reset"))
                startSyncAll(mProfile, httpContext);

            if (syncType.equals("Sync Item"))
                startSyncItemV2(mProfile, httpContext);

            // doUpload has already run for Reset, so a non-zero count here means rows are still
            // pending, such as ones the server reported as failed. Resetting would lose them, so
            // the run stops.
            if (syncType.equals("Reset")) {
                SyncDb db = new SyncDb();

                if (db.getTotalUploadDataSize(this) > 0) {
                    throw new Exception("Reset failed due to pending document(Proposed S/O or etc..) to upload..");
                }

                // The local database and profile are recreated, so mProfile is replaced with the
                // new id, and the download below uses it.
                mProfile = startReSyncAll(mProfile, httpContext, m_strDbName);
            }

            if (syncType.equals("Sync Customer"))
                startSyncCustomerV2(mProfile, httpContext);

            if (syncType.equals("Sync Promotion"))
                startSyncPromotionV2(mProfile, httpContext);

            if (syncType.equals("Sync Aging"))
                startSyncAging(mProfile, httpContext);

            if (syncType.equals("Sync Item Images"))
                startSyncItemImages(mProfile, httpContext);

            if (!syncType.equals("Sync Item Images")) {
                MyApplication.updateSyncStatusText(this, progressBar, "Downloading data...", m_strDbName);

                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                //Download
                doDownload(mProfile, httpContext, m_strDbName);

                // Example: isAutoSyncImage Sat and a Saturday give "Sat" from the "E" pattern in
                // Locale.US. That matches, so an image sync is started and downloaded right after
                // the data download.
                if (!isAutoSyncImage.equals(AutoSyncImage.Off)) {
                    SimpleDateFormat dayOfTheWeek = new SimpleDateFormat("E", Locale.US);
                    String strDayOfTheWeek = dayOfTheWeek.format(new Date());

                    if (isAutoSyncImage.equals(AutoSyncImage.valueOf(strDayOfTheWeek))) {
                        if (m_noConnectivity) {
                            throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                        }

                        startSyncItemImages(mProfile, httpContext);
                        //Download item image
                        doDownloadItemImage(mProfile, httpContext, m_strDbName);
                    }
                }
            } else {
                if (m_noConnectivity) {
                    throw new Exception("No Network Connection(" + m_noConnectivity + "), Failover(" + m_isFailover + ")");
                }

                //Download item image
                doDownloadItemImage(mProfile, httpContext, m_strDbName);
            }
        }

        MyApplication.updateSyncStatusText(this, progressBar, "Finish... preparing to logout.", m_strDbName);

        // Logout is skipped when the connectivity flag says there is no network. The method still
        // returns true.
        if (!m_noConnectivity) doLogout(httpContext);

        return true;
    }

    /**
     * Uploads the raw file of the DB_SELECTED database. getDatabasePath resolves the name the same
     * way deleteDatabase does in resetDB. The response body is only logged.
     */
    private void doUploadDatabase(HttpContext httpContext, String dbName) throws Exception{
        MyApplication.updateSyncStatusText(this, progressBar, "Uploading database...", dbName);

        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String defaultDb = prefDbFile.getString("DB_SELECTED", "");

        HttpResponse response = doUploadDatabaseToServer(getDatabasePath(defaultDb).getAbsolutePath(), httpContext);

        String json = EntityUtils.toString(response.getEntity());

        Log.v(TAG, json);
    }

    /**
     * Asks the server to prepare a full data set for the profile. A STATUS of 2 is an error
     * carrying MESSAGE; any other status is accepted. The start* methods below follow the same
     * reply check.
     */
    private void startSyncAll(String MProfile, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncAll", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());

        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ALL");
    }

    /**
     * Full reset used by the "Reset" sync type, in this order: delete the local database, delete
     * the server profile under the old id, rebuild the schema, create a new profile, apply
     * enforced document numbers, and start a full sync. The order matters: the profile must be
     * recreated in the new database before the other steps use its id, which is returned to the
     * caller.
     */
    private String startReSyncAll(String mProfileId, HttpContext httpContext, String dbName) throws Exception{
        //Reset database
        resetDB();

        //Delete Mobile Profile
        deleteMobileProfile(httpContext, mProfileId);

        //Create Database
        if(!checkMobileDatabase()){
            //Create Database
            Log.v(TAG,"Get Database Schema");

            MyApplication.updateSyncStatusText(this, progressBar, "Updating database schema...", dbName);

            getMobileDbSchema(httpContext, dbName);
        }

        String mobileProfile = createMobileProfile(httpContext);

        //Download Enforce DocNo
        doDownloadEnforcedDocNo(mobileProfile, httpContext, dbName);

        startSyncAll(mobileProfile, httpContext);

        Log.v(TAG, "START RESET");

        return mobileProfile;
    }

    /**
     * Closes the shared helper's open connection and resets the singleton before deleting the
     * file, so that no cached handle points at the deleted database. The next
     * MyDatabaseHelper.getInstance creates a fresh helper.
     */
    private void resetDB(){
        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String defaultDb = prefDbFile.getString("DB_SELECTED", "");

        SQLiteDatabase db = MyDatabaseHelper.getInstance(getApplicationContext()).getWritableDatabase();

        if (db.isOpen()){
            Log.e(TAG, "Database was opened. SyncViewA19 ResetDb closing now");
            db.close();
        }

        MyDatabaseHelper.resetInstance();

        deleteDatabase(defaultDb);
    }

    /**
     * Posts to the startSyncItem route without clearing local tables first; syncLogic calls
     * startSyncItemV2 instead.
     */
    @Deprecated
    private void startSyncItem(String MProfile, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncItem", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM");
    }

    /**
     * SyncDb.deleteItemTables runs before the request, so its local changes stay even if the
     * server then reports STATUS 2.
     */
    private void startSyncItemV2(String MProfile, HttpContext httpContext) throws Exception{
        //delete data
        new SyncDb().deleteItemTables(this);

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncItemV2", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM");
    }


    /**
     * Unlike the V2 starters, this changes no local tables before the request; the images arrive
     * later through doDownloadItemImage.
     */
    private void startSyncItemImages(String MProfile, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncItemImages", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM IMAGES");
    }

    /**
     * Posts to the startSyncPromotion route without local deletion; syncLogic calls
     * startSyncPromotionV2.
     */
    @Deprecated
    private void startSyncPromotion(String MProfile, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncPromotion", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC PROMOTION");
    }

    /**
     * SyncDb.deletePromotionAndItemTables runs before the request, so its local changes stay even
     * when the server then rejects it.
     */
    private void startSyncPromotionV2(String MProfile, HttpContext httpContext) throws Exception{
        //delete data
        new SyncDb().deletePromotionAndItemTables(this);

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncPromotionV2", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC PROMOTION");
    }

    /**
     * Posts to the startSyncCustomer route without local deletion; syncLogic calls
     * startSyncCustomerV2.
     */
    @Deprecated
    private void startSyncCustomer(String MProfile, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncCustomer", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC CUSTOMER");
    }

    /**
     * SyncDb.deleteCustomerTables runs before the request, so its local changes stay even when the
     * server then rejects it.
     */
    private void startSyncCustomerV2(String MProfile, HttpContext httpContext) throws Exception{
        //delete data
        new SyncDb().deleteCustomerTables(this);

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncCustomerV2", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC CUSTOMER");
    }

    /**
     * SyncDb.deleteAgingTables runs before the request, so its local changes stay even when the
     * server then rejects it.
     */
    private void startSyncAging(String MProfile, HttpContext httpContext) throws Exception{
        //delete data
        new SyncDb().deleteAgingTables(this);

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/startSyncAging", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, json);

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception(mProgress.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC AGING");
    }

    /**
     * Fetches document-number rows the server enforces and writes them into the local document_no
     * table. STATUS 2 throws, STATUS 1 applies "data", and any other status changes nothing.
     */
    private void doDownloadEnforcedDocNo(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        String json = "";

        JSONParser jsonParser = new JSONParser();

        MyApplication.updateSyncStatusText(this, progressBar, "Checking doc no. enforcement...", dbName);

        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/downloadEnforcedDocNo", postData, httpContext);

        json = EntityUtils.toString(response.getEntity());
        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("downloadEnforcedDocNo : "+mProgress.getString("MESSAGE"));
        } else if (mProgress.getInt("STATUS") == 1){
            MyApplication.updateSyncStatusText(this, progressBar, "Performing doc no. enforcement...", dbName);

            if(mProgress.getJSONArray("data") != null){
                DbUtil dbUtil = new DbUtil();
                SQLiteDatabase database = dbUtil.getDbConnection(this);

                JSONArray dataList = mProgress.getJSONArray("data");

                try {
                    long rtn;
                    database.beginTransaction();

                    // Each entry is an upsert: its "data" object becomes column values, stored as
                    // strings, for an UPDATE matched on the entry's "id". It becomes an INSERT
                    // when no row was updated. Example: {"id":5,"data":{"k":"v"}} runs UPDATE
                    // document_no SET k='v' WHERE id=5 and inserts {k:'v'} if no row had id 5.
                    for(int i = 0; i < dataList.length(); i++){
                        JSONObject dataObj = dataList.getJSONObject(i);
                        int holderID = dataObj.getInt("id");

                        ContentValues newContent = new ContentValues();
                        JSONObject dataSet = dataObj.getJSONObject("data");

                        Iterator<String> iter = dataSet.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();

                            newContent.put(key, dataSet.getString(key));
                        }

                        rtn = database.update("document_no", newContent, "id=" + holderID, null);
                        if (rtn == 0) {
                            database.insert("document_no", null, newContent);
                        }
                    }

                    // The server-side reset runs inside the local transaction and before
                    // setTransactionSuccessful. If it throws, the local document_no changes are
                    // rolled back together.
                    doResetEnforcedDocNo(MProfile, httpContext, dbName);

                    database.setTransactionSuccessful();
                }catch(Exception e){
                    Log.e(TAG, e.getMessage(), e);
                    throw e;
                }finally{
                    database.endTransaction();
                    database.close();
                }
            }
        }

        MyApplication.updateSyncStatusText(this, progressBar, "Document No. updated...", dbName);

    }

    /**
     * Tells the server the enforced numbers were applied. Unlike most calls here it checks the
     * HTTP status first, so a non-200 reply throws with the raw body before any JSON parsing.
     */
    private void doResetEnforcedDocNo(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        String json = "";

        JSONParser jsonParser = new JSONParser();

        MyApplication.updateSyncStatusText(this, progressBar, "Reset document no. enforcement...", dbName);

        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/resetEnforcedDocNo", postData, httpContext);

        json = EntityUtils.toString(response.getEntity());

        if(response.getStatusLine().getStatusCode() != 200){
            throw new Exception(json);
        }

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("doResetEnforcedDocNo : "+mProgress.getString("MESSAGE"));
        }
    }

    /**
     * Reports the app versionName, Android release, local time and database user_version for the
     * profile. The database is opened only to read its version and is closed at once. syncLogic
     * ignores any exception from this method.
     */
    private void doUpdateMobileInfo(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        String versionName = "";

        PackageInfo pInfo = getPackageManager().getPackageInfo("com.ixronex.ssp.activities", 0);

        versionName = pInfo.versionName;

        SQLiteDatabase db = new DbUtil().getDbConnection(this);
        int dbVersion = 0;
        dbVersion = db.getVersion();
        db.close();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject postData = new JSONObject();

        postData.put("mobile_profile_id", MProfile);
        postData.put("version_code", versionName);
        postData.put("android_version", Build.VERSION.RELEASE);
        postData.put("mobile_datetime", dateFormat.format(new Date()));
        postData.put("mobile_db_version", dbVersion);

        String json = "";

        MyApplication.updateSyncStatusText(this, progressBar, "Updating Mobile Info...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/updateMobileInfo", postData, httpContext);

        json = EntityUtils.toString(response.getEntity());

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("updateMobileInfo : "+mProgress.getString("MESSAGE"));
        }

        MyApplication.updateSyncStatusText(this, progressBar, "Mobile Info updated...", dbName);

    }

    /**
     * SyncDb.loadUploadDocNo returns null when it has nothing to send, and the method then returns
     * without a request.
     */
    private void doUploadDocNo(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        SyncDb db = new SyncDb();
        JSONArray docNoArr = db.loadUploadDocNo(this);

        if(docNoArr == null){
            return;
        }

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("DATA",docNoArr);


        String json = "";

        MyApplication.updateSyncStatusText(this, progressBar, "Uploading document code..", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/uploadDocNo", postData, httpContext);

        json = EntityUtils.toString(response.getEntity());

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("doUploadDocNo : "+mProgress.getString("MESSAGE"));
        }

        MyApplication.updateSyncStatusText(this, progressBar, "Document uploaded...", dbName);

    }

    /**
     * Tells the server which of its queue entries the device has processed, sent as "id_array". A
     * non-200 status or STATUS 2 throws.
     */
    private void doDeleteServerMobileSync(String MProfile, HttpContext httpContext, ArrayList<Integer> holderIdList, String dbName) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("id_array", new JSONArray(holderIdList));

        String json = "";

        MyApplication.updateSyncStatusText(this, progressBar, "Delete Server Mobile Sync...", dbName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/deleteServerMobileSync", postData, httpContext);

        json = EntityUtils.toString(response.getEntity());

        if(response.getStatusLine().getStatusCode() != 200){
            throw new Exception(json);
        }

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("doDeleteServerMobileSync : "+mProgress.getString("MESSAGE"));
        }
    }

    /**
     * Asks the server which uploaded documents can be removed locally. Each returned entry pairs a
     * server queue id ("id") with a local mobile_sync id ("mobile_record_id"). The matching
     * document rows, the mobile_sync rows and the server acknowledgement are all handled inside
     * one transaction. STATUS 2 throws; only STATUS 1 deletes anything.
     */
    private void doDeletePreviousUpload(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        SQLiteDatabase database = null;
        Cursor cursor = null;

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);

        JSONParser jsonParser = new JSONParser();
        MyApplication.updateSyncStatusText(this, progressBar, "Delete previous upload document.", dbName);

        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/downloadDocumentToDelete", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());

        JSONObject mProgress = new JSONObject(json);

        if(mProgress.getInt("STATUS") == 2) {
            throw new Exception("downloadEnforcedDocNo : "+mProgress.getString("MESSAGE"));
        } else if (mProgress.getInt("STATUS") == 1){

            if(mProgress.getJSONArray("data") != null){
                DbUtil dbUtil = new DbUtil();
                database = dbUtil.getDbConnection(this);

                JSONArray dataList = mProgress.getJSONArray("data");

                try {
                    database.beginTransaction();

                    ArrayList<Integer> holderIDList= new ArrayList<Integer>();
                    ArrayList<String> recordIDList= new ArrayList<String>();

                    for(int i = 0; i < dataList.length(); i++){
                        JSONObject dataObj = dataList.getJSONObject(i);

                        int holderID = dataObj.getInt("id");
                        int recordID = dataObj.getInt("mobile_record_id");

                        holderIDList.add(holderID);
                        recordIDList.add(String.valueOf(recordID));
                    }

                    // Example: record ids 3 and 7 give the clause "id IN (3,7)". When the server
                    // list is empty, nothing is queried or acknowledged, but the empty transaction
                    // is still committed.
                    if(recordIDList.size() > 0){
                        String strRecordID = Util.implodeArray(recordIDList,",");

                        cursor = database.query("mobile_sync", new String[]{"id", "doc_type", "doc_id"}, "id IN ("+strRecordID+")", null, null, null, null);

                        int i = cursor.getCount();

                        cursor.moveToFirst();

                        // doc_type chooses which header and detail tables to clear for doc_id. IN,
                        // CS and DO share the do_inv tables, and GEO has no detail table. For a
                        // type not listed, only its mobile_sync row is removed below.
                        for (int index = 0; index < i; index++) {
                            if(cursor.getString(1).equals(DocumentType.SO.toString())){
                                database.execSQL("DELETE FROM sales_odr_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM sales_odr_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.IN.toString()) || cursor.getString(1).equals(DocumentType.CS.toString()) || cursor.getString(1).equals(DocumentType.DO.toString())){
                                database.execSQL("DELETE FROM do_inv_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM do_inv_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.SR.toString())){
                                database.execSQL("DELETE FROM sales_ret_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM sales_ret_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.CN.toString())){
                                database.execSQL("DELETE FROM rr_cn_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM rr_cn_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.RE.toString())){
                                database.execSQL("DELETE FROM debtor_payment_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM debtor_payment_ref WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.GEO.toString())){
                                database.execSQL("DELETE FROM location_check_in WHERE id =" + cursor.getString(2));
                            }

                            // A call card whose status is "5" keeps its rows, although its
                            // mobile_sync entry is still deleted.
                            if(cursor.getString(1).equals(DocumentType.CC.toString())){
                                Cursor statusCursor = database.query("call_card_hdr", new String[]{"status"}, "id = "+cursor.getString(2), null, null, null, null);
                                String sStatus="";
                                if(statusCursor.moveToFirst()){ sStatus = statusCursor.getString(0); }statusCursor.close();
                                if(!sStatus.equalsIgnoreCase("5")) {
                                    database.execSQL("DELETE FROM call_card_hdr WHERE id =" + cursor.getString(2));
                                    database.execSQL("DELETE FROM call_card_dtl WHERE hdr_id =" + cursor.getString(2));
                                }
                            }

                            if(cursor.getString(1).equals(DocumentType.IT.toString())){
                                database.execSQL("DELETE FROM stk_transfer_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM stk_transfer_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            if(cursor.getString(1).equals(DocumentType.MV.toString())){
                                database.execSQL("DELETE FROM visit_hdr WHERE id =" +cursor.getString(2));
                                database.execSQL("DELETE FROM visit_dtl WHERE hdr_id =" +cursor.getString(2));
                            }

                            cursor.moveToNext();
                          }

                        String strMobSyncID = "DELETE FROM mobile_sync WHERE id IN ("+strRecordID+")";
                        Log.e(TAG,strMobSyncID);
                        database.execSQL(strMobSyncID);

                        // The server acknowledgement comes before setTransactionSuccessful, so if
                        // it fails, every local delete made above is rolled back.
                        doDeleteServerMobileSync(MProfile, httpContext, holderIDList, dbName);
                    }

                    database.setTransactionSuccessful();
                }catch(Exception e){
                    Log.e(TAG, e.getMessage(), e);
                    throw e;
                }finally{
                    if(cursor != null && !cursor.isClosed()){
                        cursor.close();
                    }

                    database.endTransaction();
                    database.close();
                }
            }
        }

        MyApplication.updateSyncStatusText(this, progressBar, "Previous document deleted.", dbName);
    }

    /**
     * Uploads pending data in chunks until SyncDb.loadUploadData returns null. After each chunk it
     * records the accepted and failed ids in m_proccessedIdList, which is passed back for the next
     * load. Example: with totalCnt 250 and chunks of 100, 100 and 50, the status reads "Upload 100
     * of 250", then "200 of 250", then "250 of 250".
     */
    private void doUpload(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        SyncDb db = new SyncDb();
        m_failedIdList = new ArrayList<Integer>();
        m_proccessedIdList = new ArrayList<String>();

        int totalCnt = db.getTotalUploadDataSize(this);

        JSONArray dataArray = db.loadUploadData(this, 1, m_proccessedIdList);

        if(dataArray == null){
            return; //Nothing to upload.
        }

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("DATA",dataArray);

        String json = "";

        int processed = 0;
        do{
            processed += dataArray.length();

            MyApplication.updateSyncStatusText(this, progressBar, "Upload "+processed+" of "+totalCnt, dbName);

            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/getMobileUploadv2", postData, httpContext);

            json = EntityUtils.toString(response.getEntity());

            JSONObject mProgress = new JSONObject(json);

            if(mProgress.getInt("STATUS") == 2) {
                throw new Exception("doUpload : "+mProgress.getString("MESSAGE"));
            } else if (mProgress.getInt("STATUS") == 1){
                JSONArray tempArray = mProgress.getJSONArray("rows_id");

                if(tempArray != null){
                    for(int i = 0; i < tempArray.length(); i++){
                        m_proccessedIdList.add(tempArray.getString(i));
                    }
                }

                // After each accepted chunk the server is asked for documents it has finished
                // with, so local copies are removed during the upload rather than only at the
                // start.
                doDeletePreviousUpload(MProfile, httpContext, dbName);

                MyApplication.updateSyncStatusText(this, progressBar,
                        "Completed...", dbName);
            }

            //Parse JSON failed record id
            JSONArray tempArray2 = mProgress.getJSONArray("failed_rows_id");

            if(tempArray2 != null){
                for(int i = 0; i < tempArray2.length(); i++){
                    m_failedIdList.add(tempArray2.getInt(i));

                    m_proccessedIdList.add(tempArray2.getString(i));
                }
            }

            MyApplication.updateSyncStatusText(this, progressBar, "Loading next data chunk...", dbName);

            dataArray = db.loadUploadData(this, 1, m_proccessedIdList);

            postData.put("DATA",dataArray);
        } while(dataArray != null);

        // This dialog is built on the sync worker thread, whose Looper was prepared in
        // performSyncAction. The failures are reported, but the sync goes on.
        if(m_failedIdList.size() > 0){
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("ERROR")
                    .setMessage(dbName + "\n"+String.valueOf(m_failedIdList.size())+" record(s) failed to sync.")
                    .setPositiveButton("Yes", null)
                    .show();
        }
    }

    /**
     * Polls the server's progress for the profile and, while work remains, fetches a batch of
     * commands, applies them locally and acknowledges them. Status "I" means the server is still
     * preparing: the bar is indeterminate and the loop sleeps. Status "R" shows acknowledged
     * records (totalDelete) against progressMax. Any other status shows progressMax - progressCur
     * and stops once progressCur reaches 0.
     */
    private void doDownload(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        JSONObject mProgress;
        int totalDelete = 0;

        quitDownload = false;
        haltDownload = false;

        boolean run = true;

        // The download thread reads quitDownload and haltDownload, and the dialog buttons on the
        // UI thread write them, so each pass sees the latest choice.
        while(run && !quitDownload) {
            if (haltDownload) {
                Log.v(TAG, "Download halted");

                Thread.sleep(DELAY_DOWNLOAD_RETRY);
            } else {
                Log.v(TAG, "Downloading");

                try {
                    mProgress = requestMobileProgress(MProfile, httpContext);
                    // An empty JSON reply is treated as an error, so it goes through the same
                    // retry dialog as a network failure.
                    if (mProgress == null || mProgress.length() <= 0){
                        throw new Exception("No Progress Information Available");
                    }

                    String status = mProgress.getString("status");
                    int progressMax = mProgress.getInt("progressMax");
                    int progressCur = mProgress.getInt("progressCur");
                    int progressTot = progressMax - progressCur;

                    if (status.equalsIgnoreCase("I")) {
                        setProgressBar(0, 0);

                        Thread.sleep(DELAY_DOWNLOAD_INIT);

                        run = true;
                    } else if (status.equalsIgnoreCase("R")) {
                        setProgressBar(totalDelete, progressMax);

                        if(progressCur == 0){
                            Thread.sleep(DELAY_DOWNLOAD_INIT);
                        }

                        run = true;
                    } else {
                        // Example: progressMax 500 and progressCur 200 set the bar to 300 of 500
                        // and fetch another batch. A later reply with progressCur 0 sets it to 500
                        // of 500 and ends the loop without fetching.
                        setProgressBar(progressTot, progressMax);

                        if(progressCur == 0){ //nothing left, stop downloading
                            run = false;
                        } else{
                            run = true;
                        }
                    }

                    Log.v(TAG, "Download progress : " + status + ", " + progressCur + " / " + progressMax);

                    if (run) {
                        mProgress = requestMobileDownload(MProfile, httpContext);

                        if (mProgress.getJSONArray("commands") != null) {

                            JSONArray dataList = mProgress.getJSONArray("commands");

                            Log.v(TAG, "Total record downloaded : " + dataList.length());

                            // Only ids whose local operation succeeded are returned and
                            // acknowledged, so the server keeps the rest. totalDelete adds up the
                            // acknowledged count for the "R" status display.
                            ArrayList<Integer> holderIdList = performDatabaseOperation(dataList, dbName);
                            deleteMobileDownload(MProfile, httpContext, holderIdList);
                            Log.v(TAG, "Total record to delete : " + holderIdList.size());
                            totalDelete += holderIdList.size();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);

                    // Below the limit, the loop pauses and asks the user. Retry resumes polling
                    // from the current state instead of restarting the sync, and Cancel leads to
                    // DownloadSyncQuitException. Once the limit is reached, the error goes up to
                    // performSync, which then shows syncFailManyStr because retries is no longer
                    // below MAX_FAIL_DL.
                    if (retries < MAX_FAIL_DL) {
                        haltDownload = true; //pause download for retry
                        // Show ui and choice
                        final String errorMsg = getErrorMessage(e);

                        SyncViewA19.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(SyncViewA19.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(syncErrStr)
                                .setMessage(errorMsg)
                                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface d, int which) {
                                                quitDownload = true;
                                                d.dismiss();
                                            }
                                        }
                                )
                                .setPositiveButton(retryStr, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface d, int which) {
                                                haltDownload = false;
                                                retries++;
                                                d.dismiss();
                                            }
                                        }
                                )
                                .show();
                            }
                        });
                    } else {
                        throw e;
                    }
                }
            }
        }

        // Signals a deliberate cancel, which performSync reports without offering another retry.
        if (quitDownload) {
            throw new DownloadSyncQuitException();
        }
    }

    /**
     * Posts {"id": ...} to the progress route. doDownload passes the mobile profile id as
     * progressId. The reply is parsed as a JSONObject.
     */
    private JSONObject requestMobileProgress(String progressId, HttpContext httpContext) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("id", progressId);

        JSONParser jsonParser = new JSONParser();
        //Request Progress
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileProgress/progress", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());

        return new JSONObject(json);
    }

    /**
     * Requests up to "buffer" 1000 commands. The response is decompressed when Content-Encoding is
     * gzip, read line by line and parsed. The line breaks re-added between lines do not change the
     * JSON value.
     */
    private JSONObject requestMobileDownload(String MProfile, HttpContext httpContext) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("buffer", 1000);

        JSONParser jsonParser = new JSONParser();
        //Request Download
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/getMobileDownload", postData, httpContext, true);

        InputStream in = response.getEntity().getContent();
        InputStream inputStream;

        Header contentEncoding = response.getFirstHeader("Content-Encoding");

        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
            inputStream =  new GZIPInputStream(in);
        } else {
            inputStream = in;
        }

        BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        try {
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr).append('\n');
            }
        } finally {
            streamReader.close();
        }

        return new JSONObject(responseStrBuilder.toString());
    }

    /**
     * Creates a dialog on the calling thread so progressBar is set at once, then replaces it on
     * the UI thread with one that is shown. It is used only by the update check.
     */
    private void initProgressBar(){
        progressBar = new ProgressDialog(this);

        SyncViewA19.this.runOnUiThread(new Thread(){
            public void run(){
                progressBar =  new ProgressDialog(SyncViewA19.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Checking for update...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.show();//displays the progress bar
            }
        });

    }

    /**
     * (0, 0) switches the bar to indeterminate, as doDownload does for status "I". Any other pair
     * sets a determinate value of progress out of max. The change is posted to the UI thread,
     * because callers run on the worker thread.
     */
    private void setProgressBar(final int progress, final int max){
        SyncViewA19.this.runOnUiThread(new Thread(){
            public void run(){
                if(progress == 0 && max == 0){
                    progressBar.setIndeterminate(true);
                }else{
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progress);
                    progressBar.setMax(max);
                }
            }
        });
    }

    /**
     * Downloads item images in batches of "buffer" 30 commands. STATUS 3 means more batches
     * follow, 1 is the last batch and 2 is an error. Example: replies 3, 3, 1 make three requests
     * and apply three batches. The status text shows the requested batch size, not bytes.
     */
    private void doDownloadItemImage(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        JSONObject mProgress2;

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("buffer", 30);
        String json = "";

        do{
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/getMobileDownloadItemImage", postData, httpContext);

            MyApplication.updateSyncStatusText(this, progressBar,"Download Data Size : "+postData.get("buffer"), dbName);

            json = EntityUtils.toString(response.getEntity());

            mProgress2 = new JSONObject(json);

            if(mProgress2.getInt("STATUS") == 2) {
                throw new Exception("doDownloadItemImage : "+mProgress2.getString("MESSAGE"));
            } else if (mProgress2.getInt("STATUS") == 3 || mProgress2.getInt("STATUS") == 1){

                MyApplication.updateSyncStatusText(this, progressBar, "Performing client side operation...", dbName);

                if(mProgress2.getJSONArray("commands") != null){
                    JSONArray jsonArray = mProgress2.getJSONArray("commands");

                    ArrayList<Integer> holderIDList = performDatabaseOperation(jsonArray, dbName);

                    deleteMobileDownload(MProfile, httpContext, holderIDList);
                }
            }

            MyApplication.updateSyncStatusText(this, progressBar, "Downloading next data chunk...", dbName);
        } while(mProgress2.getInt("STATUS") == 3);
    }


    /**
     * Same batch loop as doDownloadItemImage, against the promotion route with a buffer of 50.
     */
    private void doDownloadPromotion(String MProfile, HttpContext httpContext, String dbName) throws Exception {
        JSONObject mProgress2;

        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("buffer", 50);
        String json = "";

        do{
            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/getMobileDownloadPromotion", postData, httpContext);

            MyApplication.updateSyncStatusText(this, progressBar,"Download Data Size : "+postData.get("buffer"), dbName);

            json = EntityUtils.toString(response.getEntity());

            mProgress2 = new JSONObject(json);

            if(mProgress2.getInt("STATUS") == 2) {
                throw new Exception("doDownloadPromotion : "+mProgress2.getString("MESSAGE"));
            } else if (mProgress2.getInt("STATUS") == 3 || mProgress2.getInt("STATUS") == 1){

                MyApplication.updateSyncStatusText(this, progressBar, "Performing client side operation...", dbName);

                if(mProgress2.getJSONArray("commands") != null){
                    JSONArray jsonArray = mProgress2.getJSONArray("commands");

                    ArrayList<Integer> holderIDList = performDatabaseOperation(jsonArray, dbName);

                    deleteMobileDownload(MProfile, httpContext, holderIDList);
                }
            }

            MyApplication.updateSyncStatusText(this, progressBar, "Downloading next data chunk...", dbName);
        } while(mProgress2.getInt("STATUS") == 3);
    }

    /**
     * Applies each downloaded command with SyncDb and returns the mobile_download_id of each
     * command whose result was above -1. Any exception becomes a RuntimeException, so the caller
     * receives no ids at all for a batch that failed partway; doDownload's catch(Exception) still
     * catches it.
     */
    private ArrayList<Integer> performDatabaseOperation(JSONArray jsonArray, String dbName) {
        ArrayList<Integer> rtnList = new ArrayList<Integer>();
        SyncDb db = new SyncDb();

        try{
            int mobile_download_id;
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);

                mobile_download_id = json.getInt("mobile_download_id");

                String dot = "";
                // Adds an animated dots suffix every 100 commands: i 0 to 99 gives no dot, 100 to
                // 199 gives ".", 300 to 399 gives "...", and 400 starts again with none.
                for (int j = 0; j < (i / 100) % 4; j++) {
                    dot += ".";
                }

                MyApplication.updateSyncStatusText(this, progressBar,
                        "Updating "+formatTableName(json.getString("name"))+dot, dbName);

                if (db.performDatabaseOperation(this, json) > -1) {
                    rtnList.add(mobile_download_id);
                }
            }
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            throw new RuntimeException(e);
        }
        return rtnList;
    }

    /**
     * Turns a table name into a label for the status text, for example "sales_odr_hdr" becomes
     * "sales odr hdr"; null gives "".
     */
    private String formatTableName(String tableName) {
        return tableName != null ? tableName.replaceAll("_", " ") : "";
    }

    /**
     * Acknowledges applied downloads so the server drops them from the profile's queue. An empty
     * list is still posted. STATUS 2 throws.
     */
    private void deleteMobileDownload(String MProfile, HttpContext httpContext, ArrayList<Integer> holderIdList) throws Exception{
        JSONObject postData = new JSONObject();
        postData.put("mobile_profile_id", MProfile);
        postData.put("id_array", new JSONArray(holderIdList));

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/deleteMobileDownload", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());

        Log.v(TAG, "Delete Mobile Download. Size : "+holderIdList.size());

        JSONObject deleteResponse = new JSONObject(json);

        if(deleteResponse.getInt("STATUS") == 2) {
            throw new Exception("deleteMobileDownload : "+deleteResponse.getString("MESSAGE"));
        }

        Log.v(TAG, "DELETION SUCCESS");
    }

    /**
     * Registers this device, using its ANDROID_ID as "uuid", and stores the server's reply through
     * SyncDb.insertMobileProfile, whose return value becomes the profile id. STATUS 2 throws. Any
     * status other than 1 or 2 returns "", which syncLogic treats as a failed creation.
     */
    private String createMobileProfile(HttpContext httpContext) throws Exception {
        try{
            String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            JSONObject postData = new JSONObject();
            postData.put("uuid", deviceID);

            JSONParser jsonParser = new JSONParser();
            HttpResponse response = jsonParser.sendJSONToUrl(m_url + "?r=mobileSync/createMobileProfile", postData, httpContext);

            String json = EntityUtils.toString(response.getEntity());
            Log.v(TAG, "Create Mobile Profile");
            Log.v(TAG, json);

            JSONObject respond = new JSONObject(json);

            if(respond.getInt("STATUS") == 2) {
                throw new Exception(respond.getString("MESSAGE"));
            } else if (respond.getInt("STATUS") == 1){
                SyncDb db = new SyncDb();

                Log.v(TAG, "UUID "+respond.getString("device_uuid"));

                return db.insertMobileProfile(SyncViewA19.this, respond);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }

        return "";
    }

    /**
     * The request sends the key "mobileProfileID". The reply is only logged, so a server-side
     * failure does not stop the caller.
     */
    private void deleteMobileProfile(HttpContext httpContext, String mobileProfileId) throws Exception {
        JSONObject postData = new JSONObject();
        postData.put("mobileProfileID", mobileProfileId);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileProfile/deleteMobileProfile", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        Log.v(TAG, "Delete Mobile Profile");
        Log.v(TAG, json);
    }

    private String getMobileProfile(){
        SyncDb db = new SyncDb();
        return db.getMobileProfile(SyncViewA19.this);
    }

    private boolean checkMobileDatabase(){
        SyncDb db = new SyncDb();

        return db.checkMobileDatabase(this);
    }

    /**
     * Fetches table definitions, turns them into CREATE TABLE and CREATE INDEX statements, and
     * runs them on one connection. The numeric "MESSAGE" field then becomes the database
     * user_version that checkRequirement and doUpdateMobileInfo report. The statements run without
     * a transaction, so a failure partway leaves the tables created so far in place.
     */
    private void getMobileDbSchema(HttpContext httpContext, String dbName) throws Exception {
        JSONObject postData = new JSONObject();

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/getMobileDbSchema", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        ArrayList<String> queryList = new ArrayList<String>();

        Log.v(TAG, json);

        JSONObject jsonRespond = new JSONObject(json);

        if(jsonRespond.getInt("STATUS") == 2) {
            throw new Exception(jsonRespond.getString("MESSAGE"));
        }

        if(jsonRespond.getJSONArray("tables") != null){
            JSONArray dataList = jsonRespond.getJSONArray("tables");

            for(int i = 0; i < dataList.length(); i++){
                JSONObject dataObj = dataList.getJSONObject(i);
                getTableSchemaFromJSON(dataObj, queryList, dbName);
            }

            //commit change to database
            DbUtil dbUtil = new DbUtil();

            SQLiteDatabase database = dbUtil.getDbConnection(this);

            try {
                for(int i = 0; i < queryList.size(); i++){
                    String query = queryList.get(i);

                    Log.v(TAG, query);

                    database.execSQL(query);
                }

                database.setVersion(jsonRespond.getInt("MESSAGE"));
            } finally {
                database.close();
            }
        }

    }

    /**
     * Adds one CREATE TABLE statement, then one CREATE INDEX statement per index, to holderList.
     * Example: columns id (INTEGER, isPK, autoInc) and code (TEXT) give CREATE TABLE `t` (`id`
     * INTEGER PRIMARY KEY AUTOINCREMENT,`code` TEXT);.
     */
    private void getTableSchemaFromJSON(JSONObject dataObj, ArrayList<String> holderList, String dbName) throws Exception {
        String tableName = "";

        tableName = dataObj.getString("name");

        JSONArray colList = dataObj.getJSONArray("columns");

        MyApplication.updateSyncStatusText(this, progressBar, "Updating "+tableName+" table schema...", dbName);

        String tableField = "";

        for(int i = 0; i < colList.length(); i++){
            JSONObject columnObj = colList.getJSONObject(i);

            tableField += "`" + columnObj.getString("name") + "` ";
            tableField += (columnObj.getString("dbType"));

            if(columnObj.getBoolean("isPK"))
                tableField += " PRIMARY KEY";

            if(columnObj.getBoolean("autoInc"))
                tableField += " AUTOINCREMENT";

            // A comma follows every column except the last. With a single column, index 0 is
            // already the last one, so no comma is added.
            if(colList.length() > 1){
                if(i != (colList.length() - 1))
                    tableField += ",";
            }
        }

        String sql = "CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);".replace("<TABLE_NAME>", tableName).replace("<TABLE_FIELD>", tableField);
        holderList.add(sql);

        JSONArray indexArray = dataObj.getJSONArray("indexes");

        for(int i = 0; i < indexArray.length(); i++){
            JSONObject indexObj = indexArray.getJSONObject(i);

            // Example: index "idx_code" on columns code and id gives "CREATE INDEX idx_code ON
            // t(code,id);". Unlike columns, table and index names are not wrapped in backticks
            // here.
            String indexSql = "CREATE INDEX " + indexObj.getString("name")+" ON "+tableName;
            indexSql += "(";

            JSONArray indexFields = indexObj.getJSONArray("columns");

            for(int j = 0; j < indexFields.length(); j++){
                indexSql += indexFields.getString(j);

                if(indexFields.length() > 1){
                    if(j != (indexFields.length() - 1))
                        indexSql += ",";
                }
            }
            indexSql += ")";
            indexSql += ";";

            holderList.add(indexSql);
        }

    }

    /**
     * Logs in with form fields through a short-lived client with 10-second connect and read
     * timeouts. The session cookie stays in httpContext's cookie store for the later calls that
     * get the same context. A non-200 status throws the body, and a "STATUS" other than the string
     * "OK" throws "MESSAGE". The connection manager is shut down in every case.
     */
    private void doLogin(HttpContext httpContext) throws Exception{
        HttpParams httpParams = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {

        HttpPost httpPost = new HttpPost(m_url+"?r=user/login/mobileLogin");
        HttpResponse httpResponse = null;

        // Add your data
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", m_username));
        nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", m_password));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        httpResponse = httpClient.execute(httpPost, httpContext);

        String json = EntityUtils.toString(httpResponse.getEntity());

        if(httpResponse.getStatusLine().getStatusCode() != 200){
            throw new Exception(json);
        }

        JSONObject jsonLogin = new JSONObject(json);

        if(!jsonLogin.getString("STATUS").equals("OK")){
            throw new Exception(jsonLogin.getString("MESSAGE"));
        }

        Log.v(TAG, "LOGIN");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Ends the server session with the same timeouts and status checks as doLogin. syncLogic calls
     * it only when connectivity is reported.
     */
    private void doLogout(HttpContext httpContext) throws Exception{
        HttpParams httpParams = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {

        HttpPost httpPost = new HttpPost(m_url+"?r=user/logout/mobileLogout");
        HttpResponse httpResponse = null;

        httpResponse = httpClient.execute(httpPost, httpContext);

        String json = EntityUtils.toString(httpResponse.getEntity());

        if(httpResponse.getStatusLine().getStatusCode() != 200){
            throw new Exception(json);
        }

        JSONObject jsonLogin = new JSONObject(json);

        if(!jsonLogin.getString("STATUS").equals("OK")){
            throw new Exception(jsonLogin.getString("MESSAGE"));
        }

        Log.v(TAG, "LOGOUT");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the app version, local time and database user_version so the server can refuse an
     * unsupported client or schema. A STATUS of 2 throws the server's message and aborts the sync
     * before any profile or data step.
     */
    private void checkRequirement(HttpContext httpContext) throws Exception {
        String versionName = "";

        PackageInfo pInfo = getPackageManager().getPackageInfo("com.ixronex.ssp.activities", 0);

        versionName = pInfo.versionName;

        SQLiteDatabase db = new DbUtil().getDbConnection(this);
        int dbVersion = 0;
        dbVersion = db.getVersion();
        db.close();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject postData = new JSONObject();
        postData.put("version", versionName);
        postData.put("mobile_datetime", dateFormat.format(new Date()));
        postData.put("mobile_db_version", dbVersion);

        Log.v(TAG, versionName);

        JSONParser jsonParser = new JSONParser();
        HttpResponse response = jsonParser.sendJSONToUrl(m_url+"?r=mobileSync/checkRequirement", postData, httpContext);

        String json = EntityUtils.toString(response.getEntity());
        JSONObject jsonRequirement = new JSONObject(json);

        if(jsonRequirement.getInt("STATUS") == 2) {
            throw new Exception(jsonRequirement.getString("MESSAGE"));
        }

        Log.v(TAG, "Database Requirement ok");
    }

    /**
     * Stores the latest connectivity state from each broadcast received while a sync runs.
     * syncLogic reads these flags before each network stage and before logout.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            m_noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            m_isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
        }
    };

    /**
     * Reads db_setting_list, one database per line in "a::b::c" form. The first part is compared
     * with DB_SELECTED, and the matching entry is moved to the front. When there is more than one
     * entry, an "ALL" sentinel is added last. Example: paths A, B, C with B selected give [B, A,
     * C, ALL]. A missing file gives an empty list.
     */
    private ArrayList<DbSettingObject> loadDbNameFrInternalStorage() {
        FileInputStream fis = null;
        InputStreamReader isr = null;

        ArrayList<DbSettingObject> list = new ArrayList<DbSettingObject>();

        try {
            fis = openFileInput("db_setting_list");
            isr = new InputStreamReader(fis);

            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;

            SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
            String selectedDbPath = prefDbFile.getString("DB_SELECTED", "");

            while ((line = bufferedReader.readLine()) != null) {
                String [] pairs = line.split("::");

                DbSettingObject myObject = new DbSettingObject(pairs[2], pairs[1], pairs[0]);

                if(selectedDbPath.equals(pairs[0])){
                    list.add(0, myObject); //move to top the selected database
                }else{
                    list.add(myObject);
                }
            }

            if(list.size() > 1){
                list.add(new DbSettingObject("ALL", "ALL", "ALL"));
            }

        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        return list;
    }

    /**
     * The database spinner is rebuilt on every resume so that changes made in the database screen
     * appear. Index 0 is the selected database, because the loader puts it first; the last index
     * is the ALL entry, selected when the "ALL" preference is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerDbList);

        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        boolean isAllDatabase = prefDbFile.getString("ALL", "").equals("ALL") ? true:false;

        ArrayAdapter<DbSettingObject> adapter = new ArrayAdapter<DbSettingObject>(this, android.R.layout.simple_spinner_item, loadDbNameFrInternalStorage());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        if(adapter.getCount() > 0){
            if(!isAllDatabase){
                spinner.setSelection(0);
            }else{
                spinner.setSelection(adapter.getCount() - 1);
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                DbSettingObject dbObject = (DbSettingObject) spinner.getSelectedItem();

                SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
                SharedPreferences.Editor prefDbFileEditor = prefDbFile.edit();

                // Switching to a real database makes it the default, closes and resets the shared
                // helper so the next access opens the new file, clears ALL mode, shows the input
                // fields and reloads their values.
                if(!dbObject.getPath().equals("ALL")){
                    DbUtil.setDefaultDbPath(dbObject.getPath(), getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE));

                    SQLiteDatabase db = MyDatabaseHelper.getInstance(SyncViewA19.this).getWritableDatabase();

                    if (db.isOpen()){
                        Log.e(TAG, "Database was opened. SyncViewA19 Closing now");
                        db.close();
                    }

                    MyDatabaseHelper.resetInstance();

                    prefDbFileEditor.remove("ALL");

                    disableSyncViewA19(false);
                    loadSyncInfo();
                }else{
                    // ALL mode hides the input fields, because each database's saved settings are
                    // used during the sync.
                    prefDbFileEditor.putString("ALL", "ALL");

                    disableSyncViewA19(true);
                }

                prefDbFileEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        populateConnectionSpinner();
    }

    /**
     * Loads the saved URLs, credentials and connection for DB_SELECTED into the fields and
     * m_connection. It shows only the URL field for that connection and attaches a formatting
     * listener to both URL fields.
     */
    private void loadSyncInfo(){
        EditText username_ET;
        EditText password_ET;
        EditText WiFi_syncURL_ET;
        EditText ThreeG_syncURL_ET;

        TextView lbl_WiFi_url_TV;
        TextView lbl_ThreeG_url_TV;

        String username = "";
        String userpassword = "";
        String WiFi_URL = "";
        String ThreeG_URL = "";

        SharedPreferences prefDbFile = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String defaultDb = prefDbFile.getString("DB_SELECTED", "");

        ThreeG_URL = prefDbFile.getString("SYNC_URL_"+defaultDb, "");

        WiFi_URL = prefDbFile.getString("WIFI_SYNC_URL_"+defaultDb,"");

        username = prefDbFile.getString("SYNC_USERNAME_"+defaultDb, "");

        userpassword = prefDbFile.getString("SYNC_PASSOWRD_"+defaultDb, "");

        m_connection = prefDbFile.getString("CONNECTION_"+defaultDb, "3G");

        username_ET = ((EditText) findViewById(R.id.username));
        username_ET.setText(username);

        password_ET = ((EditText) findViewById(R.id.password));
        password_ET.setText(userpassword);

        lbl_WiFi_url_TV = ((TextView) findViewById(R.id.lbl_url));
        WiFi_syncURL_ET = ((EditText) findViewById(R.id.url));
        WiFi_syncURL_ET.setText(WiFi_URL);
        WiFi_syncURL_ET.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());

        lbl_ThreeG_url_TV = ((TextView) findViewById(R.id.lbl_ThreeG_url));
        ThreeG_syncURL_ET = ((EditText) findViewById(R.id.ThreeG_url));
        ThreeG_syncURL_ET.setText(ThreeG_URL);
        ThreeG_syncURL_ET.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());

        if (m_connection.equals("3G")) {
            lbl_WiFi_url_TV.setVisibility(View.GONE);
            WiFi_syncURL_ET.setVisibility(View.GONE);

            lbl_ThreeG_url_TV.setVisibility(View.VISIBLE);
            ThreeG_syncURL_ET.setVisibility(View.VISIBLE);
        } else {
            lbl_WiFi_url_TV.setVisibility(View.VISIBLE);
            WiFi_syncURL_ET.setVisibility(View.VISIBLE);

            lbl_ThreeG_url_TV.setVisibility(View.GONE);
            ThreeG_syncURL_ET.setVisibility(View.GONE);
        }
    }

    /**
     * Offers "3G" and "WIFI" and preselects the one equal to m_connection. Choosing one updates
     * m_connection, saves it for the current database and switches which URL field is shown.
     */
    private void populateConnectionSpinner(){
        ArrayList<String> con = new ArrayList<String>();
        con.add("3G");
        con.add("WIFI");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, con);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerConnection);
        spinner.setAdapter(adapter);

        if(adapter.getCount() > 0){
            for(int i = 0; i < con.size(); i++){
                if(con.get(i).equals(m_connection)){
                    spinner.setSelection(i);
                    break;
                }
            }

        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String connection = (String) spinner.getSelectedItem();
                m_connection = connection;
                SharedPreferences prefDb = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
                String defaultDb = prefDb.getString("DB_SELECTED", "");

                SharedPreferences.Editor prefDbEditor = prefDb.edit();
                prefDbEditor.putString("CONNECTION_"+defaultDb, connection);
                prefDbEditor.commit();

                ShowURL();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Shows the ThreeG URL field when m_connection is exactly "3G" and the WiFi field otherwise,
     * matching the check at the end of loadSyncInfo.
     */
    private void ShowURL() {
        TextView lbl_WiFi_url_TV;
        EditText WiFi_syncURL_ET;

        TextView lbl_ThreeG_url_TV;
        EditText ThreeG_syncURL_ET;

        lbl_WiFi_url_TV = ((TextView) findViewById(R.id.lbl_url));
        WiFi_syncURL_ET = ((EditText) findViewById(R.id.url));

        lbl_ThreeG_url_TV = ((TextView) findViewById(R.id.lbl_ThreeG_url));
        ThreeG_syncURL_ET = ((EditText) findViewById(R.id.ThreeG_url));

        if (m_connection.equals("3G")) {
            lbl_WiFi_url_TV.setVisibility(View.GONE);
            WiFi_syncURL_ET.setVisibility(View.GONE);

            lbl_ThreeG_url_TV.setVisibility(View.VISIBLE);
            ThreeG_syncURL_ET.setVisibility(View.VISIBLE);
        } else {
            lbl_WiFi_url_TV.setVisibility(View.VISIBLE);
            WiFi_syncURL_ET.setVisibility(View.VISIBLE);

            lbl_ThreeG_url_TV.setVisibility(View.GONE);
            ThreeG_syncURL_ET.setVisibility(View.GONE);

        }
    }

    /**
     * true hides every connection and credential input, as in ALL mode. false shows them all,
     * including both URL fields; onItemSelected then calls loadSyncInfo, which hides the URL field
     * the connection does not use. lbl_url is looked up twice under two names.
     */
    private void disableSyncViewA19(boolean option){
        TextView lblConnection_TV;
        Spinner spinnerConnection_ET;

        TextView lblConnection_URL_TV;
        TextView lbl_WiFi_url_TV;
        EditText WiFi_syncURL_ET;

        TextView lbl_ThreeG_url_TV;
        EditText ThreeG_syncURL_ET;

        TextView lblUsername_TV;
        EditText username_ET1;

        TextView lblPassword_TV;
        EditText password_ET1;

        lblConnection_TV = ((TextView) findViewById(R.id.lblConnection));
        spinnerConnection_ET = ((Spinner) findViewById(R.id.spinnerConnection));

        lblConnection_URL_TV = ((TextView) findViewById(R.id.lbl_url));
        lbl_WiFi_url_TV = ((TextView) findViewById(R.id.lbl_url));
        WiFi_syncURL_ET = ((EditText) findViewById(R.id.url));

        lbl_ThreeG_url_TV = ((TextView) findViewById(R.id.lbl_ThreeG_url));
        ThreeG_syncURL_ET = ((EditText) findViewById(R.id.ThreeG_url));

        lblUsername_TV = ((TextView) findViewById(R.id.lblUsername));
        username_ET1 = ((EditText) findViewById(R.id.username));

        lblPassword_TV = ((TextView) findViewById(R.id.lblPassword));
        password_ET1 = ((EditText) findViewById(R.id.password));

        if(option) {
            lblConnection_TV.setVisibility(View.GONE);
            spinnerConnection_ET.setVisibility(View.GONE);

            lblConnection_URL_TV.setVisibility(View.GONE);
            lbl_WiFi_url_TV.setVisibility(View.GONE);
            WiFi_syncURL_ET.setVisibility(View.GONE);
            lbl_ThreeG_url_TV.setVisibility(View.GONE);
            ThreeG_syncURL_ET.setVisibility(View.GONE);

            lblUsername_TV.setVisibility(View.GONE);
            username_ET1.setVisibility(View.GONE);

            lblPassword_TV.setVisibility(View.GONE);
            password_ET1.setVisibility(View.GONE);
        }else{
            lblConnection_TV.setVisibility(View.VISIBLE);
            spinnerConnection_ET.setVisibility(View.VISIBLE);

            lblConnection_URL_TV.setVisibility(View.VISIBLE);
            lbl_WiFi_url_TV.setVisibility(View.VISIBLE);
            WiFi_syncURL_ET.setVisibility(View.VISIBLE);
            lbl_ThreeG_url_TV.setVisibility(View.VISIBLE);
            ThreeG_syncURL_ET.setVisibility(View.VISIBLE);

            lblUsername_TV.setVisibility(View.VISIBLE);
            username_ET1.setVisibility(View.VISIBLE);

            lblPassword_TV.setVisibility(View.VISIBLE);
            password_ET1.setVisibility(View.VISIBLE);

        }
    }

    /**
     * When a URL field loses focus, its non-empty text gets defSyncPrefixStr added at the front
     * and defSyncSuffixStr at the end, each only if not already present. Example: with prefix P
     * and suffix S, "host/app" becomes "P" + "host/app" + "S". Empty text is left unchanged.
     */
    private class FormatSyncUrlOnFocusListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                EditText editor = (EditText)v;
                String strUrl = editor.getText().toString();

                if(strUrl.length() > 0) {
                    if(!strUrl.startsWith(defSyncPrefixStr)) {
                        strUrl = defSyncPrefixStr + strUrl;
                    }

                    if(!strUrl.endsWith(defSyncSuffixStr)) {
                        strUrl = strUrl + defSyncSuffixStr;
                    }

                    editor.setText(strUrl);
                }
            }
        }

    }

    /**
     * Thrown only by doDownload after the user cancels. performSync catches it before the general
     * Exception handler, so the user gets no retry prompt.
     */
    private class DownloadSyncQuitException extends Exception {

    }
}
