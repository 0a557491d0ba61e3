/*
 * Drives a screen where the user picks a local user database, enters sync credentials and a server
 * URL, and runs a sync against a web server on background threads, with progress shown in a shared
 * progress dialog. A sync run checks the form, builds a fresh HTTP context whose cookie store
 * carries the login session, and authenticates. It then walks the stored restore logs for a fixed
 * list of document codes, passing each one to doRestore, and logs out. The other request helpers
 * reuse the same URL, context and profile id. Fields such as mUrl, httpCtx, syncDb, apiVersion,
 * retries and the message lists are shared between these helpers and the UI callbacks, so
 * validateForm and initSync must run before any request, and authenticate before any call that
 * needs the session. Per-database settings live in the "MyPrefsDbFile" preferences under keys
 * suffixed with the DB_SELECTED value, and an "ALL" pseudo-entry makes one sync run per stored
 * database.
 */
package com.ixronex.ssp.sync.restore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.tab.TabInterface;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DialogProcessSubviewBinding;
import com.ixronex.ssp.activities.databinding.RestoreFragmentBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.database.UserDatabaseViewModel;
import com.ixronex.ssp.database.UserDatabasesActivity;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.db.SyncLogDb;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.sync.DocumentSyncService;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.settings.device.DevSettingsActivity;
import com.ixronex.ssp.sync.SyncMessage;
import com.ixronex.ssp.sync.details.SyncDetailLogsActivity;
import com.ixronex.ssp.sync.exception.SyncUploadException;
import com.ixronex.ssp.util.AdjColumn;
import com.ixronex.ssp.util.AutoSyncImage;
import com.ixronex.ssp.util.JSONParser;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PermissionsUtil;
import com.ixronex.ssp.util.Updater;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.SimpleProgressBar;
import com.ixronex.ssp.zip.ZipUtil;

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
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SFAFragment hooks (initProperties, initUI, bindViewModels) set up state, views and observers.
 * Button handlers start work on background threads, and most view updates from those threads are
 * posted back through runOnUiThread.
 */
public class RestoreFragment extends SFAFragment implements TabInterface {
    /**
     * FormatSyncUrlOnFocusListener checks a URL field against both entries and prepends index 0
     * when neither matches.
     */
    private static final String[] URL_PREFFIX = {"http://", "https://"};
    /**
     * Used by downloadLatestData. When the server reports status "R" with progressCur 0, the loop
     * waits this long before asking for the next batch.
     */
    private static final int DELAY_DOWNLOAD_EMPTY = 1000; // 1s
    /**
     * Used by downloadLatestData for the wait after a status "I" progress reply, while the bar is
     * indeterminate.
     */
    private static final int DELAY_DOWNLOAD_INIT = 1000; // 1s
    /**
     * Used by downloadLatestData for the wait between loop turns while haltDownload is set and the
     * retry dialog is still open.
     */
    private static final int DELAY_DOWNLOAD_RETRY = 3000; // 3s
    /**
     * The cap on the shared retries counter. While retries is below it, performSync and
     * downloadLatestData offer a Retry dialog. Once retries reaches it, performSync shows
     * sync_fail_many and downloadLatestData rethrows. Example: retries 0, 1 and 2 each allow one
     * more retry; after the third retry, retries is 3 and no more are offered.
     */
    private static final int MAX_FAIL_DL = 3;
    /**
     * Request code for the barcode scan activity. onActivityResult only reads SCAN_RESULT when the
     * result is RESULT_OK.
     */
    private static final int SCAN_BARCODE = 1;
    /**
     * Request code for the database management screen. Its result always rebuilds the database
     * spinner, whatever the resultCode.
     */
    private static final int MANAGE_DB = 0;
    /**
     * Passed to syncDb.getUploadData as its size argument on every call in doUpload, so each
     * request to the upload endpoint carries one call's worth of rows.
     */
    private static final int UPLOAD_SIZE = 1;

    protected RestoreFragmentBinding mBinding;
    private PermissionsUtil permissionsUtil;
    private ProgressDialog progressBar;
    private final String TAG                = RestoreFragment.class.getSimpleName();
    private String mUsername;
    private String mPassword;
    private String mConnection;
    private String mUrl;
    /**
     * Created in initSync with a new cookie store. authenticate and every later request pass it,
     * so cookies set by the login response travel with the following calls. It stays null until
     * initSync runs.
     */
    private HttpContext httpCtx;
    private SyncDb syncDb;
    private DocumentSyncService docSyncService;
    /**
     * Gates debug(): messages are logged only while this is true.
     */
    private boolean debugMode           = false;
    /**
     * Refreshed from SyncDb by updateUI() each time the database selection or a sync run changes.
     */
    private boolean allowUpload         = true;
    /**
     * Set by the Cancel button of the download error dialog. downloadLatestData leaves its loop
     * and throws DownloadSyncQuitException when it sees this.
     */
    private boolean quitDownload        = false;
    /**
     * Set by downloadLatestData when a request fails and cleared by the dialog's Retry button.
     * While it is set, the loop only sleeps.
     */
    private boolean haltDownload        = false;
    /**
     * Shared between the whole-sync retry in performSync and the per-request retry in
     * downloadLatestData. actionSync resets it to 0, and both Retry buttons increment it.
     */
    private int retries                 = 0;
    private SpinnerAdapter dbAdapter, connAdapter;
    protected String databaseName, databaseUUID;
    /**
     * The three lists below are recreated by initSync for every sync run, so they hold one run's
     * ids and messages and are null before the first run.
     */
    private ArrayList<Integer> syncFailedIds;
    private ArrayList<String> syncProcessedIds;
    private ArrayList<SyncMessage> syncMessages;
    /**
     * Set to the current time in milliseconds by initSync. It tags each SyncMessage row written by
     * log() and is passed to the detail-log screen.
     */
    private long sessionId;
    /**
     * Updated by mConnReceiver from connectivity broadcasts while a sync is running.
     */
    private boolean noConnectivity      = true;
    private boolean failOver            = false;

    /**
     * Read from the activity extra "FixedDatabase". When true, the database spinner is locked and
     * a completed sync restarts into the landing screen.
     */
    private boolean fixedDb;
    protected SharedPrefService spService;
    /**
     * currentVersion comes from the package version code. latestVersion comes from the
     * per-database LATEST_VERSION_ preference or the server, and defaults to currentVersion.
     */
    private int currentVersion;
    private int latestVersion;
    /**
     * Static, so it is shared by every instance of this fragment. actionSync refuses to start
     * while it is true, and performSync clears it in its finally block.
     */
    private static boolean isSync       = false;
    private Thread syncThread;

    /**
     * Folder where getZipDatabase writes zip files. onDestroy empties it.
     */
    private String tempPath;
    private String appExtPath;

    /**
     * Loaded from default shared preferences in initProperties. It keeps Sat when nothing is
     * stored.
     */
    private AutoSyncImage isAutoSyncImage = AutoSyncImage.Sat;

    /**
     * Reset to 0 at the start of each syncLogic and set by getMobileApiVersion. checkHardReset
     * needs at least 2, syncRoutePlanSummary at least 1, and startSyncAging uses the server table
     * list only from 3.
     */
    private int apiVersion;

    private SpinnerAdapter syncTypeAdapter;

    private UserDatabaseViewModel  userDatabaseVM;
    /**
     * Starts false, so the database spinner listener ignores selections of a real database until
     * updateUI(UserDatabase) has run once. That method also clears it while it changes the
     * selection itself.
     */
    protected boolean active = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.restore_fragment, viewGroup, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // tempPath is set in initProperties. Only files directly inside the folder are deleted,
        // and the folder itself is kept.
        File dir = new File(tempPath);

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    protected void promptUpdate(){
        // Both versions come from loadSyncInfo. Because latestVersion falls back to currentVersion
        // when nothing is stored, no prompt appears until a newer code has been saved by
        // checkVersionUpdate.
        if (currentVersion < latestVersion) {
            SimpleDialog.info(getContext())
                    .setTitle(R.string.update_available)
                    .setMessage(R.string.update_new_version)
                    .setCancelable(false)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> {
                        actionCheckApk();
                    })
                    .setNegativeButton(R.string.No, null)
                    .show();
        }
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        // The new object is not kept; only its constructor runs.
        new SspDb(getContext());
        spService = new SharedPrefService(getContext());
        permissionsUtil = new PermissionsUtil(getActivity());

        //----Get Auto Sync Image Setting----//
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor e = sp.edit();

        // A stored value must be a constant name of AutoSyncImage, because Enum.valueOf throws
        // IllegalArgumentException for any other string.
        String settingAutoSyncImage = sp.getString("AutoSyncImage", null);

        if (settingAutoSyncImage != null) {
            isAutoSyncImage = AutoSyncImage.valueOf(settingAutoSyncImage);
        } else {
            // On first run the default Sat is written back, so later reads find a value. The field
            // already holds Sat from its initializer.
            e.putString("AutoSyncImage", AutoSyncImage.Sat.toString());
        }

        e.apply();

        // tempPath is built from appExtPath plus two separators and "temp".
        appExtPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "com.ixronex.ssp.activities";
        tempPath = appExtPath + File.separator + File.separator + "temp";

        docSyncService = new DocumentSyncService();

