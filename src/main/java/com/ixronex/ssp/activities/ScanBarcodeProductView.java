/*
 * Runs a camera preview that detects barcodes, looks up the first detected value in the database
 * and narrows the shared item list to the items that match. Detections arrive through onUpdate,
 * which sets showingResults so that only one lookup runs at a time. A background task queries the
 * database, then on the main thread either returns the single match's position to the caller or
 * shows a dialog listing the matches. Only closing that dialog clears the flag and re-arms
 * detection. The camera source is built once permission is granted, started in onResume and
 * stopped in onPause, and scan state survives recreation as Gson JSON in the saved bundle.
 */
package com.ixronex.ssp.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiDetector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixronex.ssp.R;
import com.ixronex.ssp.adapter.CallCardBarcodeMatchListAdapter;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.lemon.vision.BarcodeTrackerFactory;
import com.ixronex.ssp.lemon.vision.CameraSource;
import com.ixronex.ssp.lemon.vision.CameraSourcePreview;
import com.ixronex.ssp.lemon.vision.GraphicOverlay;
import com.ixronex.ssp.lemon.vision.TrackerListener;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.util.MyApplication;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the listener to BarcodeTrackerFactory in createCameraSource, so onUpdate is where
 * detected barcodes enter this activity.
 */
public class ScanBarcodeProductView extends BaseThemeActivity implements TrackerListener<Barcode> {
    private static final String TAG = ScanBarcodeProductView.class.getSimpleName();

    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request code checked in onRequestPermissionsResult before the camera source is created.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * The camera focus space spans -1000..1000, a width of 2000; HALF_POINTS_CAM (1000) is its
     * edge and FOCUS_AREA_SIZE is the side of the focus square in those units.
     */
    private static final int MAX_POINTS_CAM = 2000;
    private static final int HALF_POINTS_CAM = MAX_POINTS_CAM / 2;
    private static final int FOCUS_AREA_SIZE = 300;

    /**
     * Weight given to the single touch focus area; Camera.Area weights must lie in 1..1000.
     */
    private static final int FOCUS_WEIGHT = 800;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String ITEM_LIST   = "ITEM_LIST";
    private static final String MATCH_ITEMS_LIST   = "MATCH_ITEMS_LIST";
    private static final String BARCODE     = "BARCODE";
    private static final String SHOWING_RESULTS = "SHOWING_RESULTS";

    /**
     * Result-intent extra that carries the chosen item's position back to the caller.
     */
    public static final String POSITION = "POSITION";

    /**
     * Screen size in pixels, read in onCreate before createCameraSource, which requests it as the
     * preview size.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * While true, onUpdate ignores detections; it is set on a detection and cleared only by the
     * dialog's Back button or cancel.
     */
    private boolean showingResults = false;

    @BindView(R.id.faceOverlay) GraphicOverlay mGraphicOverlay;
    @BindView(R.id.preview) CameraSourcePreview mPreview;
    @BindView(R.id.btnCancel) Button cancelBtn;

    @BindString(R.string.barcode_match_found)   String matchStatus;
    @BindString(R.string.barcode_scan_msg)      String barCodeScanMsg;
    @BindString(R.string.back)                  String cancel;

    private CallCardBarcodeMatchListAdapter adapter;

    /**
     * Starts as a reference to the shared MyApplication.BARCODE_ITEMS list; after recreation it is
     * replaced by the list deserialized from the bundle.
     */
    private List<BarcodeItemModel> items;
    /**
     * Raw value of the barcode being looked up; read by the background task and by the dialog
     * title.
     */
    private String mBarcode;

    /**
     * Stays null until camera permission is granted, and is set back to null if the preview fails
     * to start.
     */
    CameraSource mCameraSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        previewHeight = dm.heightPixels;
        previewWidth  = dm.widthPixels;

        setContentView(R.layout.scan_barcode_product_view);

