/*
 * Holds the state of one special-request screen: it loads a request's header with its detail lines
 * and promotions, and approves or rejects it. Each result is exposed through LiveData. Each action
 * runs as an AsyncTask whose background step picks a sync profile, builds a fresh APIManager, logs
 * in, makes one service call, and logs out in a finally block. Failures are turned into an
 * ErrorMessage by handleException and posted to the base class's errorLD. Starting an action
 * passes the previous task of the same kind to cancelTask and registers the new one with addTask.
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
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.specreqform.approval.api.SRFPromo;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestDtl;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.SFAAppData;

import java.io.IOException;
import java.util.List;

public class SpReqApprovalViewModel extends SFAViewModel {
    private SFAAppData appData;

    /**
     * Written by the approve and reject tasks. The load task has its own fields of the same names
     * and does not touch these.
     */
    private SpecialRequestHdr header;
    private List<SpecialRequestDtl> details;
    private List<SRFPromo> promos;
    /**
     * Kept so that a later load can hand the previous task to cancelTask before the field is
     * replaced.
     */
    private LoadSpecialRequestTask loadSpecialRequestTask;
    private MutableLiveData<SpecialRequestHdr> headerLD;
    private MutableLiveData<List<SpecialRequestDtl>> detailsLD;
    private MutableLiveData<List<SRFPromo>> promosLD;

    private ApproveSpecialRequestTask approveSpecialRequestTask;
    private MutableLiveData<Boolean> approvedLD;

    private RejectSpecialRequestTask rejectSpecialRequestTask;
    private MutableLiveData<Boolean> rejectedLD;

    public SpReqApprovalViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The LiveData fields stay null until this method runs; the getters below return them as they
     * are.
     */
    @Override
    protected void initProperties() {
        super.initProperties();
        appData = SFAAppData.getInstance();

        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        promosLD = new MutableLiveData<>();
        approvedLD = new MutableLiveData<>();
        rejectedLD = new MutableLiveData<>();
    }

    public LiveData<SpecialRequestHdr> getHeader() {
        return this.headerLD;
    }
    public LiveData<List<SpecialRequestDtl>> getDetails() {
        return this.detailsLD;
    }
    public LiveData<List<SRFPromo>> getPromos() {
        return this.promosLD;
    }
    public LiveData<Boolean> getApproved() {
        return this.approvedLD;
    }

    public LiveData<Boolean> getRejected() {
        return this.rejectedLD;
    }

    /**
     * A non-null database selects the named sync profile; null means the default profile. srfId is
     * passed on as the request's id.
     */
    protected void load(String database, String srfId) {
        cancelTask(loadSpecialRequestTask);

        loadSpecialRequestTask = new LoadSpecialRequestTask(database, srfId);
        loadSpecialRequestTask.execute();

        addTask(loadSpecialRequestTask);
    }

    protected void approve(String database, String srfhdrId) {
        cancelTask(approveSpecialRequestTask);

        approveSpecialRequestTask = new ApproveSpecialRequestTask(database, srfhdrId);
        approveSpecialRequestTask.execute();

        addTask(approveSpecialRequestTask);
    }

    protected void reject(String database, String srfhdrId) {
        cancelTask(rejectSpecialRequestTask);

        rejectSpecialRequestTask = new RejectSpecialRequestTask(database, srfhdrId);
        rejectSpecialRequestTask.execute();

        addTask(rejectSpecialRequestTask);
    }

    /**
     * Branches are tested in order and the first matching type decides the numeric code. A type
     * tested earlier keeps its own code even if it is also an IOException. Any other throwable,
     * such as a NullPointerException, still gets a message without a code, so every failure here
     * is reported.
     */
    private void handleException(Throwable throwable) {
        ErrorMessage error;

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
        } else {
            error = new ErrorMessage(throwable.getMessage());
        }

        // postValue is used because this runs on the background thread of doInBackground.
        this.errorLD.postValue(error);
    }

    private class LoadSpecialRequestTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        /**
         * These shadow the view model's fields of the same names, so the results stay inside this
         * task until onPostExecute posts them.
         */
        private SpecialRequestHdr header;
        private List<SpecialRequestDtl> details;
        private List<SRFPromo> promos;

        public LoadSpecialRequestTask(String database, String srfhdrId) {
            this.database = database;
            this.id = srfhdrId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Clearing at the start makes the posted values null if anything below throws
                // before they are set.
                header = null;
                details = null;

                SyncProfile profile;
                if (database != null) {
                    profile = new SyncProfile(getContext(), database);
                } else {
                    profile = new SyncProfile(getContext());
                }
                // A new APIManager is built on every run from the profile's base URL, so a changed
                // profile takes effect on the next load.
                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SpReqApprovalService spReqApprovalService = new SpReqApprovalService(apiManager);

                // Login has to come before the request. Logout is reached whenever login succeeded.
                authService.login(profile);

                try {
                    header = spReqApprovalService.viewApproval(id);
                    // If viewApproval returned no data, this throws a NullPointerException, which
                    // handleException reports as a message without a code.
                    details = header.getDetails();
                    promos = header.getPromotions();
                } finally {
                    authService.logout();
                }
            } catch (Throwable throwable) {
                // Only header is cleared here. If logout is what threw, details and promos keep
                // the values already read and are still posted beside a null header.
                header = null;
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // All three values are posted even after a failure, so observers must handle a null
            // header.
            headerLD.postValue(header);
            detailsLD.postValue(details);
            promosLD.postValue(promos);
        }
    }

    private class ApproveSpecialRequestTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        /**
         * Defaults to false, so it stays false on any path that does not reach the assignment
         * below.
         */
        private boolean approved;

        public ApproveSpecialRequestTask(String database, String id) {
            this.database = database;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // These are the view model's own fields, shared with the reject task, not the load
                // task's copies.
                header = null;
                details = null;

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
                    header = spReqApprovalService.approve(id);
                    details = header.getDetails();
                    // Set only after approve returned and getDetails did not throw. A throw from
                    // logout does not change it.
                    approved = true;
                } finally {
                    // Unlike in the load task, any throw from logout is swallowed here, so a
                    // completed approval is not turned into a failure by the logout.
                    try {
                        authService.logout();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable throwable) {
                approved = false;
                header = null;
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Posts a plain true or false. The reason for a false arrives separately through
            // errorLD.
            approvedLD.postValue(approved);
        }
    }

    private class RejectSpecialRequestTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        /**
         * Follows the same rules as approved in the approve task.
         */
        private boolean reject;

        public RejectSpecialRequestTask(String database, String id) {
            this.database = database;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                header = null;
                details = null;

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
                    // Mirrors the approve task step for step, using the reject endpoint and
                    // writing the same shared fields.
                    header = spReqApprovalService.reject(id);
                    details = header.getDetails();
                    // As with approval, a throw from logout does not change this.
                    reject = true;
                } finally {
                    try {
                        authService.logout();
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable throwable) {
                reject = false;
                header = null;
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            rejectedLD.postValue(reject);
        }
    }

    /**
     * Stores the detail line in the shared SFAAppData singleton under the key SRF_DETAIL, so it
     * can be read from there outside this view model.
     */
    public void importDetail(SpecialRequestDtl dtl) {
        this.appData.put("SRF_DETAIL", dtl);
    }
}
