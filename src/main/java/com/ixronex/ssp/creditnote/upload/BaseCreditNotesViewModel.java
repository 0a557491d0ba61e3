/*
 * Sets up the sync profile, API error handler, API client and auth service shared by credit note
 * view models. It turns exceptions into error messages posted to the inherited error LiveData.
 */
package com.ixronex.ssp.creditnote.upload;

import android.app.Application;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.sync.SyncProfile;

public class BaseCreditNotesViewModel extends SFAViewModel {
    protected SFAAPIErrorHandler apiErrorHandler;
    protected APIManager apiManager;
    protected AuthService authService;
    protected SyncProfile syncProfile;

    public BaseCreditNotesViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        syncProfile = new SyncProfile(getContext());
        apiErrorHandler = new SFAAPIErrorHandler(getContext());
        // If building the client fails, the error is reported and apiManager and authService stay
        // null for subclasses.
        try {
            apiManager = new APIManager(syncProfile.getBaseUrl());
            authService = new AuthService(apiManager);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    protected void handleException(Throwable e) {
        ErrorMessage errMsg = apiErrorHandler.parse(e);

        // postValue allows calls from background threads. A null parse result posts nothing.
        if (errMsg != null) {
            errorLD.postValue(errMsg);
        }
    }
}
