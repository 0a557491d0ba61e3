/*
 * Runs the check-out screen for a customer visit: it shows the customer, branch and stored
 * check-in data, takes a fresh location fix and an optional photo, and saves the check-out through
 * SspDb. On creation, customer and branch data are loaded on the UI thread into selectedCustomer
 * and the shared MyApplication.DELIVERY_DETAILS map, and later steps read that map. A
 * BestLocationProvider listener writes mLatitude and mLongitude, which the save handler later
 * copies into the locationCheckIn map. The camera writes to a single fixed file that is previewed,
 * encoded to base64 on save, and deleted on open, save and cancel.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocationCheckOutView extends BaseThemeActivity {

    private String TAG = this.toString();
    /**
     * Filled by setSelectedCustomer; it is reset to an empty map first, so an unknown customer id
     * leaves it empty rather than null.
     */
    private HashMap<String, String> selectedCustomer;
    private String salesDate;
    /**
     * Built fresh by setLocationCheckOut on each save press and handed to
     * SspDb.updateLocationCheckOut.
     */
    private HashMap<String, String> locationCheckIn;
    private String areaCode = "";
    /**
     * A value of 0.0 for both coordinates means there is no usable fix. The location listener
     * writes these and the save handler reads them.
     */
    double mLatitude = 0.0;
    double mLongitude = 0.0;
    /**
     * Request code for the camera; the branch picker uses 0, and onActivityResult tells the two
     * apart by this value.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;

    private BestLocationProvider mBestLocationProvider;
    private BestLocationListener mBestLocationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_checkout_view);

        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs before hookUIListeners calls updateImagePreview, so a photo left in the shared file
        // by an earlier visit is never shown or saved for this one.
        cleanupImages();

        // The background thread only shows the progress bar; loadCustomerDefault posts the
        // database reads and view updates back to the UI thread.
        Thread timeThread = new Thread(){
            public void run(){
                loadCustomerDefault(MyApplication.SELECTED_CUSTOMER_ID);
            }
        };
        timeThread.start();



        hookUIListeners();

        // Starts a location round as soon as the screen opens, so the check-out fields can fill
        // without a button press.
        getBestGPS();

    }

    private void loadCheckInInfo(String checkInId) {
        SspDb db = new SspDb(this);
        HashMap<String, String> checkInInfo = db.loadCheckInInfo(this, checkInId);

        // A missing check-in record gives "", which setSelectedBranch treats as "use the
        // customer's default delivery details".
        String branchId = (checkInInfo != null)? checkInInfo.get("branch_id"): "";
        setSelectedBranch(branchId);
        if (checkInInfo == null) {
            checkInInfo = new HashMap<>();
        }

        // Read after setSelectedBranch, so these show the branch's area and name when the check-in
        // had a branch. With customer defaults, the map holds no "name" key, so get returns null
        // for the branch.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        String branchName = MyApplication.DELIVERY_DETAILS.get("name");

        EditText editTextArea = (EditText) findViewById(R.id.area);
        editTextArea.setText(areaCode);

        EditText branch = (EditText) findViewById(R.id.branch);
        branch.setText(branchName);

        EditText txtCheckInLat = (EditText) this.findViewById(R.id.latitude);
        txtCheckInLat.setText(checkInInfo.get("lat"));
        EditText txtCheckInLng = (EditText) this.findViewById(R.id.longtitude);
        txtCheckInLng.setText(checkInInfo.get("lng"));



        // The check-in photo is stored as a base64 string; the image view is shown only when that
        // string is present and non-empty.
        String checkinPhotoBase64 = checkInInfo.get("checkin_photo");
        if (checkinPhotoBase64 != null && !checkinPhotoBase64.equals("")) {
            ImageView imgCheckInPhoto = (ImageView) findViewById(R.id.img_checkin_photo);
            imgCheckInPhoto.setImageBitmap(Util.decodeBase64(checkinPhotoBase64));
            imgCheckInPhoto.setVisibility(View.VISIBLE);
        }

        // Passing the stored reason id lets the check-in spinner show the reason chosen at
        // check-in.
        populateCheckinReason(checkInInfo.get("reason_id"));


    }

    private void initLocation() {

        // The counters live inside this anonymous listener, so each call to initLocation starts
        // them again from zero.
        mBestLocationListener = new BestLocationListener() {

            int timeoutCounter = 0;
            boolean isGoodGPS = false;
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

            public void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType provider) {

                Log.w(TAG, "onLocationUpdateTimeoutExceeded " + "PROVIDER:" + provider);
                // Timeouts add up across providers; on the third one the user gets the alert,
                // updates stop and the count restarts for the next round.
                timeoutCounter ++;

                if (timeoutCounter >= 3) {

                    MyApplication.showAlertDialog(LocationCheckOutView.this,"Cannot get GPS location","Cannot get GPS location.Please try again at outdoor.");
                    mBestLocationProvider.stopLocationUpdates();
                    timeoutCounter = 0;
                }

            }

            @Override

            public void onLocationUpdate(Location location, BestLocationProvider.LocationType locationType, boolean isFirstLocation) {

                locationCounter++;

                Date currentDate =  new Date();

                // Both times are epoch milliseconds, so a fix taken 90 s ago gives 90000, which is
                // at least 60000, and the coordinates are reset to 0.0.
                long diffInSeconds = (currentDate.getTime() - location.getTime());

                // a fix older than one minute is treated as no fix
                if(diffInSeconds>=1*60*1000){
                    mLatitude = 0.0;
                    mLongitude = 0.0;
                }else{
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    isGoodGPS = true;

                }

                // A round ends on the first fresh fix or after five updates. For example, five
                // stale fixes in a row end it with both coordinates at 0.0, which later triggers
                // the "Cannot get GPS location" alert.
                if(locationCounter >= 5 || isGoodGPS == true){

                    // Stops after one accepted round; the user must press the location button to
                    // try again, for example after a distance rejection.
                    mBestLocationProvider.stopLocationUpdates();

                    final double showLatitude = mLatitude;
                    final double showLongitude = mLongitude;


                    SspDb sspdb = new SspDb(LocationCheckOutView.this);
                    // Customer default details set BranchID to "", so the lookup falls back to
                    // "0", the same value used when no delivery details exist.
                    String DelvBranchID = "0";
                    if(MyApplication.DELIVERY_DETAILS!=null){

                        if(MyApplication.DELIVERY_DETAILS.get("BranchID")!=null){
                            DelvBranchID = MyApplication.DELIVERY_DETAILS.get("BranchID");
                            if(DelvBranchID==null || DelvBranchID.equals("")){
                                DelvBranchID = "0";
                            }
                        }
                    }
                    Location customerLocation = sspdb.getCustomerLocation(LocationCheckOutView.this,MyApplication.SELECTED_CUSTOMER_ID,DelvBranchID);
                    String meterStrText =MyApplication.SYSTEM_SETTINGS.get("moCheckOutDistance");
                    float meterSet = -1;
                    // A missing setting makes parseFloat throw; the empty catch leaves meterSet at
                    // -1, which turns the distance check off.
                    try{
                        meterSet = Float.parseFloat(meterStrText);
                    }catch(Exception ex){}

                    // With no stored customer location, or one with both coordinates at or below
                    // zero, the distance check is also turned off.
                    if(customerLocation==null || (customerLocation!=null && customerLocation.getLongitude()<=0 && customerLocation.getLatitude()<=0)){
                        meterSet = -1;
                    }

                    // Example: with moCheckOutDistance "100" and the customer 150 m away, the
                    // alert reports the distance and the check-out fields are left unchanged.
                    if((meterStrText!=null) && (meterSet>=0 && customerLocation.distanceTo(location)>meterSet)){
                        MyApplication.showAlertDialog(LocationCheckOutView.this,"Wrong GPS location","Current approximate GPS location was "+MyApplication.displayCurrencyDecimalPlace(location.distanceTo(customerLocation))+
                                " meter far from distance allowed. Please try again.");
                    }else{
                        // The Thread is never started; runOnUiThread only calls its run method on
                        // the main thread, where the EditTexts may be touched.
                        Thread timeThread = new Thread() {

                            public void run() {

                                // A stale fix still writes 0.0 into both fields after the alert,
                                // so the fields match what a save would store.
                                if (showLatitude == 0 && showLongitude == 0) {

                                    MyApplication.showAlertDialog(LocationCheckOutView.this, "Cannot get GPS location", "Cannot get GPS location.Please try again at outdoor.");


                                }


                                EditText txtCheckOutLat =(EditText) findViewById(R.id.checkout_latitude);
                                txtCheckOutLat.setText(String.valueOf(showLatitude));
                                EditText txtCheckOutLng =(EditText) findViewById(R.id.checkout_longtitude);
                                txtCheckOutLng.setText(String.valueOf(showLongitude));

                            }
                        };

                        runOnUiThread(timeThread);
                    }

                    // Resetting here prepares the listener for the next round if updates are
                    // started again.
                    isGoodGPS = false;
                    locationCounter = 0;
                }


            }

        };

        // GPS updates come at most every 20000 ms and 2 m of movement; network updates come every
        // 5000 ms with no distance limit.
        mBestLocationProvider = new BestLocationProvider( this /*context*/,

                true /*enableGPS*/,

                true /*enableNetwork*/,

                20000 /*updateMinTimeGps*/ ,

                5000 /*updateMinTimeNetwork*/,

                2 /*updateMinDistanceGps*/,

                0 /*updateMinDistanceNetwork*/	);
    }


    /**
     * Each call stops the previous provider's updates and builds a new provider and listener, so
     * the timeout and update counters start from zero on every "get location" press.
     */
    public void getBestGPS(){
        if (mBestLocationProvider != null)
            mBestLocationProvider.stopLocationUpdates();
        initLocation();
        mBestLocationProvider.startLocationUpdatesWithListener(mBestLocationListener);

    }

    /**
     * The posted steps run in order: the customer must be loaded before the delivery details are
     * copied from it and before updateUI reads it. The check-in load comes last because it may
     * replace the delivery details with a branch.
     */
    private void loadCustomerDefault(final String custID) {
        MyApplication.showProgressBar(this, findViewById(R.id.loading));

        runOnUiThread(new Thread() {
            public void run(){
                setSelectedCustomer(custID);
                setSalesOrderDate(true, null);
                setDelvDtlFromCustomerDefault();
                updateUI();

                loadCheckInInfo(String.valueOf(MyApplication.locationCheckInID));

                MyApplication.closeProgressBar(LocationCheckOutView.this, findViewById(R.id.loading));
            }
        });
    }

    /**
     * Replaces the shared map, not merges into it, so keys from an earlier branch such as "name"
     * are dropped. BranchID "" and BranchCode "NONE" mark "no branch".
     */
    private void setDelvDtlFromCustomerDefault() {
        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", "");
        MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");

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
     * Three outcomes: "" restores customer defaults, an id with no branch row leaves
     * DELIVERY_DETAILS as it was, and a found branch replaces the whole map, including "name".
     */
    private void setSelectedBranch(String branchId) {
        HashMap<String, String> _branch = new HashMap<>();

        if (branchId.equals("")) {
            setDelvDtlFromCustomerDefault();
            return;
        }

        SspDb db = new SspDb(this);
        _branch = db.loadBranchById(this, branchId);

        if (_branch == null)
            return;

        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", _branch.get("id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", _branch.get("code"));
        MyApplication.DELIVERY_DETAILS.put("name", _branch.get("name"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", _branch.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", _branch.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", _branch.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", _branch.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", _branch.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", _branch.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", _branch.get("AreaCode"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", _branch.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", _branch.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", _branch.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", _branch.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", _branch.get("del_attention"));
    }

    /**
     * Copies only the listed keys; code elsewhere in this class reads code, company names,
     * delivery fields, area_id and AreaCode from it.
     */
    private void setSelectedCustomer(String custId) {
        SspDb _db = new SspDb(this);

        selectedCustomer = new HashMap<String, String>();
        HashMap<String, String> customer = _db.loadCustById(this, custId);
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
     * Only the newDate path does anything. The field shows today in the display format, while
     * SALES_DATE and salesDate get today in the save format.
     */
    private void setSalesOrderDate(boolean newDate, String _date) {
        EditText editText = (EditText) findViewById(R.id.sales_order_date);
        Calendar dateSelected;
        if (newDate) {
            dateSelected = Calendar.getInstance();
            int year = dateSelected.get(Calendar.YEAR);
            int month = dateSelected.get(Calendar.MONTH);
            int day = dateSelected.get(Calendar.DATE);
            SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            String _dateStr = formatter.format(new Date(dateSelected.getTime().getTime()));
            editText.setText(_dateStr);
            SimpleDateFormat startFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            _dateStr = startFormatter.format(new Date(dateSelected.getTime().getTime()));
            MyApplication.SALES_DATE = _dateStr;
            salesDate = _dateStr;
        }
    }

    /**
     * Reads DELIVERY_DETAILS, so it must run after setDelvDtlFromCustomerDefault or
     * setSelectedBranch has rebuilt the map.
     */
    private void updateUI() {
        EditText _edtCustCode = (EditText) findViewById(R.id.cust_code);
        EditText _edtCustName = (EditText) findViewById(R.id.cust_name);
        EditText _edtCustName01 = (EditText) findViewById(R.id.cust_name_01);

        _edtCustCode.setText(selectedCustomer.get("code"));
        _edtCustName.setText(selectedCustomer.get("company_name"));
        _edtCustName01.setText(selectedCustomer.get("company_name_01"));

        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");

        EditText editTextArea = (EditText) findViewById(R.id.area);
        editTextArea.setText(areaCode);

        String branchName = MyApplication.DELIVERY_DETAILS.get("name");

        EditText branch = (EditText) findViewById(R.id.branch);
        branch.setText(branchName);
    }

    /**
     * The reason list depends on whether the customer has a route plan for today; an empty result
     * selects the "without route plan" reasons.
     */
    private List<ReasonObject> checkRouteplan() {

        Calendar now = Calendar.getInstance();
        SspDb _dbPersist = new SspDb(this);
        String mCurrentI = MyApplication.SELECTED_CUSTOMER_ID;
        //----------------------------------- Route Plan check ----------------------------------
        List<HashMap<String, String>> routePlans = _dbPersist.loadRoutePlanByCustomerId(this, mCurrentI, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        // The month passed is Calendar's zero-based month, so March is passed as 2.
        if (routePlans.size() <= 0) {
            return _dbPersist.loadReasonWithoutRouteplan(this);
        } else {
            return _dbPersist.loadReasonWithRouteplan(this);
        }
    }

    private void populateCheckinReason(String checkinReasonId) {

        // Both spinners share this adapter and list.
        List<ReasonObject> listCheckin = checkRouteplan();
        ArrayAdapter<ReasonObject> dataAdapter = new ArrayAdapter<ReasonObject>(this,android.R.layout.simple_spinner_item, listCheckin);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinnerCheckin = (Spinner) findViewById(R.id.spinnerCheckinReason); // Spinner

        spinnerCheckin.setAdapter(dataAdapter);
        if(dataAdapter.getCount()>0){
            for(int i=0; i<listCheckin.size(); i++){
                // Selects the stored check-in reason; if no id matches, the spinner keeps its
                // default first item.
                if(listCheckin.get(i).getId().equals(checkinReasonId)){
                    spinnerCheckin.setSelection(i);
                    break;
                }
            }
        }

        //===========================Checkout ====================================
        Spinner spinnerCheckOut = (Spinner) findViewById(R.id.spinnerCheckOutReason); // Spinner
        spinnerCheckOut.setAdapter(dataAdapter);
        if(dataAdapter.getCount()>0){
            // The check-out reason always starts at the first entry, whatever was picked at
            // check-in.
            spinnerCheckOut.setSelection(0);
        }

    }

    private void hookUIListeners() {
        // Edit Text for Latitude
        EditText editTextLatitude = (EditText) this.findViewById(R.id.checkout_latitude);
        // Shows 0.0 until the first accepted fix, because the listener has not written the
        // coordinates yet.
        editTextLatitude.setText(String.valueOf(this.mLatitude));

        EditText editTextLongitude = (EditText) this.findViewById(R.id.checkout_longtitude);
        editTextLongitude.setText(String.valueOf(this.mLongitude));
        final SspDb sspdb = new SspDb(this);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only when DMS_MOBILE is set, a selected reason whose code is "-" blocks the save
                // with an alert.
                if(MyApplication.DMS_MOBILE!=null){
                    Spinner spinner2 = (Spinner) findViewById(R.id.spinnerCheckOutReason);
                    ReasonObject reason =  (ReasonObject) spinner2.getSelectedItem();
                    String id_2 = "0";
                    if(reason!=null){
                        id_2 = reason.getId();
                        if( reason.getCode().compareToIgnoreCase("-")== 0) {
                            MyApplication.showAlertDialog(LocationCheckOutView.this ,getString(R.string.Invalid_Check_Out),getString(R.string.Please_Select_Reason));
                            return;
                        }
                    }

                }

                // A false result, meaning no fix and no photo in the DMS_MOBILE case, shows the
                // "cannot check out empty" alert and keeps the screen open.
                if (setLocationCheckOut() == true) {
                    try {
                        // On save, UI_LOCK[6] values null, "0" or "1" route the next view to
                        // UI_SEQ[6]; cancel accepts only null or "0".
                        if (
                                (MyApplication.UI_LOCK != null && 6 < MyApplication.UI_LOCK.length) &&
                                        (MyApplication.UI_LOCK[6] == null || MyApplication.UI_LOCK[6].equals("0") || MyApplication.UI_LOCK[6].equals("1"))
                                ) {
                            MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[6];
                        }

                        // Van Sales mode...
                        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
                            // Runs after the UI_LOCK step, so in van sales mode a matching
                            // VAN_UI_LOCK[7] overrides the index set above.
                            if (MyApplication.VAN_UI_LOCK != null && 7 < MyApplication.VAN_UI_LOCK.length) {
                                if ((MyApplication.VAN_UI_LOCK[7] == null) || (MyApplication.VAN_UI_LOCK[7].equals("0"))
                                        || MyApplication.VAN_UI_LOCK[7].equals("1")) {
                                    MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[7];
                                }
                            }
                        }

                        // The check-in id is cleared and the photo deleted only after the database
                        // update returns; an exception skips these, is logged, and the screen
                        // stays open.
                        sspdb.updateLocationCheckOut(LocationCheckOutView.this, locationCheckIn, DocumentType.GEO);
                        MyApplication.locationCheckInID = -1;
                        cleanupImages();


                        MyApplication.showToast(LocationCheckOutView.this,"Location Check Out saved..");
                        LocationCheckOutView.this.finish();
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                } else {
                    MyApplication.showAlertDialog(LocationCheckOutView.this ,getString(R.string.Invalid_Check_Out),getString(R.string.Cannot_check_out_empty));
                }
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Cancel stops location updates before leaving, so no later fix posts a dialog on
                // a closing screen.
                mBestLocationProvider.stopLocationUpdates();
                cleanupImages();

                if (MyApplication.UI_LOCK != null && 6 < MyApplication.UI_LOCK.length) {
                    if (MyApplication.UI_LOCK[6] == null || MyApplication.UI_LOCK[6].equals("0")) {
                        MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[6];
                    }
                }

                if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"))) {
                    if (MyApplication.VAN_UI_LOCK != null && 7 < MyApplication.VAN_UI_LOCK.length) {
                        if (MyApplication.VAN_UI_LOCK[7] == null || MyApplication.VAN_UI_LOCK[7].equals("0")) {
                            MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[7];
                        }
                    }
                }

                LocationCheckOutView.this.finish();
            }
        });
        EditText editTextBranch = (EditText) findViewById(R.id.branch);
        editTextBranch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(LocationCheckOutView.this, DeliveryAddrListView.class);
                intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
                // Request code 0 sends the picker's result to the branch branch of
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        Button btnGetLocation = (Button) findViewById(R.id.get_location_btn);
        btnGetLocation.setOnClickListener(v -> {
            getBestGPS();
        });

        Button btnCheckoutPhoto = (Button) findViewById(R.id.btn_checkout_photo);
        btnCheckoutPhoto.setOnClickListener(v -> {
            captureImage();
        });

        // After the cleanup in onCreate the file normally does not exist, so the preview stays
        // hidden until a photo is taken.
        updateImagePreview();
    }
    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // set image file name
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if(resultCode == RESULT_OK) {

                // The picker returns its values in a Bundle stored under the customer content URI
                // string, with the branch id under "BranchID".
                Bundle data1 =  data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                String branchId1 = data1.getString("BranchID");

                // The same rules as at load time apply: "" restores customer defaults and an
                // unknown id keeps the current details.
                setSelectedBranch(branchId1);
                areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                String branchName = MyApplication.DELIVERY_DETAILS.get("name");

                EditText editTextArea = (EditText) findViewById(R.id.area);
                editTextArea.setText(areaCode);

                EditText branch = (EditText) findViewById(R.id.branch);
                branch.setText(branchName);


            }


        }

        if(requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE)
        {
            if(resultCode == RESULT_OK)
            {
                // The image is read back from the file the camera wrote to, not from the result
                // Intent.
                updateImagePreview();
            }
            else if(resultCode == RESULT_CANCELED)
            {
                MyApplication.showToast(getApplicationContext(), "User cancelled image capture");
            }
            else{
                Toast.makeText( getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT ).show();
            }
        }


    }

    private boolean setLocationCheckOut() {

        // Only when DMS_MOBILE is set, a check-out with zero coordinates needs a visible photo;
        // otherwise false is returned before any map is built.
        if(MyApplication.DMS_MOBILE!=null){
            if((mLatitude==0.0 && mLatitude==0.0)){
                ImageView imgCheckOutPhoto = (ImageView) findViewById(R.id.img_checkout_photo);
                if(imgCheckOutPhoto.getVisibility() != View.VISIBLE){
                    return false;
                }

            }
        }
        // ----------------------- Set up Location Check In HashMap Object ----------------------

        locationCheckIn = new HashMap<>();
        locationCheckIn.put("salesman_id", MyApplication.USER_ID);
        locationCheckIn.put("division_id", MyApplication.SELECTED_DIVISION);
        locationCheckIn.put("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
        String branchId = MyApplication.DELIVERY_DETAILS.get("BranchID");
        locationCheckIn.put("branch_id", branchId);
        String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
        locationCheckIn.put("branch_code", branchCode);
        // Area values come from the customer record, not from DELIVERY_DETAILS, so a picked
        // branch's area is not stored here.
        locationCheckIn.put("area_id", selectedCustomer.get("area_id"));
        locationCheckIn.put("area_code", selectedCustomer.get("AreaCode"));
        locationCheckIn.put("checkout_lat", String.valueOf(this.mLatitude));
        locationCheckIn.put("checkout_lng", String.valueOf(this.mLongitude));
        // Edit Text for remark
        EditText editTextRemark = (EditText) this.findViewById(R.id.remark);
        locationCheckIn.put("remark", editTextRemark.getText().toString());

        // The check-out time is taken at save time in the save format, not from the sales order
        // date field.
        Calendar dateSelected = Calendar.getInstance();
        int year = dateSelected.get(Calendar.YEAR);
        int month = dateSelected.get(Calendar.MONTH);
        int day = dateSelected.get(Calendar.DATE);
        SimpleDateFormat startFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        String _dateStr = startFormatter.format(new Date(dateSelected.getTime().getTime()));
        locationCheckIn.put("checkout_date", _dateStr);


        ImageView imgCheckOutPhoto = (ImageView) findViewById(R.id.img_checkout_photo);
        // The photo preview's visibility doubles as the "photo taken" flag.
        if(imgCheckOutPhoto.getVisibility() == View.VISIBLE){
            // setImageBitmap wraps the bitmap in a BitmapDrawable, so this cast holds for any
            // photo set by onImagePreviewLoad. What gets encoded is the preview bitmap, not the
            // original file.
            Bitmap checkoutPhotoBitmap = ((BitmapDrawable) imgCheckOutPhoto.getDrawable()).getBitmap();
            String imageData64 = Util.encodeTobase64(checkoutPhotoBitmap);
            locationCheckIn.put("checkout_photo", imageData64);
        }else{
            locationCheckIn.put("checkout_photo", null);
        }

        //Spinner
        Spinner spinner2 = (Spinner) findViewById(R.id.spinnerCheckOutReason);
        ReasonObject reason =  (ReasonObject) spinner2.getSelectedItem();
        String id_2 = "0";
        if(reason!=null){
            id_2 = reason.getId();
        }

        // userfield_01 holds the check-out reason id, or "0" when the spinner has no selection.
        locationCheckIn.put("userfield_01", id_2);

        return true;
    }

    /**
     * Asks Util.getPicture for the file at 512 by 512; a null bitmap leaves the preview hidden.
     */
    protected void updateImagePreview() {
        final File file = getImageFile();
        if(file.exists()) {
            runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = Util.getPicture(file.getPath(),
                            512, 512);
                    if(bitmap != null) {
                        onImagePreviewLoad(bitmap);
                    }
                }
            }));
        }
    }

    protected void onImagePreviewLoad(Bitmap bitmap) {
        ImageView imgCheckOutPhoto = findViewById(R.id.img_checkout_photo);
        imgCheckOutPhoto.setImageBitmap(bitmap);
        imgCheckOutPhoto.setVisibility(View.VISIBLE);
    }

    protected File getImageFile() {
        // Uses a folder at the external storage root, created if it is missing.
        File folder = new File(Environment.getExternalStorageDirectory(), "SSCImages");

        if(!folder.exists()) {
            folder.mkdirs();
        }

        // One fixed file name is used for every capture, so each new photo overwrites the last
        // one.
        return new File(folder, "checkin_photo.jpg");
    }

    protected Uri getImageUri() {
        // This Uri is what captureImage hands the camera as EXTRA_OUTPUT.
        return FileProvider.getUriForFile(this, getImageFile());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates stop with the screen, however it closes (save, cancel or Back), so no later fix
        // or timeout posts a dialog on it.
        if (mBestLocationProvider != null)
            mBestLocationProvider.stopLocationUpdates();
    }

    protected void cleanupImages() {
        File file = getImageFile();

        // Deleting the file clears the photo for the next visit; the preview view itself is not
        // reset here.
        if(file.exists()) {
            Log.d(TAG, "Check out photo deleted " + file.getAbsolutePath());
            file.delete();
        }
    }
}
