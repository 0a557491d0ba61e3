/*
 * Loads one e-invoice and publishes its parts through LiveData: header, detail lines, external
 * e-invoice header and a print flag. load starts a LoadEInvoiceTask, whose background step picks a
 * sync profile, logs in, fetches the invoice, then logs out. Its main-thread step splits the
 * result across the LiveData. Failures are turned into coded ErrorMessages on errorLD. The
 * moPrintEInvAll setting decides which of two rules sets the print flag.
 */
package com.ixronex.ssp.einvoice;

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
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.einvoice.api.dataresponse.ExtEInvoiceHdr;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

public class EInvoiceViewModel extends SFAViewModel {

    private MutableLiveData<DoInvHdr> headerLD;
    /**
     * Each plain field holds the value last pushed to its matching LiveData.
     */
    private DoInvHdr header;
    private MutableLiveData<List<DoInvDtl>> detailsLD;
    private List<DoInvDtl> details;
    private MutableLiveData<ExtEInvoiceHdr> extInvoiceLD;
    private ExtEInvoiceHdr extInvoice;
    private MutableLiveData<Boolean> canPrintLD;
    private boolean canPrint;
    /**
     * Read once in initProperties, so a later change to the setting needs a new view model.
     */
    private boolean moPrintEInvAll;
    private SysSettings sysSettings;

    /**
     * Written on the background thread and read in onPostExecute; on failure it becomes an empty
     * EInvoice, so onPostExecute never dereferences null.
     */
    private EInvoice invoice;

    /**
     * The task most recently started; load hands it to cancelTask before replacing it.
     */
    private LoadEInvoiceTask loadEInvoiceTask;
    public EInvoiceViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        sysSettings = new SysSettings(getContext());
        moPrintEInvAll = sysSettings.isMoPrintEInvAll();

        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        extInvoiceLD = new MutableLiveData<>();
        canPrintLD = new MutableLiveData<>();
    }

    public LiveData<DoInvHdr> getHeader() {
        return headerLD;
    }

    public LiveData<List<DoInvDtl>> getDetails() {
        return detailsLD;
    }

    public LiveData<ExtEInvoiceHdr> getExtInvoice() {
        return extInvoiceLD;
    }

    public LiveData<Boolean> getCanPrint() {
        return canPrintLD;
    }

    public void load(String database, String id) {
        cancelTask(loadEInvoiceTask);
        loadEInvoiceTask = new LoadEInvoiceTask(database, id);
        // AsyncTask.execute must be called on the main thread; by default tasks then run one at a
        // time on a shared background executor.
        loadEInvoiceTask.execute();
        addTask(loadEInvoiceTask);
    }

    /**
     * Codes: InvalidUrlException 4, JsonParseException 5, ServerErrorException 6,
     * HttpStatusException 2, any other IOException 1. InterruptedIOException, which covers socket
     * timeouts, is tested before IOException because it is a subclass and should post nothing. Any
     * other Throwable also posts nothing.
     */
    private void handleException(Throwable e) {
        ErrorMessage error = null;
        if (e instanceof InvalidUrlException) {
            error = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            error = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            error = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            error = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            error = null;
        } else if (e instanceof IOException) {
            error = new ErrorMessage(1, e.getMessage());
        }

        if (error != null) {
            // postValue is used because this runs from doInBackground, off the main thread.
            errorLD.postValue(error);
        }
    }

    private class LoadEInvoiceTask extends AsyncTask<Void, Void, Void> {

        private String database;
        private String docId;

        public LoadEInvoiceTask(String database, String docId) {
            this.database = database;
            this.docId = docId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                header = new DoInvHdr();
                SyncProfile profile;
                // A null database selects the default sync profile; otherwise the profile for the
                // named database is used.
                if (database != null) {
                    profile = new SyncProfile(getContext(), database);
                } else {
                    profile = new SyncProfile(getContext());
                }

                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                EInvoiceService invoiceDataService = new EInvoiceService(apiManager);

                // Login must come before detail; logout sits in a finally block so the session is
                // closed even when detail throws.
                authService.login(profile);

                try {
                    EInvoice invoiceData = invoiceDataService.detail(docId);
                    invoice = invoiceData;
                } finally {
                    authService.logout();
                }
            } catch (Throwable e) {
                // Any Throwable, including one from login or logout, leaves an empty invoice, so
                // onPostExecute sees null parts.
                invoice = new EInvoice();
                handleException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread after doInBackground.
            header = invoice.getDoInvHdr();
            details = invoice.getDoInvDtl();
            extInvoice = invoice.getExtEinvoiceHdr();

            if (header != null) {
                headerLD.postValue(header);
            }

            // The test is on the LiveData field, not on the list, so a null details list is still
            // posted.
            if (detailsLD != null) {
                detailsLD.postValue(details);
            }

            if (extInvoice != null) {
                extInvoiceLD.postValue(extInvoice);
            }

            // With moPrintEInvAll, a header whose status is anything but "1", including null, can
            // print. Otherwise only an external header with status code "2" can. With no header,
            // the first rule gives false.
            if(moPrintEInvAll) {
                canPrint = header != null && !"1".equals(header.getStatus());
            } else {
                canPrint = extInvoice != null && "2".equals(extInvoice.getStatusCode());
            }

            // Posted even on failure, so the fragment hides the print button whenever the result
            // is false.
            canPrintLD.postValue(canPrint);
        }
    }

}
