/*
 * Loads one customer's record, section by section, from CustomerDb off the main thread and exposes
 * each section through its own LiveData. Each AsyncTask-based load method cancels any earlier task
 * of the same kind before starting a new one. A cancelled AsyncTask skips onPostExecute, so it
 * cannot post a stale result over a newer one. A finished task copies its result into the matching
 * field, which keeps the latest value, and posts it to the LiveData. initProperties must have run
 * before any load or getter is used, since it creates the context, the DAO and every LiveData
 * object.
 */
package com.ixronex.ssp.customer;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.List;
import java.util.Map;

public class CustomerViewModel extends SFAViewModel {
    /**
     * Application base context, passed to the DAO queries that take one.
     */
    protected Context context;
    protected CustomerDb db;
    protected MutableLiveData<Map<String, String>> customerLD;
    protected LoadCustomerTask loadCustomerTask;
    /**
     * Latest customer row; written only in onPostExecute, on the main thread.
     */
    protected Map<String, String> customer;
    
    protected MutableLiveData<Map<String, String>> priceGroupLD;
    protected Map<String, String> priceGroup;
    protected LoadPriceGroupTask loadPriceGroupTask;
    
    protected MutableLiveData<Map<String, String>> routePlanImportLD;
    protected Map<String, String> routePlanImport;
    protected LoadRoutePlanImportTask loadRoutePlanImportTask;
    
    protected MutableLiveData<Map<String, String>> termLD;
    protected Map<String, String> term;
    protected LoadTermTask loadTermTask;
    
    protected MutableLiveData<Map<String, String>> licensesLD;
    protected Map<String, String> licenses;
    protected LoadLicensesTask loadLicensesTask;
    
    protected MutableLiveData<List<String>> salesmansLD;
    protected List<String> salesmans;
    protected LoadSalesmanTask loadSalesmanTask;
    
    protected MutableLiveData<List<Map<String, String>>> locationsLD;
    protected List<Map<String, String>> locations;
    /**
     * Built on each call with SFABackgroundTask's builder rather than as a dedicated AsyncTask
     * subclass.
     */
    protected SFABackgroundTask<Void, Void, Void, Void> loadLocationsTask;
    
    
    public CustomerViewModel(Application app) {
        super(app);
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        context = getApplication().getBaseContext();
        
        // DAO for every customer query; shared by all the tasks below.
        db = SFADatabase.getDao(CustomerDb.class);
        
        customerLD = new MutableLiveData<>();
        priceGroupLD = new MutableLiveData<>();
        routePlanImportLD = new MutableLiveData<>();
        termLD = new MutableLiveData<>();
        licensesLD = new MutableLiveData<>();

        salesmansLD = new MutableLiveData<>();
        
        locationsLD = new MutableLiveData<>();
    }
    
    /**
     * Calling again with another id supersedes the running load, so only the newest task delivers.
     */
    public void loadCustomer(String custId) {
        if (loadCustomerTask != null) {
            loadCustomerTask.cancel(true);
        }
        loadCustomerTask = new LoadCustomerTask();
        loadCustomerTask.execute(custId);
    }
    
    public LiveData<Map<String, String>> getCustomer() {
        return customerLD;
    }
    
    public LiveData<Map<String, String>> getPriceGroup() {
        return priceGroupLD;
    }
    
    public LiveData<Map<String, String>> getTerm() {
        return termLD;
    }
    
    public LiveData<Map<String, String>> getLicenses() {
        return licensesLD;
    }
    
    public LiveData<List<String>> getSalesmans() {
        return salesmansLD;
    }
    
    public LiveData<List<Map<String, String>>> getLocations() {
        return locationsLD;
    }
    
    public void loadPriceGroup(String custId, String divisionId) {
        if (loadPriceGroupTask != null) {
            loadPriceGroupTask.cancel(true);
        }
        loadPriceGroupTask = new LoadPriceGroupTask();
        // Arguments are passed by position and read back by index in doInBackground, so the order
        // custId, divisionId must match strings[0] and strings[1].
        loadPriceGroupTask.execute(custId, divisionId);
    }
    
