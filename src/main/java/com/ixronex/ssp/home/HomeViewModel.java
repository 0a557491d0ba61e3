/*
 * Holds the home screen's LiveData for drawer visibility, the user profile map and the user type
 * label. loadUserProfile reads the profile from the database on a background AsyncTask and
 * computes the type label from settings at once. Values are sent with postValue, so they can be
 * set from any thread. A load still running is cancelled when a new one starts or when the view
 * model is cleared.
 */
package com.ixronex.ssp.home;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class HomeViewModel extends BaseViewModel {
    private SspDb db;
    private SysSettings sysSettings;

    private MutableLiveData<Boolean> drawerVisibilityLD;
    private MutableLiveData<Map<String, String>> userLD;
    private MutableLiveData<String> userTypeLD;

    private LoadUserTask loadUserTask;

    public HomeViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = SFADatabase.getDao(SspDb.class);
        sysSettings = new SysSettings();

        drawerVisibilityLD = new MutableLiveData<>();
        userLD = new MutableLiveData<>();
        userTypeLD = new MutableLiveData<>();
    }

    public void loadUserProfile() {
        if(loadUserTask != null) {
            // An AsyncTask that is cancelled skips onPostExecute, so a superseded load never posts
            // an old profile over a newer one.
            loadUserTask.cancel(true);
        }
        loadUserTask = new LoadUserTask();
        loadUserTask.execute();

        loadUserType();
    }

    public void loadUserType() {
        String userTypeStr;

        // Roles are checked in a fixed order: merchandiser, store user, van sales, and presales
        // when none of the others match.
        if(sysSettings.isMerch()) {
            userTypeStr = getContext().getString(R.string.merchandiser);
        } else if(sysSettings.isStoreUser()) {
            userTypeStr = getContext().getString(R.string.store_user);
        } else if(sysSettings.isVanSales()) {
            userTypeStr = getContext().getString(R.string.van_user);
        } else {
            userTypeStr = getContext().getString(R.string.presales_user);
        }

        userTypeLD.postValue(userTypeStr);
    }

    public void showDrawer(boolean visibility) {
        drawerVisibilityLD.postValue(visibility);
    }

    public LiveData<Boolean> getDrawerVisibility() {
        return drawerVisibilityLD;
    }

    public LiveData<Map<String, String>> getUser() {
        return userLD;
    }

    public LiveData<String> getUserType() {
        return userTypeLD;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if(loadUserTask != null) {
            loadUserTask.cancel(true);
        }
    }

    protected class LoadUserTask extends AsyncTask<Void, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(Void... voids) {
            // The user id is read when the task runs, not when it is created. The result is kept
            // in a field so onPostExecute can publish it on the main thread.
            result = db.loadUserProfileById(MyApplication.USER_ID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            userLD.postValue(result);
        }
    }
}
