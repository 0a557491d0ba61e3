/*
 * Shared base for the invoice view models. It builds the sync profile, the API error handler and
 * the API client, in that order. Any thrown error is turned into a message posted to the error
 * LiveData. InvoicesUploadViewModel calls initProperties through super before it uses these
 * fields.
 */
package com.ixronex.ssp.invoice.upload;

import android.app.Application;

import androidx.annotation.NonNull;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.sync.SyncProfile;

public class BaseInvoicesViewModel extends SFAViewModel {
    protected SyncProfile syncProfile;
    protected APIManager apiManager;
    protected SFAAPIErrorHandler apiErrorHandler;

    public BaseInvoicesViewModel(@NonNull Application application) {
        super(application);
    }

    protected void initProperties(){
        super.initProperties();

        syncProfile = new SyncProfile(getContext());
        apiErrorHandler = new SFAAPIErrorHandler(getContext());

        // The error handler is created first so that a failure while building the client from the
        // profile's base URL can still be reported; in that case apiManager stays null.
        try{
            apiManager = new APIManager(syncProfile.getBaseUrl());
        }catch (Exception e){
            handleException(e);
        }
    }

    protected void handleException(Throwable ex){
        ErrorMessage errorMessage = apiErrorHandler.parse(ex);
        // When parse returns null, nothing is posted.
        if(errorMessage != null) {
            errorLD.postValue(errorMessage);
        }
    }
}
