/*
 * Publishes two lists for the report screen: the report ids read from system settings and the
 * price groups of one division from the price group DAO. Construction only creates the LiveData;
 * init must run before load, which would otherwise hit null dependencies.
 */
package com.ixronex.ssp.printing.report;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.pricegroup.PriceGroupDb;
import com.ixronex.ssp.settings.SysSettings;

import java.util.List;
import java.util.Map;

/**
 * Publishes the report ids the moPrintReports setting allows, in its order, and the price groups of
 * a division for the item pricing group report.
 */
public class ReportViewModel extends BaseViewModel {
    private MutableLiveData<List<String>> reportsLD;
    private MutableLiveData<List<Map<String, String>>> priceGroupsLD;
    private SysSettings sysSettings;
    private PriceGroupDb priceGroupDb;

    public ReportViewModel(@NonNull Application application) {
        super(application);
        reportsLD = new MutableLiveData<>();
        priceGroupsLD = new MutableLiveData<>();
    }

    public MutableLiveData<List<String>> getReports() {
        return reportsLD;
    }

    public MutableLiveData<List<Map<String, String>>> getPriceGroups() {
        return priceGroupsLD;
    }

    public void init() {
        sysSettings = new SysSettings();
        priceGroupDb = SFADatabase.getDao(PriceGroupDb.class);
    }

    public void load(String divisionId) {
        // Both values go out with postValue, so load may be called from a background thread;
        // observers get them on the main thread.
        reportsLD.postValue(sysSettings.getMoPrintReports());
        priceGroupsLD.postValue(priceGroupDb.findByDivision(divisionId));
    }
}
