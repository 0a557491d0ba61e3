/*
 * Runs a background job inside a logged-in session: it builds an APIManager from the sync
 * profile's base URL, logs in, runs the subclass's onProcess, then logs out. Any failure is logged
 * and handed to onError on the background thread. onCleanup logs out when login succeeded but the
 * work did not finish.
 */
package com.ixronex.ssp.api.task;

import android.os.AsyncTask;
import android.util.Log;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.sync.SyncProfile;

public class SFAAPITask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "SFAAPITask";

    protected SyncProfile syncProfile;

    protected APIManager apiManager;
    protected AuthService authService;

    protected boolean needLogout;

    public SFAAPITask() {

    }

    public SFAAPITask(SyncProfile syncProfile) {
        this.syncProfile = syncProfile;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        needLogout = false;

        try {
            apiManager = new APIManager(syncProfile.getBaseUrl());
            authService = new AuthService(apiManager);

            authService.login(syncProfile);
            needLogout = true;

            onProcess();

            // Cleared before logout so that a failing logout is not retried by onCleanup.
            needLogout = false;
            authService.logout();
        } catch (Throwable t) {
            Log.e(TAG, t.getLocalizedMessage(), t);
            onError(t);
        } finally {
            onCleanup();
        }

        return null;
    }

    protected void onProcess() throws Exception {

    }

    protected void onError(Throwable t) {

    }

    /**
     * Overrides should call super to keep the logout that follows a failure.
     */
    protected void onCleanup() {
        if (needLogout) {
            try {
                authService.logout();
            } catch (Throwable e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }
}
