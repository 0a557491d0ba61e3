/*
 * Runs a full download sync on a background AsyncTask and reports it to observers through
 * LiveData. The task logs in with the stored profile, starts a sync, then polls progress,
 * downloading, applying and acknowledging command batches until a poll says to stop, and logs out.
 * Progress snapshots are posted as the stage changes; any throwable is kept and, once the task
 * ends, turned into a FAILED status and possibly an ErrorMessage.
 */
package com.ixronex.ssp.sync;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.api.SyncCommandPayload;
import com.ixronex.ssp.sync.api.SyncProgressPayload;
import com.ixronex.ssp.sync.exception.SyncDeadlockException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncViewModel extends BaseViewModel {
    private static final String TAG = SyncViewModel.class.getSimpleName();

    /**
     * Milliseconds to sleep in next(): after an "I" poll, and after a poll identical to the
     * previous one.
     */
    private static final int DELAY_DOWNLOAD_INIT = 1000;
    private static final int DELAY_DOWNLOAD_DEADLOCK = 1000;

    /**
     * A deadlock is declared once the same progress repeats more than this many times in a row,
     * i.e. on the eleventh repeat.
     */
    private static final int MAX_SAME_PROGRESS = 10;

    private SyncDb syncDb;
    private SyncTask syncTask;
    /**
     * Holds the latest posted snapshot; the two-argument publishProgress edits it in place while
     * the four-argument one replaces it.
     */
    private SyncProgress syncProgress;

    private MutableLiveData<SyncProgress> syncProgressLD;
    private SyncProfile syncProfile;

    public SyncViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        syncDb = new SyncDb(getContext());
        syncProgressLD = new MutableLiveData<>();
        syncProgress = new SyncProgress();
        syncProfile = new SyncProfile(getContext());
    }

    public LiveData<SyncProgress> getSyncProgress() {
        return syncProgressLD;
    }

    public void sync() {
        startSyncTask();
    }

    public void startSyncTask() {
        // cancel(true) interrupts the running task, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so the old task posts no final status or error.
        if (syncTask != null) {
            syncTask.cancel(true);
        }
        syncTask = new SyncTask();
        syncTask.execute();
    }

    /**
     * The first matching instanceof decides the code; a throwable matching none of these types
     * posts no error and leaves only the FAILED status.
     */
    private void handleException(Throwable t) {
        ErrorMessage em = null;
        if (t instanceof InvalidUrlException) {
            em = new ErrorMessage(SyncError.URL, t.getMessage());
        } else if (t instanceof JsonParseException) {
            em = new ErrorMessage(SyncError.CONTENT, t.getMessage());
        } else if (t instanceof ServerErrorException) {
            em = new ErrorMessage(SyncError.SYS, t.getMessage());
        } else if (t instanceof HttpStatusException) {
            em = new ErrorMessage(SyncError.HTTP, t.getMessage());
        } else if (t instanceof SyncDeadlockException) {
            em = new ErrorMessage(SyncError.DEADLOCK, t.getMessage());
        } else if (t instanceof IOException) {
            em = new ErrorMessage(SyncError.CONN, t.getMessage());
        }

        if (em != null) {
            errorLD.postValue(em);
        }
    }

    private class SyncTask extends AsyncTask<Void, Void, Void> {
        private Throwable t;

        private String mobileProfileId;
        private APIManager apiManager;
        private AuthService authService;
        private SyncService syncService;

        /**
         * progress is the latest poll result and lastProgress the last distinct one, used to
         * detect a stalled sync.
         */
        private SyncProgressPayload progress;
        private SyncProgressPayload lastProgress;

        private int recordsCnt;
        private int deadlockCnt;
        private int status;
        private int stage;
        private List<String> params;


        private void startProgress() {
            status = SyncStatus.START;
            stage = SyncStage.INIT;
            progress = null;
            updateProgress();
        }

        private void endProgress(boolean success) {
            status = success? SyncStatus.COMPLETED: SyncStatus.FAILED;
            stage = SyncStage.INIT;
            progress = null;
            updateProgress();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, posting START with stage INIT.
            startProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every throwable, including failures in login or polling, is caught and kept in t;
            // nothing is posted as an error until onPostExecute.
            try {
                Log.d(TAG, "SyncTask");
                mobileProfileId = syncDb.getMobileProfile();
                apiManager = new APIManager(syncProfile.getBaseUrl());
                authService = new AuthService(apiManager);
                syncService = new SyncService(apiManager, syncDb);

                updateProgress(SyncStage.LOGIN);
                authService.login(syncProfile);

                syncService.startSync(mobileProfileId);

                // Runs for each command on this background thread, posting DOWNLOAD_RECORDS with
                // the table name; the counts come from the last poll.
                SyncService.UpdateTableCallback callback = command -> {
                    updateProgress(SyncStage.DOWNLOAD_RECORDS, formatTableName(command.getName()));
                };

                while (next()) {

                    // An "I" poll only waits, while other statuses that keep the loop going fetch,
                    // apply and acknowledge one batch; ackSync runs only after the whole batch was
                    // applied.
                    if (!"I".equalsIgnoreCase(progress.getStatus())) {
                        List<SyncCommandPayload> commands = syncService.syncDownload(mobileProfileId);

                        List<Integer> ids = syncService.executeCommands(commands, callback);

                        syncService.ackSync(mobileProfileId, ids);
                        recordsCnt += ids.size();
                    }
                }
                // progress still holds the last poll here, so the LOGOUT update uses the
                // status-specific counts rather than the zero-count path.
                updateProgress(SyncStage.LOGOUT);
                authService.logout();
            } catch (Throwable t) {
                Log.e(TAG, t.getMessage(), t);
                this.t = t;
            }
            return null;
        }

        private String formatTableName(String name) {
            // replaceAll takes "_" as a regex matching each underscore, so "sales_order" becomes
            // "sales order".
            return name.replaceAll("_", " ");
        }

        /**
         * Polls once and decides whether the loop continues: "I" sleeps then continues, "R"
         * continues, and any other status continues only while getCurrent is above zero.
         */
        private boolean next() throws Exception {
            progress = syncService.syncProgress(mobileProfileId);
            boolean started = false;

            switch(progress.getStatus()) {
                case "I":
                    Thread.sleep(DELAY_DOWNLOAD_INIT);
                    started = true;
                    break;
                case "R":
                    started = true;
                    break;
                default:
                    started = progress.getCurrent() > 0;
                    break;
            }

            // Consecutive polls equal by equals add one to deadlockCnt after a delay; any change
            // resets it and becomes the new reference. The eleventh repeat makes the count 11 and
            // throws, and a repeated "I" poll waits both delays, 2000 ms in all.
            if (lastProgress != null && progress.equals(lastProgress)) {
                Thread.sleep(DELAY_DOWNLOAD_DEADLOCK);
                deadlockCnt = deadlockCnt + 1;
            } else {
                deadlockCnt = 0;
                lastProgress = progress;
            }

            if (deadlockCnt > MAX_SAME_PROGRESS) {
                throw new SyncDeadlockException();
            }

            return started;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Runs on the main thread; the final status is posted before the error, so observers
            // see FAILED first.
            boolean failed = false;
            if (t != null) {
                failed = true;
            }
            endProgress(!failed);
            if (failed) {
                handleException(t);
            }
        }

        private void updateProgress() {
            updateProgress(status, stage, progress);
        }

        private void updateProgress(int stage) {
            updateProgress(stage, new ArrayList());
        }

        /**
         * Unlike the list overload, this one keeps the current status instead of setting
         * IN_PROGRESS.
         */
        private void updateProgress(int stage, String ... params) {
            this.stage = stage;
            this.params = Arrays.asList(params);
            updateProgress();
        }

        private void updateProgress(int stage, List<String> params) {
            this.stage = stage;
            this.params = params;
            this.status = SyncStatus.IN_PROGRESS;
            updateProgress();
        }

        /**
         * With no poll yet, or after endProgress clears it, the overall status is posted with zero
         * counts; otherwise counts follow the poll status and overallStatus is not used. In the
         * default case length 500 and current 120 post 380 of 500.
         */
        private void updateProgress(int overallStatus, int stage, SyncProgressPayload progress) {
            if (progress == null) {
                publishProgress(overallStatus, stage);
            } else {
                switch(progress.getStatus()) {
                    case "I":
                        publishProgress(stage, 0, 0, params);
                        break;
                    // For "R" the current count is recordsCnt, the number of ids acknowledged so
                    // far in this run.
                    case "R":
                        publishProgress(stage, recordsCnt, progress.getLength(), params);
                        break;
                    default:
                        publishProgress(stage, progress.getLength() - progress.getCurrent(), progress.getLength(), params);
                }
            }
        }

        /**
         * The current SyncProgress instance is updated and posted. Params are not reset
         * here and keep their last value.
         */
        private void publishProgress(int overallStatus, int stage) {
            syncProgress.setStatus(overallStatus);
            syncProgress.setStage(stage);
            syncProgress.setCurrent(0);
            syncProgress.setLength(0);
            syncProgressLD.postValue(syncProgress);
        }

        /**
         * Builds a fresh object each time with IN_PROGRESS, whatever the task's status field
         * holds; these private overloads post to LiveData directly and never go through
         * onProgressUpdate.
         */
        private void publishProgress(int stage, int current, int length, List<String> params) {
            syncProgress = new SyncProgress();
            syncProgress.setStatus(SyncStatus.IN_PROGRESS);
            syncProgress.setStage(stage);
            syncProgress.setCurrent(current);
            syncProgress.setLength(length);
            syncProgress.setParams(params);
            syncProgressLD.postValue(syncProgress);
        }
    }
}
