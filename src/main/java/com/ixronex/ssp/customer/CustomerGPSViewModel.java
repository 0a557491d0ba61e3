/*
 * Loads a customer's GPS position and address on a background task and publishes it through
 * LiveData. It reads lat, lng and the four address lines from the customer record. If the
 * resulting CustomerGPS reports no GPS, it falls back to the customer's last check-in position and
 * marks it as coming from a check-in. Only the newest load request is kept.
 */
package com.ixronex.ssp.customer;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustomerGPSViewModel extends BaseViewModel {
    private MutableLiveData<CustomerGPS> customerGPSLD;
    private SspDb db;
    private LoadGPSTask loadGPSTask;

    public CustomerGPSViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = SFADatabase.getDao(SspDb.class);
        customerGPSLD = new MutableLiveData<>();
    }

    public LiveData<CustomerGPS> getCustomerGPS() {
        return customerGPSLD;
    }

    /**
     * A new request cancels the one still running, so a slow earlier load does not post its result
     * after a newer one.
     */
    public void loadGPS(String customerId) {
        if (loadGPSTask != null) {
            loadGPSTask.cancel(true);
        }
        loadGPSTask = new LoadGPSTask();
        loadGPSTask.execute(customerId);
    }

    private class LoadGPSTask extends AsyncTask<String, Void, Void> {
        private CustomerGPS customerGPS;
        @Override
        protected Void doInBackground(String ...params) {
            String customerId = params[0];
            // A new object is built and posted on every run, so observers get an empty CustomerGPS
            // when the customer is not found and there is no check-in.
            customerGPS = new CustomerGPS();
            Map<String, String> cust = db.getCustomerGPS(getContext(), customerId);

            if (cust != null) {
                // A missing or blank lat or lng becomes 0, and a non-numeric value throws
                // NumberFormatException.
                customerGPS.setLat(!trim(cust.get("lat")).isEmpty() ? Double.parseDouble(cust.get("lat")) : 0);
                customerGPS.setLng(!trim(cust.get("lng")).isEmpty() ? Double.parseDouble(cust.get("lng")) : 0);

                String[] arr = new String[4];
                arr[0] = trim(cust.get("address_01"));
                arr[1] = trim(cust.get("address_02"));
                arr[2] = trim(cust.get("address_03"));
                arr[3] = trim(cust.get("address_04"));

                // Blank lines still get a separator, so "A", "", "C", "" becomes "A  C ".
                StringBuilder sb = new StringBuilder();
                for(String val : arr){
                    if(sb.length() > 0){
                        sb.append(" ");
                    }
                    sb.append(val);
                }
                customerGPS.setAddress(sb.toString());
            }

            // If no gps co-ordinate at Customer file.
            if (!customerGPS.hasGPS()) {
                // check for previous check-in location
                Map lastCheckIn = db.getLastGPSCheckInByCustomerId(getContext(), customerId);
                if (lastCheckIn != null) {
                    customerGPS.setLat(Double.parseDouble((String) lastCheckIn.get("lat")));
                    customerGPS.setLng(Double.parseDouble((String) lastCheckIn.get("lng")));
                    // Marks the position as coming from a check-in rather than from the customer
                    // record.
                    customerGPS.setCheckinGps(true);
                }
            }

            return null;
        }

        /**
         * Maps null to an empty string, so the blank checks and the address join never see null.
         */
        protected String trim(String value){
            return value != null ? value.trim() : "";
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Delivers the result to observers on the main thread.
            customerGPSLD.postValue(customerGPS);
        }
    }
}
