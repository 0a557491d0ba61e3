/*
 * Holds the filter state and loaded list for the special request list. The filter is a date range
 * defaulting to the three months up to today, plus a keyword and the database and division ids.
 * Every change to from, to or keyword ends in load(), which hands the running
 * LoadSpecialRequestsTask to cancelTask and starts a new one. That task reads these fields when it
 * runs and posts the result to specialRequestsLD. A keyword change first waits DELAY_KEYWORD
 * milliseconds in SetKeywoardTask. Failures become ErrorMessage codes on errorLD.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.SFADateFormatter;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

public class SRFsViewModel extends SFAViewModel {
    /**
     * Milliseconds SetKeywoardTask sleeps before applying a keyword.
     */
    private static final int DELAY_KEYWORD = 2000;
    private String divisionId;
    private String database;

    private LoadSpecialRequestsTask loadSpecialRequestsTask;
    private SetKeywoardTask setKeywoardTask;

    protected List<SpecialRequestHdr> specialRequests;
    protected MutableLiveData<List<SpecialRequestHdr>> specialRequestsLD;
    private MutableLiveData<LocalDate> fromLD;
    private MutableLiveData<LocalDate> toLD;
    private LocalDate from;
    private LocalDate to;
    /**
     * Starts empty, so the first loads are not filtered by keyword.
     */
    private String keyword = "";

    public SRFsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        specialRequestsLD = new MutableLiveData<>();
        fromLD = new MutableLiveData<>();
        toLD = new MutableLiveData<>();
        // The default range runs from three months before today to today; minus clamps the day, so
        // a day that does not exist in the earlier month becomes that month's last day.
        to = LocalDate.now();
        from = LocalDate.now();
        from = from.minus(3, ChronoUnit.MONTHS);
        // Each of these posts its date and calls load(); divisionId and database are still null
        // here, so these loads use the default SyncProfile until load(sync, divisionId) sets them.
        setTo(to);
        setFrom(from);
    }

    public LiveData<List<SpecialRequestHdr>> getSpecialRequests() {
        return specialRequestsLD;
    }

    public LiveData<LocalDate> getFrom() {
        return fromLD;
    }

    public LiveData<LocalDate> getTo() {
        return toLD;
    }

    /**
     * Entry point used by the fragment; it remembers the database and division for every later
     * no-argument load.
     */
    protected void load(String sync, String divisionId) {
        this.divisionId = divisionId;
        database = sync;
        load();
    }

    protected void load() {
        // The previous task goes to cancelTask before a replacement starts, since every task reads
        // the shared filter fields and writes the shared specialRequests field.
        cancelTask(loadSpecialRequestsTask);
        loadSpecialRequestsTask = new LoadSpecialRequestsTask(database);
        loadSpecialRequestsTask.execute();
        addTask(loadSpecialRequestsTask);
    }

    protected void updateTo(LocalDate date) {
        to = date;
        // postValue allows calls from any thread; observers receive the date later on the main
        // thread.
        toLD.postValue(date);
    }

    public void setTo(LocalDate date) {
        updateTo(date);

        // A date change reloads at once, without the keyword delay.
        load();
    }

    protected void updateFrom(LocalDate date) {
        from = date;
        fromLD.postValue(date);
    }

    public void setFrom(LocalDate date) {
        updateFrom(date);
        load();
    }

    public void setKeyword(String keyword) {
        // Each call hands the pending keyword task to cancelTask and starts a fresh DELAY_KEYWORD
        // wait; the keyword field changes only when a wait completes.
        cancelTask(setKeywoardTask);
        setKeywoardTask = new SetKeywoardTask(keyword);
        setKeywoardTask.execute();
        addTask(setKeywoardTask);
    }

    private void handleException(Throwable e) {
        final ErrorMessage msg;
        // Maps failures to ErrorMessage codes: 4 invalid URL, 5 unparsable JSON, 6 server error, 2
        // HTTP status, 1 other I/O.
        if (e instanceof InvalidUrlException) {
            msg = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            msg = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            msg = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            msg = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            msg = null;
        } else if (e instanceof IOException) {
            msg = new ErrorMessage(1, e.getMessage());
        } else {
            // Any other exception type is dropped without posting an error.
            msg = null;
        }

        if(msg != null) {
            errorLD.postValue(msg);
        }
    }

    private class LoadSpecialRequestsTask extends SFAAPITask {
        public LoadSpecialRequestsTask(String database) {
            // A null database, as in the loads started from initProperties, falls back to the
            // default SyncProfile.
            if(database != null) {
                syncProfile = new SyncProfile(SRFsViewModel.this.getContext(), database);
            } else {
                syncProfile = new SyncProfile(SRFsViewModel.this.getContext());
            }
        }

        @Override
        protected void onProcess() throws Exception {
            super.onProcess();

            // Reads from, to, keyword and divisionId when the task runs, not when it is built, so
            // it uses the filter values current at that moment.
            String fStr = SFADateFormatter.formatSaveDate(from);
            String tStr = SFADateFormatter.formatSaveDate(to);

            SpReqApprovalService service = new SpReqApprovalService(apiManager);

            specialRequests = service.listStatus(divisionId, keyword, fStr, tStr);
        }

        @Override
        protected void onError(Throwable t) {
            super.onError(t);

            // Replaces any earlier result, so a failed load does not leave the previous list in
            // specialRequests.
            specialRequests = new ArrayList<>();

            handleException(t);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Publishes the shared specialRequests field, which either onProcess or onError last
            // set.
            specialRequestsLD.postValue(specialRequests);
        }
    }

    private class SetKeywoardTask extends AsyncTask<Void, Void, Void> {
        private String cKeyword;
        /**
         * Becomes true only after the full sleep; an interrupted sleep leaves it false, so
         * onPostExecute does nothing.
         */
        private boolean reload;

        public SetKeywoardTask(String keyword) {
            cKeyword = keyword;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            reload = false;

            try {
                Thread.sleep(DELAY_KEYWORD);
                reload = true;
            } catch(InterruptedException ex) {
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (reload) {
                // Applied on the main thread after the delay; the load started next reads it when
                // its task runs.
                keyword = cKeyword;
                load();
            }
        }
    }
}