    public LiveData<Map<String, String>> getRoutePlanImport() {
        return routePlanImportLD;
    }
    
    public void loadRoutePlanImport(String custId, String divisionId, String salesmanId) {
        if (loadRoutePlanImportTask != null) {
            loadRoutePlanImportTask.cancel(true);
        }
        loadRoutePlanImportTask = new LoadRoutePlanImportTask();
        // The order custId, divisionId, salesmanId matches strings[0] to strings[2] in the task.
        loadRoutePlanImportTask.execute(custId, divisionId, salesmanId);
    }
    
    public void loadTerm(String custId) {
        if (loadTermTask != null) {
            loadTermTask.cancel(true);
        }
        loadTermTask = new LoadTermTask();
        loadTermTask.execute(custId);
    }
    
    public void loadLicenses(String custId) {
        if (loadLicensesTask != null) {
            loadLicensesTask.cancel(true);
        }
        loadLicensesTask = new LoadLicensesTask();
        loadLicensesTask.execute(custId);
    }
    
    public void loadSalesman(String custId) {
        if (loadSalesmanTask != null) {
            loadSalesmanTask.cancel(true);
        }
        loadSalesmanTask = new LoadSalesmanTask();
        loadSalesmanTask.execute(custId);
    }
    
    public void loadLocations(String custId) {
        // The previous locations task goes to the base class's cancelTask before it is replaced.
        cancelTask(loadLocationsTask);
        loadLocationsTask = (new SFABackgroundTask.Builder<Void, Void, Void, Void>())
                                .doInBackground((task, vs) -> {
                                    // Runs in the background and stores into the shared locations
                                    // field, which the post step then reads and posts.
                                    locations = db.findCustomerLocations(custId);
                                    return null;
                                })
                                .post((task, v) -> {
                                    locationsLD.postValue(locations);
                                }).build();
        loadLocationsTask.execute();
        // Handed to the base class through addTask after it starts.
        addTask(loadLocationsTask);
    }
    
    /**
     * After the base class's cleanup, cancels the running customer and price group loads.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (loadCustomerTask != null) {
            loadCustomerTask.cancel(true);
        }
        
        if (loadPriceGroupTask != null) {
            loadPriceGroupTask.cancel(true);
        }
    }

    /**
     * Queries one customer row by id. The result stays in the task until onPostExecute publishes
     * it on the main thread.
     */
    private class LoadCustomerTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            result = db.loadCustById(context, custId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            customer = result;
            customerLD.postValue(customer);
        }
    }
    
    /**
     * Looks up the customer's price group within one division.
     */
    private class LoadPriceGroupTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            String divId = strings[1];
            result = db.loadPriceGroupByCustId(context, custId, divId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            priceGroup = result;
            priceGroupLD.postValue(priceGroup);
        }
    }
    
    /**
     * Fetches the visit plan row for a given customer, division and user.
     */
    private class LoadRoutePlanImportTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            String divId = strings[1];
            String userId = strings[2];
            result = db.loadRoutePlanImport(custId, divId, userId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            routePlanImport = result;
            routePlanImportLD.postValue(routePlanImport);
        }
    }
    
    /**
     * Fetches the customer's payment term row.
     */
    private class LoadTermTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            result = db.loadTermByCustomerId(custId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            term = result;
            termLD.postValue(term);
        }
    }
    
    /**
     * Fetches the customer's license numbers and expiry dates.
     */
    private class LoadLicensesTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            result = db.loadLicensesByCustomerId(custId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            licenses = result;
            licensesLD.postValue(licenses);
        }
    }
    
    /**
     * Fetches the list of salesman names linked to the customer.
     */
    private class LoadSalesmanTask extends AsyncTask<String, Void, Void> {
        private List<String> result;

        @Override
        protected Void doInBackground(String... strings) {
            String custId = strings[0];
            result = db.loadSalesmans(custId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            salesmans = result;
            salesmansLD.postValue(salesmans);
        }
    }
}
