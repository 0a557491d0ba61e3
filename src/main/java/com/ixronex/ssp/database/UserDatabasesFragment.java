/*
 * Lists the user's databases with a text filter, driven by a UserDatabaseViewModel whose LiveData
 * supplies the rows, errors and loading state. Row buttons delete, select, share or back up a
 * database. Share and backup run as AsyncTasks that zip the database file into a temp or backup
 * folder under an external app directory, showing one shared ProgressDialog. The floating button
 * opens an add dialog that either registers a database or asks the view model to download one. The
 * sub button scans a "SYNC" barcode whose credentials prefill the dialog and are saved to shared
 * preferences when the database is added.
 */
package com.ixronex.ssp.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DbAddDialogViewBinding;
import com.ixronex.ssp.activities.databinding.ViewUserDatabaseBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

/**
 * Each row shows one UserDatabase through a ViewUserDatabaseBinding. mBinding, adapter, setData,
 * showLoading and containsIgnoreCase come from the superclass, and the init* overrides below
 * supply its renderers, filter and button listeners.
 */
public class UserDatabasesFragment extends SimpleRecyclerFragment<UserDatabase, ViewUserDatabaseBinding> {
    private static final String TAG = UserDatabasesFragment.class.getSimpleName();
    /**
     * 1024 * 1024 * 500 is 524,288,000 bytes, the inclusive limit checked by validShareFile.
     */
    private static final long MAX_SHARE_SIZE = 1024L * 1024L * 500; // Up to 500 MB can be shared
    /**
     * Request code passed to the scanner and matched in onActivityResult, so only scan results are
     * processed.
     */
    private static final int SCAN_BARCODE = 0x01;
    private UserDatabaseViewModel userDatabaseVM;
    /**
     * One ProgressDialog shared by the share and backup tasks. It is created in initUI, so neither
     * task may start before initUI has run.
     */
    private ProgressDialog dialog;
    /**
     * At most one share task and one backup task are tracked. Starting another of the same kind
     * cancels the previous one.
     */
    private ShareDatabaseTask shareDbTask;
    private BackupDatabaseTask backupDbTask;
    /**
     * Root folder on external storage. "E" databases are created directly in it, and tempPath and
     * backupPath are built from it.
     */
    private String appExtPath;
    private String tempPath;
    private String backupPath;
    
    /**
     * Built lazily on the first add and then reused. dBinding keeps its views so later openings
     * reset the fields instead of inflating again.
     */
    private AlertDialog addDialog;
    private DbAddDialogViewBinding dBinding;
    /**
     * Set by a valid scanned barcode and cleared by the floating button. While non-null, the add
     * dialog prefills a name and addDatabase stores the sync settings.
     */
    private SyncInfo syncInfo;
    
    public UserDatabasesFragment() {
    
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding here runs after the view exists, which getViewLifecycleOwner requires.
        bindViewModels();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no dialog is shown
        // after destruction.
        if (shareDbTask != null) shareDbTask.cancel(true);
        if (backupDbTask != null) backupDbTask.cancel(true);
        // The dialog is dismissed and the temp zips are deleted so that nothing outlives the
        // fragment.
        if (dialog != null) dialog.dismiss();
        this.cleanupFolders();
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        // For example, the root becomes <external storage>/com.ixronex.ssp.activities, with "temp"
        // and "backup" folders beneath it.
        this.appExtPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.ixronex.ssp.activities";
        this.tempPath = this.appExtPath + File.separator + File.separator + "temp";
        this.backupPath = this.appExtPath + File.separator + "backup";
        // The folders are created first so that cleanupFolders finds the temp folder and empties
        // zips left from an earlier share.
        this.initFolders();
        this.cleanupFolders();
    }
    
    /**
     * mkdirs also creates the app root when it is missing.
     */
    protected void initFolders() {
        File f1 = new File(tempPath);
        if (!f1.exists()) f1.mkdirs();
    
        File f2 = new File(backupPath);
        if (!f2.exists()) f2.mkdirs();
    }
    
    /**
     * Only files inside tempPath are deleted. Zips in backupPath are kept.
     */
    protected void cleanupFolders() {
        File f1 = new File(tempPath);
        if (f1.exists()) {
            File[] files = f1.listFiles();
            for (File f: files) {
                f.delete();
            }
        }
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        mBinding.actionBtn.setImageResource(R.drawable.database_add_32);
        mBinding.subactionBtn.setImageResource(R.mipmap.barcode);
        // Created here so both tasks can reuse it. The loading state stays on until the isLoading
        // observer reports otherwise.
        this.dialog = new ProgressDialog(getActivity());
        showLoading(true);
    }
    
