/*
 * Loads one invoice for display by building a client from the sync profile's base URL and calling
 * the invoice service inside a login session. The result is kept in the public invoice field as
 * well as returned, so a failed call replaces any earlier invoice with an empty one. Error types
 * are mapped to the same codes the download view model uses, but they are shown through a dialog
 * instead of being posted to LiveData.
 */
package com.ixronex.ssp.einvoice;

import android.app.Application;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.download.DownloadError;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;

public class EInvoiceDataSource extends SFAViewModel {
    public EInvoice invoice;

    public EInvoiceDataSource(Application application) {
        super(application);
    }

    /**
     * Logs in, fetches the invoice, then logs out. Logout is skipped if login throws. On
     * any failure this returns an empty EInvoice, never null, and shows an error dialog for the
     * recognised types.
     */
    public EInvoice load(String id) {
        try {
            // The profile, client and both services are built anew on every call, and nothing is
            // kept between loads.
            SyncProfile syncProfile = new SyncProfile(getContext());
            APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
            AuthService authService = new AuthService(apiManager);
            EInvoiceService eInvoiceService = new EInvoiceService(apiManager);

            authService.login(syncProfile);

            try {
                invoice = eInvoiceService.detail(id);
            } finally {
                // Runs whether detail succeeds or throws; an exception thrown by logout itself
                // replaces any exception from detail and reaches the outer catch.
                authService.logout();
            }

        } catch (Throwable e) {
            invoice = new EInvoice();
            ErrorMessage msg = null;
            // Checked in order, and the first match wins. InterruptedIOException is a subclass of
            // IOException, so it is tested before IOException so that interrupted requests do not
            // show a connection error.
            if (e instanceof InvalidUrlException) {
                msg = new ErrorMessage(DownloadError.URL, e.getMessage());
            } else if (e instanceof JsonParseException) {
                msg = new ErrorMessage(DownloadError.CONTENT, e.getMessage());
            } else if (e instanceof ServerErrorException) {
                msg = new ErrorMessage(DownloadError.SYS, e.getMessage());
            } else if (e instanceof HttpStatusException) {
                msg = new ErrorMessage(DownloadError.HTTP, e.getMessage());
            } else if (e instanceof InterruptedIOException) {
                // interrupted requests are not reported
            } else if (e instanceof IOException) {
                msg = new ErrorMessage(DownloadError.CONN, e.getMessage());
            }

            // Throwables outside these types leave msg null, so no dialog appears and the caller
            // only gets the empty invoice.
            if (msg != null) {
                SimpleDialog.error(getContext()).
                        setMessage(msg.getMessage()).
                        show();
            }
        }
        return invoice;
    }
}
