/*
 * Records a location check-in for the customer in MyApplication.SELECTED_CUSTOMER_ID: it shows
 * that customer's code, names, area, branch and today's date, gets a GPS fix, can take a photo and
 * offers a check-in reason. On creation it deletes any earlier photo, loads the customer and its
 * default delivery details into shared MyApplication state, fills the reason spinner, wires the
 * buttons and starts location updates. A reading is kept when it is under a minute old and within
 * the customer's allowed distance, if a limit applies. Saving stores the coordinates, the shown
 * photo and the reason through SspDb, updates the shared view-flow index and closes the screen.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.BestLocationListener;
import com.ixronex.ssp.util.BestLocationProvider;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocationCheckInView extends BaseThemeActivity {
    private String TAG = "LocationCheckInView";
    /**
     * Copy of the customer row used to fill the fields and the area of the saved record; it is an
     * empty map when the customer id is not found.
     */
    private HashMap<String, String> selectedCustomer;
    /**
     * Area code last shown in the area field, taken from the delivery details after loading or
     * after a branch is picked.
     */
    private String areaCode = "";
    /**
     * Coordinates to save; 0 for both means no usable fix, and the listener resets them to 0 for
     * stale or out-of-range readings.
     */
    double mLatitude = 0;
    double mLongitude = 0;
    private BestLocationProvider mBestLocationProvider;
    private BestLocationListener mBestLocationListener;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Record built by setLocationCheckIn and then passed to SspDb by the save button; it is
     * replaced on every save attempt.
     */
    private HashMap<String, String> locationCheckIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_checkin_view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs before the preview is set up, so a photo left from an earlier visit is not shown or
        // saved with this check-in.
        cleanupImages();
        // The customer load is started from a worker thread, so the reason spinner, listeners and
        // GPS set up below do not wait for it; updateUI is posted later to the UI thread.
        Thread loadCust = new Thread() {
            @Override
            public void run() {
                loadCustomerDefault(MyApplication.SELECTED_CUSTOMER_ID);
            }
        };
        loadCust.start();
        populateCheckinReason();

        hookUIListeners();
        getBestGPS();
    }
    /**
     * Builds a fresh listener and provider, so the timeout and reading counters start from zero
     * each time getBestGPS is called.
     */
    private void initLocation() {

        mBestLocationListener = new BestLocationListener() {
            // Counts timeout callbacks; after the third, the user is alerted, updates stop and the
            // count restarts.
            int timeoutCounter =0;
            boolean isGoodGPS = false;
            // Counts readings since the last stop; together with isGoodGPS it decides when a
            // reading is final.
            int locationCounter = 0;
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i(TAG, "onStatusChanged " + "PROVIDER:" + provider + " STATUS:" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i(TAG, "onProviderEnabled " + "PROVIDER:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i(TAG, "onProviderDisabled " + "PROVIDER:" + provider);
            }

            @Override
            public void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType type) {
                Log.w(TAG, "onLocationUpdateTimeoutExceeded " + "PROVIDER:" + type);

                // Pre-increment means the alert comes on the third timeout, not the fourth.
                if (++timeoutCounter >= 3) {
                    MyApplication.showAlertDialog(LocationCheckInView.this,
                            "Cannot get GPS location",
                            "Cannot get GPS location.Please try again at outdoor.");
                    mBestLocationProvider.stopLocationUpdates();
                    timeoutCounter = 0;
                }

            }

            @Override
            public void onLocationUpdate(final Location location, BestLocationProvider.LocationType type, boolean isFromHistory) {
                locationCounter++;
                Date currentTime = new Date();
                long gpsTime = location.getTime();
                // Age of the fix in milliseconds. A fix stamped 90 seconds ago gives 90000, which
                // is at least 60000, so it is treated as stale and the coordinates become 0.
                long timeDiff = currentTime.getTime()-gpsTime;
                if(timeDiff >= 60000){
                    Log.w(TAG, "onLocationUpdate OLD " + "PROVIDER:" + type + " : " + new java.sql.Date(location.getTime()).toLocaleString());
                    mLatitude = 0;
                    mLongitude = 0;
                }else{
                    Log.w(TAG, "onLocationUpdate " + "PROVIDER:" + type + " : " + new java.sql.Date(location.getTime()).toLocaleString());
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    isGoodGPS = true;

                }
                // Stops at the first fresh reading, or after five readings when none is fresh; in
                // the latter case the coordinates are 0 and the check below still runs with the
                // last location.
                if(locationCounter >= 5 || isGoodGPS){
                    mBestLocationProvider.stopLocationUpdates();

                    // Final copies for the UI runnable, since mLatitude and mLongitude may be
                    // reset below before it runs.
                    final double showLatitude = mLatitude;
                    final double showLongitude = mLongitude;

                    SspDb db = new SspDb(LocationCheckInView.this);

                    // "0" is the branch id used when no branch is chosen; an empty BranchID, as
                    // set for the customer default, is mapped to it as well.
                    String selectedBranchId = "0";
                    if(MyApplication.DELIVERY_DETAILS!=null && MyApplication.DELIVERY_DETAILS.get("BranchID")!=null) {
                        selectedBranchId = MyApplication.DELIVERY_DETAILS.get("BranchID");
                        if (selectedBranchId != null && selectedBranchId.equals("")) {
                            selectedBranchId = "0";
                        }
                    }
                    Location customerLocation = db.getCustomerLocation(LocationCheckInView.this, MyApplication.SELECTED_CUSTOMER_ID, selectedBranchId);

                    float defaultCheckInDistance = -1;
                    String checkinDistance = MyApplication.SYSTEM_SETTINGS.get("moCheckInDistance");
                    // A missing or non-numeric moCheckInDistance setting makes parseFloat throw,
                    // leaving -1, which turns the distance check off.
                    try {
                        defaultCheckInDistance = Float.parseFloat(checkinDistance);
                    }catch(Exception ex){};

                    // No stored customer location, or one with both latitude and longitude at or
                    // below 0, also turns the check off. A location of (3.1, 101.6) is checked;
                    // (0, 0) is not.
                    if(customerLocation == null ||  (customerLocation!=null && customerLocation.getLongitude() <= 0 && customerLocation.getLatitude() <= 0)){
                        defaultCheckInDistance = -1;
                    }

                    // distanceTo returns meters. With an allowed distance of 200 and a reading 350
                    // m from the customer, the alert shows, the shown latitude and longitude fields
                    // are left unchanged and the coordinates to save are reset to 0.
                    if(checkinDistance!=null && defaultCheckInDistance>=0 && customerLocation.distanceTo(location)> defaultCheckInDistance){
                        MyApplication.showAlertDialog(LocationCheckInView.this,"Wrong GPS location",
                                "Current approximate GPS location was "+ MyApplication.displayCurrencyDecimalPlace(location.distanceTo(customerLocation))+" meter far from distance allowed. Please try again.");
                        mLatitude = 0;
                        mLongitude = 0;


                    }else {

                        // runOnUiThread calls this Thread's run() on the main thread; no separate
                        // thread is started.
                        Thread trd = new Thread() {
                            @Override
                            public void run() {
                                // 0, 0 counts as no fix. The alert is shown, but the fields
                                // are still filled with the values.
                                if (showLatitude == 0 && showLongitude == 0) {
                                    MyApplication.showAlertDialog(LocationCheckInView.this,
                                            "Cannot get GPS location",
                                            "Cannot get GPS location.Please try again at outdoor.");
                                }

                                EditText editLatitude = (EditText) findViewById(R.id.latitude);
                                editLatitude.setText(String.valueOf(showLatitude));
                                EditText editLongitude = (EditText) findViewById(R.id.longtitude);
                                editLongitude.setText(String.valueOf(showLongitude));
                            }
                        };
                        runOnUiThread(trd);
                    }
                    //reset back
                    isGoodGPS = false;
                    locationCounter = 0;

                }
            }
        };

        mBestLocationProvider = new BestLocationProvider(this, true, true, 20000,5000, 2, 0);
    }
    public void getBestGPS(){
        // Stops any running provider first, so pressing the get-location button twice does not
        // leave two providers delivering to old listeners.
        if (mBestLocationProvider != null)
            mBestLocationProvider.stopLocationUpdates();
        initLocation();
        BestLocationListener listener = mBestLocationListener;
        // Location results come back only through the listener built in initLocation; nothing here
        // waits for them.
        mBestLocationProvider.startLocationUpdatesWithListener(listener);
    }

    /**
     * Chooses the reason list by whether a route plan exists for this customer today.
     * Calendar.MONTH is zero-based (January is 0) and is passed to SspDb as it is.
     */
    private List<ReasonObject> checkRouteplan() {
        Calendar rightNow = Calendar.getInstance();
        int mYear = rightNow.get(Calendar.YEAR);
        int mMonth = rightNow.get(Calendar.MONTH);
        int mDay = rightNow.get(Calendar.DAY_OF_MONTH);

        SspDb  mDB = new SspDb(this);
        List<HashMap<String, String>> routePlans = mDB.loadRoutePlanByCustomerId(this, MyApplication.SELECTED_CUSTOMER_ID, mYear, mMonth, mDay);
        // Any route plan entry, however many, selects the with-route-plan reasons; an empty list
        // selects the other set.
        if(routePlans.size()>0) {
            return mDB.loadReasonWithRouteplan(this);
        } else {
            return mDB.loadReasonWithoutRouteplan(this);
        }
    }

    private void populateCheckinReason(){
        List<ReasonObject> reasons = checkRouteplan();
        ArrayAdapter<ReasonObject> spinnerArrayAdapter = new ArrayAdapter<ReasonObject>(this, android.R.layout.simple_spinner_item, reasons);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner reasonSpinner = (Spinner) findViewById(R.id.spinnerCheckinReason);
        reasonSpinner.setAdapter(spinnerArrayAdapter);
        // With no reasons the spinner has no selection, and setLocationCheckIn then saves
        // reason_id "0".
        if (spinnerArrayAdapter.getCount()>0) reasonSpinner.setSelection(0);
    }

    private void loadCustomerDefault(String id){
        // The progress bar call runs on the caller's thread; the loading steps below are posted to
        // the UI thread as one block.
        MyApplication.showProgressBar(this, findViewById(R.id.loading));
        final String custID = id;
        Thread trd = new Thread(){
            public void run(){
                // Order matters: the delivery details read selectedCustomer, and updateUI reads
                // both selectedCustomer and the delivery details.
                setSelectedCustomer(custID);
                setSalesOrderDate(true, null);
                setDelvDtlFromCustomerDefault();
                updateUI();
                MyApplication.closeProgressBar(LocationCheckInView.this, findViewById(R.id.loading));
            }
        };
        runOnUiThread(trd);
    }

    private void setDelvDtlFromCustomerDefault() {
        // Replaces the shared delivery details with the customer's own address. BranchID is empty
        // and BranchCode is "NONE" to mark that no branch is chosen, and no "name" key is set, so
        // the branch field shows nothing.
        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", "");
        MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
        MyApplication.DELIVERY_DETAILS.put("del_address_01", this.selectedCustomer.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", this.selectedCustomer.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", this.selectedCustomer.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", this.selectedCustomer.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", this.selectedCustomer.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", this.selectedCustomer.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", this.selectedCustomer.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", this.selectedCustomer.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", this.selectedCustomer.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", this.selectedCustomer.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", this.selectedCustomer.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", this.selectedCustomer.get("AreaCode"));
    }

    private void setSelectedBranch(String branchId){
        // An empty id, meaning no branch, falls back to the customer's default details.
        if(branchId.equals("")){
            this.setDelvDtlFromCustomerDefault();
        }else {
            SspDb mDB = new SspDb(this);
            HashMap<String, String> branch = mDB.loadBranchById(this, branchId);
            // An unknown branch id leaves the previous delivery details in place.
            if (branch == null)
                return;

            // A new map replaces the shared one, so no key from the earlier customer default or
            // branch survives.
            MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
            MyApplication.DELIVERY_DETAILS.put("BranchID", branch.get("id"));
            MyApplication.DELIVERY_DETAILS.put("BranchCode", branch.get("code"));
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
    }
    private void setSelectedCustomer(String custId){
        SspDb mDB = new SspDb(this);
        // The map is replaced before the lookup, so a missing customer leaves an empty map rather
        // than the previous customer's data.
        selectedCustomer = new HashMap<String, String>();
        HashMap<String, String> customer = mDB.loadCustById(this, custId);
        if(customer==null)
            return;
        selectedCustomer.put("id", customer.get("id"));
        selectedCustomer.put("code", customer.get("code"));
        selectedCustomer.put("company_name", customer.get("company_name"));
        selectedCustomer.put("company_name_01", customer.get("company_name_01"));
        selectedCustomer.put("del_address_01", customer.get("del_address_01"));
        selectedCustomer.put("del_address_02", customer.get("del_address_02"));
        selectedCustomer.put("del_address_03", customer.get("del_address_03"));
        selectedCustomer.put("del_address_04", customer.get("del_address_04"));
        selectedCustomer.put("del_postcode", customer.get("del_postcode"));
        selectedCustomer.put("term_id", customer.get("term_id"));
        selectedCustomer.put("currency_id", customer.get("currency_id"));
        selectedCustomer.put("del_attention", customer.get("del_attention"));
        selectedCustomer.put("del_phone_01", customer.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", customer.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", customer.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", customer.get("del_fax_02"));
        selectedCustomer.put("area_id", customer.get("area_id"));
        selectedCustomer.put("AreaCode", customer.get("AreaCode"));
        selectedCustomer.put("AreaDesc", customer.get("AreaDesc"));
        selectedCustomer.put("tax_group_id", customer.get("tax_group_id"));
    }

    /**
     * Only the today case is handled; when today is false nothing changes.
     */
    private void setSalesOrderDate(boolean today, String date){
        EditText salesOrderDate = (EditText) findViewById(R.id.sales_order_date);
        Calendar rightNow = Calendar.getInstance();
        if(today) {
            int mYear = rightNow.get(Calendar.YEAR);
            int mMonth = rightNow.get(Calendar.MONTH);
            int mDay = rightNow.get(Calendar.DAY_OF_MONTH);

            // The same moment is formatted twice: the display format for the field and the save
            // format for MyApplication.SALES_DATE.
            SimpleDateFormat df = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            String formattedDate = df.format(rightNow.getTime().getTime());
            salesOrderDate.setText(formattedDate);
            MyApplication.SALES_DATE = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(rightNow.getTime().getTime());
        }
    }
    private void updateUI(){
        EditText custCode = (EditText) findViewById(R.id.cust_code);
        EditText custName = (EditText) findViewById(R.id.cust_name);
        EditText custName01 = (EditText) findViewById(R.id.cust_name_01);
        custCode.setText(selectedCustomer.get("code"));
        custName.setText(selectedCustomer.get("company_name"));
        custName01.setText(selectedCustomer.get("company_name_01"));

        // The area and branch shown come from the delivery details, so this must run after
        // setDelvDtlFromCustomerDefault.
        areaCode=MyApplication.DELIVERY_DETAILS.get("AreaCode");
        EditText area = (EditText) findViewById(R.id.area);
        area.setText(areaCode);

        String branchname=MyApplication.DELIVERY_DETAILS.get("name");
        EditText branch = (EditText) findViewById(R.id.branch);
        branch.setText(branchname);
    }

    private void hookUIListeners(){
        // Fields start at mLatitude and mLongitude, which are 0 until a reading is accepted.
        EditText editLatitude = (EditText) findViewById(R.id.latitude);
        editLatitude.setText(String.valueOf(mLatitude));
        EditText editLongitude = (EditText) findViewById(R.id.longtitude);
        editLongitude.setText(String.valueOf(mLongitude));

        final SspDb db = new SspDb(this);

        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener((v) -> {
            // A false result means no coordinates and no photo; nothing is saved and the activity
            // stays open.
            if(setLocationCheckIn()) {
                try {
                    db.insertLocationCheckIn(LocationCheckInView.this, locationCheckIn, DocumentType.GEO);

                        // With the first UI lock entry null, "0" or "1", the view-flow index goes
                        // to the first entry of UI_SEQ.
                        if (MyApplication.UI_LOCK != null && MyApplication.UI_LOCK.length > 0 && (MyApplication.UI_LOCK[0] == null || MyApplication.UI_LOCK[0].equals("0") || MyApplication.UI_LOCK[0].equals("1"))) {
                            MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[0];
                        }

                        // For van sales, the van lock and sequence are checked afterwards, so
                        // their index wins when both apply.
                        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
                            if (MyApplication.VAN_UI_LOCK != null && MyApplication.VAN_UI_LOCK.length > 0 && (MyApplication.VAN_UI_LOCK[0] == null || MyApplication.VAN_UI_LOCK[0].equals("0") || MyApplication.VAN_UI_LOCK[0].equals("1"))) {
                                MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[0];
                            }
                        }

                        if (MyApplication.DMS_MOBILE != null) {
                            MyApplication.DMS_MOBILE.put("customer_category", true);
                        }

                        // Deleted only after the insert, since the photo was already encoded into
                        // the record from the preview.
                        cleanupImages();

                        MyApplication.showToast(LocationCheckInView.this, "Location Check In saved..");
                        LocationCheckInView.this.finish();

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    MyApplication.showToast(LocationCheckInView.this, "Location Check In not saved..");
                }

            } else {
                MyApplication.showAlertDialog(this, getString(R.string.Invalid_Check_In), getString(R.string.Cannot_check_in_empty));
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            // Stops updates before leaving so no reading arrives after the activity is finished.
            mBestLocationProvider.stopLocationUpdates();

            if(MyApplication.UI_LOCK !=null && MyApplication.UI_LOCK.length > 0){
                // Unlike save, cancel moves the view flow only when the first lock entry is null
                // or "0", not "1".
                if(MyApplication.UI_LOCK[0]==null || MyApplication.UI_LOCK[0].equals("0")){
                    MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[0];
                }
            }

            if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null) {
                if(MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
                    if(MyApplication.VAN_UI_LOCK !=null && MyApplication.VAN_UI_LOCK.length > 0) {
                        if(MyApplication.VAN_UI_LOCK[0]==null || MyApplication.VAN_UI_LOCK[0].equals("0")){
                            MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[0];
                        }
                    }
                }
            }

            LocationCheckInView.this.cleanupImages();
            LocationCheckInView.this.finish();
        });


        EditText branch = (EditText) findViewById(R.id.branch);
        // The branch field and the button beside it both open the address list with request code
        // 0, handled in onActivityResult.
        branch.setOnClickListener((v) -> {
            Intent i = new Intent(LocationCheckInView.this, DeliveryAddrListView.class);
            i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
            startActivityForResult(i, 0);
        });

        ImageButton branch_btn = (ImageButton) findViewById(R.id.branch_btn);
        branch_btn.setOnClickListener((v) -> {
            Intent i = new Intent(LocationCheckInView.this, DeliveryAddrListView.class);
            i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
            startActivityForResult(i, 0);
        });

        Button btnGetLocation = (Button) findViewById(R.id.get_location_btn);
        // Restarts location updates with a fresh listener, for example after a stale, rejected or
        // timed-out reading.
        btnGetLocation.setOnClickListener((v) -> getBestGPS());


        Button btnCheckInPhoto = (Button) findViewById(R.id.btn_checkin_photo);
        btnCheckInPhoto.setOnClickListener((v) -> captureImage());

        // Shows a photo that already exists in the shared file; after the cleanup in onCreate the
        // file is usually gone, so the preview stays hidden.
        updateImagePreview();
    }

    protected void updateImagePreview() {
        final File file = getImageFile();

        // No file means no preview; the ImageView keeps its layout visibility, which
        // setLocationCheckIn reads as "no photo".
        if (file.exists()) {
            Thread trd = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bitmap is decoded from the file path with 512 by 512 passed to
                    // Util.getPicture; a null result leaves the preview unchanged.
                    Bitmap bitmap = Util.getPicture(file.getPath(), 512, 512);
                    if (bitmap != null)
                        onImagePreviewLoad(bitmap);
                }
            });
            // Runs the decode on the main thread through runOnUiThread, so the ImageView can be
            // updated directly.
            runOnUiThread(trd);
        }
    }

    protected void onImagePreviewLoad(Bitmap bitmap){
        ImageView imgPreview = (ImageView) findViewById(R.id.img_checkin_photo);
        imgPreview.setImageBitmap(bitmap);
        // Making the preview visible is what later tells setLocationCheckIn to save the photo.
        imgPreview.setVisibility(View.VISIBLE);
    }

    protected File getImageFile(){
        // Every check-in uses the same file, SSCImages/checkin_photo.jpg under external storage,
        // so each capture overwrites the last one.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "SSCImages");

        // Creates the folder on demand so the camera app has somewhere to write.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        return new File(mediaStorageDir, "checkin_photo.jpg");
    }

    protected Uri getImageUri(){
        // The camera receives a content URI from the project's FileProvider for the same file.
        return FileProvider.getUriForFile(this, getImageFile());
    }

    protected void cleanupImages(){
        //delete the previously captured image
        File imgFile = getImageFile();
        if (imgFile.exists()) {
            Log.d(TAG, "Check out photo deleted "+imgFile.getAbsolutePath());
            imgFile.delete();
        }
    }

    private void captureImage(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to the file at this URI; the result only signals
        // success or cancel.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the branch picker; the chosen BranchID comes back in a bundle stored
        // under the customer content-URI string.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bundle res = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                String branchID = res.getString("BranchID");
                // Updates the shared delivery details first, so the area and branch fields below
                // read the new values.
                setSelectedBranch(branchID);

                areaCode=MyApplication.DELIVERY_DETAILS.get("AreaCode");
                String branchname = MyApplication.DELIVERY_DETAILS.get("name");
                EditText area = (EditText) findViewById(R.id.area);
                area.setText(areaCode);
                EditText branch = (EditText) findViewById(R.id.branch);
                branch.setText(branchname);
            }

        }

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if(resultCode == RESULT_OK){
                // On success the preview is reloaded from the file the camera wrote.
                updateImagePreview();
            } else if(resultCode == RESULT_CANCELED){
                MyApplication.showToast(getApplicationContext(), "User cancelled image capture");
            } else {
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private boolean setLocationCheckIn() {

        // Returns false when the latitude is 0 and no photo preview is showing, so a check-in
        // needs at least one of them.
        if (mLatitude==0 && mLatitude==0  &&((ImageView)findViewById(R.id.img_checkin_photo)).getVisibility() != View.VISIBLE ) {
            return false;
        }

        locationCheckIn = new HashMap<String, String>();
        locationCheckIn.put("salesman_id", MyApplication.USER_ID);
        locationCheckIn.put("division_id", MyApplication.SELECTED_DIVISION);
        locationCheckIn.put("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
        // Branch values come from the delivery details, but area_id and area_code come from the
        // customer row, even after a branch is picked.
        locationCheckIn.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
        locationCheckIn.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
        locationCheckIn.put("area_id", selectedCustomer.get("area_id"));
        locationCheckIn.put("area_code", selectedCustomer.get("AreaCode"));
        // Saved as decimal strings; 0.0 is stored when only a photo was taken.
        locationCheckIn.put("lat", String.valueOf(mLatitude));
        locationCheckIn.put("lng", String.valueOf(mLongitude));

        Calendar rightNow = Calendar.getInstance();
        int mYear = rightNow.get(Calendar.YEAR);
        int mMonth = rightNow.get(Calendar.MONTH);
        int mDay = rightNow.get(Calendar.DAY_OF_MONTH);

        // The date and time come from the save format in MyApplication, the same format used for
        // SALES_DATE.
        SimpleDateFormat df = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        String formattedDate = df.format(rightNow.getTime().getTime());
        locationCheckIn.put("checkin_date", formattedDate);

        ImageView cPhotoView = (ImageView)findViewById(R.id.img_checkin_photo);
        if(cPhotoView.getVisibility() == View.VISIBLE){
            //get bitmap from image view
            Drawable drawable = cPhotoView.getDrawable();
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
            Bitmap bitmap = bitmapDrawable .getBitmap();

            String base64Str = Util.encodeTobase64(bitmap);
            locationCheckIn.put("checkin_photo", base64Str);
        } else {
            // The key is still written, with a null value, when no photo is shown.
            locationCheckIn.put("checkin_photo", null);
        }

        Spinner spinnerCheckinReason = (Spinner) findViewById(R.id.spinnerCheckinReason);
        ReasonObject reason = (ReasonObject)spinnerCheckinReason.getSelectedItem();
        // No selected reason, as with an empty list, gives reason id "0".
        String reasonId = reason!=null?reason.getId():"0";
        locationCheckIn.put("reason_id", reasonId);

        return true;

    }

    @Override
    protected void onPause () {
        Log.e(TAG, "onPause");
        super.onPause();
        // Updates stop whenever the screen is paused; in this class they restart only through
        // getBestGPS, from onCreate or the get-location button.
        if (mBestLocationProvider!=null)
            mBestLocationProvider.stopLocationUpdates();
    }
}
