/*
 * Runs one document download at a time off the main thread and publishes its progress as LiveData.
 * Subclasses supply downloadFile, which does the actual fetch. download wraps it in an AsyncTask
 * that posts START before the call and COMPLETED or FAILED after, reusing a single progress object
 * for every update. A failure is kept by the task and turned into an error code on the main
 * thread. Starting a new download cancels the running one first.
 */
package com.ixronex.ssp.download;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.File;
import java.io.IOException;

public abstract class DownloadDocViewModel extends BaseViewModel {
    private static final String TAG = "DownloadDocViewModel";

    protected SyncProfile syncProfile;

    protected DownloadDocTask downloadTask;
    protected DownloadProgress progress;

    protected MutableLiveData<DownloadProgress> progressLD;

    public DownloadDocViewModel(Application application) {
        super(application);
        // Overrides of initProperties must call super, otherwise progressLD stays null and
        // getProgress returns null.
        initProperties();
    }

    protected void initProperties() {
        syncProfile = new SyncProfile(getContext());
        progress = new DownloadProgress();
        progressLD = new MutableLiveData<>();
    }

    public void download(String id, String docNo) {
        if (downloadTask != null) {
            // cancel(true) may interrupt the running download, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so the old task posts no final status or
            // error.
            downloadTask.cancel(true);
        }
        downloadTask = new DownloadDocTask(id, docNo);
        // An AsyncTask instance can execute only once, so every call builds a fresh task.
        downloadTask.execute();
    }

    /* Property Methods */

    public LiveData<DownloadProgress> getProgress() {
        return progressLD;
    }

    /* Helper Methods */

    protected abstract File downloadFile(String id, String docNo) throws Exception;

    /**
     * Types are checked in order and the first match wins; any other Throwable posts no error, so
     * observers then see only the FAILED status.
     */
    protected void handleException(Throwable e) {
        ErrorMessage msg = null;
        if (e instanceof InvalidUrlException) {
            msg = new ErrorMessage(DownloadError.URL, e.getMessage());
        } else if (e instanceof JsonParseException) {
            msg = new ErrorMessage(DownloadError.CONTENT, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            msg = new ErrorMessage(DownloadError.SYS, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            msg = new ErrorMessage(DownloadError.HTTP, e.getMessage());
        } else if (e instanceof IOException) {
            msg = new ErrorMessage(DownloadError.CONN, e.getMessage());
        }

        if (msg != null) {
            errorLD.postValue(msg);
        }
    }

    /* Inner Classes */
    protected class DownloadDocTask extends AsyncTask<Void, Void, Void> {
        private String id;
        private String docNo;
        private int status;
        private File file;
        private Throwable failure;

        public DownloadDocTask(String id, String docNo) {
            this.id = id;
            this.docNo = docNo;
        }

        @Override
        protected void onPreExecute() {
            startProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs on a background thread; a null return still ends as COMPLETED, with a null
                // file in the progress.
                file = downloadFile(id, docNo);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                // The cause is held here so that onPostExecute, on the main thread, can map it to
                // an error.
                failure = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            boolean failed = failure != null;

            // The final status is posted before the error, so observers get FAILED and then the
            // message.
            endProgress(!failed);
            if (failed) {
                handleException(failure);
            }
        }

        protected void startProgress() {
            status = DownloadStatus.START;
            // Clears the previous result so the START update does not carry an old file.
            file = null;
            updateProgress();
        }

        protected void endProgress(boolean success) {
            status = success ? DownloadStatus.COMPLETED : DownloadStatus.FAILED;
            updateProgress();
        }

        protected void updateProgress() {
            progress.setStatus(status);
            progress.setFile(file);
            // The same DownloadProgress instance is changed and posted each time, so an observer
            // that keeps it sees later changes too. postValue lets this run from any thread.
            progressLD.postValue(progress);
        }
    }
}
