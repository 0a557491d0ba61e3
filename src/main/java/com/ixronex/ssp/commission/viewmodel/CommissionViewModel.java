/*
 * Loads one commission report from CommissionDb and publishes it through LiveData, along with the
 * ids of its previous and next reports and its header and detail rows. Either load(id) or
 * loadLatest fetches the report. Only when the report is non-null are the neighbour ids fetched by
 * report id and the header and details fetched by its commission_id. The loading flag is posted
 * true before the queries and false after them, and postValue lets these methods run off the main
 * thread.
 */
package com.ixronex.ssp.commission.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.commission.db.CommissionDb;

import java.util.List;
import java.util.Map;

public class CommissionViewModel extends BaseViewModel {
    private CommissionDb db;
    private MutableLiveData<String> prevLD;
    private String prev;
    private MutableLiveData<String> nextLD;
    private String next;
    private MutableLiveData<Map<String, String>> reportLD;
    private Map<String, String> report;
    private MutableLiveData<Map<String, String>> headerLD;
    private Map<String, String> header;
    private MutableLiveData<List<Map<String, String>>> detailsLD;
    private List<Map<String, String>> details;
    private MutableLiveData<Boolean> loadingLD;

    public CommissionViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = new CommissionDb(getContext());
        loadingLD = new MutableLiveData<>();
        prevLD = new MutableLiveData<>();
        nextLD = new MutableLiveData<>();
        reportLD = new MutableLiveData<>();
        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
    }

    public void loadLatest() {
        loadingLD.postValue(true);
        report = db.getLatestCommissionReport();
        reportLD.postValue(report);
        // A null report is posted as null, but the prev, next, header and detail values keep
        // whatever an earlier load posted.
        if(report != null) {
            // loadLatest has no id argument, so the neighbours are looked up by the report's own
            // id column.
            loadPrevNext(report.get("id"));
            loadHdrAndDtl(report.get("commission_id"));
        }
        loadingLD.postValue(false);
    }

    public void load(String id) {
        loadingLD.postValue(true);
        report = db.getCommissionReport(id);
        reportLD.postValue(report);
        if(report != null) {
            loadPrevNext(id);
            loadHdrAndDtl(report.get("commission_id"));
        }
        loadingLD.postValue(false);
    }

    protected void loadPrevNext(String id) {
        Map<String, String> result = db.getCommissionPrevNext(id);
        prev = result.get("Prev");
        prevLD.postValue(prev);
        next = result.get("Next");
        nextLD.postValue(next);
    }

    /**
     * Header and details are keyed by the report's commission_id, not by the report id used for
     * prev and next.
     */
    protected void loadHdrAndDtl(String commId) {
        header = db.getCommissionHdr(commId);
        headerLD.postValue(header);
        details = db.getCommissionDtls(commId);
        detailsLD.postValue(details);
    }

    public LiveData<Boolean> getLoading() {
        return loadingLD;
    }

    public LiveData<Map<String, String>> getReport() {
        return reportLD;
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    public LiveData<String> getPrev() {
        return prevLD;
    }

    public LiveData<String> getNext() {
        return nextLD;
    }
}
