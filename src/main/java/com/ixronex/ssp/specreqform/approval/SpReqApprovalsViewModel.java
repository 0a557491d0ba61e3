/*
 * Feeds a list screen with the divisions and with the special requests awaiting approval in one
 * division. Each load runs an AsyncTask that picks a sync profile, builds a fresh APIManager, logs
 * in, makes one call and logs out in a finally block. It then posts the result through LiveData. A
 * failed load posts an empty list rather than null. handleException posts an ErrorMessage to
 * errorLD only for the exception types it recognises. Calling a load again passes the running task
 * of that kind to cancelTask before starting another.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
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
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpReqApprovalsViewModel extends SFAViewModel {

    /**
     * Written by the background task and read by onPostExecute. Failures store an empty list here.
     */
    protected List<SpecialRequestHdr> specialRequests;
    protected List<Division> divisions;

    protected MutableLiveData<List<SpecialRequestHdr>> specialRequestsLD;
    protected MutableLiveData<List<Division>> divisionsLD;

    private LoadDivisionsTask loadDivisionsTask;
    private LoadSpecialRequestsTask loadSpecialRequestsTask;

    /**
     * Set by load(database, divisionId) and read by the task when it runs, not when it is created.
     */
    private String divisionId;

    public SpReqApprovalsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.divisionsLD = new MutableLiveData<>();
        this.specialRequestsLD = new MutableLiveData<>();
    }

    public LiveData<List<SpecialRequestHdr>> getSpecialRequests() {
        return this.specialRequestsLD;
    }

    public LiveData<List<Division>> getDivisionsLD() {
        return this.divisionsLD;
    }

    /**
     * Loads the divisions only; a null database means the default sync profile.
     */
    protected void load(String database) {
        cancelTask(this.loadDivisionsTask);
        this.loadDivisionsTask = new LoadDivisionsTask(database);
        this.loadDivisionsTask.execute();

        addTask(this.loadDivisionsTask);
    }

    /**
     * The id is stored before the task starts, so the background step sees the value from this
     * call.
     */
    protected void load(String database, String divisionId) {
        this.divisionId = divisionId;
        cancelTask(this.loadSpecialRequestsTask);
        this.loadSpecialRequestsTask = new LoadSpecialRequestsTask(database);
        this.loadSpecialRequestsTask.execute();

        addTask(this.loadSpecialRequestsTask);
    }

    /**
     * Unlike the single-request view model, a throwable of any other type, such as a
     * NullPointerException, leaves error null and nothing is posted. The screen then only receives
     * the empty list.
     */
    private void handleException(Throwable throwable) {
        ErrorMessage error = null;

        if (throwable instanceof InvalidUrlException) {
            error = new ErrorMessage(4, throwable.getMessage());
        } else if (throwable instanceof JsonParseException) {
            error = new ErrorMessage(5, throwable.getMessage());
        } else if (throwable instanceof ServerErrorException) {
            error = new ErrorMessage(6, throwable.getMessage());
        } else if (throwable instanceof HttpStatusException) {
            error = new ErrorMessage(2, throwable.getMessage());
        } else if (throwable instanceof IOException) {
            error = new ErrorMessage(1, throwable.getMessage());
        }

        if (error != null) this.errorLD.postValue(error);
    }

    private class LoadDivisionsTask extends AsyncTask<Void, Void, Void> {
        private String database;

        public LoadDivisionsTask(String database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reset first so that a throw before the call leaves an empty list.
                divisions = new ArrayList<>();

                SyncProfile profile;
                if (database != null) {
                    profile = new SyncProfile(getContext(), database);
                } else {
                    profile = new SyncProfile(getContext());
                }
                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                DivisionService divisionService = new DivisionService(apiManager);

                authService.login(profile);

                try {
                    divisions = divisionService.listDivisions();
                } finally {
                    // logout is not guarded here. If it throws after a successful call, the catch
                    // below replaces the fetched list with an empty one and reports the logout
                    // error.
                    authService.logout();
                }
            } catch (Throwable throwable) {
                divisions = new ArrayList<>();
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The list is posted even after a failure, so an empty result does not by itself mean
            // the server returned none.
            divisionsLD.postValue(divisions);
        }
    }

    private class LoadSpecialRequestsTask extends AsyncTask<Void, Void, Void> {
        private String database;

        public LoadSpecialRequestsTask(String database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                specialRequests = new ArrayList<>();

                SyncProfile profile;
                if (database != null) {
                    profile = new SyncProfile(getContext(), database);
                } else {
                    profile = new SyncProfile(getContext());
                }
                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SpReqApprovalService spReqApprovalService = new SpReqApprovalService(apiManager);

                authService.login(profile);

                try {
                    // Reads the divisionId field, which the most recent load(database, divisionId)
                    // call set.
                    specialRequests = spReqApprovalService.listApprovals(divisionId);
                } finally {
                    authService.logout();
                }
            } catch (Throwable throwable) {
                specialRequests = new ArrayList<>();
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            specialRequestsLD.postValue(specialRequests);
        }
    }
}
