/*
 * Lets the user request one location fix and shows it as "lat, lng" text; tapping that text opens
 * the point in a map app. The button shows a modal progress dialog and asks the activity-scoped
 * GPSViewModel to load. The view model's location and error LiveData both come back here to hide
 * the dialog: one sets the coordinates, the other shows an alert. onActivityCreated runs initUI
 * before bindViewModels, which works because gpsVM is read only inside the click listener, after
 * both have run.
 */
package com.ixronex.ssp.gps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationUtilViewBinding;
import com.ixronex.ssp.util.ExternalAppLauncher;

public class GPSTesterFragment extends BaseFragment {

    private LocationUtilViewBinding mBinding;

    /**
     * These are the last shown coordinates, kept so the label's click handler can open the map at
     * them. Both are 0 until a fix arrives, and again after a null location.
     */
    private double lat;
    private double lng;

    private GPSViewModel gpsVM;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.location_util_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        bindViewModels();
    }

    private void initUI() {
        // Starts at 0, 0, so the label reads "0.0, 0.0" before any request.
        setGps(0, 0);

        mBinding.gpsBtn.setOnClickListener((v) -> {
            showLoadingGPS(true);
            gpsVM.loadLocation();
        });

        mBinding.gpsLbl.setOnClickListener((v) -> {
            ExternalAppLauncher.openGMap(getContext(), lat, lng);
        });
    }

    private void bindViewModels() {
        // Scoped to the activity rather than this fragment, so every fragment of the activity
        // shares one instance.
        gpsVM = new ViewModelProvider(getActivity()).get(GPSViewModel.class);

        // Both observers are bound to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        gpsVM.getLocation().observe(getViewLifecycleOwner(), this::handleLocation);
        gpsVM.getError().observe(getViewLifecycleOwner(), this::handleError);
    }

    private void handleLocation(Location location) {
        showLoadingGPS(false);
        if (location != null) {
            setGps(location.getLatitude(), location.getLongitude());
        }
        else {
            // A null fix resets both the stored and the shown coordinates to 0, 0.
            setGps(0, 0);
        }
    }

    private void handleError(ErrorMessage error) {
        showLoadingGPS(false);
        String message = "Unable to get location. Please ensure location option is enabled";

        // The error's own message is used when present, as in the SecurityException case
        // GPSViewModel reports; otherwise the fixed text is shown.
        if (error.getMessage() != null)
            message = error.getMessage();

        android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (d, w) -> {})
        ;
        dialog.show();
    }

    private void showLoadingGPS(boolean show) {
        if (show) {
            // The dialog is built once and reused. It cannot be cancelled, so only a location or
            // error result dismisses it.
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.retr_gps));
            }

            progressDialog.show();
        } else {
            // Null when no request was ever started, so there is nothing to dismiss.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    private void setGps(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;

        // Doubles print in Java's default form: for example, 3.14 and 101.5 give "3.14, 101.5".
        mBinding.gpsLbl.setText(lat + ", " + lng);
    }
}
