/*
 * Loads check-in rows for the history screen, each row a map of string fields, and publishes them
 * through LiveData. initProperties gets the location DAO and creates the LiveData holder, so it
 * must run before load or getCheckIns is used.
 */
package com.ixronex.ssp.location.check.history;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.location.LocationCriteria;
import com.ixronex.ssp.location.LocationDb;

import java.util.List;
import java.util.Map;

public class LocationCheckInHistViewModel extends SFAViewModel {
    private List<Map<String, String>> checkIns;
    private MutableLiveData<List<Map<String, String>>> checkInsLD;
    private LocationDb locationDb;

    public LocationCheckInHistViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        locationDb = SFADatabase.getDao(LocationDb.class);
        checkInsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getCheckIns() {
        return checkInsLD;
    }

    /**
     * The query runs on the calling thread; postValue then delivers the list to observers on the
     * main thread, so load may be called from any thread.
     */
    public void load(LocationCriteria criteria) {
        checkIns = locationDb.findCheckIns(criteria);
        checkInsLD.postValue(checkIns);
    }
}
