/*
 * Runs the check-in screen for the selected customer. It loads the customer, the reason list and a
 * GPS fix, lets the user pick a delivery branch and take a photo, then checks and saves a check-in
 * record. On save, validate also builds the locationCheckIn map through setLocationCheckIn. When
 * barcode confirmation is on, saving waits until onActivityResult gets a scan that matches the
 * customer code. saveCheckin adds a sync id, inserts the map together with the photo list shared
 * through CheckInViewModel, updates global navigation state in MyApplication and calls finish().
 * Settings read in initProperties set the minimum photo count, the GPS rule, the barcode step and
 * the temporary-customer fields.
 */
package com.ixronex.ssp.location.check;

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

import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationCheckinViewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.location.photo.CheckInViewModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationCheckInFragment extends LocationCheckFragment {
    private String TAG = "LocationCheckInFragment";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * CAPTURE_IMAGE only refreshes the photo preview.
     */
    private final static int SELECT_BRANCH = 0;
    private final static int SCAN_BARCODE = 1;
    private final static int CAPTURE_IMAGE = 100;

    private SysSettings sysSettings;
    /**
     * Each flag is true only when its setting holds exactly "1", except moCheckInTempCust, which
     * comes from its own SysSettings accessor.
     */
    private boolean moChckGpsReq = false;
    private boolean moChckInBarcode = false;
    private boolean moCheckInTempCust = false;

    private LocationCheckinViewBinding mBinding;

    /**
     * Replaced only by non-null lists from the activity-scoped view model; countPhotos and the
     * database insert both read it.
     */
    private List<Map<String, String>> photos;

    /**
     * Starts empty and is filled later by onReasonsLoad, so the spinner has no items until the
     * reasons arrive.
     */
    private ArrayAdapter<ReasonObject> reasonAdapter;

    public LocationCheckInFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view.
        this.mBinding = DataBindingUtil.inflate(inflater, R.layout.location_checkin_view, container, false);
        return this.mBinding.getRoot();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        sysSettings = new SysSettings();

        // A default of 0 means no minimum, so the photo-count check in validate can never fail.
        minPhotos = sysSettings.getInt("moMinCheckInPhotos", 0);
        moChckGpsReq = sysSettings.isNotNullAndEquals("moChckGpsReq", "1");
        moChckInBarcode = sysSettings.isNotNullAndEquals("moChckInBarcode", "1");
        moCheckInTempCust = sysSettings.isMoCheckinTempCust();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Shows whatever coordinates are held now; onGPSLoad writes them again when a fix arrives.
        mBinding.latitude.setText(String.valueOf(mLatitude));
        mBinding.longtitude.setText(String.valueOf(mLongitude));
        setSalesOrderDate(true, null);

        reasonAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<ReasonObject>());
        reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mBinding.spinnerCheckinReason.setAdapter(reasonAdapter);

        if (reasonAdapter.getCount() > 0) {
            mBinding.spinnerCheckinReason.setSelection(0);
        }

        updateImagePreview();
        // Placeholder text until onCustomerLoad or a branch selection fills in the real branch
        // name.
        mBinding.branch.setText(getString(R.string.no_value));

        mBinding.getLocationBtn.setOnClickListener(v -> actionGetLocation());
        mBinding.branch.setOnClickListener(v -> actionSelectBranch());
        mBinding.branchBtn.setOnClickListener(v -> actionSelectBranch());
        mBinding.btnCheckinPhoto.setOnClickListener(v -> actionCapturePhoto());
        mBinding.btnSave.setOnClickListener(v -> actionSave());
        mBinding.getGmapBtn.setOnClickListener(v -> actionGetGps());
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // Scoped to the activity, so the same photo list is seen by any fragment of that activity
        // that asks for CheckInViewModel.
        CheckInViewModel checkInVM = ViewModelProviders.of(getActivity()).get(CheckInViewModel.class);
        // Null emissions are ignored, so the last non-null list is kept.
        checkInVM.getPhotos().observe(this, p -> {
            if (p != null) {
                this.photos = p;
            }
        });
    }

    @Override
    protected void loadTasks() {
        super.loadTasks();

        // Each task's execute returns at once, so the customer, the reasons and the GPS fix load
        // without waiting for each other.
        new LoadCustomerTask().execute(MyApplication.SELECTED_CUSTOMER_ID);
        new LoadReasonsTask().execute();
        getBestGPS();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes not listed here, and results that are not RESULT_OK, are ignored.
        switch (requestCode) {
            case SELECT_BRANCH:
                if (resultCode == Activity.RESULT_OK) {
                    // The bundle is keyed by the same content-URI string that actionSelectBranch
                    // uses to pass the customer id.
                    Bundle extras = intent.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String deliveryId = extras.getString("BranchID");

                    // The area code and branch name are read from MyApplication.DELIVERY_DETAILS
                    // after the branch is set.
                    setSelectedBranch(deliveryId);

                    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                    String branchName = MyApplication.DELIVERY_DETAILS.get("name");

                    mBinding.area.setText(areaCode);
                    mBinding.branch.setText(branchName);
                }
                break;
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    processBarcode(intent.getStringExtra("SCAN_RESULT"));
                }
                break;
            case CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    updateImagePreview();
                }
                break;
        }
    }

    private void processBarcode(String barval) {
        // The match is exact and case-sensitive; validate already ran before the scan started, so
        // locationCheckIn is built when saving happens here.
        String custCode = selectedCustomer.get("code");

        if (barval.equals(custCode) == true) {
            saveCheckin();
        } else {
            Toast.makeText(getActivity(), "Barcode doesn't match!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * return false if validation fail, else true
     */
    private boolean validate() {
        // The first empty field stops the check; text of only whitespace counts as empty, and only
        // the name and first address line are required.
        if (moCheckInTempCust && tempCustomer) {
            if (mBinding.tempCustName.getText().toString().trim().isEmpty()) {
                SimpleDialog.error(getContext())
                        .setMessage(R.string.cust_name_req)
                        .show();
                return false;
            } else if (mBinding.tempAddress01.getText().toString().trim().isEmpty()) {
                SimpleDialog.error(getContext())
                        .setMessage(R.string.cust_address_req)
                        .show();
                return false;
            }
        }

        // Both coordinates exactly 0 count as no fix. With the GPS rule on, this fails; otherwise
        // a visible photo is needed as proof, so lat 0.0 and lng 0.0 with a photo shown passes.
        if (mLatitude == 0 && mLongitude == 0) {
            if (moChckGpsReq) {
                SimpleDialog.error(getContext())
                        .setTitle(R.string.Invalid_Check_In)
                        .setMessage(R.string.check_in_gps_req)
                        .show();
                return false;
            } else if (mBinding.imgCheckinPhoto.getVisibility() != View.VISIBLE) {
                SimpleDialog.error(getContext())
                        .setTitle(R.string.Invalid_Check_In)
                        .setMessage(R.string.check_in_prove_req)
                        .show();
                return false;
            }
        }

        // set location check in
        setLocationCheckIn();
        // For example, minPhotos 2 with one photo in the list and the preview visible gives a
        // count of 2, which passes.
        if (minPhotos > countPhotos()) {
            SimpleDialog.error(getContext())
                    .setTitle(R.string.Invalid_Check_In)
                    .setMessage(getString(R.string.check_in_photo_n, minPhotos))
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Needs locationCheckIn to be built by validate first, because it only adds sync_id to that
     * map before inserting.
     */
    void saveCheckin() {
        db.logDebug(TAG, "Start Saving Check In : " + selectedCustomer.get("code") + " - " + selectedCustomer.get("company_name"));

        try {
            db.logDebug(TAG, "Saving Check In : " + selectedCustomer.get("code") + " - " + selectedCustomer.get("company_name"));

            String syncId = MyApplication.getSyncId();
            // The same sync id is later stored as MyApplication.CHECKIN_ID, so the saved record
            // and the global state share one key.
            locationCheckIn.put("sync_id", syncId);

            if (db.insertLocationCheckIn(getActivity(), locationCheckIn, photos, DocumentType.GEO)) {
                {
                    // The UI lock and global check-in fields are updated only after a successful
                    // insert; if the insert fails, the dialog shows and the screen stays open.
                    updateUILock();
                    cleanupImages();

                    MyApplication.CHECKIN_ID = syncId;
                    MyApplication.CHECKIN_BRANCH_ID = locationCheckIn.get("branch_id");

                    MyApplication.showToast(getActivity(), "Location Check In saved..");
                    db.logDebug(TAG, "Check In Saved : " + selectedCustomer.get("code") + " - " + selectedCustomer.get("company_name"));

                    finish();
                }
            } else {
                SimpleDialog.error(getContext())
                        .setTitle(R.string.error)
                        .setMessage("Unable to save check in")
                        .show();
            }
        } catch (Exception e) {
            // Any exception during the insert or its follow-up steps is shown as an error dialog
            // with its message, and the end log line below still runs.
            SimpleDialog.error(getContext())
                    .setTitle(R.string.error)
                    .setMessage(e.getMessage())
                    .show();
        }

        db.logDebug(TAG, "End Save Check In : " + selectedCustomer.get("code") + " - " + selectedCustomer.get("company_name"));
    }

    void actionGetLocation() {
        getBestGPS();
    }

    void actionSelectBranch() {
        Intent intent = new Intent(getActivity(), DeliveryAddrListView.class);
        // The customer id is passed under the content-URI key, which the branch list is expected
        // to read.
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
        startActivityForResult(intent, SELECT_BRANCH);
    }

    void actionCapturePhoto() {
        captureImage();
    }

    void actionSave() {
        // Validation runs before the scanner opens, so a failed check never starts a scan, and the
        // map is ready when the scan result comes back.
        boolean saved = validate();

        if (saved) {
            if (moChckInBarcode) {
                SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
            } else {
                saveCheckin();
            }
        }
    }

    /**
     * Count number of photos.
     */
    private int countPhotos() {
        // Counts the shared photo list plus one for the visible preview; for example, 3 listed
        // photos and a shown preview give 4.
        int count = photos.size();
        if (mBinding.imgCheckinPhoto.getVisibility() == View.VISIBLE) {
            count += 1;
        }

        return count;
    }

    /**
     * If the first normal lock entry is null, "0" or "1", the flow index moves to the first normal
     * sequence step. With van sales set to "1", the van check runs afterwards, so its index wins
     * when both apply.
     */
    private void updateUILock() {
        // Normal Mode UI Lock Based on This cycle UI Sequence
        if (MyApplication.UI_LOCK != null
                && MyApplication.UI_LOCK.length > 0) {
            if (MyApplication.UI_LOCK[0] == null
                    || MyApplication.UI_LOCK[0].equals("0")
                    || MyApplication.UI_LOCK[0].equals("1")) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[0];
            }
        }

        // Van Mode Enable and UI Lock Based on Van UI Sequence
        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null
                && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
            if (MyApplication.VAN_UI_LOCK != null
                    && MyApplication.VAN_UI_LOCK.length > 0) {
                if (MyApplication.VAN_UI_LOCK[0] == null
                        || MyApplication.VAN_UI_LOCK[0].equals("0")
                        || MyApplication.VAN_UI_LOCK[0].equals("1")) {
                    MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[0];
                }
            }
        }

        // Marks customer_category as true in DMS_MOBILE when that map exists.
        if (MyApplication.DMS_MOBILE != null)
            MyApplication.DMS_MOBILE.put("customer_category", true);
    }

    /**
     * Same index reset as updateUILock, but only for a null or "0" lock entry, not "1"; captured
     * images are then cleaned up.
     */
    public void onBackPressed() {
        // Normal Mode UI Lock Based on This cycle UI Sequence
        if (MyApplication.UI_LOCK != null
                && MyApplication.UI_LOCK.length > 0) {
            if (MyApplication.UI_LOCK[0] == null
                    || MyApplication.UI_LOCK[0].equals("0")) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[0];
            }
        }

        // Van Mode Enable and UI Lock Based on Van UI Sequence
        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null
                && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
            if (MyApplication.VAN_UI_LOCK != null
                    && MyApplication.VAN_UI_LOCK.length > 0) {
                if (MyApplication.VAN_UI_LOCK[0] == null
                        || MyApplication.VAN_UI_LOCK[0].equals("0")) {
                    MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[0];
                }
            }
        }

        cleanupImages();
    }

    @Override
    protected void onGPSLoad() {
        mBinding.latitude.setText(String.valueOf(mLatitude));
        mBinding.longtitude.setText(String.valueOf(mLongitude));
    }

    @Override
    protected void onCustomerLoad() {
        mBinding.custCode.setText(selectedCustomer.get("code"));
        mBinding.custName.setText(selectedCustomer.get("company_name"));
        mBinding.custName01.setText(selectedCustomer.get("company_name_01"));

        // Area and branch come from the global delivery details, not from the customer map.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        mBinding.area.setText(areaCode);

        String branchName = MyApplication.DELIVERY_DETAILS.get("name");

        mBinding.branch.setText(branchName);
        // The panel is shown or hidden only when temporary-customer support is on; otherwise it
        // keeps its layout default.
        if (moCheckInTempCust) {
            mBinding.tempCustPanel.setVisibility(tempCustomer ? View.VISIBLE : View.GONE);
        }

        showLoading(false);

        db.logDebug(TAG, "Start Check In : " + selectedCustomer.get("code") + " - " + selectedCustomer.get("company_name"));
    }

    @Override
    protected void onSalesOrderDateLoad(Calendar date) {
        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        // The Calendar is turned into epoch milliseconds, which DateFormat.format accepts as a
        // Number.
        mBinding.salesOrderDate.setText(sdf.format(date.getTime().getTime()));
    }

    @Override
    protected void onReasonsLoad(List<ReasonObject> objs) {
        // Clearing first replaces the list rather than adding to it, so loading again does not
        // create duplicates.
        reasonAdapter.clear();
        reasonAdapter.addAll(objs);
    }

    @Override
    protected void onImagePreviewLoad(Bitmap bitmap) {
        mBinding.imgCheckinPhoto.setImageBitmap(bitmap);
        // Making the preview visible is what validate, countPhotos and setLocationCheckIn take as
        // a photo being present.
        mBinding.imgCheckinPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh map on every call, so values from an earlier failed validation are dropped;
     * it returns true in every case.
     */
    private boolean setLocationCheckIn() {

        locationCheckIn = new HashMap<String, String>();
        locationCheckIn.put("salesman_id", MyApplication.USER_ID);
        locationCheckIn.put("division_id", MyApplication.SELECTED_DIVISION);
        locationCheckIn.put("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
        // The branch fields come from DELIVERY_DETAILS, while the area fields come from the loaded
        // customer map.
        locationCheckIn.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
        locationCheckIn.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
        locationCheckIn.put("area_id", selectedCustomer.get("area_id"));
        locationCheckIn.put("area_code", selectedCustomer.get("AreaCode"));

        locationCheckIn.put("lat", String.valueOf(mLatitude));
        locationCheckIn.put("lng", String.valueOf(mLongitude));

        if (moCheckInTempCust && tempCustomer) {
            // Stored untrimmed, even though validate trims these fields when it checks them.
            String tempCustName = mBinding.tempCustName.getText().toString();
            String tempAdd01 = mBinding.tempAddress01.getText().toString();
            String tempAdd02 = mBinding.tempAddress02.getText().toString();
            String tempAdd03 = mBinding.tempAddress03.getText().toString();
            String tempAdd04 = mBinding.tempAddress04.getText().toString();

            locationCheckIn.put("temp_cust_name", tempCustName);
            locationCheckIn.put("temp_cust_address_01", tempAdd01);
            locationCheckIn.put("temp_cust_address_02", tempAdd02);
            locationCheckIn.put("temp_cust_address_03", tempAdd03);
            locationCheckIn.put("temp_cust_address_04", tempAdd04);
        }

        Calendar delivery_cal = Calendar.getInstance();
        int year = delivery_cal.get(Calendar.YEAR);
        int month = delivery_cal.get(Calendar.MONTH);
        int day = delivery_cal.get(Calendar.DAY_OF_MONTH);

        // checkin_date is the current time at save, formatted with the save format, not the
        // displayed sales-order date.
        SimpleDateFormat sdf_save = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        String sales_date = sdf_save.format(delivery_cal.getTime().getTime());
        locationCheckIn.put("checkin_date", sales_date);

        if (mBinding.imgCheckinPhoto.getVisibility() == View.VISIBLE) {
            // The photo is encoded to base64 from the displayed drawable, which must be a
            // BitmapDrawable; it stays null when no preview is shown.
            Bitmap image = ((BitmapDrawable) mBinding.imgCheckinPhoto.getDrawable()).getBitmap();
            locationCheckIn.put("checkin_photo", Util.encodeTobase64(image));
        } else {
            locationCheckIn.put("checkin_photo", null);
        }

        ReasonObject reasonObj = (ReasonObject) mBinding.spinnerCheckinReason.getSelectedItem();
        // The reason id falls back to "0" when nothing is selected, for example when the reason
        // list is empty.
        String reasonId = reasonObj != null ? reasonObj.getId() : "0";

        locationCheckIn.put("reason_id", reasonId);

        return true;
    }
}
