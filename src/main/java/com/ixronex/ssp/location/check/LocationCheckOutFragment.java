/*
 * Runs the check-out screen for a customer location visit. It reads feature flags from system
 * settings, starts background loads for the customer and the earlier check-in record, and fills
 * the form as the base class's callbacks fire. Check-in photos arrive through a view model shared
 * with the activity. On save it checks the reason, the GPS or photo proof and the minimum photo
 * count, builds a fresh map of check-out fields and writes it through db. After a successful write
 * it resets the shared check-in id, closes the screen and can open the print screen.
 */
package com.ixronex.ssp.location.check;

import static com.ixronex.ssp.util.MyApplication.DELIVERY_DETAILS;
import static com.ixronex.ssp.util.MyApplication.DISPLAY_DATE_FORMAT;
import static com.ixronex.ssp.util.MyApplication.SAVE_DATE_FORMAT;
import static com.ixronex.ssp.util.MyApplication.SELECTED_CUSTOMER_ID;
import static com.ixronex.ssp.util.MyApplication.SELECTED_DIVISION;
import static com.ixronex.ssp.util.MyApplication.SYSTEM_SETTINGS;
import static com.ixronex.ssp.util.MyApplication.UI_LOCK;
import static com.ixronex.ssp.util.MyApplication.UI_SEQ;
import static com.ixronex.ssp.util.MyApplication.USER_ID;
import static com.ixronex.ssp.util.MyApplication.VAN_UI_LOCK;
import static com.ixronex.ssp.util.MyApplication.VAN_UI_SEQ;
import static com.ixronex.ssp.util.MyApplication.VIEW_FLOW_INDEX;
import static com.ixronex.ssp.util.MyApplication.locationCheckInID;
import static com.ixronex.ssp.util.MyApplication.showAlertDialog;
import static com.ixronex.ssp.util.MyApplication.showToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationCheckoutViewBinding;
import com.ixronex.ssp.location.photo.CheckInViewModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.printing.billing.checkout.PrintCheckOutActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationCheckOutFragment extends LocationCheckFragment {
    private String TAG = "LocationCheckOutFragment";
    private LocationCheckoutViewBinding mBinding;

    private SysSettings sysSettings;

    /**
     * Feature flags set once in initProperties; each is true only when its setting is exactly "1".
     */
    private boolean moVanSales;
    private boolean moCheckOutReason;
    private boolean moChckOutPrint;
    private boolean moChckGpsReq;
    private boolean moCheckinTempCust;

    /**
     * Id of the loaded check-in record, set in onCheckInLoad and passed to the print screen.
     */
    private String id;
    /**
     * Holds the latest non-null list from the shared view model; countPhotos calls size() on it,
     * so it must have been delivered before saving.
     */
    private List<Map<String, String>> photos;

    private ArrayAdapter<ReasonObject> reasonAdapter;

    //Load UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.location_checkout_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        sysSettings = new SysSettings();

        // A missing setting gives 0, so the minimum-photo check in validate cannot fail unless the
        // setting is configured.
        minPhotos = sysSettings.getInt("moMinCheckOutPhotos", 0);

        moVanSales = sysSettings.isNotNullAndEquals("moVanSales", "1");
        moCheckOutReason = sysSettings.isNotNullAndEquals("moCheckOutReason", "1");
        moChckOutPrint = sysSettings.isNotNullAndEquals("moChckOutPrint", "1");
        moChckGpsReq = sysSettings.isNotNullAndEquals("moChckGpsReq", "1");
        moCheckinTempCust = sysSettings.isMoCheckinTempCust();
    }

    @Override
    protected void initUI() {
        super.initUI();

        setSalesOrderDate(true, null);

        // The adapter starts with an empty list and is filled later by onReasonsLoad, after the
        // check-in record has loaded.
        reasonAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<ReasonObject>());
        reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        mBinding.spinnerCheckOutReason.setAdapter(reasonAdapter);

        if (reasonAdapter.getCount() > 0) {
            mBinding.spinnerCheckOutReason.setSelection(0);
        }

        // Whether imgCheckoutPhoto is visible, which only onImagePreviewLoad sets, is what
        // validate, countPhotos and setLocationCheckOut treat as a captured check-out photo.
        updateImagePreview();

        //Action
        mBinding.getLocationBtn.setOnClickListener(v-> actionGetLocation());
        mBinding.btnCheckoutPhoto.setOnClickListener(v -> actionCaptureImage());
        mBinding.btnSave.setOnClickListener(v-> actionSave());
        mBinding.getGmapBtn.setOnClickListener(v -> actionGetGps());
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // Scoping the view model to the activity lets this fragment read photos gathered elsewhere
        // in the same activity; null emissions are ignored, so the previous list is kept.
        CheckInViewModel viewModel = ViewModelProviders.of(getActivity()).get(CheckInViewModel.class);
        viewModel.getPhotos().observe(this, l -> {
            if (l != null) {
                photos = l;
            }
        });
    }

    @Override
    protected void loadTasks() {
        super.loadTasks();

        //Loading tasks
        new LoadCustomerTask().execute(SELECTED_CUSTOMER_ID);
        // The check-in load chains the reasons load from onCheckInLoad, so reasons only appear
        // after the check-in data is shown.
        new LoadCheckInTask().execute(String.valueOf(locationCheckInID));
        getBestGPS();
    }

    //Load Data
    void actionGetLocation() {
        getBestGPS();
    }
    void actionCaptureImage() {
        captureImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100: camera capture request
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                updateImagePreview();
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                showToast(getActivity(), "User cancelled image capture");
            }
            else {
                Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows a dialog and returns false. A reason whose
     * code is "-" counts as "not chosen", while a null selection passes. Coordinates of exactly
     * 0,0 count as no fix: the check then fails if GPS is required, and otherwise a visible
     * check-out photo is accepted as proof.
     */
    private boolean validate() {
        if(moCheckOutReason) {
            ReasonObject selectedItem = (ReasonObject) mBinding.spinnerCheckOutReason.getSelectedItem();
            if (selectedItem != null && selectedItem.getCode().compareToIgnoreCase("-") == 0) {
                showAlertDialog(getActivity(), getString(R.string.Invalid_Check_Out), getString(R.string.Please_Select_Reason));
                return false;
            }
        }

        if (mLatitude == 0 && mLongitude == 0) {
            if (moChckGpsReq) {
                showAlertDialog(getActivity(),  getString(R.string.Invalid_Check_Out), getString(R.string.check_out_gps_req));
                return false;
            }
            else if (mBinding.imgCheckoutPhoto.getVisibility() != View.VISIBLE){
                showAlertDialog(getActivity(),  getString(R.string.Invalid_Check_Out), getString(R.string.check_out_prove_req));
                return false;
            }
        }

        // For example, with minPhotos 2, one photo in the list plus a visible check-out image
        // gives 2 and passes, while the list photo alone gives 1 and fails.
        if (minPhotos > countPhotos()) {
            showAlertDialog(getActivity(), getString(R.string.Invalid_Check_Out), getString(R.string.check_out_photo_n, minPhotos));
            return false;
        }

        return true;
    }

    void actionSave() {
        if (!validate()) {
            return;
        }

        // The check-out map must be built before the db update reads locationCheckIn; the method's
        // return value is always true and is not used.
        setLocationCheckOut();

        try {
            //Check UI Lock
            if (UI_LOCK != null && 6 < UI_LOCK.length
                    && (UI_LOCK[6] == null || UI_LOCK[6].equals("0") || UI_LOCK[6].equals("1")))
                VIEW_FLOW_INDEX = UI_SEQ[6];
            if (moVanSales && VAN_UI_LOCK != null  && 7 < VAN_UI_LOCK.length
                    && (VAN_UI_LOCK[7] == null || VAN_UI_LOCK[7].equals("0") || VAN_UI_LOCK[7].equals("1"))){
                VIEW_FLOW_INDEX = VAN_UI_SEQ[7];
            }

            boolean saveResult;

            saveResult = db.updateLocationCheckOut(getActivity(), locationCheckIn, photos, DocumentType.GEO);

            if(saveResult){
                // Setting -1 clears the shared current check-in, so the next loadTasks does not
                // reload this visit.
                locationCheckInID = -1;
                cleanupImages();

                showToast(getActivity(), "Location Check Out saved..");
                finish();

                // The print screen gets the id taken from the loaded check-in record, not an id
                // produced by this save.
                if (moChckOutPrint) {
                    actionPrintCheckout();
                }
            }
            else{
                showAlertDialog(getActivity(), getString(R.string.error),
                        "Unable to save check out");
            }
        } catch (Exception e) {
            showAlertDialog(getActivity(), getString(R.string.error),
                    e.getMessage());
        }
    }

    private void actionPrintCheckout() {
        Intent intent = new Intent(getActivity(), PrintCheckOutActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Counts the view-model photos plus one for a visible check-out image.
     */
    private int countPhotos() {
        int result = photos.size();

        if (mBinding.imgCheckoutPhoto.getVisibility() == View.VISIBLE) {
            result += 1;
        }

        return result;
    }

    /**
     * Back navigation accepts only null or "0" lock values, unlike save, which also accepts "1".
     * The van-sales flag is read here from SYSTEM_SETTINGS rather than from the moVanSales field.
     */
    public void onBackPressed(){
        //Revert back to prevous screen
        cleanupImages();

        if (UI_LOCK != null && 6 < UI_LOCK.length && (UI_LOCK[6] == null || UI_LOCK[6].equals("0"))){
            VIEW_FLOW_INDEX = UI_SEQ[6];
        }

        if (SYSTEM_SETTINGS.get("moVanSales") != null && SYSTEM_SETTINGS.get("moVanSales").equals("1")){
            if (VAN_UI_LOCK != null && 7 < VAN_UI_LOCK.length && (VAN_UI_LOCK[7] == null || VAN_UI_LOCK[7].equals("0"))){
                VIEW_FLOW_INDEX = VAN_UI_SEQ[7];
            }
        }
    }

    @Override
    protected void onGPSLoad() {
        // The coordinates shown here are the same mLatitude and mLongitude that validate checks
        // and setLocationCheckOut saves.
        mBinding.checkoutLatitude.setText(String.valueOf(mLatitude));
        mBinding.checkoutLongtitude.setText(String.valueOf(mLongitude));
    }

    @Override
    protected void onCustomerLoad() {
        mBinding.custCode.setText(selectedCustomer.get("code"));
        mBinding.custName.setText(selectedCustomer.get("company_name"));
        mBinding.custName01.setText(selectedCustomer.get("company_name_01"));

        // The temporary-customer panel is shown or hidden only when that feature is on; otherwise
        // its layout state is left alone.
        if (moCheckinTempCust) {
            mBinding.tempCustPanel.setVisibility(tempCustomer ? View.VISIBLE : View.GONE);
        }

        // Loading stops once the customer arrives, whatever state the check-in load is in.
        showLoading(false);
    }

    @Override
    protected void onSalesOrderDateLoad(Calendar mCal) {
        // Dates are shown in DISPLAY_DATE_FORMAT but saved in SAVE_DATE_FORMAT.
        SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_DATE_FORMAT);
        mBinding.salesOrderDate.setText(displayFormat.format(mCal.getTime().getTime()));
    }

    @Override
    protected void onReasonsLoad(List<ReasonObject> reasons) {
        // Clearing before adding replaces the whole reason list each time reasons load.
        reasonAdapter.clear();
        reasonAdapter.addAll(reasons);
    }

    @Override
    protected void onCheckInLoad(Map<String, String> data) {

        // The branch is set before the null check, using an empty string when no record exists.
        // The empty map that replaces null data makes the later get calls return null instead of
        // throwing.
        setSelectedBranch(data != null ? data.get("branch_id") : "");
        if (data == null) {
            data = new HashMap<>();
        }

        id = data.get("id");
        // Area and branch name come from DELIVERY_DETAILS, not from the check-in record.
        areaCode = DELIVERY_DETAILS.get("AreaCode");

        mBinding.area.setText(areaCode);
        String branch = DELIVERY_DETAILS.get("name");
        mBinding.branch.setText(branch);
        mBinding.latitude.setText(data.get("lat"));
        mBinding.longtitude.setText(data.get("lng"));

        String checkedInPhoto = data.get("checkin_photo");
        // The stored base64 check-in photo is decoded and shown only when it is non-empty;
        // otherwise the view keeps its layout visibility.
        if (checkedInPhoto != null && !"".equals(checkedInPhoto)) {
            Bitmap bitmap = Util.decodeBase64(checkedInPhoto);
            mBinding.imgCheckinPhoto.setImageBitmap(bitmap);
            mBinding.imgCheckinPhoto.setVisibility(View.VISIBLE);
        }

        if (moCheckinTempCust && tempCustomer) {
            mBinding.tempCustName.setText(data.get("temp_cust_name"));
            mBinding.tempAddress01.setText(data.get("temp_cust_address_01"));
            mBinding.tempAddress02.setText(data.get("temp_cust_address_02"));
            mBinding.tempAddress03.setText(data.get("temp_cust_address_03"));
            mBinding.tempAddress04.setText(data.get("temp_cust_address_04"));
        }

        new LoadReasonsTask().execute();
    }

    @Override
    protected void onImagePreviewLoad(Bitmap bitmap) {
        mBinding.imgCheckoutPhoto.setImageBitmap(bitmap);
        mBinding.imgCheckoutPhoto.setVisibility(View.VISIBLE);
    }

    private boolean setLocationCheckOut() {
        // A new map is built on every save, so no fields carry over from the loaded check-in.
        // Branch values come from DELIVERY_DETAILS, while area values come from selectedCustomer.
        locationCheckIn = new HashMap<>();
        locationCheckIn.put("salesman_id", USER_ID);
        locationCheckIn.put("division_id", SELECTED_DIVISION);
        locationCheckIn.put("customer_id", SELECTED_CUSTOMER_ID);
        locationCheckIn.put("branch_id", DELIVERY_DETAILS.get("BranchID"));
        locationCheckIn.put("branch_code", DELIVERY_DETAILS.get("BranchCode"));
        locationCheckIn.put("area_id", selectedCustomer.get("area_id"));
        locationCheckIn.put("area_code", selectedCustomer.get("AreaCode"));

        locationCheckIn.put("checkout_lat", String.valueOf(mLatitude));
        locationCheckIn.put("checkout_lng", String.valueOf(mLongitude));

        locationCheckIn.put("remark", mBinding.remark.getText().toString());

        Calendar mCal = Calendar.getInstance();
        int mYear = mCal.get(Calendar.YEAR);
        int mMonth = mCal.get(Calendar.MONTH);
        int mDay = mCal.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat saveFormat =
                new SimpleDateFormat(SAVE_DATE_FORMAT);
        // The check-out date is the current device time, formatted with SAVE_DATE_FORMAT.
        locationCheckIn.put("checkout_date", saveFormat.format(mCal.getTime().getTime()));

        if (mBinding.imgCheckoutPhoto.getVisibility() == View.VISIBLE) {
            // The cast holds because the preview is set with setImageBitmap, which wraps the
            // bitmap in a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable)mBinding.imgCheckoutPhoto.getDrawable()).getBitmap();
            locationCheckIn.put("checkout_photo", Util.encodeTobase64(bitmap));
        }
        else {
            // Storing null explicitly keeps the checkout_photo key present even when there is no
            // photo.
            locationCheckIn.put("checkout_photo", null);
        }

        ReasonObject reason = (ReasonObject)mBinding.spinnerCheckOutReason.getSelectedItem();
        // "0" is saved in userfield_01 when no reason is selected, such as when the list is empty.
        String reasonId = reason != null ? reason.getId() : "0";
        locationCheckIn.put("userfield_01", reasonId);

        return true;
    }

}
