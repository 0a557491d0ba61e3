/*
 * Invoice download view model that fills in the base class's download step. It opens a session
 * against the sync profile's server, fetches the document through InvoiceService, and then logs
 * out.
 */
package com.ixronex.ssp.invoice.download;

import android.app.Application;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.download.DownloadDocViewModel;
import com.ixronex.ssp.invoice.InvoiceService;

import java.io.File;

public class DownloadInvViewModel extends DownloadDocViewModel {

    public DownloadInvViewModel(Application application) {
        super(application);
        initProperties();
    }

    @Override
    protected File downloadFile(String docCode, String url) throws Exception {
        APIManager apiMgr = new APIManager(syncProfile.getBaseUrl());
        AuthService authService = new AuthService(apiMgr);
        InvoiceService invService = new InvoiceService(apiMgr);
        authService.login(syncProfile);
        try {
            return invService.downloadInvoice(docCode, url);
        } finally {
            authService.logout();
        }
    }

}
