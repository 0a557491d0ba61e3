/*
 * Exposes the list of user databases and the selected one to the UI as LiveData, and runs all file
 * and network work in AsyncTasks. A load migrates and reads the repository, then marks the
 * database whose path is stored under DB_SELECTED in shared preferences, or falls back to the
 * first one. Add, delete and a successful download each reload the list afterward. A download
 * fetches a config file from the sync server, registers each listed database and stores its sync
 * settings in the same preferences. Each action cancels its own previous task before starting a
 * new one.
 */
package com.ixronex.ssp.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.db.DbUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

public class UserDatabaseViewModel extends BaseViewModel {
    private static final String TAG = UserDatabaseViewModel.class.getSimpleName();
    /**
     * Field separator for each line of a downloaded config file.
     */
    private static final String SEPARATOR = "#";

    private UserDatabaseRepository userDatabaseRepo;

    private LoadUserDatabaseTask loadUserDatabaseTask;
    private AddUserDatabaseTask addUserDatabaseTask;
    private DeleteUserDatabaseTask deleteUserDatabaseTask;
    private DownloadDatabaseConfigTask downloadDatabaseConfigTask;

    /**
     * Holds the last list delivered by a load. It stays null until the first load finishes, and
     * the add and delete tasks reload only once it is set.
     */
    private List<UserDatabase> userDatabases;
    private MutableLiveData<List<UserDatabase>> userDatabasesLD;
    private UserDatabase selected;
    private MutableLiveData<UserDatabase> selectedLD;
    private MutableLiveData<Boolean> loadingLD;

    public UserDatabaseViewModel(Application application) {
        super(application);

        initProperties();
    }

    private void initProperties() {
        userDatabaseRepo = new UserDatabaseRepository(getApplication());
        userDatabasesLD = new MutableLiveData<>();
        selectedLD = new MutableLiveData<>();
        loadingLD = new MutableLiveData<>();
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so results from the replaced load are never
     * posted over the newer one.
     */
    public void load() {
        if (loadUserDatabaseTask != null) {
            loadUserDatabaseTask.cancel(true);
        }

        loadUserDatabaseTask = new LoadUserDatabaseTask();
        loadUserDatabaseTask.execute();
    }

    public LiveData<List<UserDatabase>> getUserDatabases() {
        return this.userDatabasesLD;
    }

    public void add(UserDatabase userDatabase) {
        if (addUserDatabaseTask != null) {
            addUserDatabaseTask.cancel(true);
        }

        addUserDatabaseTask = new AddUserDatabaseTask();
        addUserDatabaseTask.execute(userDatabase);
    }

    public void delete(UserDatabase userDatabase) {
        if (deleteUserDatabaseTask != null) {
            deleteUserDatabaseTask.cancel(true);
        }

        deleteUserDatabaseTask = new UserDatabaseViewModel.DeleteUserDatabaseTask();
        deleteUserDatabaseTask.execute(userDatabase);
    }

    /**
     * Does nothing when a database with the same path, ignoring case, is already selected.
     * Otherwise it posts the new selection, persists its path and updates the selected flag on
     * every cached entry, so list observers redraw. The argument must be non-null because its path
     * is read.
     */
    public void setSelected(UserDatabase userDatabase) {
        if (selected == null || !userDatabase.getPath().equalsIgnoreCase(selected.getPath())) {
            selected = userDatabase;
            selectedLD.postValue(selected);

            saveSelected(selected);

            if (userDatabases != null) {
                for (UserDatabase ud : userDatabases) {
                    ud.setSelected(ud.getPath().equalsIgnoreCase(selected.getPath()));
                }
                userDatabasesLD.postValue(userDatabases);
            }
        }
    }

    /**
     * Writes to the same "MyPrefsDbFile" preferences that LoadUserDatabaseTask reads the selected
     * path from.
     */
    private void saveSelected(UserDatabase userDatabase) {
        DbUtil.setDefaultDbPath(userDatabase.getPath(), getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE));
    }

    public LiveData<UserDatabase> getSelected() {
        return this.selectedLD;
    }

    public LiveData<Boolean> isLoading() {
        return loadingLD;
    }

    /**
     * roccfg is used as the config file name: the request goes to the sync base URL plus
     * mobile/sfa/config/ plus roccfg plus ".conf".
     */
    public void download(String roccfg) {
        if (downloadDatabaseConfigTask != null) {
            downloadDatabaseConfigTask.cancel(true);
        }

        downloadDatabaseConfigTask = new DownloadDatabaseConfigTask();
        downloadDatabaseConfigTask.execute(roccfg);
    }

    /**
     * Computes its results into its own fields in the background and copies them into the view
     * model fields only in onPostExecute on the main thread.
     */
    private class LoadUserDatabaseTask extends AsyncTask<Void, Void, Void> {
        private Exception exception;
        private List<UserDatabase> found;
        private UserDatabase foundSelected;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                userDatabaseRepo.migrate();
                found = userDatabaseRepo.findAll();
                String selectedDbPath = getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).getString("DB_SELECTED", null);

                UserDatabase selectedUserDatabase = null;

                // The path match here is exact and case-sensitive. If several entries share the
                // stored path, every match is flagged and the last one becomes the selection.
                for (UserDatabase ud : found) {
                    if (ud.getPath().equals(selectedDbPath)) {
                        ud.setSelected(true);
                        selectedUserDatabase = ud;
                    }
                }

                // Fall back to the first database when none is stored as selected
                if (selectedUserDatabase == null && found.size() > 0) {
                    selectedUserDatabase = found.get(0);
                    saveSelected(selectedUserDatabase);
                    selectedUserDatabase.setSelected(true);
                }

