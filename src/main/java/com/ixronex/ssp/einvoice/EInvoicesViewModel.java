/*
 * Fetches one page of e-invoices off the main thread and publishes it through LiveData, turning
 * failures into ErrorMessage codes on errorLD. Each load hands the previous task to cancelTask and
 * starts an AsyncTask that logs in with a SyncProfile, calls EInvoiceService.index and logs out.
 * When the task completes it posts its list to invoicesLD.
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
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EInvoicesViewModel extends SFAViewModel {
    private static final String TAG = "EInvoicesViewModel";
    protected MutableLiveData<List<Map<String, Map<String, String>>>> invoicesLD;
    /**
     * Written by doInBackground and read by onPostExecute of the same task; on failure it holds an
     * empty list, so observers receive an empty list rather than no update.
     */
    protected List<Map<String, Map<String, String>>> invoices;
    private EInvoicesViewModel.LoadEInvoicesTask loadEInvoicesTask;

    public EInvoicesViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        invoicesLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, Map<String, String>>>> getEInvoices(){
        return invoicesLD;
    }

    protected void load(String database, String startDate, String search, String sort, String divisionId, String page, String pageSize){
        // The previous task goes to the base class's cancelTask before the field is pointed at the
        // new one, so the field always names the latest request.
        cancelTask(loadEInvoicesTask);
        loadEInvoicesTask = new LoadEInvoicesTask(database, startDate, search, sort, divisionId, page, pageSize);
        loadEInvoicesTask.execute();

        addTask(loadEInvoicesTask);
    }

    /**
     * InvalidUrlException maps to 4, JsonParseException to 5, ServerErrorException to 6,
     * HttpStatusException to 2 and other IOExceptions to 1. InterruptedIOException is tested
     * before its superclass IOException, so an interrupted request posts no error; any other
     * Throwable posts nothing either.
     */
    private void handleException(Throwable e){
        ErrorMessage errMsg = null;
        if(e instanceof InvalidUrlException){
            errMsg = new ErrorMessage(4, e.getMessage());
        }else if(e instanceof JsonParseException){
            errMsg = new ErrorMessage(5, e.getMessage());
        }else if (e instanceof ServerErrorException) {
            errMsg = new ErrorMessage(6, e.getMessage());
        }else if(e instanceof HttpStatusException){
            errMsg = new ErrorMessage(2, e.getMessage());
        }else if(e instanceof InterruptedIOException){
            //do nothing
        }else if(e instanceof IOException){
            errMsg = new ErrorMessage(1, e.getMessage());
        }

        if(errMsg != null){
            errorLD.postValue(errMsg);
        }
    }

    private class LoadEInvoicesTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String startDate;
        private String search;
        private String sort;
        private String divisionId;
        private String page;
        private String pageSize;

        public LoadEInvoicesTask(String database, String startDate, String search, String sort, String divisionId, String page, String pageSize){
            this.database = database;
            this.startDate = startDate;
            this.search = search;
            this.sort = sort;
            this.divisionId = divisionId;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        protected Void doInBackground(Void... args) {
            try{
                invoices = new ArrayList<>();

                SyncProfile profile = null;
                // A null database name selects the profile built from the context alone.
                if(database != null){
                    profile = new SyncProfile(getContext(), database);
                }else{
                    profile = new SyncProfile(getContext());
                }

                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                EInvoiceService eInvService = new EInvoiceService(apiManager);
                authService.login(profile);
                // The finally block logs out even when index throws, and that exception then
                // reaches the outer catch.
                try {
                    invoices = eInvService.index(startDate, search, sort, divisionId, page, pageSize);
                } finally {
                    authService.logout();
                }
            }catch (Throwable e){
                // A failed load still ends with an empty list being posted in onPostExecute.
                invoices = new ArrayList<>();
                handleException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The list is posted even when empty, which the fragment uses to clear or to undo a
            // page step.
            invoicesLD.postValue(invoices);
        }
    }
}
