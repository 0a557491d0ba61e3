/*
 * Fetches one page of e-invoice records on a background AsyncTask and hands the result to the
 * fragment through LiveData. load passes any earlier task to cancelTask and then starts a new task
 * with the given filters. That task logs in with a SyncProfile, calls EInvoiceService.index, logs
 * out, and posts the list in onPostExecute. Failures are mapped to numbered ErrorMessage values on
 * errorLD, and an empty list is still posted.
 */
package com.ixronex.ssp.einvoices;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EInvoicesViewModel extends SFAViewModel {
    private static final String TAG = "EInvoicesViewModel";

    /**
     * Observed by the fragment; a task posts one list here when onPostExecute runs.
     */
    protected MutableLiveData<List<Map<String, Map<String, String>>>> EInvoicesLD;
    /**
     * The view model holds this, not the task: doInBackground writes it and onPostExecute reads
     * it.
     */
    protected List<Map<String, Map<String, String>>> EInvoices;
    private LoadEInvoicesTask loadEInvoicesTask;

    public EInvoicesViewModel(Application application) {super(application);}

    @Override
    protected void initProperties() {
        super.initProperties();

        EInvoicesLD = new MutableLiveData<>();
    }

    protected void load(String database, String startDate, String search, String sort, String divisionId, String page, String pageSize) {
        // The earlier task goes to cancelTask before a new one starts, so a poll and a next-page
        // request are never meant to run side by side.
        cancelTask(loadEInvoicesTask);

        loadEInvoicesTask = new LoadEInvoicesTask(database, startDate, search, sort, divisionId, page, pageSize);
        loadEInvoicesTask.execute();
        addTask(loadEInvoicesTask);
    }

    private void handleException(Throwable e) {
        ErrorMessage errorMessage = null;
        // InterruptedIOException is tested before IOException because it is a subclass.
        // Interrupted requests and socket timeouts, which are InterruptedIOException too, post no
        // error, while other I/O failures post code 1.
        if (e instanceof InvalidUrlException) {
            errorMessage = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            errorMessage = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            errorMessage = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            errorMessage = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            // interrupted requests are not reported
        } else if (e instanceof IOException) {
            errorMessage = new ErrorMessage(1, e.getMessage());
        }

        // Exceptions outside these types leave errorMessage null, so no error is posted for them.
        if (errorMessage != null) {
            errorLD.postValue(errorMessage);
        }
    }

    public LiveData<List<Map<String, Map<String, String>>>> getEInvoices() {
        return EInvoicesLD;
    }

    private class LoadEInvoicesTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String startDate;
        private String search;
        private String sort;
        private String divisionId;
        private String page;
        private String pageSize;

        public LoadEInvoicesTask(String database, String startDate, String search, String sort, String divisionId, String page, String pageSize) {
            this.database = database;
            this.startDate = startDate;
            this.search = search;
            this.sort = sort;
            this.divisionId = divisionId;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reset at the start so a failed run cannot post the previous task's rows.
                EInvoices = new ArrayList<>();

                SyncProfile sp;
                if (database != null) {
                    sp = new SyncProfile(getContext(), database);
                } else {
                    sp = new SyncProfile(getContext());
                }

                APIManager manager = new APIManager(sp.getBaseUrl());

                AuthService authSvc = new AuthService(manager);
                EInvoiceService eInvSvc = new EInvoiceService(manager);

                // If login throws, logout is skipped; once login succeeds, the finally block logs
                // out whether index returns or throws.
                authSvc.login(sp);
                try {
                    EInvoices = eInvSvc.index(startDate, search, sort, divisionId, page, pageSize);
                } finally {
                    authSvc.logout();
                }
            } catch (Throwable e) {
                // Any failure still posts an empty list in onPostExecute, so the fragment clears
                // its list or rolls back its page while the error is shown.
                EInvoices = new ArrayList<>();
                handleException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            EInvoicesLD.postValue(EInvoices);
        }
    }
}