                // Stays null when the file holds no records.
                foundSelected = selectedUserDatabase;

            } catch (Exception ex) {
                this.exception = ex;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // On error, the previously loaded list and selection are kept unchanged.
            if (exception != null) {
                errorLD.postValue(new ErrorMessage(exception.getMessage()));
            } else {
                userDatabases = found;
                selected = foundSelected;
                userDatabasesLD.postValue(userDatabases);
                selectedLD.postValue(selected);
            }
        }
    }

    /**
     * The reload in onPostExecute runs even when an insert threw, so the UI shows whatever was
     * actually written before the failure.
     */
    private class AddUserDatabaseTask extends AsyncTask<UserDatabase, Void, Void> {
        private Exception exception;

        @Override
        protected Void doInBackground(UserDatabase... userDatabases) {
            try {
                for (UserDatabase ud : userDatabases) {
                    userDatabaseRepo.insert(ud);
                }
            } catch (Exception ex) {
                this.exception = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (exception != null) {
                errorLD.postValue(new ErrorMessage(exception.getMessage()));
            }
            if (userDatabases != null) {
                load();
            }
        }
    }

    /**
     * The reload in onPostExecute runs even when a delete threw, so the UI shows the file as it
     * was left.
     */
    private class DeleteUserDatabaseTask extends AsyncTask<UserDatabase, Void, Void> {
        private Exception exception;

        @Override
        protected Void doInBackground(UserDatabase... userDatabases) {
            try {
                for (UserDatabase ud : userDatabases) {
                    userDatabaseRepo.delete(ud);
                }
            } catch (Exception ex) {
                this.exception = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (exception != null) {
                errorLD.postValue(new ErrorMessage(exception.getMessage()));
            }
            if (userDatabases != null) {
                load();
            }
        }
    }

    /**
     * count tracks how many databases were registered. Entries saved before a failure stay saved,
     * and the list is reloaded whenever at least one entry was added.
     */
    private class DownloadDatabaseConfigTask extends AsyncTask<String, Void, Void> {
        private Exception exception;
        private int count;
        private InputStream is;

        public DownloadDatabaseConfigTask() {
            this.count = 0;
        }

        @Override
        protected void onPreExecute() {
            loadingLD.postValue(true);
        }

        @Override
        protected Void doInBackground(String... roccfgs) {
            // Only the first argument is used.
            String roccfg = roccfgs[0];

            File sdcard = Environment.getExternalStorageDirectory();

            try {
                // The config lies on the server the user set for sync, never on a fixed address.
                URL google = new URL(new SyncProfile(getApplication()).getBaseUrl() + "mobile/sfa/config/" + roccfg + ".conf");

                is = google.openStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String line;
                boolean header = true;
                while ((line = reader.readLine()) != null) {
                    // The first line of the config is a header and is skipped
                    if (header) {
                        header = false;
                    } else {
                        // Each line is expected to be
                        // name#connType#wifiSyncUrl#syncUrl#username#password. A line with fewer
                        // than six fields throws and ends the whole download.
                        String[] tokens = line.split(SEPARATOR);

                        String name = tokens[0];
                        // The database file is placed under external storage, in a folder named
                        // after the app package, as name plus ".db".
                        String dbPath = sdcard.getAbsolutePath() + File.separator + "com.ixronex.ssp.activities" + File.separator + name + ".db";
                        // Skips any name whose resolved path leaves that folder. For example, the
                        // name "../x" resolves outside the folder and is skipped.
                        if (!isInsideFolder(new File(sdcard, "com.ixronex.ssp.activities"), dbPath)) {
                            continue;
                        }
                        String connType = tokens[1];
                        String wifiSyncUrl = tokens[2];
                        String syncUrl = tokens[3];
                        String username = tokens[4];
                        String password = tokens[5];

                        UserDatabase newUserDb = new UserDatabase(name, "E", dbPath);
                        // insert returns true whenever it does not throw, so the sync config is
                        // saved for every database that was written.
                        if (userDatabaseRepo.insert(newUserDb)) {
                            UserDatabaseSyncConfig config = new UserDatabaseSyncConfig(dbPath, connType, wifiSyncUrl, syncUrl, username, password);
                            saveConfig(config);
                            count++;
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
                this.exception = e;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            return null;
        }

        /**
         * Canonical paths resolve ".." and symbolic links. Appending the separator means a sibling
         * such as "...activities2/x.db" fails the prefix test.
         */
        private boolean isInsideFolder(File folder, String path) throws IOException {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(folderPath);
        }

        /**
         * Each key combines a setting name with the database path, so every database keeps its own
         * sync settings. apply writes them asynchronously.
         */
        private void saveConfig(UserDatabaseSyncConfig config) {
            SharedPreferences.Editor editor = getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit();
            String sfx = config.getPath();

            editor.putString("CONNECTION_"+sfx, config.getConnType());
            editor.putString("WIFI_SYNC_URL_"+sfx, config.getWifiSyncUrl());
            editor.putString("SYNC_URL_"+sfx, config.getSyncUrl());
            editor.putString("SYNC_USERNAME_"+sfx, config.getUsername());
            editor.putString("SYNC_PASSOWRD_"+sfx, config.getPassword());
            editor.apply();
        }

        /**
         * Reloads first, then reports any error, then clears the loading flag set in onPreExecute.
         */
        @Override
        protected void onPostExecute(Void unused) {
            if (count > 0) {
                load();
            }

            if (exception != null) {
                errorLD.postValue(new ErrorMessage(exception.getMessage()));
            }

            loadingLD.postValue(false);
        }
    }
}
