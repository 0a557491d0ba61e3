/*
 * Holds one invoice's header map and detail list, read from InvoiceDb by id and published as
 * LiveData. Both invoice fragments fetch it with the activity as scope, so they share a single
 * instance. load queries on the calling thread and publishes through postValue, so observers
 * receive each value later on the main thread. The header is posted before the details query runs.
 */
package com.ixronex.ssp.invoice;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;

import java.util.List;
import java.util.Map;

public class InvoiceViewModel extends BaseViewModel{
    private InvoiceDb db;
    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;

    private Map<String, String> header;
    private List<Map<String, String>> details;

    public InvoiceViewModel(Application application) {
        super(application);

        initProperties();
    }

    private void initProperties() {
        db = new InvoiceDb(getContext());
        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    /**
     * Each call replaces both cached results and posts them again; the details observer skips a
     * null list.
     */
    public void load(String id) {
        header = db.findById(id);
        headerLD.postValue(header);

        details = db.findDetailsById(id);
        detailsLD.postValue(details);
    }
}
