/*
 * Fetches one e-invoice's detail from the server inside a login/logout session and turns any
 * failure into an empty result. For known error types it also shows an error dialog. load picks a
 * sync profile, builds the API, auth and e-invoice services on its base URL, logs in, requests the
 * detail and then logs out. The result is stored in the public EInvoiceDetail field and also
 * returned, so the field holds whatever the latest call produced.
 */
package com.ixronex.ssp.einvoices;

import android.app.Application;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;

public class EInvoiceDataSource extends SFAViewModel {
    public EInvoiceDetail EInvoiceDetail;
    private String database;

    public EInvoiceDataSource(Application application){
        super(application);
    }

    public EInvoiceDetail load(String id){
        try {
            SyncProfile profile;
            // A set database name selects that profile; otherwise the default profile is used.
            if(database != null){
                profile = new SyncProfile(getContext(), database);
            }else {
                profile = new SyncProfile(getContext());
            }

            APIManager api = new APIManager(profile.getBaseUrl());
            AuthService authService = new AuthService(api);
            EInvoiceService EInvoiceService = new EInvoiceService(api);

            authService.login(profile);
            try {
                EInvoiceDetail = EInvoiceService.detail(id);
            } finally {
                authService.logout();
            }
        } catch (Throwable e) {
            // Every failure, Errors included, replaces the field with a fresh empty detail rather
            // than null, so a failed call never returns the previous result.
            EInvoiceDetail = new EInvoiceDetail();
            ErrorMessage errEm = null;
            // Checks run in order and the first match picks the code; an InterruptedIOException,
            // such as a socket timeout, is an IOException but is left unmapped.
            if(e instanceof InvalidUrlException){
                errEm = new ErrorMessage(4, e.getMessage());
            }else if(e instanceof JsonParseException){
                errEm = new ErrorMessage(5, e.getMessage());
            }else if(e instanceof ServerErrorException){
                errEm = new ErrorMessage(6, e.getMessage());
            }else if(e instanceof HttpStatusException){
                errEm = new ErrorMessage(2, e.getMessage());
            }else if(e instanceof IOException && !(e instanceof InterruptedIOException)){
                errEm = new ErrorMessage(1, e.getMessage());
            }

            // Timeouts and other errors carry no message to show
            if(errEm != null){
                SimpleDialog.error(getContext()).setMessage(errEm.getMessage()).show();
            }
        }
        return EInvoiceDetail;
    }
}