        items = MyApplication.BARCODE_ITEMS;
        // Must follow setContentView, because the bindings look views up in the inflated layout.
        ButterKnife.bind(this);

        adapter = new CallCardBarcodeMatchListAdapter(this);

        // When permission is already held the source is built now; otherwise it is built only from
        // onRequestPermissionsResult after the user grants it.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            requestCameraPermission();
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanBarcodeProductView.this.finish();
            }
        });

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toast.makeText(this, barCodeScanMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult returns the default RESULT_CANCELED to the caller.
                finish();
                return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Gson gson = new Gson();

        // Items are stored as JSON strings, so BarcodeItemModel needs no Parcelable support.
        outState.putString(ITEM_LIST, gson.toJson(this.items));
        outState.putString(MATCH_ITEMS_LIST, gson.toJson(this.adapter.getItemList()));
        outState.putString(BARCODE, this.mBarcode);
        outState.putBoolean(SHOWING_RESULTS, this.showingResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Gson gson = new Gson();
        // The TypeToken keeps the generic List<BarcodeItemModel> type that erasure would lose, so
        // Gson builds model objects and not maps.
        Type lst = new TypeToken<List<BarcodeItemModel>>(){}.getType();
        this.items = gson.fromJson(savedInstanceState.getString(ITEM_LIST), lst);
        List<BarcodeItemModel> mMatchItems = gson.fromJson(savedInstanceState.getString(MATCH_ITEMS_LIST), lst);
        // The adapter was created empty in onCreate, so the saved matches are added back here.
        this.adapter.addAll(mMatchItems);
        this.mBarcode = savedInstanceState.getString(BARCODE);

        this.showingResults = savedInstanceState.getBoolean(SHOWING_RESULTS);
        // The dialog is reopened because only it clears showingResults; without it, a restored
        // true flag would block every later detection.
        if (this.showingResults) {
            this.showDialog();
        }
    }

    @OnTouch(R.id.preview)
    boolean onTouchPreview(MotionEvent e) {
        // Only ACTION_DOWN triggers focusing. Returning true consumes the gesture so that its
        // later events still reach this listener.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            focusOnTouch(e);
        }
        return true;
    }

    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // A request is made whether or not the system reports that a rationale should be shown.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result leaves mCameraSource null, and startCameraSource then skips the
        // preview.
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        }
    }

    private void createCameraSource() {
        Context context = getApplicationContext();
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
        // MultiProcessor asks the factory for a tracker for each barcode it tracks; each tracker
        // is given the overlay and this listener.
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        MultiDetector mDetector =
                new MultiDetector.Builder()
                        .add(barcodeDetector)
                        .build();

        // The source is still built when the detector is not operational; detection only works
        // once its dependencies become available.
        if (!mDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            registerReceiver(null, lowstorageFilter);
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), mDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                .setRequestedPreviewSize(previewWidth, previewHeight)
                .setRequestedFps(15.0f)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview is stopped here; the source is released in onDestroy, so onResume can
        // restart the same source.
        mPreview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    private void startCameraSource() {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // The Play services error dialog is shown, but the method goes on and still tries to start
        // the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // After a start failure the source is released and nulled, so later resumes and
                // taps do nothing.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode barcode) {
        // The first barcode wins; further updates are dropped until the dialog is closed or the
        // activity finishes.
        if (showingResults) {
            return;
        }
        showingResults = true;
        mBarcode = barcode.rawValue;
        // A new task is created on each detection because an AsyncTask instance can be executed
        // only once.
        new FindItemByBarcodeTask().execute();
    }

    private void focusOnTouch(MotionEvent event) {
        if (mCameraSource != null) {
            if (mCameraSource.canFocusArea()) {
                Rect focusRect = calculateFocusArea(event.getX(), event.getY());

                List<Camera.Area> focusList = new ArrayList<>();
                Camera.Area focusArea = new Camera.Area(focusRect, FOCUS_WEIGHT);
                focusList.add(focusArea);
                mCameraSource.setFocusAreas(focusList);
            }
            // Autofocus runs even when focus areas are unsupported, so a tap still triggers a
            // plain refocus.
            mCameraSource.autoFocus(null);
        }
    }

    // Maps a touch point on the preview to the camera's -1000..1000 focus coordinate space.
    private Rect calculateFocusArea(float x, float y) {
        // Example on a 1080-pixel-wide preview: a touch at x=540 maps to 0.5*2000-1000=0, clamp
        // gives -150, and the box spans -150..150. A touch at x=1080 maps to 1000, which is pinned
        // to 700, so the box spans 700..1000.
        int left = clamp(Float.valueOf((x / mPreview.getWidth()) * MAX_POINTS_CAM - HALF_POINTS_CAM).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / mPreview.getHeight()) * MAX_POINTS_CAM - HALF_POINTS_CAM).intValue(), FOCUS_AREA_SIZE);

        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Returns the near edge of a focus box centred on the touch. If half the box (150) would cross
     * ±1000, the box is pinned to end at 1000 or start at -850 depending on the touch's sign.
     */
    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        // Example: a coordinate of 900 gives 900+150=1050, which is over 1000, so the result is
        // 1000-300=700.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize/2 > HALF_POINTS_CAM) {
            if (touchCoordinateInCameraReper > 0) {
                result = HALF_POINTS_CAM - focusAreaSize;
            } else {
                result = -HALF_POINTS_CAM + focusAreaSize/2;
            }
        } else{
            result = touchCoordinateInCameraReper - focusAreaSize/2;
        }
        return result;
    }

    /**
     * Runs on the task's background thread and opens a new SspDb for each lookup. Results keep the
     * order of items, not database order. Item ids are compared ignoring case, and duplicate
     * database rows cannot add an item twice because each item is checked only once.
     */
    public List<BarcodeItemModel> findItemByBarCode(String barcode) {
        SspDb db = new SspDb(this);
        List<BarcodeItemObject> objs = db.findItemByBarcode(this, barcode);

        List<BarcodeItemModel> models = new ArrayList<>();
        for (BarcodeItemModel item: items) {
            boolean found = false;
            for (BarcodeItemObject obj: objs) {
                if (obj.getItemId().equalsIgnoreCase(item.getItemId())) {
                    found = true;
                    break;
                }
            }

            if (found) {
                models.add(item);
            }
        }

        return models;
    }

    private class FindItemByBarcodeTask extends AsyncTask<Void, Void, List<BarcodeItemModel>> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread and clears the previous matches before the query starts.
            adapter.clear();
        }

        @Override
        protected List<BarcodeItemModel> doInBackground(Void... params) {
            return findItemByBarCode(mBarcode);
        }

        @Override
        protected void onPostExecute(List<BarcodeItemModel> models) {
            adapter.addAll(models);

            // Exactly one match returns at once; zero or several matches open the dialog instead.
            if (adapter.getCount() == 1){
                BarcodeItemModel item = (BarcodeItemModel) adapter.getItem(0);
                finish(item.getPosition());
            } else {
                showDialog();
            }
        }
    }

    /**
     * Overload that stores the position under POSITION with RESULT_OK, then closes through the
     * no-argument finish.
     */
    public void finish(int position) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(POSITION, position);
        setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The matchStatus format string receives the match count first and then the barcode.
        builder.setTitle(String.format(matchStatus, adapter.getCount(), mBarcode));

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the flag re-arms onUpdate, so scanning resumes on the same screen after
                // Back.
                showingResults = false;
                dialog.dismiss();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showingResults = false;
            }
        });

        ListView lv = new ListView(this);
        lv.setAdapter(adapter);

        // With no matches the list is left out, and the dialog shows only its title and Back.
        if (adapter.getCount() > 0) {
            builder.setView(lv);
        }

        builder.show();
    }
}
