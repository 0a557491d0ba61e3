/*
 * Loads divisions, and the sales returns awaiting approval for one division, from the server on
 * background threads and publishes them through LiveData. Each load builds a SyncProfile for the
 * given database, or the default profile when the name is null. It then creates an APIManager from
 * the profile's base URL, logs in, fetches the data, and logs out in a finally block. A failure
 * resets the list to empty and posts an ErrorMessage code to the base class's errorLD. Starting a
 * load first cancels the previous task of the same kind.
 */
package com.ixronex.ssp.salesreturn.approval;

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
import com.ixronex.ssp.division.DivisionService;
import com.ixronex.ssp.division.api.Division;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

public class SRApprovalsViewModel extends SFAViewModel {
    private static final String TAG = "SRApprovalsViewModel";

    private LoadDivisionsTask loadDivisionsTask;
    private LoadSalesReturnApprovalsTask loadSalesReturnApprovalsTask;

    private String database;
    private String divisionId;

    /**
     * Created in initProperties. The getters hand out these same instances, so observers must
     * subscribe after initProperties has run.
     */
    protected MutableLiveData<List<Division>> divisionsLD;
    protected MutableLiveData<List<SalesReturnHdr>> salesReturnsLD;
    protected MutableLiveData<List<SalesReturnHdr>> salesReturnStatusesLD;

    /**
     * These lists are written by doInBackground on a worker thread. onPostExecute then reads them
     * on the main thread, and AsyncTask runs it only after doInBackground has returned.
     */
    protected List<Division> divisions;
    protected List<SalesReturnHdr> salesReturns;

    public SRApprovalsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        divisionsLD = new MutableLiveData<>();
        salesReturnsLD = new MutableLiveData<>();
        salesReturnStatusesLD = new MutableLiveData<>();
    }

    public LiveData<List<Division>> getDivisionsLD() {
        return divisionsLD;
    }

    public LiveData<List<SalesReturnHdr>> getSalesReturns() {
        return salesReturnsLD;
    }

    /**
     * Cancels any divisions load still in flight, so a slower earlier request cannot post after
     * this one. It then starts a new task and registers it with the base class through addTask.
     */
    protected void load(String database) {
        cancelTask(loadDivisionsTask);

        loadDivisionsTask = new LoadDivisionsTask(database);
        loadDivisionsTask.execute();
        addTask(loadDivisionsTask);
    }

    protected void load(String database, String divisionId) {
        // Stored in the field rather than passed to the task, because LoadSalesReturnApprovalsTask
        // reads divisionId from here when doInBackground runs.
        this.divisionId = divisionId;
        cancelTask(loadSalesReturnApprovalsTask);

        loadSalesReturnApprovalsTask = new LoadSalesReturnApprovalsTask(database);
        loadSalesReturnApprovalsTask.execute();
        addTask(loadSalesReturnApprovalsTask);
    }

    /**
     * Maps an exception type to the numeric code SRHdrApprovalFragment.handleApproveError
     * interprets. The first matching branch wins. InterruptedIOException is tested before its
     * superclass IOException, so an interrupted call posts nothing instead of code 1. Any
     * Throwable that matches no branch also leaves err null and posts nothing.
     */
    private void handleException(Throwable e) {
        ErrorMessage err = null;
        if (e instanceof InvalidUrlException) {
            err = new ErrorMessage(4, e.getMessage());
        }
        else if (e instanceof JsonParseException) {
            err = new ErrorMessage(5, e.getMessage());
        }
        else if (e instanceof ServerErrorException) {
            err = new ErrorMessage(6, e.getMessage());
        }
        else if (e instanceof HttpStatusException) {
            err = new ErrorMessage(2, e.getMessage());
        }
        else if (e instanceof InterruptedIOException) {
            err = null;
        }
        else if (e instanceof IOException) {
            err = new ErrorMessage(1, e.getMessage());
        }

        if (err != null) {
            // Uses postValue because this runs inside doInBackground on a worker thread.
            errorLD.postValue(err);
        }
    }

    private class LoadDivisionsTask extends AsyncTask<Void, Void, Void> {
        private String database;

        public LoadDivisionsTask(String database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Starts from an empty list, so if listDivisions never assigns, the value posted
                // is empty rather than the previous load's result.
                divisions = new ArrayList<>();
                SyncProfile prof;

                // A null database selects the single-argument SyncProfile constructor, that is,
                // the default profile.
                if (database != null) {
                    prof = new SyncProfile(getContext(), database);
                }
                else {
                    prof = new SyncProfile(getContext());
                }

                APIManager apiManager = new APIManager(prof.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                DivisionService divisionService = new DivisionService(apiManager);

                // If login throws, control goes to the catch; once it succeeds, logout always follows.
                authService.login(prof);
                try {
                    divisions = divisionService.listDivisions();
                }
                finally {
                    authService.logout();
                }
            }
            catch (Throwable e) {
                // Sets the list to empty again, so observers still get an empty list after a
                // failure and the error travels separately through handleException.
                divisions = new ArrayList<>();
                handleException(e);
            }

            return null;
        }

        /**
         * AsyncTask calls this on the main thread and only when the task was not cancelled. A load
         * replaced through cancelTask therefore posts no list.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            divisionsLD.postValue(divisions);
        }
    }

    /**
     * Same flow as LoadDivisionsTask, but it fetches approvals for the divisionId field through
     * SRApprovalService and fills salesReturns.
     */
    private class LoadSalesReturnApprovalsTask extends AsyncTask<Void, Void, Void> {
        private String database;

        public LoadSalesReturnApprovalsTask(String database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                salesReturns = new ArrayList<>();
                SyncProfile prof;

                if (database != null) {
                    prof = new SyncProfile(getContext(), database);
                }
                else {
                    prof = new SyncProfile(getContext());
                }

                APIManager apiManager = new APIManager(prof.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SRApprovalService srApprovalService = new SRApprovalService(apiManager);

                // Login stays outside the inner try, so logout runs only after a successful login;
                // a failed login goes straight to the outer catch.
                authService.login(prof);
                try {
                    salesReturns = srApprovalService.listApprovals(divisionId);
                }
                finally {
                    authService.logout();
                }

            }
            catch (Throwable e) {
                salesReturns = new ArrayList<>();
                handleException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            salesReturnsLD.postValue(salesReturns);
        }
    }
}
