/*
 * Base screen logic for checking a visit's location. It gets the device position in two ways:
 * getBestGPS starts a BestLocationProvider that feeds the listener built in initUI, and
 * actionGetGps asks the activity-scoped GPSViewModel. The listener can compare the fix with the
 * customer's stored position using the moCheckOutDistance setting before calling the onGPSLoad
 * hook. The observer sets the coordinates and calls onGPSLoad with no distance check. Background
 * AsyncTasks load the customer, the branch, the reasons, the check-in data and a photo preview,
 * and each reports back on the main thread through an empty hook for subclasses to override. The
 * shared state is mLatitude/mLongitude, selectedCustomer and the global
 * MyApplication.DELIVERY_DETAILS, which setSelectedBranch replaces and the distance check reads.
 */
package com.ixronex.ssp.location.check;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.gps.GPSViewModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.BestLocationListener;
import com.ixronex.ssp.util.BestLocationProvider;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationCheckFragment extends SFAFragment {
    /**
     * Turns the moCheckExpire setting from minutes into milliseconds: 1000 * 60 = 60000.
     */
    private static final int MIN_TO_MILLIS = 1000 * 60;
    private String TAG = "LocationCheckOutFragment";
    /**
     * Request code passed to SspCameraUtil.takePhoto, so the camera result can be matched back to
     * this capture.
     */
    protected static final int TAKE_PHOTO = 100;
    protected BestLocationListener mBestLocationListener;
    protected BestLocationProvider mBestLocationProvider;
    protected GPSViewModel gpsVM;
    private ProgressDialog progressDialog;

    /**
     * Last coordinates written by the provider listener or the view model observer. The pair 0, 0
     * is read as "no location".
     */
    protected double mLatitude = 0;
    protected double mLongitude = 0;
    protected LoadImageTask loadImageTask;

    protected int minPhotos = 0;
    /**
     * Screen lifetime in milliseconds. 0, from a missing or zero setting, means loadTasks
     * schedules no expiry alert.
     */
    protected int expiry = 0;
    protected Runnable expireTask;
    protected Handler handler;
    protected String salesDate;
    protected String areaCode = "";
    /**
     * Filled by setSelectedCustomer on a background thread. It stays an empty map when the
     * customer id is not found.
     */
    protected HashMap<String, String> selectedCustomer;
    protected HashMap<String, String> locationCheckIn;
    protected SspDb db;
    /**
     * True only when the customer's useryesno_01 value is "1".
     */
    protected boolean tempCustomer = false;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The expiry timer depends on expiry, which initProperties sets. If expiry is still 0 at
        // this point, no timer is scheduled.
        loadTasks();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        db = SFADatabase.getDao(SspDb.class);
        // Example: moCheckExpire 5 gives 5 * 60000 = 300000 ms, so the expiry alert appears five
        // minutes after loadTasks.
        expiry  = MyApplication.getSystemSettingsInt("moCheckExpire", 0) * MIN_TO_MILLIS;
    }

    /**
     * Deletes any earlier photo so it is not previewed again. It builds the listener but starts no
     * updates; getBestGPS does that.
     */
    protected void initUI() {
        showLoading(true);
        cleanupImages();

        mBestLocationListener = new BestLocationListener() {
            // These counters belong to the listener object, so they survive provider restarts by
            // getBestGPS until initUI builds a new listener.
            int timeoutCounter = 0;
            boolean isGoodGPS = false;
            int locationCounter = 0;

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i(TAG, "onStatusChanged PROVIDER:" + provider + " STATUS:" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i(TAG, "onProviderEnabled PROVIDER:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i(TAG, "onProviderDisabled PROVIDER:" + provider);
            }

            @Override
            public void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType provider) {
                Log.w(TAG, "onLocationUpdateTimeoutExceeded PROVIDER:" + provider);
                // The third timeout alerts the user and stops updates. The counter then resets, so
                // a later session needs three more timeouts before it alerts again.
                timeoutCounter ++;
                if(timeoutCounter >=3){
                    MyApplication.showAlertDialog(getActivity(), "Cannot get GPS location","Cannot get GPS location.Please try again at outdoor.");
                    mBestLocationProvider.stopLocationUpdates();
                    timeoutCounter =0;
                }
            }

            @Override
            public void onLocationUpdate(Location location, BestLocationProvider.LocationType type, boolean isFirst) {
                // Counts fixes in the current round. Together with isGoodGPS it decides when the
                // round ends.
                locationCounter++;

                // A fix 60 seconds old or older zeroes the coordinates instead of using them. Zero
                // is later read as "no location" by the checks for 0, 0, which still call
                // onGPSLoad after the alert.
                long ageInMilliSeconds = new Date().getTime() - location.getTime();
                // Remove location if age older than 60seconds
                if(ageInMilliSeconds >= 1000 * 60 ){
                    mLatitude = 0;
                    mLongitude = 0;
                }else{
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    isGoodGPS=true;
                }

                // The round ends at the first fresh fix, or at the fifth fix even if every fix was
                // stale. In the all-stale case the coordinates are 0, 0. Updates stop here either
                // way, so another round needs getBestGPS.
                if(locationCounter > 4 || isGoodGPS) {
                    mBestLocationProvider.stopLocationUpdates();
                    final double showLatitude = mLatitude;
                    final double showLongitude = mLongitude;
                    final Location latestLocation = location;

                    // Uses branch "0" unless DELIVERY_DETAILS holds a non-empty BranchID. The
                    // customer-default delivery details store "", which also falls back to "0".
                    String branchId = "0";
                    if (MyApplication.DELIVERY_DETAILS != null && MyApplication.DELIVERY_DETAILS.get("BranchID") != null) {
                        String id = MyApplication.DELIVERY_DETAILS.get("BranchID");
                        if (id != null && !id.equals("")) {
                            branchId = id;
                        }
                    }
                    Location customerLocation = db.getCustomerLocation(getContext(), MyApplication.SELECTED_CUSTOMER_ID, branchId);
                    String moCO_distance = MyApplication.SYSTEM_SETTINGS.get("moCheckOutDistance");
                    // -1 turns the distance check off. It stays -1 when the setting is missing or
                    // not a number. It is forced to -1 when there is no stored customer position
                    // or both stored coordinates are <= 0, so customerLocation is never read as
                    // null below.
                    float distance = -1f;
                    try {
                        distance = Float.parseFloat(moCO_distance);
                    }catch(Exception e){}
                    if (customerLocation == null || (customerLocation != null && customerLocation.getLongitude() <= 0 && customerLocation.getLatitude() <= 0)) {
                        distance = -1f;
                    }
                    // Example: setting "100" with the customer 150 m away shows the alert and
                    // skips onGPSLoad. At 80 m, onGPSLoad runs on the main thread.
                    if (moCO_distance != null  && distance>=0){
                        // Location.distanceTo returns metres. The message's figure is formatted by
                        // the app's currency decimal formatter.
                        if(customerLocation.distanceTo(latestLocation) > distance) {
                            MyApplication.showAlertDialog(( getActivity()), "Wrong GPS location", "Current approximate GPS location was " + MyApplication.displayCurrencyDecimalPlace(latestLocation.distanceTo(customerLocation)) + " meter far from distance allowed. Please try again.");

                        }else{
                            // The Thread is never started. runOnUiThread runs its run() as a plain
                            // Runnable on the main thread, so the dialog and onGPSLoad run on the
                            // UI thread.
                            Thread gpsLoader = new Thread() {
                                public void run() {
                                    if (showLatitude == 0 && showLongitude == 0) {
                                        MyApplication.showAlertDialog(getActivity(), "Cannot get GPS location", "Cannot get GPS location. Please try again at outdoor.");
                                    }
                                    onGPSLoad();
                                }
                            };

                            getActivity().runOnUiThread(gpsLoader);
                        }
                    }else{
                        Thread gpsLoader = new Thread() {
                            public void run() {
                                if (showLatitude == 0 && showLongitude == 0) {
                                    MyApplication.showAlertDialog(getActivity(), "Cannot get GPS location", "Cannot get GPS location. Please try again at outdoor.");
                                }
                                onGPSLoad();
                            }
                        };

                        getActivity().runOnUiThread(gpsLoader);
                    }
                    // Resets the round so the next provider session starts counting from zero.
                    isGoodGPS = false;
                    locationCounter = 0;
                }

            }
        };
    }

    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments of the same activity share this view model
        // and its location.
        gpsVM = ViewModelProviders.of(getActivity()).get(GPSViewModel.class);
        // A non-null location replaces the coordinates and calls onGPSLoad. The loading dialog
        // hides whether or not a location came back.
        gpsVM.getLocation().observe(getViewLifecycleOwner(), (location)->{
            if (location != null) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                onGPSLoad();
            }

            showLoadingGPS(false);
        });

        // Errors hide the loading dialog before they are shown, so the non-cancelable dialog does
        // not stay up.
        gpsVM.getError().observe(getViewLifecycleOwner(), (error)->{
            handleError(error);
        });
    }

    /**
     * The result arrives through the observers registered in bindViewModels, not through a return
     * value.
     */
    protected void actionGetGps() {
        showLoadingGPS(true);
        gpsVM.loadLocation();
    }

    /**
     * The dialog is created once and reused. It is non-cancelable, so it stays until the observer
     * or handleError hides it.
     */
    protected void showLoadingGPS(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.retr_gps));
            }
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.hide();
            }
        }
    }

    protected void handleError(ErrorMessage error) {
        showLoadingGPS(false);
        // Falls back to a fixed prompt when the error carries no message.
        String message = error.getMessage() != null ? error.getMessage() : "Unable to get location. Please ensure location option is enabled";

        new AlertDialog.Builder(getContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, (dialog, which)->{})
            .show();
    }

    /**
     * One-shot, non-cancelable alert whose OK button finishes the screen. The Handler binds to the
     * looper of the calling thread, and onDestroy removes the callback so the alert cannot fire
     * after the fragment is gone.
     */
    protected void loadTasks() {
        if (expiry > 0) {
            expireTask = ()->{
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false)
                        .setMessage(R.string.trx_expired)
                        .setPositiveButton(R.string.ok, (dialog, which)->{
                            finish();
                        });
                builder.show();
            };

            handler = new Handler();
            handler.postDelayed(expireTask, expiry);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only stops the provider. Nothing here restarts it on resume; the next getBestGPS call
        // does that.
        stopGPSUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending preview decode and the expiry alert, and dismisses the dialog so
        // none of them outlive the fragment.
        if (loadImageTask != null) loadImageTask.cancel(true);
        if (handler != null && expireTask != null) handler.removeCallbacks(expireTask);
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void getBestGPS(){
        // Stops any earlier provider before replacing it, so two providers never feed the same
        // listener at once.
        stopGPSUpdate();
        mBestLocationProvider = new BestLocationProvider( getContext()  , true, true, 20000, 5000, 2, 0);
        mBestLocationProvider.startLocationUpdatesWithListener(mBestLocationListener);
    }

    protected void stopGPSUpdate() {
        if(mBestLocationProvider !=null) {
            mBestLocationProvider.stopLocationUpdates();
        }
    }

    protected File getImageFile() {
        // One fixed path under external storage, so every capture overwrites the same file. The
        // result of mkdirs is not checked.
        File path = new File(Environment.getExternalStorageDirectory(), "SSCImages");
        if (!path.exists()) {
            path.mkdirs();
        }
        return new File(path, "checkin_photo.jpg");
    }

    protected Uri getImageUri() {
        // Content Uri for the same photo file, built through the app's FileProvider class so
        // another app can write to it.
        return FileProvider.getUriForFile(getContext(), getImageFile());
    }

    protected void cleanupImages() {
        // Removes the single photo file if present. A missing file is a no-op.
        File photo = getImageFile();

        if(photo.exists()) {
            Log.d(TAG,"Check out photo deleted " + photo.getAbsolutePath());
            photo.delete();
        }

    }


    /**
     * Hook called after a position round or view-model location. Coordinates may be 0, 0 after the
     * alert, so overrides must check them.
     */
    protected void onGPSLoad() {

    }

    /**
     * Runs on LoadCustomerTask's worker thread. It copies only the listed keys and casts each
     * value to String. If the customer is not found, selectedCustomer is left empty and
     * tempCustomer keeps its earlier value.
     */
    private void setSelectedCustomer(String customerId) {
        selectedCustomer = new HashMap<>();

        Map customer = db.loadCustById(getActivity(), customerId);

        if(customer == null)
            return;

        selectedCustomer.put("id", (String)customer.get("id"));
        selectedCustomer.put("code", (String)customer.get("code"));
        selectedCustomer.put("company_name", (String)customer.get("company_name"));
        selectedCustomer.put("company_name_01", (String)customer.get("company_name_01"));
        selectedCustomer.put("del_address_01", (String)customer.get("del_address_01"));
        selectedCustomer.put("del_address_02", (String)customer.get("del_address_02"));
        selectedCustomer.put("del_address_03", (String)customer.get("del_address_03"));
        selectedCustomer.put("del_address_04", (String)customer.get("del_address_04"));
        selectedCustomer.put("del_postcode", (String)customer.get("del_postcode"));
        selectedCustomer.put("term_id", (String)customer.get("term_id"));
        selectedCustomer.put("currency_id", (String)customer.get("currency_id"));
        selectedCustomer.put("del_attention", (String)customer.get("del_attention"));
        selectedCustomer.put("del_phone_01", (String)customer.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", (String)customer.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", (String)customer.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", (String)customer.get("del_fax_02"));
        selectedCustomer.put("useryesno_01", (String)customer.get("useryesno_01"));
        selectedCustomer.put("area_id", (String)customer.get("area_id"));
        selectedCustomer.put("AreaCode", (String)customer.get("AreaCode"));
        selectedCustomer.put("AreaDesc", (String)customer.get("AreaDesc"));
        selectedCustomer.put("tax_group_id", (String)customer.get("tax_group_id"));

        this.tempCustomer = "1".equals(selectedCustomer.get("useryesno_01"));
    }
    /**
     * Replaces the global delivery details with the customer's own address, with BranchID "" and
     * BranchCode "NONE". It needs setSelectedCustomer to have run first, or every copied value is
     * null.
     */
    private void setDelvDtlFromCustomerDefault() {
        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID","");
        MyApplication.DELIVERY_DETAILS.put("BranchCode","NONE");
        MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", selectedCustomer.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));

    }

    /**
     * branchId must not be null. "" means the customer's default address. An id with no branch
     * record leaves the previous DELIVERY_DETAILS untouched.
     */
    protected void setSelectedBranch(String branchId) {
        if(branchId.equals("")){
            setDelvDtlFromCustomerDefault();
            return;
        }

        SspDb conn = new SspDb(getActivity());
        // Uses its own SspDb instance built from the activity, not the db field from
        // initProperties.
        HashMap<String, String> branch = conn.loadBranchById(getActivity(), branchId);

        if(branch == null)
            return;

        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID",branch.get("id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode",branch.get("code"));
        MyApplication.DELIVERY_DETAILS.put("name", branch.get("name"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", branch.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", branch.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", branch.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", branch.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", branch.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", branch.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", branch.get("AreaCode"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", branch.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", branch.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", branch.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", branch.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", branch.get("del_attention"));
    }

    /**
     * Does nothing when the configuration flag is false, so salesDate and MyApplication.SALES_DATE
     * keep their earlier values. SOdate is not read.
     */
    protected void setSalesOrderDate(boolean moOrderDateConfig, String SOdate){
        if(moOrderDateConfig) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The hook runs before formatting, so any change a subclass makes to the calendar ends
            // up in the saved date.
            onSalesOrderDateLoad(c);
            // The same formatted string goes to both the field and the global
            // MyApplication.SALES_DATE.
            MyApplication.SALES_DATE = salesDate = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(c.getTime().getTime());
        }
    }

    protected void onSalesOrderDateLoad(Calendar calendar) {

    }

    protected void captureImage() {
        // The camera writes to the fixed image file. The caller is expected to handle TAKE_PHOTO
        // and then call updateImagePreview.
        SspCameraUtil.takePhoto(this, TAKE_PHOTO, getImageFile().getAbsolutePath());
    }

    protected void updateImagePreview() {
        File photoFile = getImageFile();

        if (photoFile.exists()) {
            // Cancels the previous decode, and AsyncTask skips onPostExecute for a cancelled task,
            // so only the latest decode reaches onImagePreviewLoad.
            if (loadImageTask != null) {
                loadImageTask.cancel(true);
            }

            loadImageTask = new LoadImageTask();
            loadImageTask.execute(photoFile.getPath());
        }
    }

    protected void onImagePreviewLoad(Bitmap photo) {

    }

    protected void onCustomerLoad() {

    }

    protected void onReasonsLoad(List<ReasonObject> reasons) {

    }

    protected void onCheckInLoad(Map<String, String> check) {

    }

    /**
     * Decodes off the main thread by passing the path and 512, 512 to Util.getPicture. Only a
     * non-null bitmap reaches the hook.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {
        private Bitmap photo;

        @Override
        protected Void doInBackground(String... paths) {
            photo = Util.getPicture(paths[0], 512, 512);
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            if (photo != null) {
                onImagePreviewLoad(photo);
            }
        }
    }

    /**
     * Looks up today's route plan for the selected customer, with Calendar.MONTH passed as-is,
     * zero-based. Whether a plan exists decides which reason list is loaded. The hook gets the
     * list on the main thread.
     */
    protected class LoadReasonsTask extends AsyncTask<Void, Void, Void> {
        private List<ReasonObject> reasons;
        protected LoadReasonsTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            final Calendar c = Calendar.getInstance();
            List<HashMap<String, String>> routePlan =  db.loadRoutePlanByCustomerId(getActivity(),
                    MyApplication.SELECTED_CUSTOMER_ID,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // loadRoutePlanByCustomerId must return a list, not null, for this test to work.
            boolean isPlan = !routePlan.isEmpty();

            reasons = db.findCheckInReasons(isPlan);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onReasonsLoad(reasons);
        }
    }

    /**
     * Loads the customer, then the check-in branch, in that order, because the branch fallback
     * copies from selectedCustomer. onCustomerLoad runs even when no id was passed.
     */
    protected class LoadCustomerTask extends AsyncTask<String, Void, Void> {
        protected LoadCustomerTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params != null && params.length > 0) {
                String customerId = params[0];
                setSelectedCustomer(customerId);
                setSelectedBranch(MyApplication.CHECKIN_BRANCH_ID);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onCustomerLoad();
        }
    }

    /**
     * onCheckInLoad receives null when no id was passed. Otherwise it receives whatever
     * getCheckInInfo returned.
     */
    protected class LoadCheckInTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> checkInDetail;
        protected LoadCheckInTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params != null && params.length > 0) {
                String checkInId = params[0];
                checkInDetail = db.getCheckInInfo(checkInId);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onCheckInLoad(checkInDetail);
        }
    }
}
