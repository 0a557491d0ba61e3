/*
 * Keeps the filter for the sales return status list and loads that list in the background. The
 * filter is a date range, a keyword, a division id and a database name. The range starts at three
 * months before today and ends today. Changing either date reloads the list at once. A keyword is
 * applied only after a 2000 ms wait. Each load cancels the previous load task. It then builds a
 * SyncProfile, logs in, calls listStatuses and always logs out. It posts the list to
 * salesReturnsLD, or posts an empty list plus an ErrorMessage code to errorLD.
 */
package com.ixronex.ssp.salesreturn.approval;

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
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.SFADateFormatter;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

public class SRsViewModel extends SFAViewModel {
    /**
     * Milliseconds SetKeywoardTask sleeps before applying a keyword.
     */
    private static final int DELAY_KEYWORD = 2000;
    protected MutableLiveData<List<SalesReturnHdr>> salesReturnsLD;

    /**
     * Written on the background thread by LoadSalesReturnsTask and read in onPostExecute. A newer
     * task overwrites it, because both tasks use this one outer field.
     */
    protected List<SalesReturnHdr> salesReturns;
    private LoadSalesReturnsTask loadSalesReturnsTask;

    /**
     * Starts empty, not null, so the first load sends an empty keyword.
     */
    private String keyword = "";
    private String divisionId;
    private SetKeywoardTask setKeywoardTask;
    private MutableLiveData<LocalDate> fromLD;
    private MutableLiveData<LocalDate> toLD;
    private LocalDate from;
    private LocalDate to;

    private String database;

    private static final String TAG = "SRsViewModel";

    public SRsViewModel(Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        salesReturnsLD = new MutableLiveData<>();
        fromLD = new MutableLiveData<>();
        toLD = new MutableLiveData<>();
        // minus(3, MONTHS) clamps to the last valid day when the same day number does not exist
        // three months back. Neither update triggers a load; the first load comes from
        // loadStatus(database, divisionId).
        to = LocalDate.now();
        from = LocalDate.now();
        from = from.minus(3, ChronoUnit.MONTHS);
        updateTo(to);
        updateFrom(from);
    }

    public LiveData<List<SalesReturnHdr>> getSalesReturns() {
        return salesReturnsLD;
    }

    public LiveData<LocalDate> getFrom() {
        return fromLD;
    }

    public LiveData<LocalDate> getTo() {
        return toLD;
    }

    /**
     * The field is set at once, so a load started right after this uses the new date. postValue
     * delivers to observers later, on the main thread, and may be called from any thread.
     */
    protected void updateTo(LocalDate to) {
        this.to = to;
        toLD.postValue(to);
    }

    protected void updateFrom(LocalDate from) {
        this.from = from;
        fromLD.postValue(from);
    }

    public void setTo(LocalDate to) {
        updateTo(to);
        loadStatus();
    }

    public void setFrom(LocalDate from) {
        updateFrom(from);
        loadStatus();
    }

    /**
     * Each call replaces the pending keyword task. Only a task that completes its full sleep
     * applies its keyword and reloads. Typing quickly therefore starts one load for the final
     * keyword, not one per keystroke.
     */
    public void setKeyword(String keyword) {
        cancelTask(setKeywoardTask);
        setKeywoardTask = new SetKeywoardTask(keyword);
        setKeywoardTask.execute();
        addTask(setKeywoardTask);
    }

    /**
     * Stores the database and division before loading. A later setFrom, setTo or keyword change
     * reuses them.
     */
    protected void loadStatus(String database, String divisionId) {
        this.divisionId = divisionId;
        this.database = database;
        loadStatus();
    }

    /**
     * The new task receives the database at construction. It reads from, to, keyword and
     * divisionId from this object while it runs, so values changed after this call can still be
     * picked up.
     */
    protected void loadStatus() {
        cancelTask(loadSalesReturnsTask);
        loadSalesReturnsTask = new LoadSalesReturnsTask(this.database);
        loadSalesReturnsTask.execute();
        addTask(loadSalesReturnsTask);
    }

    /**
     * Maps an exception to the error codes SRsBaseFragment.handleApproveError reads: 4 invalid
     * URL, 5 JSON parse, 6 server error, 2 HTTP status, 1 other I/O. InterruptedIOException is a
     * subclass of IOException, so its check must come first or cancelled requests would be
     * reported as code 1. Any other Throwable posts nothing; the list is still emptied.
     */
    private void handleException(Throwable e) {
        ErrorMessage msg = null;

        if (e instanceof InvalidUrlException) {
            InvalidUrlException e0 = (InvalidUrlException) e;
            msg = new ErrorMessage(4, e0.getMessage());

        }
        else if (e instanceof JsonParseException) {
            JsonParseException e0 = (JsonParseException) e;
            msg = new ErrorMessage(5, e0.getMessage());
        }
        else if (e instanceof ServerErrorException) {
            ServerErrorException e0 = (ServerErrorException) e;
            msg = new ErrorMessage(6, e0.getMessage());
        }
        else if (e instanceof HttpStatusException) {
            HttpStatusException e0 = (HttpStatusException) e;
            msg = new ErrorMessage(2, e0.getMessage());
        }
        else if (e instanceof InterruptedIOException) {
            // Cancelled requests are not reported
        }
        else if (e instanceof IOException) {
            msg = new ErrorMessage(1, e.getMessage());
        }

        if (msg != null) {
            errorLD.postValue(msg);
        }
    }

    private class LoadSalesReturnsTask extends AsyncTask<Void, Void, Void> {
        private String database;

        public LoadSalesReturnsTask(String database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reset first, so a failure before the service call leaves an empty list rather
                // than the previous result.
                salesReturns = new ArrayList<>();
                SyncProfile profile = null;
                // A null database selects the SyncProfile built from the context alone.
                if(database != null) {
                    profile = new SyncProfile(getContext(), database);
                }
                else {
                    profile = new SyncProfile(getContext());
                }
                APIManager api = new APIManager(profile.getBaseUrl());
                AuthService auth = new AuthService(api);
                SRApprovalService service = new SRApprovalService(api);

                // Login must precede the list call. Once login succeeds, logout always follows,
                // even when the list call throws.
                auth.login(profile);

                try {
                    String fromStr = SFADateFormatter.formatSaveDate(from);
                    String toStr = SFADateFormatter.formatSaveDate(to);
                    salesReturns = service.listStatuses(divisionId, keyword, fromStr, toStr);
                }
                finally {
                    auth.logout();
                }

            }
            catch (Throwable e) {
                // Every Throwable ends here, including one thrown by logout. Observers then get an
                // empty list instead of a partial or stale one.
                salesReturns = new ArrayList<>();
                handleException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            // Runs on the main thread and posts even an empty list, so the screen is cleared after
            // a failed load.
            salesReturnsLD.postValue(salesReturns);
        }
    }

    private class SetKeywoardTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays false unless the sleep finishes, so an interrupted wait never applies its keyword.
         */
        private boolean reload;
        private String keyword;

        public SetKeywoardTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected Void doInBackground(Void... params) {
            reload = false;
            try{
                Thread.sleep(DELAY_KEYWORD);
                reload = true;
            } catch (InterruptedException e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid){
            // The outer keyword is changed here, on the main thread, just before the reload
            // starts, so a load already running keeps the keyword it read.
            if(this.reload) {
                SRsViewModel.this.keyword = keyword;
                SRsViewModel.this.loadStatus();
            }
        }
    }
}