    private void bindViewModels() {
        // Scoping to the activity shares one view model instance with other users of the same
        // activity and keeps it across fragment recreation.
        userDatabaseVM = new ViewModelProvider(getActivity()).get(UserDatabaseViewModel.class);
        // A null list is ignored. A non-null list replaces the rows through setData.
        userDatabaseVM.getUserDatabases().observe(getViewLifecycleOwner(), userDatabases -> {
            if (userDatabases != null) setData(userDatabases);
        });
        // The error is cleared after it is shown, so re-observing the same LiveData does not show
        // it again.
        userDatabaseVM.getError().observe(getViewLifecycleOwner(), e -> {
            if (e != null) {
                updateUI(e);
                userDatabaseVM.clearError();
            }
        });
        userDatabaseVM.isLoading().observe(getViewLifecycleOwner(), loading -> {
            if (loading != null) showLoading(loading);
        });
        // Starts the first fetch. Results come back only through the observers above.
        userDatabaseVM.load();
    }
    
    @Override
    protected SimpleLayoutRenderer<ViewUserDatabaseBinding> initLayoutRenderer() {
        // The parent is passed for layout params only. The recycler attaches the row view itself.
        return parent -> ViewUserDatabaseBinding.inflate(getLayoutInflater(), parent, false);
    }
    
    @Override
    protected SimpleRowRenderer<UserDatabase, ViewUserDatabaseBinding> initRowRenderer() {
        return (position, data, binding, dataObj) -> {
            binding.selectedChkbx.setChecked(data.isSelected());
            // For example, a database named "sales" of type "I" is labelled "sales (I)".
            binding.dbNameLbl.setText(data.getName() + " (" + data.getType() + ")");
            binding.dbPathLbl.setText(data.getRelativePath());
            
            // Both "I" and "E" entries go through the same getDatabasePath call, and the size and
            // action panel depend on that file existing.
            File file = getContext().getDatabasePath(data.getPath());
            final boolean fileExists = file.exists();
            
            // The size text is set only when the file exists. The label is hidden otherwise, so
            // stale text from a reused row is never visible.
            if (fileExists) binding.dbSizeLbl.setText(Formatter.formatShortFileSize(getContext(), file.length()));
            // The action panel appears only for an existing file within MAX_SHARE_SIZE. A 600 MB
            // file, for example, hides it.
            binding.actionPanel.setVisibility(fileExists && validShareFile(file) ? View.VISIBLE : View.GONE);
            binding.dbSizeLbl.setVisibility(fileExists ? View.VISIBLE : View.GONE);
        };
    }
    
    /**
     * The check is inclusive: a file of exactly 524,288,000 bytes is still accepted.
     */
    protected boolean validShareFile(File file) {
        return file.length() <= MAX_SHARE_SIZE;
    }
    
    /**
     * Shows the error's message in an error dialog. The caller clears the error afterwards.
     */
    protected void updateUI(ErrorMessage e) {
        SimpleDialog.error(getContext())
                    .setType(R.string.error)
                    .setMessage(e.getMessage())
                    .show();
    }
    
    @Override
    protected SimpleRowConfigurer<UserDatabase, ViewUserDatabaseBinding> initRowConfigurer() {
        // Each listener reads dataObj.getCurrentData() at click time, so it acts on the data bound
        // to the row when it is tapped.
        return (binding, dataObj) -> {
            binding.delBtn.setOnClickListener(v -> actionDeleteDatabase(dataObj.getCurrentData()));
            binding.shareBtn.setOnClickListener(v -> actionShareDatabase(dataObj.getCurrentData()));
            binding.backupBtn.setOnClickListener(v -> actionBackupDatabase(dataObj.getCurrentData()));
            // Only checking a box selects a database. Unchecking does nothing here.
            binding.selectedChkbx.setOnCheckedChangeListener((buttonView, isChecked) -> {if (isChecked) actionSelectDatabase(dataObj.getCurrentData()); });
        };
    }
    
