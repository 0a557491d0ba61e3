/*
 * Holds the source and destination locations and the detail rows of one stock transfer, each
 * published through its own LiveData. Locations are looked up in SspDb, either by location id or
 * by user and division. Each lookup is kept in a field and then posted with postValue, so callers
 * may run on any thread. init clears the application-wide detail and to-delete vectors before a
 * new document is entered.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StkTransferViewModel extends BaseViewModel {
    private SspDb db;

    private MutableLiveData<Map<String, String>> locationFromLD, locationToLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;

    private Map<String, String> header;
    /**
     * Latest looked-up maps, kept next to the LiveData that carries the same values.
     */
    private Map<String, String> locationFrom, locationTo;

    public StkTransferViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = SFADatabase.getDao(SspDb.class);

        locationFromLD = new MutableLiveData<>();
        locationToLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
    }

    public void load(String id) {

    }

    /**
     * Both sides are set to the same location id.
     */
    public void loadLocation(String storeId) {
        loadLocationFrom(storeId);
        loadLocationTo(storeId);
    }

    /**
     * The source side comes from the division's stock location, through its "id" entry. If the
     * division has none, the source is left as it was and nothing is posted. storeId is passed on
     * as the user id for the destination lookup.
     */
    public void loadLocation(String storeId, String divId) {
        Map<String, String> locationFrom = db.getStockLocationByDivision(divId);
        if (locationFrom != null) {
            loadLocationFrom(locationFrom.get("id"));
        }

        loadLocationTo(storeId, divId);
    }

    public void loadLocationFrom(String storeId) {
        locationFrom = db.loadLocationById(getContext(), storeId);
        locationFromLD.postValue((HashMap<String, String>) locationFrom);
    }

    public void loadLocationTo(String storeId) {
        locationTo = db.loadLocationById(getContext(), storeId);
        locationToLD.postValue((HashMap<String, String>) locationTo);
    }

    public void loadLocationTo(String userId, String divId) {
        locationTo = db.loadUserDivisionLocation(userId, divId);
        locationToLD.postValue(locationTo);
    }

    /**
     * Does the same lookup and post as loadLocationFrom.
     */
    public void setLocationFrom(String storeId) {
        locationFrom = db.loadLocationById(getContext(), storeId);
        locationFromLD.postValue((HashMap<String, String>) locationFrom);
    }

    public void setLocationTo(String storeId) {
        locationTo = db.loadLocationById(getContext(), storeId);
        locationToLD.postValue((HashMap<String, String>) locationTo);
    }

    public LiveData<Map<String, String>> getLocationFrom() {
        return locationFromLD;
    }

    public LiveData<Map<String, String>> getLocationTo() {
        return locationToLD;
    }

    /**
     * Replaces the global lists rather than clearing them, so a new transfer starts with no rows
     * and no pending deletes.
     */
    public void init() {
        MyApplication.DOC_DETAIL_LIST = new Vector();
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector();
    }

    /**
     * postValue hands the value to the main thread later. If it is called twice before dispatch,
     * only the last list is delivered.
     */
    public void setDetails(List<Map<String, String>> details) {
        detailsLD.postValue(details);
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }
}
