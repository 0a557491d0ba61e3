/*
 * Holds the list of companies for the current user: initProperties gets the CompanyDao from
 * SFADatabase and creates the LiveData, and load queries the dao with MyApplication.USER_ID and
 * posts the result.
 */
package com.ixronex.ssp.company;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class CompanyViewModel extends SFAViewModel {
    private CompanyDao companyDao;
    private MutableLiveData<List<Map<String, String>>> companiesLD;
    private List<Map<String, String>> companies;

    public CompanyViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        companyDao = SFADatabase.getDao(CompanyDao.class);
        companiesLD = new MutableLiveData<>();
    }

    public void load() {
        // USER_ID is read at each call, so load reflects whichever user is set at that moment.
        companies = companyDao.findAll(MyApplication.USER_ID);
        companiesLD.postValue(companies);
    }

    public LiveData<List<Map<String, String>>> getCompanies() {
        return companiesLD;
    }
}