    @Override
    protected SimpleDataFilter<UserDatabase> initDataFilter() {
        // Rows match when the filter text is found in the database name, ignoring case.
        return (filterText, data) -> containsIgnoreCase(filterText, data.getName());
    }
    
    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return v -> {
            // Clearing syncInfo keeps a plain add from reusing credentials from an earlier scan or
            // prefilling a name.
            syncInfo = null;
            actionAddDatabase();
        };
    }
    
    @Override
    protected View.OnClickListener initOnFloatingSubButtonClickListener() {
        return v -> actionScanBarcode();
    }
    
    private void actionAddDatabase() {
        if (addDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            dBinding = DataBindingUtil.inflate(inflater, R.layout.db_add_dialog_view, null, false);
    
            addDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.add_db)
                    .setView(dBinding.getRoot())
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The name is trimmed. When optConfig is checked, the name is sent as a
                        // server id for download. Otherwise optPhone chooses device ("I") or
                        // external ("E") storage.
                        String name = dBinding.txtDbName.getText().toString().trim();
                        if (!dBinding.optConfig.isChecked()) addDatabase(name, dBinding.optPhone.isChecked());
                        else downloadDatabase(name);
                    })
                    .setNegativeButton(R.string.back, (dialog, which) -> {
                
                    })
                    .create();
        } else {
            // A reused dialog has its fields reset to defaults before syncInfo is applied.
            dBinding.txtDbName.setText("");
            dBinding.optPhone.setChecked(false);
            dBinding.optSdCard.setSelected(true);
            dBinding.optConfig.setChecked(false);
        }
        
        // With scanned sync data, the name defaults to the scanned username made unique, and the
        // download option is hidden but keeps its space.
        if (syncInfo != null) {
            String dbName = generateDbName(syncInfo.getUsername());
            dBinding.txtDbName.setText(dbName);
            dBinding.optConfig.setVisibility(View.INVISIBLE);
        } else {
            dBinding.optConfig.setVisibility(View.VISIBLE);
        }
        
        addDialog.show();
    }
    
    private void addDatabase(String name, boolean storeInDevice) {
        // An empty name, including one made only of spaces, shows a toast and adds nothing.
        if (name.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.dbMissing), Toast.LENGTH_LONG).show();
            return;
        }

        String path;
        String type;
        // "I" entries store only a file name, which getDatabasePath resolves under the app's
        // database directory. "E" entries store an absolute path under appExtPath. Example:
        // "sales" gives "sales.db" or ".../com.ixronex.ssp.activities/sales.db".
        if (storeInDevice) {
            path = name + ".db";
            type = "I";
        } else {
            path = appExtPath + File.separator + name + ".db";
            type = "E";
        }

        UserDatabase database = new UserDatabase(name, type, path);
        // The database is registered through the view model, which owns the list shown here.
        this.userDatabaseVM.add(database);
        // Sync keys are suffixed with the database path, for example "SYNC_URL_sales.db". The same
        // url is stored for both wifi and normal sync, and the connection is set to "3G".
        if (this.syncInfo != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("WIFI_SYNC_URL_" + database.getPath(), syncInfo.getUrl());
            editor.putString("SYNC_URL_" + database.getPath(), syncInfo.getUrl());
            editor.putString("SYNC_USERNAME_" + database.getPath(), syncInfo.getUsername());
            editor.putString("SYNC_PASSOWRD_" +database.getPath(), syncInfo.getPassword());
            editor.putString("CONNECTION_" + database.getPath(), "3G");
            editor.apply();
        }
    }
    
    /**
     * The name typed in the add dialog serves as the server id.
     */
    protected void downloadDatabase(String serverId) {
        this.userDatabaseVM.download(serverId);
    }
    
    /**
     * The view model deletes the database only after the user confirms.
     */
    protected void actionDeleteDatabase(UserDatabase database) {
        SimpleDialog.warning(getContext())
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.confirm_delete_db)
                    .setPositiveButton(R.string.ok, (dialog, which) -> this.userDatabaseVM.delete(database))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
    }
    
    protected void actionShareDatabase(UserDatabase database) {
        // Cancelling first leaves only the newest share task tracked and running to completion.
        if (this.shareDbTask != null) shareDbTask.cancel(true);
        
        this.shareDbTask = new ShareDatabaseTask(database);
        this.shareDbTask.execute();
    }
    
    protected void actionBackupDatabase(UserDatabase database) {
        if (this.backupDbTask != null) this.backupDbTask.cancel(true);
        
        this.backupDbTask = new BackupDatabaseTask(database);
        this.backupDbTask.execute();
    }
    
    /**
     * Resolves the file the same way the row renderer does. It returns null when ZipUtil throws,
     * after logging, and both tasks treat null as failure. It is called from background threads.
     */
    protected File zipDatabase(UserDatabase database, String outputPath) {
        File file = getContext().getDatabasePath(database.getPath());

        File zipFile = null;
        try {
            zipFile = ZipUtil.zip(outputPath, file);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        return zipFile;
    }
    
    protected void actionSelectDatabase(UserDatabase dataObject) {
        this.userDatabaseVM.setSelected(dataObject);
    }
    
    protected void actionScanBarcode() {
        // The result arrives in onActivityResult under SCAN_BARCODE.
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Other request codes and cancelled scans are ignored.
        if (requestCode == SCAN_BARCODE && resultCode == Activity.RESULT_OK) {
            String data = resultIntent.getStringExtra("SCAN_RESULT");
            processBarcode(data);
        }
    }
    
    private void processBarcode(String data) {
        // Expected format: SYNC;username;password;url
        String[] items = data.split(";");
        // The "SYNC" tag is matched case-insensitively.
        if (items.length == 4 && items[0].equalsIgnoreCase("SYNC")) {
            String username = items[1];
            String password = items[2];
            String url = items[3];
            syncInfo = new SyncInfo(url, username, password);
            actionAddDatabase();
        } else {
            Toast.makeText(getContext(), R.string.invalid_sync_barcode, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Tries the name as given, then name(1), name(2) and so on, checking against the adapter's
     * rows without regard to case. For example, with "ana" and "ANA(1)" present it returns
     * "ana(2)". The loop ends because the adapter holds a finite number of rows.
     */
    private String generateDbName(String defaultName) {
        String tempName = null;
        int suffix = 0;
        while (tempName == null) {
            if (suffix > 0) tempName = defaultName + "(" + suffix + ")";
            else tempName = defaultName;
    
            here:
            for (int i=0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getName().equalsIgnoreCase(tempName)) {
                    suffix++;
                    tempName = null;
                    // The labelled break leaves only the for loop, so the while loop retries with
                    // the next suffix.
                    break here;
                }
            }
        }
        return tempName;
    }
    
    @Override
    protected SimpleDataSource<UserDatabase> initDataSource() {
        return null;
    }
    
    /**
     * onPreExecute shows the shared dialog on the UI thread. doInBackground zips into tempPath and
     * passes the zip to ExternalAppLauncher.shareWhatsapp. onPostExecute hides the dialog and
     * reports a missing zip.
     */
    private class ShareDatabaseTask extends AsyncTask<Void, Void, Void> {
        private File zipFile;
        private UserDatabase userDatabase;
        
        public ShareDatabaseTask(UserDatabase userDatabase) {
            this.userDatabase = userDatabase;
        }
        
        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.zipping_n, userDatabase.getName()));
            dialog.show();
        }
        
        @Override
        protected Void doInBackground(Void... args) {
            zipFile = zipDatabase(userDatabase, tempPath);
            if (zipFile != null) {
                ExternalAppLauncher.shareWhatsapp(getContext(), zipFile);
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            // hide rather than dismiss keeps the shared dialog usable for the next task.
            dialog.hide();
            if (zipFile == null) {
                SimpleDialog.error(getContext())
                            .setMessage(R.string.error)
                            .show();
            }
        }
    }
    
    /**
     * Zips into backupPath. Success is reported only when a zip was returned and exists on disk.
     */
    private class BackupDatabaseTask extends AsyncTask<Void, Void, Void> {
        private UserDatabase userDatabase;
        private File backupFile;
        
        public BackupDatabaseTask(UserDatabase userDatabase) {
            this.userDatabase = userDatabase;
        }
        
        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.zipping_n, userDatabase.getName()));
            dialog.show();
        }
        
        @Override
        protected Void doInBackground(Void... args) {
            backupFile = zipDatabase(userDatabase, backupPath);
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.hide();
            if (backupFile != null && backupFile.exists()) {
                SimpleDialog.success(getContext())
                            .setMessage(R.string.backup_success)
                            .show();
            } else {
                SimpleDialog.error(getContext())
                            .setMessage(R.string.backup_fail)
                            .show();
            }
        }
    }
    
    /**
     * Holds the url, username and password parsed from a scanned barcode. The values are set once
     * in the constructor and only read afterwards.
     */
    private class SyncInfo {
        private String url;
        private String username;
        private String password;
        
        public SyncInfo(String url, String username, String password) {
            this.url = url;
            this.username = username;
            this.password = password;
        }
    
        public String getUrl() {
            return url;
        }
    
        public String getUsername() {
            return username;
        }
    
        public String getPassword() {
            return password;
        }
    
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("SyncInfo{");
            sb.append("url='").append(url).append('\'');
            sb.append(", username='").append(username).append('\'');
            sb.append(", password='").append(password).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
