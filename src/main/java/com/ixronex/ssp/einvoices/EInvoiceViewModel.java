/*
 * Loads one e-invoice in the background and exposes its document header, line details and
 * e-invoice header as LiveData. load cancels any running task and starts a new one. That task
 * builds a SyncProfile, logs in, fetches the detail and logs out, and onPostExecute then publishes
 * the parts. On any failure the task posts an ErrorMessage to errorLD and substitutes an empty
 * EInvoiceDetail, so onPostExecute still runs.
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
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;
import com.ixronex.ssp.einvoices.api.dataresponse.ExtEInvoiceHdr;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

public class EInvoiceViewModel extends SFAViewModel {
    private LoadEInvoiceTask loadEInvoiceTask;

    private MutableLiveData<DoInvHdr> headerLD;
    private MutableLiveData<List<DoInvDtl>> detailsLD;
    private MutableLiveData<ExtEInvoiceHdr> extInvoiceLD;
    private DoInvHdr header;
    private List<DoInvDtl> details;
    private EInvoiceDetail EInvoice;
    private ExtEInvoiceHdr extInvoice;


    public EInvoiceViewModel(Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.headerLD = new MutableLiveData<>();
        this.detailsLD = new MutableLiveData<>();
        this.extInvoiceLD = new MutableLiveData<>();
    }

    public void load(String database, String docId) {
        // A cancelled AsyncTask does not reach onPostExecute, so an older request cannot publish
        // over the results of a newer load.
        cancelTask(loadEInvoiceTask);
        loadEInvoiceTask = new LoadEInvoiceTask(database, docId);
        loadEInvoiceTask.execute();
        addTask(loadEInvoiceTask);
    }

    /**
     * Maps exception types to numeric error codes. InterruptedIOException is tested before
     * IOException because it is a subclass, and it is left unreported. Any other throwable
     * produces no message at all.
     */
    private void handleException(Throwable ex) {
        ErrorMessage msg = null;
        if (ex instanceof InvalidUrlException) {
            msg = new ErrorMessage(4, ex.getMessage());
        } else if (ex instanceof JsonParseException) {
            msg = new ErrorMessage(5, ex.getMessage());
        } else if (ex instanceof ServerErrorException) {
            msg = new ErrorMessage(6, ex.getMessage());
        } else if (ex instanceof HttpStatusException) {
            msg = new ErrorMessage(2, ex.getMessage());
        } else if (ex instanceof InterruptedIOException) {
            // interrupted requests are not reported
        } else if (ex instanceof IOException) {
            msg = new ErrorMessage(1, ex.getMessage());
        }

        if (msg != null) {
            errorLD.postValue(msg);
        }
    }


    public LiveData<List<DoInvDtl>> getDetails() {
        return detailsLD;
    }

    public LiveData<ExtEInvoiceHdr> getExtInvoice() { return extInvoiceLD; }

    public LiveData<DoInvHdr> getHeader() {
        return headerLD;
    }

    private class LoadEInvoiceTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String docId;

        public LoadEInvoiceTask(String database, String docId){
            super();

            this.database = database;
            this.docId = docId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                header = new DoInvHdr();

                SyncProfile syncProfile;

                // A null database selects the default sync profile instead of a named one.
                if (database != null) {
                    syncProfile = new SyncProfile(getContext(), database);
                } else {
                    syncProfile = new SyncProfile(getContext());
                }

                APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                EInvoiceService service = new EInvoiceService(apiManager);

                authService.login(syncProfile);

                try {
                    EInvoice = service.detail(docId);
                } finally {
                    authService.logout();
                }

            } catch (Throwable ex) {
                // Gives onPostExecute a non-null object to read from after any failure.
                EInvoice = new EInvoiceDetail();
                handleException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Runs on the main thread after doInBackground. Header and extInvoice are posted only
            // when they are not null.
            header = EInvoice.getDoInvHdr();
            details = EInvoice.getDoInvDtl();
            extInvoice = EInvoice.getExtEinvoiceHdr();
            if(header != null)
                headerLD.postValue(header);
            if(detailsLD != null)
                detailsLD.postValue(details);
            if(extInvoice != null)
                extInvoiceLD.postValue(extInvoice);
        }

    }
}
