/*
 * Feeds three spinners from one user list and ties each to a setter on DeliveryAssignViewModel,
 * which holds the chosen ids and does the loading, checks and saving. bindViewModels creates the
 * view model, subscribes to its users, assignment, saved and error data, shows the loading view
 * and calls load(). The users fill all three adapters, then the assignment picks each spinner's
 * row by id. A saved event closes the activity with RESULT_OK, and an error marks the spinner its
 * code points to.
 */
package com.ixronex.ssp.delivery.assign;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.WndUserObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

/**
 * Picks the driver and the two deliverymen of the van. Position 0 of each list is "none"; save
 * keeps the choice once the view model's rules pass.
 */
public class DeliveryAssignFragment extends SFAFragment {
    protected DeliveryAssignViewModel deliveryAssignVM;
    protected Spinner driverSpinner, deliveryman1Spinner, deliveryman2Spinner;
    protected View loadingView;
    protected ArrayAdapter<WndUserObject> driverAdapter, deliveryman1Adapter, deliveryman2Adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_assign_fragment, container, false);
        driverSpinner = view.findViewById(R.id.driverSpinner);
        deliveryman1Spinner = view.findViewById(R.id.deliveryman1Spinner);
        deliveryman2Spinner = view.findViewById(R.id.deliveryman2Spinner);
        loadingView = view.findViewById(R.id.loadingView);
        // The listener reads deliveryAssignVM only when clicked, so it depends on bindViewModels
        // having set it.
        view.findViewById(R.id.btnSave).setOnClickListener(v -> deliveryAssignVM.save());
        return view;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Each adapter starts empty. setWndUsers fills them later and needs this to have run
        // first.
        driverAdapter = initSpinner(driverSpinner, id -> deliveryAssignVM.setDriver(id));
        deliveryman1Adapter = initSpinner(deliveryman1Spinner, id -> deliveryAssignVM.setDeliveryman1(id));
        deliveryman2Adapter = initSpinner(deliveryman2Spinner, id -> deliveryAssignVM.setDeliveryman2(id));
    }

    private ArrayAdapter<WndUserObject> initSpinner(Spinner spinner, LongConsumer setter) {
        ArrayAdapter<WndUserObject> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<>());
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection change, by the user or by setSelection in select(), passes the
                // chosen row's user id to the view model.
                setter.accept(adapter.getItem(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return adapter;
    }

    @Override
    protected void bindViewModels() {
        deliveryAssignVM = new ViewModelProvider(this).get(DeliveryAssignViewModel.class);
        deliveryAssignVM.getWndUsers().observe(getViewLifecycleOwner(), this::setWndUsers);
        deliveryAssignVM.getDeliveryAssign().observe(getViewLifecycleOwner(), this::setDeliveryAssign);
        // The saved value itself is not read; any emission ends the screen.
        deliveryAssignVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        deliveryAssignVM.getError().observe(getViewLifecycleOwner(), this::handleError);
        // Shown before load(). setDeliveryAssign hides it, so it stays visible until an assignment
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        deliveryAssignVM.load();
    }

    protected void setWndUsers(List<WndUserObject> wndUsers) {
        // Each spinner gets the same users in its own adapter.
        for (ArrayAdapter<WndUserObject> adapter : List.of(driverAdapter, deliveryman1Adapter, deliveryman2Adapter)) {
            adapter.clear();
            adapter.addAll(wndUsers);
        }
    }

    protected void setDeliveryAssign(DeliveryAssignObject deliveryAssign) {
        // Assumes the users are already in the adapters. An id with no matching row leaves that
        // spinner where it was.
        select(driverSpinner, driverAdapter, deliveryAssign.getDriver());
        select(deliveryman1Spinner, deliveryman1Adapter, deliveryAssign.getDeliveryman1());
        select(deliveryman2Spinner, deliveryman2Adapter, deliveryAssign.getDeliveryman2());
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Checks every row without stopping, so when ids repeat, the last match ends up selected.
     */
    private void select(Spinner spinner, ArrayAdapter<WndUserObject> adapter, long id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId() == id) {
                spinner.setSelection(i);
            }
        }
    }

    protected void handleError(ErrorMessage error) {
        // Any code other than DRIVER or DELIVERYMAN_1 falls to the second deliveryman spinner.
        Spinner spinner = error.getCode() == DeliveryAssignError.DRIVER ? driverSpinner
                : error.getCode() == DeliveryAssignError.DELIVERYMAN_1 ? deliveryman1Spinner : deliveryman2Spinner;
        View selected = spinner.getSelectedView();
        // The error text goes on the selected row's view only when that view is a TextView; the
        // spinner takes focus either way.
        if (selected instanceof TextView) {
            ((TextView) selected).setError(getString(R.string.error));
        }
        spinner.requestFocus();
    }
}
