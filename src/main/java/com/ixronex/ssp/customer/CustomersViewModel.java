/*
 * Loads customer rows for given criteria off the main thread and publishes them as LiveData.
 * search cancels any earlier load, then runs a background task that calls CustomerDb.findAll. When
 * the task completes, the list is posted to customersLD. The customers field carries the result
 * from the background step to the post step.
 */
package com.ixronex.ssp.customer;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.List;
import java.util.Map;

public class CustomersViewModel extends SFAViewModel {
    protected CustomerDb                db;
    protected MutableLiveData<List<Map<String, String>>> customersLD;
    /**
     * Written by the background step and read by the post step of the same task.
     */
    protected List<Map<String, String>> customers;

    //for customer list
    protected SFABackgroundTask<LoadCustModel, Void, Void, Void> loadCustomersTask;

    public CustomersViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db            = SFADatabase.getDao(CustomerDb.class);
        customersLD   = new MutableLiveData<List<Map<String, String>>>();
    }

    public LiveData<List<Map<String, String>>> getCustomers() {
        return customersLD;
    }

    public void search(CustomerCriteria pCriteria) {
        cancelTask(loadCustomersTask);
        loadCustomersTask = new SFABackgroundTask.Builder<LoadCustModel, Void, Void, Void>()
                .model(new LoadCustModel(pCriteria))
                .doInBackground((task, params) -> {
                    LoadCustModel m = task.getModel();
                    customers = db.findAll(m.criteria);
                    return null;
                })
                .post((cancelled, result) -> {
                    // postValue may be called from any thread; observers receive the list on the
                    // main thread.
                    customersLD.postValue(customers);
                })
                .build();

        loadCustomersTask.execute();
        addTask(loadCustomersTask);
    }

    /**
     * Carries the criteria into the background task through the builder's model.
     */
    private static class LoadCustModel {
        public CustomerCriteria criteria;

        public LoadCustModel(CustomerCriteria pCriteria) {
            criteria = pCriteria;
        }
    }
}
