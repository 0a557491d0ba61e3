/*
 * Loads the check-ins that match a LocationCriteria off the main thread and publishes them through
 * LiveData. load starts a LoadCheckInTask, which queries LocationDb in the background into the
 * shared checkIns field. The task then posts that list and clears its own reference so that the
 * next load can start. While a task is running, further load calls are ignored, and their criteria
 * are dropped.
 */
package com.ixronex.ssp.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.location.LocationCriteria;
import com.ixronex.ssp.location.LocationDb;

import java.util.List;
import java.util.Map;

public class CheckInListViewModel extends SFAViewModel {
    /**
     * The DAO is fetched once, when the view model is constructed, and reused by every load.
     */
    private LocationDb locationDb = SFADatabase.getDao(LocationDb.class);
    /**
     * Hands the result over: doInBackground writes it and onPostExecute posts it.
     */
    private List<Map<String, String>> checkIns;
    private MutableLiveData<List<Map<String, String>>> checkInsLD = new MutableLiveData<>();
    /**
     * Non-null only while a load is in flight; load checks it to refuse overlapping loads.
     */
    private LoadCheckInTask loadCheckInTask;

    public CheckInListViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<Map<String, String>>> getCheckIns() {
        return checkInsLD;
    }

    /**
     * Starts a load only when no task is currently running. It posts null first, so observers see
     * the old list cleared before the new results arrive.
     */
    public void load(LocationCriteria criteria) {
        if (loadCheckInTask == null) {
            checkInsLD.postValue(null);
            loadCheckInTask = new LoadCheckInTask(criteria);
            loadCheckInTask.execute();
        }
    }

    private class LoadCheckInTask extends AsyncTask<Void, Void, Void> {
        private LocationCriteria criteria;

        public LoadCheckInTask(LocationCriteria criteria) {
            this.criteria = criteria;
        }

        @Override
        protected Void doInBackground(Void... params) {
            checkIns = locationDb.findCheckIns(criteria);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            checkInsLD.postValue(checkIns);
            // Clearing the reference re-enables load; if it stayed set, no later load would ever
            // run.
            loadCheckInTask = null;
        }
    }
}