        Bundle extras = getActivityExtras();
        if (extras != null) {
            // Without activity extras fixedDb stays false.
            fixedDb = extras.getBoolean("FixedDatabase", false);
        }
    }

    @Override
    protected void initUI() {
        // Order matters here. loadSyncInfo must run before promptUpdate, which compares the
        // versions it loads, and before initConnectionSpinner, which selects the stored
        // mConnection. initSyncTypeSpinner must run before updateUI(), which clears
        // syncTypeAdapter. initDBSpinner creates the dbAdapter that updateUI(UserDatabase) walks.
        loadSyncInfo();
        promptUpdate();

        mBinding.btnSync.setOnClickListener(view -> actionSync());
        mBinding.btnDatabase.setOnClickListener(view -> actionManageDb());

        mBinding.btnUpdate.setOnClickListener(view -> actionCheckApk());
        mBinding.lblUpdateWarning.setOnClickListener(view -> actionCheckApk());

        mBinding.btnScan.setOnClickListener(view -> actionScanBarcode());
        mBinding.btnOptions.setOnClickListener(view -> actionDevSettings());

        initSyncTypeSpinner();
        initDBSpinner();
        initConnectionSpinner();

        updateUI();

        // In fixed-database mode the user cannot switch or manage databases from this screen.
        if (fixedDb) {
            mBinding.dbSpinner.setEnabled(false);
            mBinding.btnDatabase.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindViewModels() {
        // The view model is scoped to the activity, so a selection made by another fragment of the
        // same activity arrives here. Null selections are ignored.
        userDatabaseVM = new ViewModelProvider(getActivity()).get(UserDatabaseViewModel.class);
        userDatabaseVM.getSelected().observe(getViewLifecycleOwner(), userDatabase -> {
            if (userDatabase != null) {
                updateUI(userDatabase);
            }
        });
    }

    private void updateUI(UserDatabase userDatabase) {
        // active is false while the spinner position is changed here, so the spinner listener
        // skips its switch-database work for a callback delivered in that window.
        active = false;

        // In ALL mode the spinner stays on the ALL entry. Otherwise the loop finds the entry with
        // the same path; if several match, the last one wins, and if none match the selection is
        // left unchanged.
        if (!isAllDatabase()) {
            int lastSelectedIndex = -1;
            for (int i = 0; i < dbAdapter.getCount(); i++) {
                SpinnerItem item = dbAdapter.getItem(i);
                UserDatabase ud = (UserDatabase) item.getValue();

                if (userDatabase.getPath().equals(ud.getPath())) {
                    lastSelectedIndex = i;
                }
            }

            if (lastSelectedIndex >= 0) {
                mBinding.dbSpinner.setSelection(lastSelectedIndex);
            }
        }

        active = true;
    }

    public void actionSync() {
        // The outer thread gets a Looper and only resets retries and calls performSyncAction,
        // which starts a second thread that does the actual work. Looper.loop() then keeps this
        // outer thread processing messages.
        syncThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                retries = 0;
                performSyncAction();
                Looper.loop();
            }
        };

        // The isSync check keeps a second tap from starting a parallel sync while one is running.
        if (!isSync) {
            Log.v(TAG,"Start Sync");
            isSync = true;
            syncThread.start();
        } else {
            Log.v(TAG,"Sync Started..");
        }
    }

    public void actionManageDb() {
        Intent intent = new Intent(getContext(), UserDatabasesActivity.class);
        startActivityForResult(intent, MANAGE_DB);
    }

    public void actionCheckApk() {
        // With install permission granted the update check starts at once. Otherwise the
        // permission is requested, and onActivityResult resumes the check under request code 99.
        if (permissionsUtil.checkInstallPermission()) {
            checkApkUpdate();
        } else {
            permissionsUtil.requestInstallPermission();
        }
    }

    public void actionDevSettings() {
        Intent intent = new Intent(getContext(), DevSettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // MANAGE_DB rebuilds the spinner whatever the result code, since databases may have been
        // added or removed.
        switch (requestCode) {
            case MANAGE_DB:
                initDBSpinner();
                break;
            // Request code 99 is the one this fragment handles as the install-permission result.
            // It re-checks the permission and either starts the update check or explains why it
            // cannot.
            case 99: // install permission request
                if (permissionsUtil.checkInstallPermission()){
                    checkApkUpdate();
                }else{
                    SimpleDialog.warning(getContext())
                            .setTitle(R.string.update)
                            .setMessage(R.string.update_permission)
                            .show();
                }
                break;
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // SCAN_RESULT holds the raw scanned text, which processBarcode parses.
                    processBarcode(intent.getStringExtra("SCAN_RESULT"));
                }
                break;
        }
    }

    private void initSyncTypeSpinner(){
        syncTypeAdapter = new SpinnerAdapter(getContext());
        mBinding.spinnerSyncType.setAdapter(syncTypeAdapter);
    }

    private void updateUI() {
        // This local SyncDb shadows the field, so refreshing the UI does not replace the instance
        // a running sync uses.
        SyncDb syncDb = new SyncDb(getContext());
        allowUpload = syncDb.getAllowUpload();
        // The adapter is cleared first, so repeated calls do not duplicate sync types. Each type
        // string is both label and value.
        syncTypeAdapter.clear();

        for(String type : syncDb.getSyncTypes()){
            syncTypeAdapter.addAll(new SpinnerItem(type, type));
        }
    }

    private boolean isAllDatabase() {
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        // The "ALL" key holds the string "ALL" only while the ALL pseudo-entry is selected; the
        // spinner listener removes it when a real database is chosen.
        String allDb = sp.getString("ALL", "");

        return "ALL".equals(allDb);
    }

    private boolean isAllDatabase(UserDatabase ud) {
        // getUserDatabases appends an entry whose path is "ALL" when there are at least two
        // databases.
        return "ALL".equals(ud.getPath());
    }

    private void initDBSpinner() {
        boolean isAllDatabase = isAllDatabase();

        // A new adapter is built on each call, so the spinner reflects the current database list
        // file after the management screen returns.
        dbAdapter = new SpinnerAdapter(getContext());
        mBinding.dbSpinner.setAdapter(dbAdapter);

        for (UserDatabase userDatabase : getUserDatabases()) {
            SpinnerItem item = new SpinnerItem(userDatabase.getName(), userDatabase);
            dbAdapter.add(item);
        }

        // In ALL mode the last position is chosen, where getUserDatabases appends the ALL entry.
        // Otherwise position 0 is chosen, where getUserDatabases puts the database whose name
        // equals DB_SELECTED.
        if (dbAdapter.getCount() > 0) {
            if (isAllDatabase) {
                mBinding.dbSpinner.setSelection(dbAdapter.getCount() - 1);
            } else {
                mBinding.dbSpinner.setSelection(0);
            }
        }

        mBinding.dbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                UserDatabase ud = (UserDatabase) item.getValue();
                SharedPreferences sp = getActivity()
                        .getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // For a real database: after the active guard, the default path is switched, the
                // open database is closed and the factory reset so the next getInstance opens the
                // newly chosen file, the ALL flag is dropped, the credential views are shown, and
                // loadSyncInfo reloads the form from the preference keys of DB_SELECTED.
                if (!isAllDatabase(ud)) {
                    if (!active) return;

                    DbUtil.setDefaultDbPath(ud.getPath(), getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));

                    SQLiteDatabase db = UserDatabaseFactory.getInstance(getContext())
                            .getWritableDatabase();
                    if (db.isOpen()) {
                        Log.e(TAG, "Database was opened. SyncViewA19 Closing now");
                        db.close();
                    }
                    UserDatabaseFactory.resetInstance();

                    editor.remove("ALL");

                    disableSyncViewA19(false);
                    loadSyncInfo();

                    // Publishing the choice through the shared view model lets other observers
                    // follow it. This fragment's own observer only re-selects the same spinner
                    // entry.
                    userDatabaseVM.setSelected(ud);
                } else {
                    // Choosing ALL only sets the flag and hides the credential views. validateForm
                    // then reads each database's stored credentials instead of the form fields.
                    editor.putString("ALL", "ALL");
                    disableSyncViewA19(true);
                }

                // The edit is applied before updateUI() so that it reloads allowUpload and the
                // sync types for the database now in effect.
                editor.apply();

                updateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void checkApkUpdate() {
        // databaseName titles any error dialog from validateForm. A passing validateForm also
        // writes the form values into the per-database preference keys that the thread below
        // reads.
        databaseName = getDatabaseName();
        if (validateForm()) {
            Thread checkUpdate = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    SharedPreferences sp = getActivity()
                            .getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
                    String selectedDb = sp.getString("DB_SELECTED", "");
                    String url = "";

                    // The stored CONNECTION_ value for the selected database picks the URL key,
                    // and it defaults to "3G" when missing. Example: with no stored connection the
                    // SYNC_URL_ value is used; with "WIFI" the WIFI_SYNC_URL_ value is used.
                    if ("3G".equalsIgnoreCase(sp.getString("CONNECTION_" + selectedDb, "3G"))) {
                        url = sp.getString("SYNC_URL_" + selectedDb, "");
                    } else {
                        url = sp.getString("WIFI_SYNC_URL_" + selectedDb, "");
                    }

                    if (!"".equals(url)) {
                        initProgressBar();
                        updateProgressMessage(getString(R.string.check_updates));
                        // The update endpoint is the chosen base URL with the getUpdateVersionCode
                        // route appended as a query string.
                        Updater updater = new Updater(getContext(), url + "?r=mobileSync/getUpdateVersionCode");

                        // A false result from checkUpdate shows the "no new version" dialog. What
                        // a true result does is handled inside Updater.
                        if (!updater.checkUpdate()) {
                            SimpleDialog.info(getContext())
                                    .setTitle(R.string.no_update)
                                    .setMessage(R.string.no_new_version)
                                    .show();
                        }

                        // This Thread is never started. runOnUiThread only calls its run method on
                        // the UI thread, which is posted after the runnable initProgressBar used
                        // to show the dialog, so the dismiss sees the dialog that was shown.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                if (progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                            }
                        };

                        getActivity().runOnUiThread(thread);
                    } else {
                        // An empty URL for the chosen connection stops the check before any
                        // progress dialog or request.
                        SimpleDialog.error(getContext())
                                .setTitle(R.string.required_fields)
                                .setMessage(R.string.invalid_update_url)
                                .show();
                    }
                    Looper.loop();
                }
            };
            checkUpdate.start();
        }
    }

    protected File getZipDatabase(String databaseName) {
        // The database file is resolved through the app's database directory. The zip goes to
        // tempPath, and an IOException is logged and turned into a null return, so callers must
        // handle null.
        File dbFile = getContext().getDatabasePath(databaseName);
        try {
            return ZipUtil.zip(tempPath, dbFile);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Sends the raw bytes of the file at dbPath as the POST body. httpCtx must already hold the
     * login session from authenticate. Any status other than 200 throws an Exception whose message
     * is the response body, and a 200 response is returned unread for the caller to consume.
     */
    public HttpResponse uploadDatabaseToServer(String dbPath) throws Exception{
        File dbFile = new File(dbPath);
        HttpClient httpclient= new DefaultHttpClient();
        HttpPost httppost = new HttpPost(mUrl + "?r=mobileSync/doUploadFileToServer");

        httppost.setEntity(new FileEntity(dbFile, "binary/octet-stream"));

        HttpResponse response = httpclient.execute(httppost, httpCtx);

        if (response.getStatusLine().getStatusCode() != 200){
            String jsonStr = EntityUtils.toString(response.getEntity());

            throw new Exception(jsonStr);
        }
        return response;
    }

    /***
     * Runs the sync on a background thread
     */
    private void performSyncAction() {

        // The sync work runs on its own Looper thread. The Retry button in performSync's error
        // dialog calls this again from the UI thread, so a retry starts a fresh worker instead of
        // reusing the finished one.
        Thread performSyncActionThread = new Thread() {
            @Override
            public void run() {
                isSync = true;
                Looper.prepare();
                performSync();
                Looper.loop();
            }
        };

        performSyncActionThread.start();
    }

    /**
     * Broadcast receiver to check connectivity
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to false when absent, so a broadcast without
            // EXTRA_NO_CONNECTIVITY sets noConnectivity to false.
            noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            failOver       = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
        }
    };

    private void registerReceivers() {
        // Called once at the start of performSync. The matching unregisterReceiver call sits in
        // performSync's finally block.
        getActivity().registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterReceiver() {
        getActivity().unregisterReceiver(mConnReceiver);
    }

    protected void checkHardReset() throws Exception {
        // Below API version 2 this check is skipped. Otherwise an empty JSON object is posted, and
        // a STATUS of 2 aborts the sync with the server's MESSAGE.
        if (apiVersion >= 2) {
            JSONObject data = new JSONObject();
            JSONParser parser = new JSONParser();
            HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/checkHardReset", data, httpCtx);
            String jsonStr = EntityUtils.toString(response.getEntity());
            JSONObject jObj = new JSONObject(jsonStr);

            if (jObj.getInt("STATUS") == 2) {
                throw new Exception(jObj.getString("MESSAGE"));
            }
        }
    }

    protected void checkMobileConflict() throws Exception {
        // NOOP for now.
        Log.v(TAG, "Mobile conflict check ok.");
    }

    /***
     * Sync logic implementation
     */
    private void performSync() {
        try {
            // A new SyncDb is taken for each run. Every download, upload and delete helper uses
            // this field.
            syncDb = new SyncDb(getContext());
            registerReceivers();

            // The field gets a placeholder at once on this worker thread, so showProgressBar and
            // updateProgressMessage see a non-null dialog before the posted runnable below swaps
            // in the real ProgressDialog.
            progressBar = new SimpleProgressBar(getContext());
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // This runs on the UI thread through runOnUiThread. The dialog cannot be
                    // cancelled by the user, starts indeterminate, and hides the number format
                    // until setProgressBar gives it a range.
                    DialogProcessSubviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_process_subview, null, false);

                    progressBar = new ProgressDialog(getContext());
                    progressBar.setCustomTitle(binding.getRoot());
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Sync Started..");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressBar.setIndeterminate(true);
                    progressBar.setProgressNumberFormat(null);
                    progressBar.show();
                }
            };

            getActivity().runOnUiThread(thread);

            SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            String allDb = sp.getString("ALL", "");

            boolean success = false;
            // In ALL mode each real database becomes the default path in turn and syncLogic runs
            // for it. success ends up as the result of the last call, and an exception from any
            // database leaves the loop and goes to the catch blocks below.
            if ("ALL".equals(allDb)) {
                String selectedDb = sp.getString("DB_SELECTED", "");

                try {
                    for (UserDatabase userDatabase : getUserDatabases()) {
                        if (!userDatabase.getPath().equals("ALL")) {
                            DbUtil.setDefaultDbPath(userDatabase.getPath(), getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));

                            success = syncLogic();
                        }
                    }
                } finally {
                    // The finally block restores the DB_SELECTED value read before the loop, so
                    // the user's own selection is back in place even when a sync throws.
                    DbUtil.setDefaultDbPath(selectedDb, getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));
                }
            } else {
                success = syncLogic();
            }

            // success is true only when syncLogic passed validateForm, which means initSync ran
            // and syncMessages is not null here. An empty list gives the plain success dialog;
            // otherwise a warning shows the message count and can open the detail log for this
            // session.
            if (success) {
                if (syncMessages.isEmpty()) {
                    SimpleDialog.success(getContext())
                        .setMessage(R.string.syncCompleted)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();

                            actionRestart();
                        })
                        .setOnCancelListener(dialog -> actionRestart())
                        .show();
                } else {
                    SimpleDialog.warning(getContext())
                        .setMessage(getString(R.string.sync_warning, syncMessages.size()))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            if (!syncMessages.isEmpty()) {
                                actionSyncDetails(sessionId);
                            }
                            dialog.dismiss();

                            actionRestart();
                        })
                        .setOnCancelListener(dialog -> actionRestart())
                        .show();
                }
            }
        } catch (DownloadSyncQuitException dsqe) {
            SimpleDialog.error(getContext())
                    .setMessage(R.string.sync_fail)
                    .show();
        } catch (SyncUploadException sue) {
            // An upload failure shows its own message. Pressing OK opens the detail log when
            // messages were collected during this session.
            SimpleDialog.error(getContext())
                .setMessage(sue.getMessage())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (!syncMessages.isEmpty()) {
                        actionSyncDetails(sessionId);
                    }
                    dialog.dismiss();
                })
                .show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            // getErrorMessage turns timeouts, refused connections and HTTP status errors into
            // localized text. Any other exception shows its own message.
            String message = getErrorMessage(e);

            // The error dialog is posted to the UI thread. Retry increments retries and starts a
            // fresh worker through performSyncAction; Cancel only closes the dialog.
            if (retries < MAX_FAIL_DL) {
                getActivity().runOnUiThread(() -> {
                    SimpleDialog.error(getContext())
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(R.string.retry, (dialog, which) -> {
                            retries++;
                            performSyncAction();
                            dialog.dismiss();
                        })
                        .show();
                });
            } else {
                SimpleDialog.error(getContext())
                        .setMessage(R.string.sync_fail_many)
                        .show();
            }
        } finally {
            // The finally block always clears the running flag, drops the connectivity receiver,
            // and on the UI thread hides the progress dialog and refreshes the sync types. This
            // happens after success, failure or a quit alike.
            isSync = false;

            unregisterReceiver();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                    updateUI();
                }
            };

            getActivity().runOnUiThread(thread);
        }
    }

    private void actionRestart() {
        // Only fixed-database mode restarts. It opens the landing activity in a fresh task with
        // AutoLogin set and finishes this screen; otherwise the user stays here.
        if (fixedDb) {
            Intent intent = new Intent(getContext(), LandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("AutoLogin", true);
            startActivity(intent);
            finish();
        }
    }

    private String getErrorMessage(Exception e) {
        // Connect and socket timeouts share one text. Example: a ConnectException yields
        // sync_fail, conn_ref_error and check_conn_or_try_later joined by single spaces. An
        // HttpStatusException is formatted with its URL and code.
        if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            return getString(R.string.sync_fail)
                    + " " + getString(R.string.conn_timeout_error)
                    + " " + getString(R.string.check_conn_or_try_later);
        } else if (e instanceof ConnectException) {
            return getString(R.string.sync_fail)
                    + " " + getString(R.string.conn_ref_error)
                    + " " + getString(R.string.check_conn_or_try_later);
        } else if (e instanceof HttpStatusException) {
            HttpStatusException he = (HttpStatusException) e;
            return getString(R.string.sync_fail_httpstatus, he.getUrl(), he.getCode());
        }
        return getString(R.string.sync_fail) + " " + e.getMessage() + ".";
    }

    private String getDatabaseName() {
        SharedPreferences sp = getActivity()
                .getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String selectedDb = sp.getString("DB_SELECTED", "");

        // Returns the display name of the database whose path equals DB_SELECTED. When nothing
        // matches, the raw DB_SELECTED value comes back, which is an empty string if the key was
        // never set.
        for (UserDatabase ud : getUserDatabases()) {
            if (ud.getPath().equals(selectedDb)) {
                selectedDb = ud.getName();
                break;
            }
        }
        return selectedDb;
    }

    protected UserDatabase getDatabase(){
        SharedPreferences sp = getActivity()
                .getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String selectedDb = sp.getString("DB_SELECTED", "");

        // Matches on path, like getDatabaseName. syncLogic treats the null result as a fatal
        // error.
        for (UserDatabase ud : getUserDatabases()) {
            if (ud.getPath().equals(selectedDb)) {
                return ud;
            }
        }
        return null;
    }

    /**
     * Sync Http init
     */
    protected void initSync() {
        // A new cookie store per run means no session carries over between sync runs or between
        // the databases of an ALL run.
        BasicCookieStore cookieStore = new BasicCookieStore();
        httpCtx = new BasicHttpContext();
        httpCtx.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        syncFailedIds = new ArrayList<Integer>();
        syncProcessedIds = new ArrayList<String>();
        syncMessages = new ArrayList<SyncMessage>();
        // sessionId is taken in milliseconds, so each run gets its own key in the sync log tables
        // and the detail screen.
        sessionId = System.currentTimeMillis();
    }

    protected boolean validateForm() {
        String url = "";
        String threeGUrl = "";
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String selectedDb = sp.getString("DB_SELECTED", "");
        String allDb = sp.getString("ALL", "");

        // In ALL mode the form is hidden, so the credentials, connection and both URLs come from
        // the stored preferences of DB_SELECTED, and the connection default is "3G". Otherwise the
        // trimmed form fields are used and mConnection keeps the spinner's current value.
        if ("ALL".equals(allDb)) {
            mUsername = sp.getString("SYNC_USERNAME_" + selectedDb, "");
            mPassword = sp.getString("SYNC_PASSOWRD_" + selectedDb, "");
            mConnection = sp.getString("CONNECTION_" + selectedDb, "3G");
            url = sp.getString("WIFI_SYNC_URL_" + selectedDb, "");
            threeGUrl = sp.getString("SYNC_URL_" + selectedDb, "");
        } else {
            mUsername = mBinding.username.getText().toString().trim();
            mPassword = mBinding.password.getText().toString().trim();
            url = mBinding.url.getText().toString().trim();
            threeGUrl = mBinding.ThreeGUrl.getText().toString().trim();
        }

        // Adjust URL to depend on connection preference.
        if ("3G".equalsIgnoreCase(mConnection)) {
            mUrl = threeGUrl;
        } else {
            mUrl = url;
        }

        // Both credentials must be non-empty before the URL is checked. Example: username "u" with
        // an empty password shows username_password_required and returns false without saving
        // anything.
        if (!mUsername.equals("") && !mPassword.equals("")) {
            if ("".equals(mUrl)) {
                SimpleDialog.error(getContext())
                        .setTitle(databaseName)
                        .setMessage(R.string.url_required)
                        .show();
            } else {
                // On success both URLs, the credentials and the connection are written back under
                // DB_SELECTED. In ALL mode this rewrites the values just read. apply() updates the
                // in-memory preferences at once, so later reads in this process see them.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("WIFI_SYNC_URL_" + selectedDb, url);
                editor.putString("SYNC_URL_" + selectedDb, threeGUrl);
                editor.putString("SYNC_USERNAME_" + selectedDb, mUsername);
                editor.putString("SYNC_PASSOWRD_" + selectedDb, mPassword);
                editor.putString("CONNECTION_" + selectedDb, mConnection);
                editor.apply();

                return true;
            }
        } else {
            SimpleDialog.error(getContext())
                    .setTitle(databaseName)
                    .setMessage(R.string.username_password_required)
                    .show();
        }

        return false;
    }

    protected boolean syncLogic() throws Exception {
        boolean success = false;

        // apiVersion goes back to 0 so that a value left from an earlier database or run does not
        // enable newer server calls.
        apiVersion  = 0;

        // Under ALL, performSync changes the default path before each call, and this lookup finds
        // the database to sync by the DB_SELECTED value in effect.
        UserDatabase database = getDatabase();
        if(database == null){
            throw new Exception("Fail to find Database.");
        }

        databaseName = database.getName();
        databaseUUID = database.getUUID();

        // A false validateForm has already shown its error dialog, so the method returns false
        // without throwing. Any other failure throws to performSync.
        if (validateForm()) {
            // initSync must come before authenticate, which needs the new httpCtx for its cookie
            // store. showProgressBar re-shows the shared dialog in case an earlier database in an
            // ALL run hid it.
            initSync();
            showProgressBar();

            updateProgressMessage(getString(R.string.auth_user));
            authenticate();
            SyncLogDb syncLogDb = new SyncLogDb(getContext());
            List<Map<String, String>> logs;

            String[] docCodes = {"IN", "CC", "SO", "SR", "CN", "RE"};
            // Arrays.asList() with no arguments is an empty list, so the contains check below lets
            // every log through to doRestore.
            List<String> nonRestoreLogIds = Arrays.asList();
            for (int i = 0; i < docCodes.length; i++) {
                String docCode = docCodes[i];
                Log.e("Debug", "Restoring " + docCode);
                // The codes are handled in array order. The log count for each code is shown in
                // the progress text before its logs are processed one by one.
                logs = syncLogDb.getRestoreLogs(docCode);

                updateProgressMessage("Restoring " + docCode + " : " + logs.size());
                Log.e("Debug", "Restoring " + docCode + " : " + logs.size());
                for (Map<String, String> log : logs) {
                    if (!nonRestoreLogIds.contains(log.get("id"))) {
                        doRestore(log);
                    }
                }
            }

            updateProgressMessage(getString(R.string.finish_logout));
            // Logout runs only when every doRestore call returned without throwing, since any
            // exception skips straight to performSync's handlers.
            logout();

            success = true;
        }

        return success;
    }

    private void doRestore(Map<String, String> log) throws Exception {
        // The "json" column must parse as a JSON array, or JSONException aborts the sync. The
        // payload pairs it with a fixed mobile_profile_id of "1" and is written to the debug log.
        JSONArray data = new JSONArray(log.get("json"));

        JSONObject send = new JSONObject();
        send.put("mobile_profile_id", "1");
        send.put("DATA", data);

        Log.e("Debug", "doRestore " + log.get("id"));
        Log.e("Debug", send.toString());
    }

    /**
     * @return Returns the app version code, or 0 if it cannot be read
     */
    private int getVersionCode() {
        // The version is looked up by the fixed package name. Any failure is logged as a warning
        // and yields 0.
        try {
            Context context = getActivity();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.ixronex.ssp.activities", 0);
            return pinfo.versionCode;
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /***
     * Get the latest app version code from the server
     */
    protected void checkVersionUpdate() {
        try {
            // The version code is fetched from the server at mUrl, stored per database as
            // LATEST_VERSION_ so loadSyncInfo can read it later, and the update label is
            // refreshed. Failures are only logged, so they never stop a sync.
            Updater updater = new Updater(getContext(), mUrl + "?r=mobileSync/getUpdateVersionCode");
            latestVersion = updater.getUpdateVersionCode();
            SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            String selectedDb = sp.getString("DB_SELECTED", "");

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("LATEST_VERSION_" + selectedDb, latestVersion);
            editor.apply();

            updateVersionUI();
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }

    private void updateVersionUI(){
        // Posted to the UI thread because it is called from sync threads as well as from
        // loadSyncInfo. A newer server version shows the warning and relabels the button.
        getActivity().runOnUiThread(() -> {
            if (latestVersion > currentVersion) {
                mBinding.lblUpdateWarning.setVisibility(View.VISIBLE);
                mBinding.btnUpdate.setText(R.string.update_now);
            } else {
                mBinding.lblUpdateWarning.setVisibility(View.GONE);
                mBinding.btnUpdate.setText(R.string.Check_Update);
            }
        });
    }

    /***
     * Upload the selected database to the server
     * @throws Exception
     */
    protected void uploadDatabase() throws Exception{
        updateProgressMessage(getString(R.string.uploading_db));

        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        // The file path comes from the database directory entry named by DB_SELECTED. The server's
        // reply body is only logged.
        String dbPath = getActivity().getDatabasePath(sp.getString("DB_SELECTED", "")).getAbsolutePath();
        HttpResponse response= uploadDatabaseToServer(dbPath);

        String jsonStr = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);
    }

    /***
     * Start AllTables SP at Webserver
     * @throws Exception
     */
    protected void startSyncAll(String profileId) throws Exception {
        // The start-sync helpers share one pattern: post {"mobile_profile_id": id} with the
        // session context, read the body as JSON, and throw the server's MESSAGE when STATUS is 2.
        // Any other status counts as accepted.
        JSONParser parser = new JSONParser();
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncAll", data, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);
        JSONObject jObj = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2) {
            throw new Exception(jObj.getString("MESSAGE"));
        }
        Log.v(TAG, "START SYNC ALL");
    }

    /**
     * ReSync Documents
     * @param profileId
     */
    protected String startReSyncAll(String profileId) throws Exception{
        // Order matters. The local database is deleted and the old profile removed on the server
        // before the schema is rebuilt. A new profile is then created, and its id is used for the
        // remaining calls and returned so the caller continues with it.
        resetDB();
        deleteMobileProfile(profileId);
        syncMobileDbSchema();
        profileId = createMobileProfile();
        doDownloadEnforcedDocNo(profileId);
        startSyncAll(profileId);

        Log.v(TAG, "START RESET");

        return profileId;
    }

    protected void resetDB(){
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        String databaseName = sp.getString("DB_SELECTED", "");

        // The open handle is closed and the factory reset before deleteDatabase, so no cached
        // connection keeps pointing at the removed file. The local databaseName shadows the field
        // and holds the DB_SELECTED value.
        SQLiteDatabase db = UserDatabaseFactory.getInstance(getActivity().getApplicationContext())
                .getWritableDatabase();
        if (db.isOpen()) {
            Log.e(TAG, "Database was opened. SyncViewA19 ResetDb closing now");
            db.close();
        }
        UserDatabaseFactory.resetInstance();

        getActivity().deleteDatabase(databaseName);
    }

    /***
     * Start Sync Item Table at Webserver
     * @throws Exception
     */
    protected void startSyncItemV2(String profileId) throws Exception {
        // Local item tables are cleared before the server is asked to queue fresh item data, so
        // the download that follows rebuilds them from scratch.
        syncDb.deleteItemTables();

        JSONParser parser = new JSONParser();
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncItemV2", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        JSONObject jObj = new JSONObject(jsonStr);

        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM");
    }

    /**
     * Start Sync Item Images
     * @param profileId
     * @throws Exception
     */
    protected void startSyncItemImages(String profileId) throws Exception {
        JSONParser parser = new JSONParser();
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncItemImages", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        JSONObject jObj = new JSONObject(jsonStr);

        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC ITEM IMAGES");
    }

    protected void startSyncPromotionV2(String profileId) throws Exception{
        // Clears the promotion and item tables locally before asking the server to queue promotion
        // data.
        syncDb.deletePromotionAndItemTables();

        JSONParser parser = new JSONParser();
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncPromotionV2", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        JSONObject jObj = new JSONObject(jsonStr);

        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC PROMOTION");
    }

    protected void startSyncCustomerV2(String profileId) throws Exception {
        // Clears the local customer tables before asking the server to queue customer data.
        syncDb.deleteCustomerTables();

        JSONParser parser = new JSONParser();
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncCustomerV2", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        JSONObject jObj = new JSONObject(jsonStr);

        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC CUSTOMER");
    }

    protected void startSyncAging(String profileId) throws Exception {
        JSONParser parser           = new JSONParser();
        JSONObject data             = new JSONObject();
        JSONObject jObj;
        JSONArray arrTables;
        List<String> fullReset      = new ArrayList<>();

        // Drop all local Aging tables.
        if (apiVersion >= 3) {
            String url = "?r=mobileSync/syncInfo&type=Aging";
            HttpResponse response = parser.sendJSONToUrl(mUrl + url, data, httpCtx);
            String strResponse = EntityUtils.toString(response.getEntity());
            jObj = new JSONObject(strResponse);
            arrTables = jObj.getJSONArray("tables");
            for (int i = 0; i < arrTables.length(); i++) {
                fullReset.add(arrTables.getString(i));
            }
        } else {
            fullReset.add("debtor_trans");
        }

        // Every listed table is deleted locally before startSyncAging is requested.
        for (String table: fullReset) {
            syncDb.deleteTable(table);
        }

        data.put("mobile_profile_id", profileId);

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/startSyncAging", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        jObj = new JSONObject(jsonStr);

        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "START SYNC AGING");
    }

    protected void doDownloadEnforcedDocNo(String profileId) throws Exception{
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response;
        String jsonStr;
        JSONObject jObj;
        JSONParser parser = new JSONParser();

        updateProgressMessage(getString(R.string.check_docno_enforce));

        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/downloadEnforcedDocNo", data, httpCtx);
        jsonStr = EntityUtils.toString(response.getEntity());
        jObj = new JSONObject(jsonStr);

        // STATUS 2 throws with a prefixed message, STATUS 1 applies the returned rows, and any
        // other status skips straight to the final progress message.
        if (jObj.getInt("STATUS") == 2){
            throw new Exception("downloadEnforcedDocNo : "+jObj.getString("MESSAGE"));
        }else if(jObj.getInt("STATUS") == 1){
            updateProgressMessage(getString(R.string.perform_docno_enforce));
            if(jObj.getJSONArray("data") != null){
                DbUtil dbUtil = new DbUtil(getContext());
                SQLiteDatabase db = dbUtil.getDbConnection(getContext());

                JSONArray data1 = jObj.getJSONArray("data");
                SyncLogDb synclogDb = new SyncLogDb(getContext());
                // The raw server rows are logged under "DDN" before being applied, so they are
                // kept even if applying them fails.
                synclogDb.log(data1.toString(), "DDN");

                try{
                    db.beginTransaction();

                    // Each row is an upsert into document_no. The update by id is tried first, and
                    // an insert follows only when no row changed. Example:
                    // {"id":5,"data":{"prefix":"X"}} updates row 5 to prefix "X", or inserts a row
                    // holding prefix "X" when row 5 does not exist. Every value is stored as a
                    // string.
                    for(int i=0; i<data1.length(); i++) {
                        JSONObject item = data1.getJSONObject(i);

                        int id         	= item.getInt("id");

                        ContentValues row = new ContentValues();

                        JSONObject data_item = item.getJSONObject("data");
                        Iterator keys = data_item.keys();

                        while( keys.hasNext() ) {
                            String columnName = (String) keys.next();
                            row.put(columnName, data_item.getString(columnName));

                        }

                        long ret = db.update("document_no", row, "id="+id, null);

                        if( ret == 0 ) {
                            db.insert("document_no", null, row);
                        }
                    }

                    // The server reset is called inside the open transaction, so a failure there
                    // rolls back the local upserts and the server keeps the rows queued.
                    doResetEnforcedDocNo(profileId);

                    db.setTransactionSuccessful();
                }
                catch(Exception ex){
                    Log.e(TAG, ex.getMessage(), ex);
                    throw ex;
                }
                finally{
                    db.endTransaction();
                    db.close();
                }
            }
        }

        updateProgressMessage(getString(R.string.docno_updated));
    }

    /**
     * Tells the server the enforced numbers were applied. A non-200 status throws with the raw
     * body before any JSON parsing, then STATUS 2 throws with a prefixed message.
     */
    private void doResetEnforcedDocNo(String profileId) throws Exception{
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);

        HttpResponse response;
        String jsonStr;
        JSONObject jObj;
        JSONParser parser = new JSONParser();

        updateProgressMessage(getString(R.string.reset_docno_enforce));

        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/resetEnforcedDocNo", data, httpCtx);
        jsonStr = EntityUtils.toString(response.getEntity());

        if(response.getStatusLine().getStatusCode() != 200){
            throw new Exception(jsonStr);
        }

        jObj = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2){
            throw new Exception("doResetEnforcedDocNo : "+jObj.getString("MESSAGE"));
        }
    }

    protected void updateMobileInfo(String profileId) throws Exception {
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = manager.getPackageInfo("com.ixronex.ssp.activities", 0);

        DbUtil dbUtil = new DbUtil(getContext());
        SQLiteDatabase db = dbUtil.getDbConnection(getContext());
        // The connection is opened only to read the schema version and is closed at once.
        int dbVersion = db.getVersion();
        db.close();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);
        // The version name is sent under the key version_code. fcm_token and db_uuid are added
        // only when present, so the server may receive either without the other.
        data.put("version_code", info.versionName);
        data.put("android_version", Build.VERSION.RELEASE);
        data.put("mobile_datetime", sdf.format(new Date()));
        data.put("mobile_db_version", dbVersion);
        String token = spService.getString("FCMToken", null);
        if (token != null) {
            data.put("fcm_token", token);
        }
        if (databaseUUID != null) {
            data.put("db_uuid", databaseUUID);
        }

        updateProgressMessage(getString(R.string.update_mobile_info));

        JSONParser parser = new JSONParser();
        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/updateMobileInfo", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());
        JSONObject jObj       = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2){
            throw new Exception("updateMobileInfo : "+jObj.getString("MESSAGE"));
        }

        // The local profile's update time is recorded only after the server accepted the info.
        syncDb.updateMobileProfileUpdated(new Date());

        updateProgressMessage(getString(R.string.mobile_info_updated));
    }

    /***
     * For performing pre sync function at server
     * @throws Exception
     */
    protected void checkPreSync(String id) throws Exception{

        // Posts the profile id and lets the server run its pre-sync step. A STATUS of 2 aborts
        // with the server's MESSAGE.
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", id);

        HttpResponse response = new JSONParser().sendJSONToUrl(mUrl + "?r=mobileSync/checkPreSync", data, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());
        JSONObject jObj = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }
    }

    /***
     * Upload document No to the server in JSON format
     * @throws Exception
     */
    protected void doUploadDocNo(String id) throws Exception{
        JSONArray docNoArr = syncDb.loadUploadDocNo();

        // A null array means nothing to upload, so no request is sent and no progress text is
        // shown.
        if ( docNoArr == null ) {
            return;
        }

        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", id);
        data.put("DATA", docNoArr);

        SyncLogDb synclogDb = new SyncLogDb(getContext());
        // The outgoing numbers are logged under "UDN" before the request, so the log keeps them
        // even if the request fails.
        synclogDb.log(docNoArr.toString(), "UDN");

        updateProgressMessage(getString(R.string.upload_docno));
        HttpResponse response = new JSONParser().sendJSONToUrl(mUrl + "?r=mobileSync/uploadDocNo", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());
        JSONObject jObj       = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2){
            throw new Exception("doUploadDocNo : "+jObj.getString("MESSAGE"));
        }

        updateProgressMessage(getString(R.string.docno_updated));
    }

    private void doDeleteServerMobileSync(String id, ArrayList<Integer> arrayList) throws Exception {
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", id);
        // id_array lists the server-side row ids to remove. A non-200 status throws with the body,
        // and STATUS 2 throws with a prefixed message.
        data.put("id_array", new JSONArray(arrayList));

        HttpResponse response;
        String jsonStr;
        JSONObject jObj;
        JSONParser parser = new JSONParser();

        updateProgressMessage(getString(R.string.del_sync_record));
        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/deleteServerMobileSync", data, httpCtx);
        jsonStr = EntityUtils.toString(response.getEntity());

        if(response.getStatusLine().getStatusCode() != 200){
            throw new Exception(jsonStr);
        }

        jObj = new JSONObject(jsonStr);

        if (jObj.getInt("STATUS") == 2){
            throw new Exception("doDeleteServerMobileSync : "+jObj.getString("MESSAGE"));
        }
    }

    protected void doDeletePreviousUpload(String id) throws Exception{
        JSONObject data = new JSONObject();
        HttpResponse response;
        String jsonStr;
        JSONObject jObj;
        data.put("mobile_profile_id", id);

        updateProgressMessage(getString(R.string.del_prev_upload_doc));
        JSONParser parser = new JSONParser();

        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/downloadDocumentToDelete", data, httpCtx);
        jsonStr = EntityUtils.toString(response.getEntity());
        jObj = new JSONObject(jsonStr);

        // For STATUS 1 the server sends pairs of its own row id and the local mobile_sync id it
        // has received. Those local documents are removed, then the server is told to drop its
        // rows.
        if (jObj.getInt("STATUS") == 2) {
            throw new Exception("downloadEnforcedDocNo : " + jObj.getString("MESSAGE"));
        } else if (jObj.getInt("STATUS") == 1) {
            if (jObj.getJSONArray("data") != null) {
                DbUtil dbUtil = new DbUtil(getContext());
                SQLiteDatabase db = dbUtil.getDbConnection(getContext());

                JSONArray data1 = jObj.getJSONArray("data");
                JSONObject item;
                Cursor rs = null;
                try {
                    db.beginTransaction();
                    ArrayList<Integer> arrayIds = new ArrayList<>();
                    ArrayList<String> inCondition = new ArrayList<>();

                    // arrayIds collects server ids for the later server call. inCondition collects
                    // local mobile_sync ids as strings. Example: items with mobile_record_id 7 and
                    // 9 give the clause "id IN (7,9)".
                    for (int z = 0; z < data1.length(); z++) {
                        item = data1.getJSONObject(z);
                        int mobile_record_id;

                        int id1 = item.getInt("id");
                        mobile_record_id = item.getInt("mobile_record_id");
                        arrayIds.add(id1);
                        inCondition.add(String.valueOf(mobile_record_id));
                    }
                    // Clean up the local documents, then remove the synced mobile_sync rows in one statement
                    if (inCondition.size() > 0) {
                        rs = db.query("mobile_sync", new String[]{"id", "doc_type", "doc_id"}, "id IN (" + Util.implodeArray(inCondition, ",") + ")", null, null, null, null);

                        while (rs.moveToNext()) {
                            String doc_type = rs.getString(1);
                            String doc_id = rs.getString(2);

                            // Each document type clears its header and child tables. A CC header
                            // is kept when its status is "5". When the header row is missing,
                            // status stays empty and the deletes run but match nothing.
                            if ("CC".equals(doc_type)) {
                                Cursor call_card_hdr = db.query("call_card_hdr", new String[]{"status"}, "id = ?", new String[]{doc_id}, null, null, null);

                                String status = "";

                                if (call_card_hdr.moveToFirst()) {
                                    status = call_card_hdr.getString(0);
                                }
                                call_card_hdr.close();

                                if (!status.equalsIgnoreCase("5")) {
                                    db.execSQL("DELETE FROM call_card_hdr WHERE id = ?", new Object[]{rs.getString(2)});
                                    db.execSQL("DELETE FROM call_card_dtl WHERE hdr_id = ?", new Object[]{rs.getString(2)});
                                }
                            } else if ("PI".equals(doc_type)) {
                                // Picking rows are found through the code and mode stored on the
                                // mobile_picking row, not through doc_id directly.
                                Cursor mobile_picking = db.query("mobile_picking", new String[]{"picking_code", "mode"}, "id = ?", new String[]{doc_id}, null, null, null);

                                if (mobile_picking.moveToFirst()) {
                                    delete(db, "picking_trans", "picking_code = ? AND mode = ?", mobile_picking.getString(0), mobile_picking.getString(1));
                                }
                                mobile_picking.close();
                            } else if ("SO".equals(doc_type)) {
                                delete(db, "sales_odr_hdr", "id = ?", doc_id);
                                delete(db, "sales_odr_dtl", "hdr_id = ?", doc_id);
                            } else if ("IN".equals(doc_type) || "CS".equals(doc_type) ||
                                    "DO".equals(doc_type)) {
                                delete(db, "do_inv_hdr", "id = ?", doc_id);
                                delete(db, "do_inv_dtl", "hdr_id = ?", doc_id);
                            } else if ("CN".equals(doc_type)) {
                                delete(db, "rr_cn_hdr", "id = ?", doc_id);
                                delete(db, "rr_cn_dtl", "hdr_id = ?", doc_id);
                            } else if ("SR".equalsIgnoreCase(doc_type)) {
                                delete(db, "sales_ret_hdr", "id = ?", doc_id);
                                // Return images are deleted through a subquery on sales_ret_dtl,
                                // so this must run before those detail rows are deleted.
                                db.execSQL("DELETE FROM sales_ret_image WHERE dtl_id IN ( " +
                                        "SELECT id FROM sales_ret_dtl WHERE hdr_id = ?)", new Object[]{doc_id});
                                delete(db, "sales_ret_dtl", "hdr_id = ?", doc_id);
                            } else if ("RE".equals(doc_type)) {
                                delete(db, "debtor_payment_hdr", "id = ?", doc_id);
                                delete(db, "debtor_payment_ref", "hdr_id = ?", doc_id);
                                delete(db, "debtor_payment_image", "hdr_id = ?", doc_id);
                                delete(db, "mobile_print_hist", "doc_id = ? AND doc_type = 'RE'", doc_id);
                            } else if ("GEO".equals(doc_type)) {
                                delete(db, "location_check_in", "id = ?", doc_id);
                                delete(db, "check_in_image", "check_in_id = ?", doc_id);
                            } else if ("IC".equals(doc_type)) {
                                delete(db, "stk_count_hdr", "id = ?", doc_id);
                                delete(db, "stk_count_dtl", "hdr_id = ?", doc_id);
                            } else if ("DI".equals(doc_type)) {
                                delete(db, "draft_item", "id = ?", doc_id);
                                delete(db, "draft_item_division", "item_id = ?", doc_id);
                                delete(db, "draft_item_uom", "item_id = ?", doc_id);
                                delete(db, "draft_item_barcode", "item_id = ?", doc_id);
                                delete(db, "draft_item_image", "item_id = ?", doc_id);
                            } else if ("EI".equals(doc_type)) {
                                delete(db, "edit_item", "id = ?", doc_id);
                                delete(db, "edit_item_barcode", "hdr_id = ?", doc_id);
                            } else if ("IE".equals(doc_type)) {
                                delete(db, "goods_replacement_hdr", "id = ?", doc_id);
                                delete(db, "goods_replacement_dtl", "hdr_id = ?", doc_id);
                            } else if ("SRF".equals(doc_type)) {
                                // As with return images, attachments are found through the detail
                                // table, so they go before spec_req_form_dtl is cleared.
                                delete(db, "spec_req_form_attachment", "dtl_id IN (SELECT id FROM spec_req_form_dtl WHERE hdr_id = ?)", doc_id);
                                delete(db, "spec_req_form_hdr", "id = ?", doc_id);
                                delete(db, "spec_req_form_dtl", "hdr_id = ?", doc_id);
                            } else if ("ID".equals(doc_type)) {
                                delete(db, "stk_consignment_hdr", "id = ?", doc_id);
                                delete(db, "stk_consignment_dtl", "hdr_id = ?", doc_id);
                            } else if ("MV".equals(doc_type)) {
                                delete(db, "visit_hdr", "id = ?", doc_id);
                                delete(db, "visit_dtl", "hdr_id = ?", doc_id);
                            } else {
                                // Any type not handled above is passed to DocumentSyncService,
                                // which receives the same open database inside this transaction.
                                docSyncService.onPostUpload(db, doc_type, doc_id);
                            }
                        }

                        // The local mobile_sync rows go in one statement, then the server is told
                        // to delete its copies. Both run inside the transaction, so a failed
                        // server call rolls back all local deletes.
                        delete(db, "mobile_sync", "id IN (" + TextUtils.join(", ", inCondition) + ")");
                        doDeleteServerMobileSync(id, arrayIds);
                    }

                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                    throw ex;
                } finally {
                    if (rs != null && !rs.isClosed()) {
                        rs.close();
                    }
                    db.endTransaction();
                    db.close();
                }
            }
        }

        updateProgressMessage(getString(R.string.prev_upload_doc_del));
    }

    protected void delete(SQLiteDatabase db, String tbl, String condition) {
        // The condition is concatenated into the SQL with no bound arguments, so the caller must
        // pass a complete clause.
        String sql = "DELETE FROM " + tbl + " WHERE " + condition;
        Log.d(TAG, sql);
        db.execSQL(sql);
    }

    private void delete(SQLiteDatabase db, String tbl, String condition, String... args) {
        Log.d(TAG, "DELETE FROM " + tbl + " WHERE " + condition);
        // This overload passes the arguments to SQLiteDatabase.delete, which binds them to the ?
        // placeholders in order.
        db.delete(tbl, condition, args);
    }

    /***
     * Upload mobile data to the server in JSON format
     * @throws Exception
     */
    protected void doUpload(String profileId) throws Exception{
        SyncLogDb synclogDb = new SyncLogDb(getContext());
        // Overdue sync log rows are purged before new upload batches are logged.
        synclogDb.purgeOverdue();

        int cRecord = 0;

        JSONObject data;
        JSONArray data1;
        HttpResponse response;
        String jsonStr;
        JSONObject jObj;
        JSONParser parser = new JSONParser();

        // The total only feeds the progress text. Example: if each batch holds one row and the
        // total is 3, the messages read 1 of 3, 2 of 3 and 3 of 3.
        int totalRecord = syncDb.getTotalUploadDataSize();
        // syncProcessedIds is passed on every call and grows with each server reply. The loop ends
        // only when getUploadData returns null.
        data1 = syncDb.getUploadData(UPLOAD_SIZE, syncProcessedIds);

        if(data1 != null){
            data = new JSONObject();
            data.put("mobile_profile_id", profileId);
            data.put("DATA", data1);

            do {
                cRecord += data1.length();
                updateProgressMessage(getString(R.string.upload_of, cRecord, totalRecord));

                synclogDb.log(data1.toString(), "UD");

                response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/getMobileUploadv2", data, httpCtx);
                jsonStr = EntityUtils.toString(response.getEntity());
                jObj = new JSONObject(jsonStr);

                if (jObj.getInt("STATUS") == 2){
                    throw new Exception("doUpload : " + jObj.getString("MESSAGE"));
                } else if (jObj.getInt("STATUS") == 1) {
                    JSONArray resData = jObj.getJSONArray("rows_id");

                    if (resData != null) {
                        int len = resData.length();
                        for (int i = 0; i < len; i++) {
                            syncProcessedIds.add(resData.getString(i));
                        }
                    }

                    doDeletePreviousUpload(profileId);
                    updateProgressMessage(getString(R.string.completed));
                }

                // getJSONArray throws when failed_rows_id is missing, so every reply must carry
                // the key. Failed ids go into both lists.
                JSONArray disabledData = jObj.getJSONArray("failed_rows_id");
                if (disabledData != null) {
                    int failedLen = disabledData.length();
                    for (int i = 0; i < failedLen; i++) {
                        syncFailedIds.add(disabledData.getInt(i));
                        syncProcessedIds.add(disabledData.getString(i));
                    }
                }

                // messages is optional. Only entries with non-empty level, message, ref_type and
                // ref_id are kept; ref_code may be empty.
                JSONArray messageData = jObj.optJSONArray("messages");

                if (messageData != null) {
                    for (int i = 0; i < messageData.length(); i++) {
                        JSONObject messObj = messageData.getJSONObject(i);

                        String level = messObj.optString("level");
                        String message = messObj.optString("message");
                        String refType = messObj.optString("ref_type");
                        String refCode = messObj.optString("ref_code");
                        String refId = messObj.optString("ref_id");

                        if (!level.isEmpty() && !message.isEmpty() && !refId.isEmpty() && !refType.isEmpty()) {
                            log(new SyncMessage(refType, refId, refCode, level, message));
                        }
                    }
                }

                // upload next records
                updateProgressMessage(getString(R.string.upload_next));
                data1 = syncDb.getUploadData(UPLOAD_SIZE, syncProcessedIds);
                // The same data object is reused with the next batch. A null batch ends the
                // do-while after this put.
                data.put("DATA", data1);
            } while(data1 != null);
        }
    }

    private void log(SyncMessage syncMessage) {
        // Each message is kept in memory for the end-of-sync dialog count and also stored with
        // this session's id and type "U" for the detail screen.
        syncMessages.add(syncMessage);

        Map<String, String> map = new ArrayMap<String, String>();

        map.put("session_id", String.valueOf(sessionId));
        map.put("type", "U");
        map.put("ref_type", syncMessage.getRefType());
        map.put("ref_code", syncMessage.getRefCode());
        map.put("ref_id", syncMessage.getRefId());
        map.put("level", syncMessage.getLevel());
        map.put("message", syncMessage.getMessage());

        SyncLogDb synclogDb = new SyncLogDb(getContext());
        synclogDb.log(map);
    }

    /**
     * Download the latest data from the server
     * @param profileId
     * @throws Exception
     */
    protected void downloadLatestData(String profileId) throws Exception{
        int startLen = 0;
        boolean continueLoop = true;
        JSONArray data;
        quitDownload = false;
        haltDownload = false;

        // Polls server progress and pulls batches until the server reports nothing left or the
        // user cancels. Only the Cancel button sets quitDownload.
        while(continueLoop && !quitDownload){
            Log.v(TAG, "Loop");
            if(!haltDownload){
                Log.v(TAG, "Downloading");
                try {
                    JSONObject progressJObj = requestMobileProgress(profileId);

                    // A null or empty progress object throws, which lands in the catch below and
                    // so gets the same retry handling as a network failure.
                    if (progressJObj != null && progressJObj.length() > 0) {
                        String status = progressJObj.getString("status");
                        int progressMax = progressJObj.getInt("progressMax");
                        int progressCur = progressJObj.getInt("progressCur");

                        // Status "I" shows an indeterminate bar and waits. continueLoop keeps its
                        // previous value, so a batch is still requested in this turn.
                        if (status.equalsIgnoreCase("I")) {
                            setProgressBar(0, 0);
                            Thread.sleep(DELAY_DOWNLOAD_INIT);
                        } else if (status.equalsIgnoreCase("R")) {
                            // Status "R" shows the rows applied so far (startLen) against
                            // progressMax and waits only when the server has nothing queued yet.
                            setProgressBar(startLen, progressMax);

                            if (progressCur == 0) {
                                Thread.sleep(DELAY_DOWNLOAD_EMPTY);
                            }

                            continueLoop = true;
                        } else {
                            // Any other status shows progressMax minus progressCur. Example: max
                            // 500 and cur 200 show 300 of 500. A cur of 0 ends the loop without
                            // another download.
                            setProgressBar(progressMax - progressCur, progressMax);

                            if (progressCur == 0) {
                                continueLoop = false;
                            } else {
                                continueLoop = true;
                            }
                        }

                        Log.v(TAG, "Download progress : " + status + ", " + progressCur + " / " + progressMax);

                        if (continueLoop) {
                            JSONObject jObj = requestMobileDownload(profileId);
                            JSONArray arr;

                            if (jObj.getJSONArray("commands") != null) {
                                arr = jObj.getJSONArray("commands");
                                data = arr;

                                Log.v(TAG, "Total record downloaded : " + data.length());
                                ArrayList<Integer> downloadIds = null;
                                // Only ids whose changes were committed come back, and only those
                                // are deleted from the server queue, so rolled-back rows stay
                                // queued for the next turn.
                                downloadIds = performDatabaseOperation(data);
                                deleteMobileDownload(profileId, downloadIds);

                                Log.v(TAG, "Total record to delete : " + downloadIds.size());
                                startLen += downloadIds.size();
                            }
                        }
                    } else {
                        throw new Exception("No Progress Information Available");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Once retries reaches MAX_FAIL_DL the error goes up to performSync. Before
                    // that the loop halts and a dialog asks whether to retry or cancel.
                    if (retries >= MAX_FAIL_DL) {
                        throw e;
                    } else {
                        haltDownload = true;

                        String message = getErrorMessage(e);

                        hideProgressBar();
                        getActivity().runOnUiThread(() -> {
                            SimpleDialog.error(getContext())
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.retry, (dialog, which) -> {
                                    // Retry resumes the loop on its next turn and counts toward
                                    // the shared retry limit. Cancel sets quitDownload, which ends
                                    // the loop and raises DownloadSyncQuitException.
                                    haltDownload = false;
                                    retries++;
                                    dialog.dismiss();
                                    showProgressBar();
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    quitDownload = true;
                                    dialog.dismiss();
                                    showProgressBar();
                                })
                                .setCancelable(false)
                                .show();
                        });
                    }
                }
            }
            else{
                Log.v(TAG, "Download halted");
                // While halted, the loop sleeps and checks again, so it stays alive until the
                // dialog is answered.
                Thread.sleep(DELAY_DOWNLOAD_RETRY);
            }
        }

        if (quitDownload) {
            throw new DownloadSyncQuitException();
        }
    }

    protected void preSyncDoc() throws Exception {
        // Only clears the pre-sync tables locally and makes no request.
        syncDb.deletePreSyncTables();
    }

    /**
     * downloading dashboard data
     * @throws Exception
     */
    protected void doDownloadDashboard() throws Exception{
        JSONObject data = new JSONObject();
        JSONObject jObj;
        data.put("user_id", MyApplication.USER_ID);
        JSONParser parser = new JSONParser();
        // The socket timeout is 270000 ms, which is 270 seconds.
        parser.setSoTimeout(270000);
        HttpResponse response = parser.sendJSONToUrl(
            mUrl + "?r=mobileSync/getMobileDashboardData&includeDN=1",
            data,
            httpCtx
        );
        String jsonStr = EntityUtils.toString(response.getEntity());
        jObj = new JSONObject(jsonStr);

        new SspDb(getContext());

        // getJSONArray throws when dashboard_data is missing, so a reply without it aborts this
        // step.
        if(jObj.getJSONArray("dashboard_data") != null){
            syncDb.insertDashboardData(jObj);
        }
    }

    protected void getMobileApiVersion() throws Exception{
        HttpStatusException statusEx;

        debug("getMobileApiVersion");

        String url = "?r=mobileSync/getApiVersion";
        JSONObject data = new JSONObject();
        JSONParser parser = new JSONParser();
        HttpResponse response = parser.sendJSONToUrl(mUrl + url, data, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());
        JSONObject jObj = new JSONObject(jsonStr);
        int code;

        // A non-200 status throws HttpStatusException with the full URL and code, which
        // getErrorMessage shows as sync_fail_httpstatus.
        if ((code = response.getStatusLine().getStatusCode()) != 200){
            statusEx = new HttpStatusException(mUrl + url, code);
            throw statusEx;
        }

        apiVersion = jObj.getInt("version");

        debug("getMobileApiVersion API Version: " + apiVersion);

        debug("getMobileApiVersion Success");
    }

    protected void syncRoutePlanSummary()throws Exception{
        // Skipped below API version 1. A non-200 status throws HttpStatusException, and the data
        // array is stored through syncDb.
        if (apiVersion >= 1) {
            HttpStatusException statusEx;

            String url = "?r=mobileSync/getMobileRoutePlanSummary";
            JSONObject data = new JSONObject();
            JSONObject jObj;
            data.put("user_id", MyApplication.USER_ID);

            JSONParser parser = new JSONParser();
            HttpResponse response = parser.sendJSONToUrl(mUrl + url, data, httpCtx);
            String jsonStr = EntityUtils.toString(response.getEntity());
            jObj = new JSONObject(jsonStr);

            new SspDb(getContext());
            int code;

            if ((code = response.getStatusLine().getStatusCode()) != 200) {
                statusEx = new HttpStatusException(mUrl + url, code);
                throw statusEx;
            }

            if (jObj.getJSONArray("data") != null) {
                syncDb.insertRoutePlanSummary(jObj);
            }
        }
    }

    /***
     * Returns the downloading latest progress
     * @return
     * @throws Exception
     */
    private JSONObject requestMobileProgress(String profileId) throws Exception{
        JSONObject data = new JSONObject();
        // This endpoint takes the profile id under the key "id", unlike the mobileSync calls.
        data.put("id", profileId);

        JSONParser parser = new JSONParser();

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileProgress/progress", data, httpCtx);

        String jsonStr = EntityUtils.toString(response.getEntity());

        return new JSONObject(jsonStr);
    }

    /***
     * Returns the downloading latest data from server
     * @return
     * @throws Exception
     */
    private JSONObject requestMobileDownload(String profileId) throws Exception{
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);
        // buffer is sent as 1000 here and as 30 in downloadItemImage.
        data.put("buffer", 1000);

        JSONParser parser = new JSONParser();

        HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/getMobileDownload", data, httpCtx, true);
        InputStream is = response.getEntity().getContent();

        Header contentEncoding = response.getFirstHeader("Content-Encoding");
        // The body is wrapped in a GZIPInputStream only when the response declares gzip encoding.
        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
            is = new GZIPInputStream(is);
        }

        // Read http stream into String.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        // Lines are rejoined with '\n' before parsing, so the text reaches the JSON parser with
        // line breaks intact.
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }

        JSONObject jsonObject;

        String jsonString = sb.toString();

        jsonObject = new JSONObject(jsonString);

        return jsonObject;
    }

    private void initProgressBar() {
        // The field is set at once on the calling thread, so code that runs before the posted
        // runnable sees a dialog. The UI-thread runnable then replaces it with the one that is
        // shown.
        progressBar = new ProgressDialog(getContext());

        getActivity().runOnUiThread(() -> {
            progressBar = new ProgressDialog(getContext());

            progressBar.setCancelable(false);
            progressBar.setMessage("Checking for update...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressBar.show();
        });
    }

    private void setProgressBar(int progress, int max) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // (0, 0) switches to indeterminate mode. Any other pair shows a determinate bar;
                // the Thread object is only run on the UI thread, never started.
                if (progress == 0 && max == 0) {
                    progressBar.setIndeterminate(true);
                } else {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progress);
                    progressBar.setMax(max);
                }
            }
        };

        getActivity().runOnUiThread(thread);
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            getActivity().runOnUiThread(() -> {
                // hide() keeps the dialog object so showProgressBar can bring it back after the
                // error dialog closes.
                progressBar.hide();
            });
        }
    }

    protected void showProgressBar() {
        if (progressBar != null) {
            getActivity().runOnUiThread(() -> {
                progressBar.show();
            });
        }
    }

    protected void downloadItemImage(String profileId) throws Exception {
        JSONObject data = new JSONObject();
        data.put("mobile_profile_id", profileId);
        data.put("buffer", 30);

        JSONParser parser = new JSONParser();
        JSONObject jObj;
        JSONArray arr;

        // STATUS 3 means more images are queued and loops again; STATUS 1 applies the last batch
        // and stops; STATUS 2 throws. Each applied batch is removed from the server queue by id.
        do {
            HttpResponse response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/getMobileDownloadItemImage", data, httpCtx);
            updateProgressMessage(getString(R.string.dl_next_images, data.get("buffer")));
            String jsonStr = EntityUtils.toString(response.getEntity());
            jObj   = new JSONObject(jsonStr);

            if(jObj.getInt("STATUS") == 2){
                throw new Exception("doDownloadItemImage : "+jObj.getString("MESSAGE"));
            }else if(jObj.getInt("STATUS") == 3 || jObj.getInt("STATUS") == 1){
                updateProgressMessage(getString(R.string.save_images));
                if(jObj.getJSONArray("commands") != null){
                    arr = jObj.getJSONArray("commands");

                    ArrayList<Integer> downloadIds = performDatabaseOperation(arr);
                    deleteMobileDownload(profileId, downloadIds);
                }
            }
        } while(jObj.getInt("STATUS") == 3);

        SspDb db = new SspDb(getContext());
        // After download, thumbnails are generated for items that lack one, and the bar shows i+1
        // of the list size.
        List<String> itemList = db.getItemsNoThumbnail(getContext());

        for (int i = 0 ; i < itemList.size(); i++) {
            db.generateThumbnail(getContext(), itemList.get(i));

            updateProgressMessage(getString(R.string.gen_thumbnail, i + 1, itemList.size()));
            setProgressBar(i + 1, itemList.size());
        }

        // Back to indeterminate once thumbnails are done, so the next step does not inherit a
        // finished bar.
        setProgressBar(0, 0);
    }

    private ArrayList<Integer> performDatabaseOperation(JSONArray data){
        ArrayList<Integer> downloadIds = new ArrayList<Integer>();

        // startConnection, setTransactionSuccessful and stopConnnection bracket all operations in
        // one syncDb session, so any exception leaves the batch uncommitted.
        syncDb.startConnection();
        try{
            // Ids are only reported once the whole transaction succeeds
            ArrayList<Integer> processedIds = new ArrayList<Integer>();
            int it = 0;
            for(int i=0; i<data.length(); i++){
                JSONObject item = data.getJSONObject(i);
                int downloadId;

                downloadId = item.getInt("mobile_download_id");

                StringBuilder ellipsis = new StringBuilder();
                // The number of dots cycles every 400 records: records 0 to 99 show none, 100 to
                // 199 one, 200 to 299 two, 300 to 399 three, then back to none.
                for( int j=0; j < it/100%4; j++ ) {
                    ellipsis.append(".");
                }
                updateProgressMessage(getString(R.string.update_record, formatTableName(item.getString("name"))) + ellipsis);

                // A result of -1 or lower from syncDb means the row was not applied, so its id is
                // not reported back to the server.
                if( syncDb.performDatabaseOperation(item) > -1 ) {
                    processedIds.add(downloadId);

                    postDatabaseOperation(item);
                }
                
                it++;
            }

            syncDb.setTransactionSuccessful();
            // Ids are copied out only after setTransactionSuccessful, so a failure returns
            // nothing. The RuntimeException wrapper is still caught by downloadLatestData's
            // Exception handler and retried there.
            downloadIds.addAll(processedIds);
        }
        catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
        finally{
            syncDb.stopConnnection();
        }
        
        return downloadIds;
    }

    private void postDatabaseOperation(JSONObject item) throws JSONException {
        String tableName = item.getString("name");
        int action = item.getInt("action");

        // action 2: delete
        if ("item_image".equalsIgnoreCase(tableName) && action == 2) {
            // The row id of a deleted item_image entry is the key whose cached thumbnail is
            // cleared.
            int id = item.getInt("id");

            syncDb.clearThumbnail(getContext(), String.valueOf(id));
        }
    }

    private String formatTableName(String tableName){
        String formattedName = "";

        if( tableName != null ) {
            // Example: "item_image" becomes "item image"; null gives an empty string.
            formattedName = tableName.replaceAll("_", " ");
        }

        return formattedName;
    }

    private void deleteMobileDownload(String profileId, ArrayList<Integer> id) throws Exception {
        JSONObject data = new JSONObject();
        String jsonStr;
        JSONObject jObj;
        HttpResponse response;

        data.put("mobile_profile_id", profileId);
        // The server removes these queued download rows so they are not sent again. STATUS 2
        // throws with a prefixed message.
        data.put("id_array", new JSONArray(id));
        JSONParser parser = new JSONParser();

        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/deleteMobileDownload", data, httpCtx);
        jsonStr   = EntityUtils.toString(response.getEntity());

        Log.v(TAG, "Delete Mobile Download. Size : " + id.size());

        jObj      = new JSONObject(jsonStr);
        if( jObj.getInt("STATUS") == 2 ) {
            throw new Exception("deleteMobileDownload : " + jObj.getString("MESSAGE"));
        }

        Log.v(TAG, "DELETION SUCCESS");
    }

    protected String createMobileProfile() throws Exception{
        String profileId = "";
        try{
            // The device's ANDROID_ID is sent as the uuid that identifies this device to the
            // server.
            String str = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            JSONObject data = new JSONObject();
            data.put("uuid", str);

            JSONParser parser = new JSONParser();
            HttpResponse response;
            response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/createMobileProfile", data, httpCtx);
            String jsonStr        = EntityUtils.toString(response.getEntity());

            Log.v(TAG, "Create Mobile Profile");
            Log.v(TAG, jsonStr);

            JSONObject jObj = new JSONObject(jsonStr);

            // STATUS 1 stores the returned profile locally and returns its id. Any status other
            // than 1 or 2 returns an empty string.
            if(jObj.getInt("STATUS") == 2){
                throw new Exception(jObj.getString("MESSAGE"));
            }else if(jObj.getInt("STATUS") == 1){
                Log.v(TAG, "UUID " + jObj.getString("device_uuid"));
                profileId = syncDb.insertMobileProfile(jObj);
            }
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            throw ex;
        }

        return profileId;
    }

    protected void deleteMobileProfile(String profileId) throws Exception{
        JSONObject data = new JSONObject();
        // This endpoint takes the id under "mobileProfileID". The reply is only logged.
        data.put("mobileProfileID", profileId);

        JSONParser parser = new JSONParser();
        HttpResponse response;
        response = parser.sendJSONToUrl(mUrl + "?r=mobileProfile/deleteMobileProfile", data, httpCtx);
        String jsonStr        = EntityUtils.toString(response.getEntity());

        Log.v(TAG, "Delete Mobile Profile");
        Log.v(TAG, jsonStr);
    }

    protected String getMobileProfile(){
        return syncDb.getMobileProfile();
    }

    private boolean checkMobileDatabase(){
        return syncDb.checkMobileDatabase();
    }

    /***
     * Update the database schema
     * @throws Exception
     */
    protected void syncMobileDbSchema() throws Exception{
        // The local check decides between building the whole schema and only adding what is
        // missing.
        if(!checkMobileDatabase()){
            Log.v(TAG, "New Database Schema");
            updateProgressMessage(getString(R.string.create_db_schema));
            newMobileDbSchema();
        }else{
            Log.v(TAG, "Updating Database Schema");
            updateProgressMessage(getString(R.string.update_db_schema));
            updateMobileDbSchema();
        }
    }

    /**
     * function to get a string to create the database
     * @throws Exception
     */
    private void newMobileDbSchema() throws Exception{
        JSONObject jObj = getMobileDbSchema();
        JSONArray tables;
        ArrayList<String> sqlArr = new ArrayList<String>();

        // All statements are built before the database is opened, so a malformed table definition
        // throws before any table is created. The schema version is read from the MESSAGE field.
        if(jObj.getJSONArray("tables") != null){
            tables = jObj.getJSONArray("tables");

            // Create all tables
            for(int i=0; i<tables.length(); i++){
                JSONObject table = tables.getJSONObject(i);
                getCreateTableSQL(table, sqlArr);
            }

            DbUtil dbUtil = new DbUtil(getContext());
            SQLiteDatabase db = dbUtil.getDbConnection(getContext());

            for( int i=0; i<sqlArr.size(); i++ ) {
                db.execSQL(sqlArr.get(i));
            }

            db.setVersion(jObj.getInt("MESSAGE"));
            db.close();
        }
    }

    private void updateMobileDbSchema() throws Exception{
        JSONObject jObj = getMobileDbSchema();
        JSONArray tables;
        ArrayList<String> sqlArr = new ArrayList<String>();

        if(jObj.getJSONArray("tables") != null){
            tables = jObj.getJSONArray("tables");

            for(int i=0; i<tables.length(); i++){
                JSONObject table = tables.getJSONObject(i);
                String tableName = table.getString("name");

                // Check if table exist.
                if(syncDb.tableExists(tableName)){
                    List<String> columns = syncDb.getTableColumns(tableName);
                    JSONArray jColumns = table.getJSONArray("columns");

                    for(int j=0; j<jColumns.length(); j++) {
                        JSONObject column = jColumns.getJSONObject(j);

                        if(!columns.contains(column.getString("name"))){
                            getAlterTableSQL(tableName, column, sqlArr);
                        }
                    }
                }else{
                    getCreateTableSQL(table, sqlArr);
                }
            }

            DbUtil dbUtil = new DbUtil(getContext());
            SQLiteDatabase db = dbUtil.getDbConnection(getContext());

            for( String sql : sqlArr ) {
                db.execSQL(sql);
            }

            db.close();
        }
    }

    private JSONObject getMobileDbSchema() throws Exception{
        String jsonStr;
        JSONObject jObj;
        JSONObject data = new JSONObject();
        JSONParser parser = new JSONParser();
        HttpResponse response;

        response = parser.sendJSONToUrl(mUrl + "?r=mobileSync/getMobileDbSchema", data, httpCtx);
        jsonStr   = EntityUtils.toString(response.getEntity());

        Log.v(TAG, jsonStr);

        jObj      = new JSONObject(jsonStr);
        // STATUS 2 throws the server's MESSAGE. Otherwise the whole reply, with its tables array,
        // goes to the caller.
        if(jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        return jObj;
    }

    private void getCreateTableSQL(JSONObject table, ArrayList<String> sqlArr) throws Exception{
        String tblName = table.getString("name");
        JSONArray columns = table.getJSONArray("columns");
        String sqlTable="CREATE TABLE `<TABLE_NAME>` (<TABLE_FIELD>);";
        String sql1 = "";

        updateProgressMessage(getString(R.string.create_table, tblName));

        for(int j=0; j<columns.length(); j++){
            JSONObject column = columns.getJSONObject(j);
            String name = column.getString("name");
            String type = column.getString("dbType");

            type = adjFieldType(tblName, name, type);

            // Example: table "t" with id (INTEGER, isPK, autoInc) and name (TEXT) gives CREATE
            // TABLE `t` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT);
            sql1 += "`"+name+"` ";
            sql1 += type;

            if(column.getBoolean("isPK")){
                sql1 += " PRIMARY KEY";
            }

            if(column.getBoolean("autoInc")){
                sql1 += " AUTOINCREMENT";
            }

            // A comma follows every column except the last.
            if(columns.length() > 1){
                if(j != columns.length() - 1){
                    sql1 += ",";
                }
            }
        }

        sqlArr.add(sqlTable.replace("<TABLE_NAME>", tblName).replace("<TABLE_FIELD>", sql1));

        JSONArray indexes = table.getJSONArray("indexes");

        for(int j=0; j<indexes.length(); j++) {
            JSONObject jObj = indexes.getJSONObject(j);

            // Example: index "ix" on columns a and b of "t" gives CREATE INDEX ix ON t(a,b); with
            // the names unquoted.
            String indexSQL = "CREATE INDEX "+jObj.getString("name")+" ON "+tblName;

            indexSQL += "(";
            JSONArray indexColumns = jObj.getJSONArray("columns");

            for (int z = 0; z < indexColumns.length(); z++) {
                indexSQL += indexColumns.getString(z);
                if (indexColumns.length() > 1) {
                    if (z != indexColumns.length() - 1) {
                        indexSQL += ",";
                    }
                }
            }

            indexSQL += ");";

            sqlArr.add(indexSQL);
        }
    }

    private String adjFieldType(String table, String column, String outDateType) {
        String adjType = outDateType;

        for (AdjColumn adjColumn : AdjColumn.getAdjColumns508()) {
            // Table and column match without regard to case. If several entries match, the last
            // one's type wins.
            if (table.equalsIgnoreCase(adjColumn.getTable()) && column.equalsIgnoreCase(adjColumn.getColumn())) {
                adjType = adjColumn.getDataType();

                Log.e(TAG, "Adj table " + table + "" +
                        " column " + column + "" +
                        " datatype from " + outDateType + " to " + adjType);
            }
        }

        return adjType;
    }

    private void getAlterTableSQL(String tableName, JSONObject column, ArrayList<String> sqlArr) throws Exception{
        String name = column.getString("name");
        String type = column.getString("dbType");
        String alterSQL = "ALTER TABLE `<TABLE_NAME>` ADD COLUMN <TABLE_FIELD>;";

        name = "`"+name+"` ";
        updateProgressMessage(getString(R.string.update_table, tableName));

        // Example: column c of type TEXT on table t gives ALTER TABLE `t` ADD COLUMN `c` TEXT;
        sqlArr.add(alterSQL.replace("<TABLE_NAME>", tableName).replace("<TABLE_FIELD>", name + type));
    }

    /***
     * Authenticate the current login user
     * @throws Exception
     */
    protected void authenticate() throws Exception{
        debug("authenticate");

        // Login uses its own client with 10-second connect and socket timeouts, but it shares
        // httpCtx, so the session cookie lands in the store that later JSONParser calls send.
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpclient= new DefaultHttpClient(httpParameters);
        try {
        HttpPost httppost = new HttpPost(mUrl + "?r=user/login/mobileLogin");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", mUsername));
        nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", mPassword));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response;
        response = httpclient.execute(httppost, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());

        // A non-200 status throws with the raw body. A 200 reply must also carry STATUS equal to
        // the string "OK", unlike the numeric STATUS of the sync endpoints.
        if (response.getStatusLine().getStatusCode() != 200){
            throw new Exception(jsonStr);
        }

        JSONObject jsonObject = new JSONObject(jsonStr);

        if(!jsonObject.getString("STATUS").equals("OK")){
            throw new Exception(jsonObject.getString("MESSAGE"));
        }

        debug("authenticate Success");
        } finally {
            // The client's connection manager is shut down whether login succeeds or fails. The
            // cookies stay in httpCtx.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /***
     * Logout from the server
     * @throws Exception
     */
    protected void logout() throws Exception{
        debug("logout");

        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpclient= new DefaultHttpClient(httpParameters);
        try {
        // The logout POST has no body and relies on the session cookie in httpCtx. It follows the
        // same status and "OK" checks as authenticate.
        HttpPost httppost = new HttpPost(mUrl + "?r=user/logout/mobileLogout");
        HttpResponse response;
        response = httpclient.execute(httppost, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());

        if (response.getStatusLine().getStatusCode() != 200){
            throw new Exception(jsonStr);
        }

        JSONObject jsonObject = new JSONObject(jsonStr);

        if(!jsonObject.getString("STATUS").equals("OK")){
            throw new Exception(jsonObject.getString("MESSAGE"));
        }

         debug("logout Success");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /***
     * Check the update requirement like version update and database version
     * @throws Exception
     */
    protected void checkRequirement() throws Exception{
        debug("checkRequirement");

        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = manager.getPackageInfo("com.ixronex.ssp.activities", 0);

        DbUtil dbUtil = new DbUtil(getContext());
        SQLiteDatabase db = dbUtil.getDbConnection(getContext());
        // The connection is opened only to read the schema version sent to the server.
        int dbVersion = db.getVersion();
        db.close();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONObject data = new JSONObject();
        data.put("version", info.versionName);
        data.put("mobile_datetime", sdf.format(new Date()));
        data.put("mobile_db_version", dbVersion);

        debug("checkRequirement Version: " + info.versionName);

        HttpResponse response = new JSONParser().sendJSONToUrl(mUrl + "?r=mobileSync/checkRequirement", data, httpCtx);
        String jsonStr = EntityUtils.toString(response.getEntity());

        JSONObject jObj = new JSONObject(jsonStr);

        // STATUS 2 stops the sync with the server's reason.
        if (jObj.getInt("STATUS") == 2){
            throw new Exception(jObj.getString("MESSAGE"));
        }

        debug("checkRequirement Success");
    }

    private List<UserDatabase> getUserDatabases() {
        List<UserDatabase> userDatabases = new ArrayList<>();

        // Each line reads name::username::path with an optional fourth uuid field. A line with
        // fewer than three fields throws ArrayIndexOutOfBoundsException. A missing file is logged
        // and gives an empty list.
        try (FileInputStream in = getActivity().openFileInput("db_setting_list")) {
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String line;

            SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            String selectedDb = sp.getString("DB_SELECTED", "");

            while ((line = br.readLine()) != null) {
                String[] data = line.split("::");
                String path = data[2];
                String username = data[1];
                String name = data[0];
                String uuid = (data.length > 3 ? data[3] : null);
                UserDatabase userDatabase = new UserDatabase(path, username, name, uuid);

                //Set selected db to be the first.
                if (data[0].equals(selectedDb)) {
                    userDatabases.add(0, userDatabase);
                } else {
                    userDatabases.add(userDatabase);
                }
            }

            // The ALL pseudo-entry is appended only when at least two databases exist, so a single
            // database never offers it.
            if (userDatabases.size() > 1) {
                userDatabases.add(new UserDatabase("ALL", "ALL", "ALL"));
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return userDatabases;
    }

    /**
     * Loading of all the information
     */
    private void loadSyncInfo() {
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);

        // Get selected DB path
        String selectedDb = sp.getString("DB_SELECTED", "");
        // Get all the sync setting data
        String threeGUrl  = sp.getString("SYNC_URL_" + selectedDb, "");
        String url       = sp.getString("WIFI_SYNC_URL_" + selectedDb, "");
        String username           = sp.getString("SYNC_USERNAME_" + selectedDb, "");
        String pwd      = sp.getString("SYNC_PASSOWRD_" + selectedDb, "");
        mConnection = sp.getString("CONNECTION_" + selectedDb, "3G");

        currentVersion = getVersionCode();
        // Without a stored latest version the current one is used, which hides the update warning.
        latestVersion = sp.getInt("LATEST_VERSION_" + selectedDb, currentVersion);

        mBinding.username.setText(username);
        mBinding.password.setText(pwd);
        mBinding.url.setText(url);
        // Both URL fields get the listener that adds a scheme when they lose focus.
        mBinding.url.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());
        mBinding.ThreeGUrl.setText(threeGUrl);
        mBinding.ThreeGUrl.setOnFocusChangeListener(new FormatSyncUrlOnFocusListener());

        // Only the URL field of the current connection is shown.
        if(mConnection.equals("3G")){
            mBinding.lblUrl.setVisibility(View.GONE);
            mBinding.url.setVisibility(View.GONE);
            mBinding.lblThreeGUrl.setVisibility(View.VISIBLE);
            mBinding.ThreeGUrl.setVisibility(View.VISIBLE);
        }else{
            mBinding.lblUrl.setVisibility(View.VISIBLE);
            mBinding.url.setVisibility(View.VISIBLE);
            mBinding.lblThreeGUrl.setVisibility(View.GONE);
            mBinding.ThreeGUrl.setVisibility(View.GONE);
        }

        updateVersionUI();
    }

    /**
     * Initialize the connection spinner
     */
    private void initConnectionSpinner(){
        ArrayList<String> strings = new ArrayList<String>();

        strings.add("3G");
        strings.add("WIFI");

        connAdapter = new SpinnerAdapter(getContext());
        mBinding.spinnerConnection.setAdapter(connAdapter);

        for (String string : strings) {
            SpinnerItem item = new SpinnerItem(string, string);
            connAdapter.add(item);
        }

        // The spinner moves to the entry equal to mConnection. A stored value that matches neither
        // entry leaves the default position.
        if (connAdapter.getCount() > 0) {
            for (int i = 0; i < connAdapter.getCount(); i++) {
                SpinnerItem item = connAdapter.getItem(i);
                String string = (String) item.getValue();

                if (string.equals(mConnection)) {
                    mBinding.spinnerConnection.setSelection(i);
                    break;
                }
            }
        }

        mBinding.spinnerConnection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                String string = (String) item.getValue();

                // Each selection updates mConnection, saves it under CONNECTION_ for the current
                // database, and swaps which URL field is shown.
                mConnection = string;

                SharedPreferences sp = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);

                String selectedDb = sp.getString("DB_SELECTED", "");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("CONNECTION_" + selectedDb, string);
                editor.apply();

                ShowURL();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    private void ShowURL() {
        if(mConnection.equals("3G")){
            mBinding.lblUrl.setVisibility(View.GONE);
            mBinding.url.setVisibility(View.GONE);
            mBinding.lblThreeGUrl.setVisibility(View.VISIBLE);
            mBinding.ThreeGUrl.setVisibility(View.VISIBLE);
        }else{
            mBinding.lblUrl.setVisibility(View.VISIBLE);
            mBinding.url.setVisibility(View.VISIBLE);
            mBinding.lblThreeGUrl.setVisibility(View.GONE);
            mBinding.ThreeGUrl.setVisibility(View.GONE);
        }
    }

    private void disableSyncViewA19(boolean isDisabled) {
        // true hides the connection and credential views, as used for the ALL entry; false shows
        // them again.
        showViews(isDisabled ? View.GONE : View.VISIBLE);
    }

    private void showViews(int visibility) {
        // Connection & Credential
        mBinding.lblConnection.setVisibility(visibility);
        mBinding.spinnerConnection.setVisibility(visibility);
        mBinding.lblUrl.setVisibility(visibility);
        mBinding.url.setVisibility(visibility);

        mBinding.lblThreeGUrl.setVisibility(visibility);
        mBinding.ThreeGUrl.setVisibility(visibility);

        mBinding.lblUsername.setVisibility(visibility);
        mBinding.username.setVisibility(visibility);
        mBinding.lblPassword.setVisibility(visibility);
        mBinding.password.setVisibility(visibility);
    }

    protected void updateProgressMessage(String message) {
        // databaseName goes along with the dialog and text, so progress names the database being
        // synced during an ALL run.
        MyApplication.updateSyncStatusText(getActivity(), progressBar, message, databaseName);
    }

    private class FormatSyncUrlOnFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();

                if (text.length() > 0) {
                    if (!text.startsWith(URL_PREFFIX[0]) && !text.startsWith(URL_PREFFIX[1])) {
                        text = URL_PREFFIX[0] + text;
                    }
                    editText.setText(text);
                }
            }
        }
    }

    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    private void processBarcode(String barcode) {
        // A valid code reads SYNC;user;password;url, with the first field matched without regard
        // to case. split drops trailing empty fields, so "SYNC;u;p;" has three fields and is
        // rejected.
        String[] fields = barcode.split(";");

        if (fields.length == 4 && fields[0].equalsIgnoreCase("SYNC")) {
            String username = fields[1];
            String password = fields[2];
            String url      = fields[3];

            // Empty username or password fields leave the current form values in place. The URL
            // goes into the field of the current connection.
            if (!username.isEmpty()) {
                mBinding.username.setText(username);
            }
            if (!password.isEmpty()) {
                mBinding.password.setText(password);
            }

            if ("3G".equalsIgnoreCase(mConnection)) {
                mBinding.ThreeGUrl.setText(url);
            } else {
                mBinding.url.setText(url);
            }
        } else {
            Toast.makeText(getContext(), R.string.invalid_sync_barcode, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSelected() {}

    @Override
    public void onReset() {
        // Resetting the tab returns the sync type spinner to its first entry.
        mBinding.spinnerSyncType.setSelection(0);
    }

    @Override
    protected boolean saveSFAState() {
        return false;
    }

    protected void actionSyncDetails(long session) {
        Intent intent = new Intent(getContext(), SyncDetailLogsActivity.class);
        // The session id is passed as a string extra under "session_id".
        intent.putExtra("session_id", String.valueOf(session));
        startActivity(intent);
    }

    /**
     * Marks a download the user cancelled. performSync catches it ahead of the generic handler, so
     * no retry is offered.
     */
    private class DownloadSyncQuitException extends Exception {
        DownloadSyncQuitException() {
            super();
        }
    }

    //================================================================================
    // Debugging methods
    //================================================================================

    public void debug(String s) {
        // Messages are logged at error level, and only while debugMode is true.
        if (debugMode) {
            Log.e(TAG, s);
        }
    }
}
